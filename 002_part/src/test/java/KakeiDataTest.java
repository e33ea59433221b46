/*
 * Tests the household-ledger rules: KakeiData's monthly, daily and yearly summaries, its look-up,
 * change and delete, KakeiUtil's date check, and the Dentaku calculator. Rows are in-memory arrays
 * of date, item, amount, memo and entry date. The twoYears fixture runs from December 2020 into
 * February 2021, so balances must carry over a year boundary. Calculator tests fire key labels as
 * action events, then read the display through the Gui.field reflection helper.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Test;

/** The rules that the look-ups, changes, summaries, dates and the calculator rest on. */
public class KakeiDataTest {
  /**
   * Today's year, month and day; TODAY is the default entry date in data() and the upper limit for
   * isYMD.
   */
  static final String[] T = KakeiUtil.getToday();
  static final String TODAY = T[0] + "/" + T[1] + "/" + T[2];

  static KakeiData data(String[]... rows) {
    Vector v = new Vector();
    for (String[] r : rows) {
      // Three-field rows get an empty memo and TODAY as entry date, so every stored row has five
      // fields.
      v.add(new String[] { r[0], r[1], r[2], r.length > 3 ? r[3] : "", r.length > 4 ? r[4] : TODAY });
    }
    return new KakeiData(v, null, null);
  }

  /**
   * Worked numbers: January income is 300000 and expense is 1000+20000+500=21500, so the balance
   * is 100000+278500=378500. February gives 700-10000=-9300, for a balance of 369200.
   */
  static KakeiData twoYears() {
    return data(new String[] { "2020/12/10", "給料", "100000" }, new String[] { "2021/01/05", "給料", "300000" },
        new String[] { "2021/01/05", "食費", "1000" }, new String[] { "2021/01/20", "食費", "20000" },
        new String[] { "2021/01/20", "食費", "500", "おやつ" }, new String[] { "2021/02/**", "食費", "10000" },
        new String[] { "2021/02/03", "雑収入", "700" });
  }

  /**
   * Drops the name column, so index 0 is the first month or year; throws AssertionError when the
   * name is absent.
   */
  static Object[] row(Object[][] table, String name) {
    for (Object[] r : table) {
      if (name.equals(r[0])) {
        return Arrays.copyOfRange(r, 1, r.length);
      }
    }
    throw new AssertionError("no row " + name);
  }

  @Test
  public void monthlySumsCarryTheBalanceFromMonthToMonthAndYearToYear() {
    Object[][] m = twoYears().sumMonthN("2021");
    // Only January to March are compared; null marks a month with no entries.
    assertArrayEquals(new Object[] { "21500", "10000", null }, Arrays.copyOf(row(m, "食費"), 3));
    assertArrayEquals(new Object[] { null, "700", null }, Arrays.copyOf(row(m, "雑収入"), 3));
    assertArrayEquals(new Object[] { "300000", "700", null }, Arrays.copyOf(row(m, "収入金額"), 3));
    assertArrayEquals(new Object[] { "21500", "10000", null }, Arrays.copyOf(row(m, "支出金額"), 3));
    assertArrayEquals(new Object[] { "278500", "-9300", null }, Arrays.copyOf(row(m, "収支金額"), 3));
    assertArrayEquals(new Object[] { "100000", "378500", null }, Arrays.copyOf(row(m, "前月繰越"), 3));
    assertArrayEquals(new Object[] { "378500", "369200", null }, Arrays.copyOf(row(m, "残高金額"), 3));
    // Index 11 is December 2020, whose closing balance of 100000 becomes January 2021's 前月繰越.
    assertEquals("100000", row(twoYears().sumMonthN("2020"), "残高金額")[11]);
  }

  @Test
  public void dailySumsListEachDayWithTotalsAndAMonthOnlyDayFirst() {
    Object[][] d = twoYears().sumDay("2021/02");
    assertEquals(12, d.length);
    assertArrayEquals(new Object[] { "2021/02/**", "食費", null, "10000" }, d[0]);
    assertArrayEquals(new Object[] { "2021/02/**", "** 2021/02/**支出合計 **", "", "10000" }, d[2]);
    assertEquals("378500", d[4][2]); // 繰越金額
    assertEquals("368500", d[5][2]); // 残高金額
    assertArrayEquals(new Object[] { "2021/02/03", "雑収入", "700", null }, d[6]);
    assertArrayEquals(new Object[] { "2021/02/03", "** 2021/02/03収入合計 **", "700", "" }, d[7]);
    assertEquals("369200", d[11][2]);
    // The 01/20 expense total, 20000+500.
    assertEquals("20500", twoYears().sumDay("2021/01")[7][3]);
  }

  @Test
  public void yearlySumsHaveAColumnForEachYear() {
    KakeiData kd = twoYears();
    Object[][] y = kd.sumYear();
    int c = Arrays.asList(kd.getYname()).indexOf("2021年");
    // row() drops the name column, so year column c is index c-1; with two year columns at 1 and
    // 2, 3-c is the other one.
    int p = 3 - c; // the other year
    // 300000+700; expense 21500+10000; net 269200.
    assertEquals("300700", row(y, "収入金額")[c - 1]);
    assertEquals("31500", row(y, "支出金額")[c - 1]);
    assertEquals("269200", row(y, "収支金額")[c - 1]);
    assertEquals("100000", row(y, "前年繰越")[c - 1]);
    assertEquals("369200", row(y, "残高金額")[c - 1]);
    assertEquals("100000", row(y, "残高金額")[p - 1]);
  }

  @Test
  public void lookupMatchesWildcardDatesAndExactFields() {
    KakeiData kd = twoYears();
    assertEquals(7, kd.lookupTrn("****/**/**", "", "", "", "").length);
    assertEquals(6, kd.lookupTrn("2021/**/**", "", "", "", "").length);
    assertEquals(2, kd.lookupTrn("2021/02/**", "", "", "", "").length);
    assertEquals(1, kd.lookupTrn("2021/02/03", "", "", "", "").length);
    assertEquals(4, kd.lookupTrn("", "食費", "", "", "").length);
    // blanks made at run time, as a text field gives them, mean no condition too
    assertEquals(4, kd.lookupTrn("", "食費", new String(""), new String(""), "").length);
    assertEquals("2021/01/20", kd.lookupTrn("", "食費", "500", "おやつ", "")[0][0]);
    // The fifth field matches the entry date, which data() set to TODAY on every row.
    assertEquals(7, kd.lookupTrn("", "", "", "", TODAY).length);
    assertEquals(0, kd.lookupTrn("", "", "", "", "2000/01/01").length);
  }

  @Test
  public void changeAndDeleteFindTheStoredEntryByAllItsFields() {
    // The two rows differ only in entry date, so a match must compare all five fields.
    KakeiData kd = data(new String[] { "2021/03/01", "食費", "100", "", "2021/03/01" },
        new String[] { "2021/03/01", "食費", "100", "", "2021/03/02" });
    kd.setEasyKakei(new EasyKakei());
    Vector v = (Vector) kd.getTrn();
    // The old row's amount 999 matches no stored row, so nothing changes.
    kd.updData(new String[] { "2021/03/01", "食費", "999", "", "2021/03/02" }, "2021/03/01", "食費", "1", "");
    assertEquals("100", ((String[]) v.get(1))[2]);
    // Matches the second row only; its fields are replaced and its entry date is reset to TODAY.
    kd.updData(new String[] { "2021/03/01", "食費", "100", "", "2021/03/02" }, "2021/03/05", "交通費", "120", "");
    assertEquals(Arrays.asList("2021/03/05", "交通費", "120", "", TODAY), Arrays.asList((String[]) v.get(1)));
    // Removes only the first row, by its entry date 2021/03/01.
    kd.delData(new String[] { "2021/03/01", "食費", "100", "", "2021/03/01" });
    assertEquals(1, v.size());
    assertEquals("交通費", ((String[]) v.get(0))[1]);
  }

  @Test
  public void datesMustBeRealAndNotInTheFuture() {
    assertTrue(KakeiUtil.isYMD("2024/02/29"));
    assertTrue(KakeiUtil.isYMD("2024/02/**"));
    assertTrue(KakeiUtil.isYMD(TODAY));
    assertFalse(KakeiUtil.isYMD("2023/02/29"));
    assertFalse(KakeiUtil.isYMD("2024/02/30"));
    assertFalse(KakeiUtil.isYMD("2024/13/01"));
    assertFalse(KakeiUtil.isYMD("2024/2/01"));
    // A date in next year is rejected even when the day is the wildcard.
    assertFalse(KakeiUtil.isYMD((Integer.parseInt(T[0]) + 1) + "/01/01"));
    assertFalse(KakeiUtil.isYMD((Integer.parseInt(T[0]) + 1) + "/01/**"));
  }

  /**
   * Each space-separated label becomes one action command, then the display text is returned.
   */
  static String press(Dentaku d, String keys) {
    for (String k : keys.split(" ")) {
      d.actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, k));
    }
    return ((JTextField) Gui.field(d, "hyouji")).getText();
  }

  @Test
  public void calculatorChainsLeftToRightAndGoesOnAfterEquals() {
    final EasyKakei ek = new EasyKakei();
    Dentaku d = new Dentaku(null, ek);
    assertEquals("5.0", press(d, "2 + 3 ="));
    // Goes on from 5: 5+4=9; a bare "=" then adds 4 again.
    assertEquals("9.0", press(d, "+ 4 ="));
    assertEquals("13.0", press(d, "="));
    assertEquals("7.0", press(d, "7 ="));
    // Left to right: (10-4)×2=12, not 10-8.
    assertEquals("12.0", press(d, "C 1 0 - 4 × 2 ="));
    // 5% of 200 is 10, added to give 210.
    assertEquals("210.0", press(d, "C 2 0 0 + 5 % ="));
    assertEquals("9.0", press(d, "C 5 + 3 CE 4 ="));
    // Dividing by zero shows 0.0.
    assertEquals("0.0", press(d, "C 8 ÷ 0 ="));
    assertEquals("4.5", press(d, "C 1 . 5 × 3 ="));
    // The ledger's amount field shows 4 after the result 4.5.
    assertEquals("4", ((JTextField) Gui.field(ek, "kingaku")).getText());
    // The later operator replaces the earlier: 5÷2.
    assertEquals("2.5", press(d, "C 5 × ÷ 2 ="));
    assertEquals("0.0", press(d, "C"));
  }
}
