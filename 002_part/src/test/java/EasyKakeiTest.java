/*
 * Starts the account book through EasyKakei.main in the working directory and drives it as a user
 * would, one test per job: registering entries, date and category keys, categories, saving and
 * quitting, the diary, lookups, sums, the calculator, the manual, settings, the password and the
 * trial. Before each test, freshFolder removes the data, diary and user files and writes a fresh
 * trial file. Helpers read the frame's fields by name through Gui.field. A start that opens a
 * modal dialog first runs on its own thread via startBehindDialog, so the test can answer it.
 * writeData prepares a data file in the three-object layout the program reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test for each job of the account book, started as a user starts it: EasyKakei.main in a
 * folder holding ekakei.dat, then its own buttons, keys and dialogs.
 */
public class EasyKakeiTest {
  /**
   * T is today as three strings, year first; TODAY joins them with slashes, the form entries and
   * the history show.
   */
  static final String[] T = KakeiUtil.getToday();
  static final String TODAY = T[0] + "/" + T[1] + "/" + T[2];
  static final int OK = JOptionPane.OK_OPTION;
  static final int YES = JOptionPane.YES_OPTION;

  EasyKakei ek;

  @Before
  public void freshFolder() throws Exception {
    // With these three files gone, each test starts like a first start in this folder.
    for (String n : new String[] { "kakeidat.kdt", "nikki.dat", "user.dat" }) {
      new File(n).delete();
    }
    // An end date of 0 is the fresh-install state; the first start replaces it with a 60-day
    // trial, as test A1 checks.
    trial(new Date(0));
    // the manual is read from the working directory
    Files.copy(Paths.get("../ekhelp.htm"), Paths.get("ekhelp.htm"), StandardCopyOption.REPLACE_EXISTING);
  }

  @After
  public void closeWindows() {
    Gui.closeAll();
  }

  /** The trial state of a fresh install, or a trial that ends at end. */
  static void trial(Date end) throws Exception {
    // ekakei.dat holds two objects in this order: the Integer first, then the end Date.
    ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream("ekakei.dat"));
    o.writeObject(Integer.valueOf(99919859));
    o.writeObject(end);
    o.close();
  }

  /**
   * Runs main on the test thread, so it is used only where no modal dialog comes before the main
   * frame; the frame's first component is the EasyKakei panel.
   */
  static EasyKakei start() {
    EasyKakei.main(new String[0]);
    JFrame f = (JFrame) Gui.window("電子家計簿ver1.2.2");
    Gui.sync();
    return (EasyKakei) f.getContentPane().getComponent(0);
  }

  /**
   * For starts that open a modal dialog first (an unreadable data file, the logon, an expired
   * trial), main runs on its own thread. The thread is returned so a test can join it once the
   * dialog is passed.
   */
  static Thread startBehindDialog() {
    Thread t = new Thread(new Runnable() {
      public void run() {
        EasyKakei.main(new String[0]);
      }
    });
    t.start();
    return t;
  }

  JTextField text(String name) {
    return (JTextField) Gui.field(ek, name);
  }

  JComboBox categories() {
    return (JComboBox) Gui.field(ek, "syubetu");
  }

  /**
   * The live entry vector of the frame's KakeiData, so its size follows every register, import or
   * delete.
   */
  Vector entries() {
    return (Vector) ((KakeiData) Gui.field(ek, "kd")).getTrn();
  }

  String history() {
    return ((JTextArea) Gui.field(ek, "txta")).getText();
  }

  void setDate(final String y, final String m, final String d) {
    Gui.edt(new Runnable() {
      public void run() {
        text("year").setText(y);
        text("month").setText(m);
        text("day").setText(d);
      }
    });
  }

  String shownDate() {
    return text("year").getText() + "/" + text("month").getText() + "/" + text("day").getText();
  }

  void enter(String y, String m, String d, String category, String amount) {
    enter(y, m, d, category, amount, "");
  }

  /**
   * Sets the date, category, amount and content on the event thread, then presses 登録. Invalid
   * input leaves a message pane open for the caller to answer.
   */
  void enter(String y, String m, String d, final String category, final String amount, final String content) {
    setDate(y, m, d);
    Gui.edt(new Runnable() {
      public void run() {
        categories().setSelectedItem(category);
        text("kingaku").setText(amount);
        ((JComboBox) Gui.field(ek, "naiyou")).setSelectedItem(content);
      }
    });
    Gui.click("登録");
    Gui.sync();
  }

  /**
   * kakeidat.kdt holds three objects: the entry vector, the default category table from a fresh
   * KakeiData, and a count of entries per category keyed by r[1]. For example, two 食費 rows and one
   * 給料 row give {食費=2, 給料=1}.
   */
  static void writeData(String[]... rows) throws Exception {
    HashMap count = new HashMap();
    Vector v = new Vector();
    for (String[] r : rows) {
      v.add(r);
      Integer c = (Integer) count.get(r[1]);
      count.put(r[1], Integer.valueOf(c == null ? 1 : c + 1));
    }
    ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream("kakeidat.kdt"));
    o.writeObject(v);
    o.writeObject(new KakeiData(null, null, null).getSyubetu());
    o.writeObject(count);
    o.close();
  }

  static JTable table(Window w) {
    return Gui.nth(w, JTable.class, 0);
  }

  /**
   * Returns column col of the first row whose column 0 or 1 equals rowName, and fails the test if
   * no row does.
   */
  static String cell(JTable t, String rowName, int col) {
    for (int r = 0; r < t.getRowCount(); r++) {
      if (rowName.equals(t.getValueAt(r, 0)) || rowName.equals(t.getValueAt(r, 1))) {
        return (String) t.getValueAt(r, col);
      }
    }
    fail("no row " + rowName);
    return null;
  }

  // A1
  @Test
  public void startReadsTrialFileAndShowsCategoriesOrEndsWithoutIt() throws Exception {
    ek = start();
    // A fresh install offers 13 categories.
    assertEquals(13, categories().getItemCount());
    ObjectInputStream in = new ObjectInputStream(new FileInputStream("ekakei.dat"));
    assertEquals(Integer.valueOf(99919859), in.readObject());
    Date end = (Date) in.readObject();
    in.close();
    assertTrue("the first start begins a 60-day trial",
        end.getTime() > System.currentTimeMillis() + 59L * 24 * 3600 * 1000);

    // a data file that can't be read is reported and left as it is
    Gui.closeAll();
    // Bytes that are not a serialized stream make the read fail.
    Files.write(Paths.get("kakeidat.kdt"), "broken".getBytes(StandardCharsets.UTF_8));
    int before = Gui.exits;
    startBehindDialog();
    assertTrue(Gui.answer(OK).startsWith("データファイルkakeidat.kdtを読み込めません"));
    Gui.exited(before);
    // The unreadable file is checked unchanged after the message.
    assertEquals("broken", new String(Files.readAllBytes(Paths.get("kakeidat.kdt")), StandardCharsets.UTF_8));
    new File("kakeidat.kdt").delete();

    // Without ekakei.dat, main ends on the test thread itself; here that end arrives as Gui.Exit,
    // with the exit count raised by one.
    new File("ekakei.dat").delete();
    before = Gui.exits;
    try {
      EasyKakei.main(new String[0]);
      fail("started without ekakei.dat");
    } catch (Gui.Exit e) {
      assertEquals(before + 1, Gui.exits);
    }
  }

  // A2
  @Test
  public void registerStoresCheckedEntriesAndWritesHistory() {
    ek = start();
    enter(T[0], T[1], T[2], "食費", "1200");
    // The history shows the amount with thousands separators and the content after it, empty here.
    assertTrue(history(), history().contains("＊＊登録＊＊( " + TODAY + " 食費 1,200  )"));
    // Only the first four fields are compared; further fields of the entry are ignored.
    assertEquals(Arrays.asList(TODAY, "食費", "1200", ""),
        Arrays.asList((String[]) entries().get(0)).subList(0, 4));
    // content typed into the box and registered with F3, with no Enter in between
    Gui.edt(new Runnable() {
      public void run() {
        text("kingaku").setText("21");
        ((JComboBox) Gui.field(ek, "naiyou")).getEditor().setItem("viaF3");
      }
    });
    // F3 registers as well, and the content still in the editor is used.
    Gui.key(ek, KeyEvent.VK_F3, 0);
    Gui.sync();
    assertTrue(history(), history().contains("＊＊登録＊＊( " + TODAY + " 食費 21 viaF3 )"));

    // 12a fails the amount check, and the amount field is then coloured (250, 146, 248).
    enter(T[0], T[1], T[2], "食費", "12a");
    assertEquals("金額が間違っています", Gui.answer(OK));
    Gui.sync();
    assertEquals(new Color(250, 146, 248), text("kingaku").getBackground());
    // 2023 is not a leap year, so 02/29 is refused; neither refused entry is stored, which leaves
    // 2.
    enter("2023", "02", "29", "食費", "100");
    assertEquals("日付け入力が間違っています", Gui.answer(OK));
    assertEquals(2, entries().size());

    Gui.click("年月のみ指定");
    enter(T[0], T[1], T[2], "給料", "5000");
    assertEquals(T[0] + "/" + T[1] + "/**", ((String[]) entries().get(2))[0]);
    // the hidden day field is not checked, but the month still is
    String lastYear = String.valueOf(Integer.parseInt(T[0]) - 1);
    enter(lastYear, "02", "31", "給料", "5000");
    assertEquals(lastYear + "/02/**", ((String[]) entries().get(3))[0]);
    // Month 13 is still refused, so the count stays at 4.
    enter(lastYear, "13", "01", "給料", "5000");
    assertEquals("日付け入力が間違っています", Gui.answer(OK));
    assertEquals(4, entries().size());
  }

  // A3
  @Test
  public void dateButtonsStepDaysAndStopAtTodayAndArrowsPickCategories() {
    ek = start();
    // Stepping back from 2024/03/01 crosses into a leap February and gives 02/29.
    setDate("2024", "03", "01");
    Gui.click("前日");
    Gui.sync();
    assertEquals("2024/02/29", shownDate());
    Gui.click("翌日");
    Gui.sync();
    assertEquals("2024/03/01", shownDate());
    // After 本日, 翌日 leaves the date at today.
    Gui.click("本日");
    Gui.click("翌日");
    Gui.sync();
    assertEquals(TODAY, shownDate());

    // DOWN moves the selection from 0 to 1; two UPs give 0 and then stay at 0.
    Gui.key(ek, KeyEvent.VK_DOWN, 0);
    Gui.sync();
    assertEquals(1, categories().getSelectedIndex());
    Gui.key(ek, KeyEvent.VK_UP, 0);
    Gui.key(ek, KeyEvent.VK_UP, 0);
    Gui.sync();
    assertEquals(0, categories().getSelectedIndex());
  }

  // A4
  @Test
  public void clearEmptiesAmountButKeepsDateAndCategory() {
    ek = start();
    setDate("2024", "05", "06");
    Gui.edt(new Runnable() {
      public void run() {
        categories().setSelectedItem("交通費");
        text("kingaku").setText("500");
      }
    });
    // F4 empties only the amount field.
    Gui.key(ek, KeyEvent.VK_F4, 0);
    Gui.sync();
    assertEquals("", text("kingaku").getText());
    assertEquals("2024/05/06", shownDate());
    assertEquals("交通費", categories().getSelectedItem());
  }

  // A5
  @Test
  public void addCategoryRefusesLongDuplicateAndEmptyNames() {
    ek = start();
    Gui.click("費目追加");
    Window d = Gui.window("費目の追加");
    JTextField name = Gui.nth(d, JTextField.class, 0);
    // Eight characters break the seven-character limit; an existing name and an empty one get a
    // different message.
    assertEquals("費目は７文字以内にして下さい", tryName(d, name, "12345678"));
    assertEquals("費目が間違っています", tryName(d, name, "食費"));
    assertEquals("費目が間違っています", tryName(d, name, ""));
    // Choosing 収入項目 gives the new category the code i; after 終了 the main list grows from 13 to 14.
    Gui.nth(d, Choice.class, 0).select("収入項目");
    name.setText("臨時収入");
    Gui.click(d, "OK");
    Gui.click(d, "終了");
    Gui.sync();
    assertEquals(14, categories().getItemCount());
    assertEquals("i", ((KakeiData) Gui.field(ek, "kd")).getSyuCode("臨時収入"));
  }

  String tryName(Window d, JTextField name, String s) {
    name.setText(s);
    Gui.click(d, "OK");
    return Gui.answer(OK);
  }

  // A6
  @Test
  public void deleteCategoryRefusesOneInUse() {
    ek = start();
    enter(T[0], T[1], T[2], "食費", "100");
    Gui.click("費目削除");
    Window d = Gui.window("費目の削除");
    Choice c = Gui.nth(d, Choice.class, 0);
    // 食費 is used by the entry just made, so deleting it is refused; 交際費 is unused and goes, and
    // the main list also drops to 12 once the dialog ends.
    c.select("食費");
    Gui.click(d, "削除");
    assertEquals("費目はすでに使用中ですので削除できません", Gui.answer(OK));
    c.select("交際費");
    Gui.click(d, "削除");
    Gui.sync();
    assertEquals(12, c.getItemCount());
    Gui.click(d, "中止");
    Gui.sync();
    assertEquals(12, categories().getItemCount());
    for (int i = 0; i < 12; i++) {
      assertFalse("交際費".equals(categories().getItemAt(i)));
    }
  }

  // A7
  @Test
  public void saveWritesEntriesThatTheNextStartReads() {
    ek = start();
    enter(T[0], T[1], T[2], "給料", "300000");
    // a save that fails is reported and the program goes on
    new File("kakeidat.kdt").mkdir();
    int before = Gui.exits;
    Gui.key(ek, KeyEvent.VK_F1, 0);
    // YES answers the save question; the failure message follows, and the exit count is unchanged.
    Gui.answer(YES);
    assertTrue(Gui.answer(OK).startsWith("データを保存できませんでした"));
    assertEquals(before, Gui.exits);
    new File("kakeidat.kdt").delete();
    Gui.key(ek, KeyEvent.VK_F1, 0);
    assertEquals("今まで入力したデータを保存しますか？", Gui.answer(YES));
    Gui.sync();
    // After closing, a new start reads back the saved entry.
    Gui.closeAll();
    ek = start();
    assertEquals(1, entries().size());
    assertEquals("300000", ((String[]) entries().get(0))[2]);
  }

  // A8
  @Test
  public void quitAsksOffersToSaveAndEnds() {
    ek = start();
    enter(T[0], T[1], T[2], "食費", "800");
    int before = Gui.exits;
    // not ended when the data can't be saved
    new File("kakeidat.kdt").mkdir();
    // Two YES answers, to quit and then to save; the failed save keeps the program running.
    Gui.click("終了");
    Gui.answer(YES);
    Gui.answer(YES);
    assertTrue(Gui.answer(OK).startsWith("データを保存できませんでした"));
    Gui.sync();
    assertEquals(before, Gui.exits);
    new File("kakeidat.kdt").delete();
    Gui.click("終了");
    assertEquals("プログラムを終了しますか？", Gui.answer(YES));
    assertEquals("今まで入力したデータを保存しますか？", Gui.answer(YES));
    // With the folder gone, the save succeeds and the program ends.
    Gui.exited(before);
    assertTrue(new File("kakeidat.kdt").exists());
  }

  // A9
  @Test
  public void diaryStoresTextAndFindsItByKeyword() throws Exception {
    ek = start();
    Gui.click("日記");
    Window d = Gui.window("日記編集");
    Gui.nth(d, JTextArea.class, 0).setText("晴れ。公園を散歩");
    Gui.click(d, "OK");
    Gui.sync();
    // nikki.dat holds a Hashtable from date string to diary text.
    ObjectInputStream in = new ObjectInputStream(new FileInputStream("nikki.dat"));
    assertEquals("晴れ。公園を散歩", ((Hashtable) in.readObject()).get(TODAY));
    in.close();

    // A date with no diary opens a window titled with that date; 検索 searches from there.
    setDate("2024", "01", "05");
    Gui.click("日記");
    d = Gui.window("2024/01/05の日記の内容");
    Gui.click(d, "検索");
    // The first answer gives the keyword 公園; the second answers with TODAY, and the found day's
    // diary window then opens.
    Gui.answer(Integer.valueOf(OK), "公園");
    assertTrue(Gui.answer(Integer.valueOf(OK), TODAY).startsWith("1件のデータが検索されました"));
    Window found = Gui.window(TODAY + "の日記の内容");
    assertEquals("晴れ。公園を散歩", Gui.nth(found, JTextArea.class, 0).getText());
    Gui.click(found, "キャンセル");
    Gui.sync();
    // Cancelling the found diary also closes the window the search started from.
    assertFalse(d.isShowing());
  }

  // A10
  @Test
  public void lookupMenuListsEachPeriodAndTheGivenConditions() {
    ek = start();
    String lm = KakeiUtil.getLastMonth();
    String lastYear = String.valueOf(Integer.parseInt(T[0]) - 1);
    enter(T[0], T[1], T[2], "食費", "100");
    enter(lm.substring(0, 4), lm.substring(5, 7), lm.substring(8), "食費", "200");
    enter(lastYear, T[1], "01", "交通費", "300");
    // Last month falls in this year except in January: then it is December of last year, so this
    // year shows 1 row and last year 2.
    int lmThisYear = lm.startsWith(T[0]) ? 1 : 0;
    Gui.key(ek, KeyEvent.VK_F2, 0);
    Window menu = Gui.window("参照メニュー");
    String[] views = { "今日入力したデータ", "昨日入力したデータ", "今月のデータ", "先月のデータ", "今年のデータ", "去年のデータ" };
    // Today's view shows 3 because all three entries were input today, whatever their dates;
    // yesterday's view shows none.
    int[] rows = { 3, 0, 1, 1, 1 + lmThisYear, 2 - lmThisYear };
    for (int i = 0; i < views.length; i++) {
      Gui.click(menu, views[i] + "(f" + (i + 1) + ")");
      Window v = Gui.window(views[i]);
      assertEquals(views[i], rows[i], table(v).getRowCount());
      Gui.click(v, "戻る(f12)");
      Gui.sync();
      assertTrue(menu.isShowing());
    }

    Gui.click(menu, "条件指定のデータ(f7)");
    Window d = Gui.window("条件を指定して下さい");
    final JComboBox y = Gui.nth(d, JComboBox.class, 0);
    final JComboBox m = Gui.nth(d, JComboBox.class, 1);
    final JComboBox day = Gui.nth(d, JComboBox.class, 2);
    final JComboBox cat = Gui.nth(d, JComboBox.class, 3);
    Gui.edt(new Runnable() {
      public void run() {
        y.setSelectedItem("2023");
        m.setSelectedItem("02");
        day.setSelectedItem("30");
      }
    });
    // 2023/02/30 is refused; after that, with blank year, month and day only the category filters,
    // leaving the single 交通費 entry.
    Gui.click(d, "OK");
    assertEquals("日付け入力が間違っています", Gui.answer(OK));
    Gui.edt(new Runnable() {
      public void run() {
        y.setSelectedItem("");
        m.setSelectedItem("");
        day.setSelectedItem("");
        cat.setSelectedItem("交通費");
      }
    });
    Gui.click(d, "OK");
    JTable t = table(Gui.window("データ削除(f9)"));
    assertEquals(1, t.getRowCount());
    assertEquals("300", t.getValueAt(0, 2));
  }

  // A11
  @Test
  public void lookupViewChangesAndThenDeletesTheStoredEntry() throws Exception {
    // entered yesterday, so the change stores it again with another input date
    writeData(new String[] { T[0] + "/" + T[1] + "/01", "食費", "500", "昼食", KakeiUtil.getYesterday() });
    ek = start();
    Gui.key(ek, KeyEvent.VK_F2, 0);
    Gui.click(Gui.window("参照メニュー"), "今月のデータ(f3)");
    final Window v = Gui.window("今月のデータ");
    final JTable t = table(v);
    Gui.edt(new Runnable() {
      public void run() {
        t.setRowSelectionInterval(0, 0);
      }
    });
    // F10 on the view's panel opens the change dialog for the selected row.
    Gui.key((JComponent) ((JFrame) v).getContentPane().getComponent(0), KeyEvent.VK_F10, 0);
    Window d = Gui.window("以下のデータを変更します");
    JTextField amount = (JTextField) Gui.field(d, "kingaku");
    // 5o0 holds the letter o, so the amount is refused.
    amount.setText("5o0");
    Gui.click(d, "OK");
    assertEquals("金額が間違っています", Gui.answer(OK));
    amount.setText("650");
    Gui.click(d, "OK");
    Gui.sync();
    // The change updates the stored entry and the shown table, and writes a 変更 line to the
    // history.
    assertEquals("650", ((String[]) entries().get(0))[2]);
    assertEquals("650", t.getValueAt(0, 2));
    assertTrue(history().contains("＊＊変更＊＊( " + T[0] + "/" + T[1] + "/01 食費 650 昼食 )"));

    Gui.edt(new Runnable() {
      public void run() {
        t.setRowSelectionInterval(0, 0);
      }
    });
    Gui.click(v, "データ削除(f9)");
    Gui.click(Gui.window("以下のデータを削除します"), "OK");
    Gui.sync();
    assertEquals(0, entries().size());
    assertEquals(0, t.getRowCount());
    assertTrue(history().contains("＊＊削除＊＊"));
  }

  // A12
  @Test
  public void sumMenuShowsMonthlyDailyAndYearlySums() throws Exception {
    // Carry from 2020 is 100,000. January 2021 adds 300,000 and subtracts 20,000; February
    // subtracts 10,000. So February's balance is 370,000, the balance on 01/20 is 380,000, and the
    // 2021 net is 270,000.
    writeData(new String[] { "2020/12/10", "給料", "100000", "", TODAY },
        new String[] { "2021/01/05", "給料", "300000", "", TODAY },
        new String[] { "2021/01/20", "食費", "20000", "", TODAY },
        new String[] { "2021/02/**", "食費", "10000", "", TODAY });
    ek = start();
    Gui.key(ek, KeyEvent.VK_F5, 0);
    Window menu = Gui.window("集計メニュー");
    JTextField year = Gui.nth(menu, JTextField.class, 0);
    // 20x1 is not a year, so the monthly sum is refused.
    year.setText("20x1");
    Gui.click(menu, "月別集計(f1)");
    assertEquals("日付け入力が間違っています", Gui.answer(OK));
    year.setText("2021");
    Gui.click(menu, "月別集計(f1)");
    Window v = Gui.window("2021年の月別集計");
    // Column 1 is January and column 2 is February, so 食費 in column 2 is February's 10,000.
    assertEquals("10,000", cell(table(v), "食費", 2));
    assertEquals("100,000", cell(table(v), "前月繰越", 1));
    assertEquals("370,000", cell(table(v), "残高金額", 2));
    Gui.click(v, "戻る(f12)");

    Gui.nth(menu, JTextField.class, 1).setText("2021");
    Gui.nth(menu, JTextField.class, 2).setText("01");
    Gui.click(menu, "日別集計(f2)");
    v = Gui.window("日別集計");
    assertEquals("20,000", cell(table(v), "** 2021/01/20支出合計 **", 3));
    assertEquals("380,000", cell(table(v), "** 2021/01/20残高金額 **", 2));
    Gui.click(v, "戻る(f12)");

    Gui.click(menu, "年別集計(f3)");
    JTable t = table(Gui.window("年別集計"));
    // The 2021 column is found by its heading, because 2020 may come first.
    int col2021 = t.getColumnName(1).equals("2021年") ? 1 : 2;
    assertEquals("270,000", cell(t, "収支金額", col2021));
    assertEquals("370,000", cell(t, "残高金額", col2021));
    Gui.click(menu, "戻る(f12)");
  }

  // A13
  @Test
  public void calculatorPutsTheResultIntoTheAmount() {
    ek = start();
    Gui.click("電卓");
    Window calc = Gui.window("CE");
    // 12 × 3.5 = 42, and the result is put into the amount field.
    for (String k : new String[] { "1", "2", "×", "3", ".", "5", "=" }) {
      Gui.click(calc, k);
    }
    Gui.sync();
    assertEquals("42", text("kingaku").getText());
    // a point right after "=" starts a new number
    for (String k : new String[] { ".", "5", "=" }) {
      Gui.click(calc, k);
    }
    Gui.sync();
    assertEquals("0.5", Gui.nth(calc, JTextField.class, 0).getText());
    assertEquals("0", text("kingaku").getText());
    Gui.click(calc, "閉じる");
    Gui.sync();
    assertFalse(calc.isShowing());
  }

  // A14
  @Test
  public void manualShowsTheHelpPage() throws Exception {
    ek = start();
    Gui.click("説明書");
    Window h = Gui.window("電子家計簿操作説明書");
    javax.swing.text.Document doc = Gui.nth(h, JEditorPane.class, 0).getDocument();
    String shown = "";
    // The page text is polled up to 300 times, 100 ms apart (about 30 seconds), until it contains
    // 費目追加.
    for (int i = 0; i < 300 && !shown.contains("費目追加"); i++, Gui.pause(100)) {
      shown = doc.getText(0, doc.getLength());
    }
    assertTrue(shown, shown.contains("費目追加"));
    Gui.click(h, "閉じる");
    Gui.sync();
    assertFalse(h.isShowing());
  }

  void openSettings() {
    Gui.key(ek, KeyEvent.VK_F6, 0);
    // F6 first shows a notice beginning これから行う処理は, which must be answered before the settings menu
    // appears.
    assertTrue(Gui.answer(OK).startsWith("これから行う処理は"));
    Gui.window("設定メニュー");
  }

  // A15
  @Test
  public void settingsExportThenImportIntoAFreshFolderGivesTheSameEntries() throws Exception {
    ek = start();
    // Content with a comma checks that the four-part split on import keeps it whole.
    enter(T[0], T[1], T[2], "食費", "1500", "パン, 牛乳");
    enter("2024", "02", "29", "給料", "250000");
    openSettings();
    // 了解 leaves the initialisation without deleting, so both entries are still exported.
    Gui.click("データの初期化(f1)");
    Gui.click("了解");
    File out = new File("export.txt");
    Gui.click("データのエクスポート(f2)");
    Gui.choose(out);
    assertEquals("2件のデータを書き出しました", Gui.answer(OK));
    List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
    // The second line ends in a comma because its content is empty.
    assertEquals(Arrays.asList(TODAY + ",食費,1500,パン, 牛乳", "2024/02/29,給料,250000,"), lines);
    Gui.click("戻る(f12)");
    Gui.sync();
    assertTrue(ek.isShowing());
    Vector before = entries();

    Gui.closeAll();
    ek = start();
    // The new start was not saved, so it has no entries. The file gets an extra month-13 line in
    // front, which is counted as skipped.
    Files.write(out.toPath(), ("2024/13/01,食費,100,\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    openSettings();
    Gui.click("データの取り込み(f3)");
    Gui.choose(out);
    assertEquals("2件のデータを取り込みました。1件のデータを読み飛ばしました。", Gui.answer(OK));
    assertEquals(2, entries().size());
    for (int i = 0; i < 2; i++) {
      assertEquals(Arrays.asList((String[]) before.get(i)).subList(0, 4),
          Arrays.asList((String[]) entries().get(i)).subList(0, 4));
    }
    assertTrue("an imported category counts as used", ((KakeiData) Gui.field(ek, "kd")).isUsed("給料"));
  }

  void password(String p) {
    Gui.nth(Gui.pane(), JPasswordField.class, 0).setText(p);
    Gui.answer(OK);
  }

  // A15 (password) and A16
  @Test
  public void passwordSetInSettingsIsAskedForAtTheNextStart() throws Exception {
    ek = start();
    openSettings();
    Gui.click("パスワードの設定(f4)");
    password("himitsu");
    assertEquals("パスワードを設定しました", Gui.answer(OK));
    Gui.click("パスワードの設定(f4)");
    // With a password set, f4 asks for the current one first, and a wrong one is refused.
    password("wrong");
    assertEquals("パスワードが違います", Gui.answer(OK));
    Gui.closeAll();

    // The logon window comes before the main frame, so main runs on its own thread and finishes
    // only after the right password.
    Thread t = startBehindDialog();
    Window logon = Gui.window("やめる");
    JPasswordField pf = Gui.nth(logon, JPasswordField.class, 0);
    // One letter short is refused, and the logon window stays open.
    pf.setText("himits");
    Gui.click(logon, "OK");
    assertEquals("パスワードが違います", Gui.answer(OK));
    assertTrue(logon.isShowing());
    pf.setText("himitsu");
    Gui.click(logon, "OK");
    t.join(20000);
    assertFalse(t.isAlive());
    assertTrue(Gui.window("電子家計簿ver1.2.2").isShowing());

    Gui.closeAll();
    int before = Gui.exits;
    startBehindDialog();
    // やめる on the logon window ends the program.
    Gui.click("やめる");
    Gui.exited(before);
  }

  // A17
  @Test
  public void expiredTrialOnlyWarnsRefusesAWrongKeyAndEnds() throws Exception {
    // An end time one second ago makes the trial expired.
    trial(new Date(System.currentTimeMillis() - 1000));
    startBehindDialog();
    Window u = Gui.window("試用する");
    // 試用する only warns, and the window stays open.
    Gui.click(u, "試用する");
    assertTrue(Gui.answer(OK).startsWith("試用期間が過ぎました"));
    assertTrue(u.isShowing());
    Gui.nth(u, JTextField.class, 0).setText("not-a-key");
    Gui.click(u, "ライセンスキーを登録する");
    assertEquals("ライセンスキーが違います", Gui.answer(OK));
    // A wrong key leaves the first object of ekakei.dat as it was.
    ObjectInputStream in = new ObjectInputStream(new FileInputStream("ekakei.dat"));
    assertEquals(Integer.valueOf(99919859), in.readObject());
    in.close();
    int before = Gui.exits;
    Gui.click(u, "終了");
    Gui.exited(before);

    // the trial also ends 60 days after the oldest entry was input
    Gui.closeAll();
    trial(new Date(0));
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.add(java.util.Calendar.DATE, -61);
    // An input date 61 days back is one day past the limit, even with a fresh trial file.
    writeData(new String[] { "2021/01/01", "食費", "100", "", new java.text.SimpleDateFormat("yyyy/MM/dd").format(c.getTime()) });
    startBehindDialog();
    Gui.click(Gui.window("試用する"), "終了");
    Gui.exited(before + 1);
  }
}
