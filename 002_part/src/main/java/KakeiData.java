/*
 * Keeps household-account entries as five-string rows in a Vector, a table mapping each category
 * to "i" (income) or "o" (expense), and a per-category use count, and builds search results and
 * day, month and year summary tables from them. The add, update and delete methods keep the use
 * count in step with the rows and, except impData, log each change through the main screen's
 * addRireki, so setEasyKakei or getmainPnl must run before them. Each summary sums rows in a
 * TreeMap keyed by a date prefix followed by the category, so keys come out by date and then
 * category name, and after each period's category lines it appends five total lines. saveData
 * serializes the rows, categories and counts, in that order, to one file; storepass writes the
 * password to another.
 */
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

//KakeiData.java

// 家計簿のデータを格納したり、読み出したり、各種処理を行う

public class KakeiData implements Serializable {

  // 家計簿データ。イベントごとに、String配列で保存されている。
  // String[]は、要素0が「日付（yyyy/mm/dd）」、1が「種別」2が「金額」3が「内容」、
  // 4が「入力日時（yyyy/mm/dd）」。
  private Vector tran;

  // 種別。種別がキーで、収入or支出が値。
  private Hashtable syubetu;

  // 種別使用カウント。種別がキーで、使用回数が値。
  private HashMap syucnt;

  // 集計用カウント。
  // yyyyがキーで、値は空文字が入っている。
  private Hashtable ycunt;

  // ファイル保存ディレクトリ
  private String dir;

  // メイン画面（履歴の追加に使用）
  private EasyKakei ekw;

  // ユーザーパスワード
  private String pass;

  // 最後に追加した１行分のデータ
  private String[] row;

  //-------------------------------------------------------------------------
  // データ読み出し用コンストラクタ。
  // 渡されたデータがなければ、新規に作成する。
  //-------------------------------------------------------------------------
  KakeiData(Vector trnd, Hashtable syub, HashMap syuc) {

    // Non-null arguments are stored as given, so this object works on the caller's collections;
    // each null argument is replaced by a new empty collection, or by the default category table
    // for the categories.
    if (trnd != null) {
      // データがあれば読み込む
      tran = trnd;
    } else {
      // なければ新規に設定しなおす
      // 新規カラの、入出金データを作成
      tran = new Vector();
    }

    if (syub != null) {
      // 種別データがあれば読み込む
      syubetu = syub;
    } else {
      // なければ、
      // 新規デフォルトの種別データを作成
      syubetu = new Hashtable();

      // Eleven default categories are marked "o" (expense) and two are marked "i" (income).
      syubetu.put("食費", "o");
      syubetu.put("日用品費", "o");
      syubetu.put("被服費", "o");
      syubetu.put("光熱費", "o");
      syubetu.put("交通費", "o");
      syubetu.put("交際費", "o");
      syubetu.put("娯楽費", "o");
      syubetu.put("通信費", "o");
      syubetu.put("家賃", "o");
      syubetu.put("税金", "o");
      syubetu.put("医療費", "o");
      syubetu.put("給料", "i");
      syubetu.put("雑収入", "i");

    }
    if (syuc != null) {
      syucnt = syuc;
    } else {
      syucnt = new HashMap();
    }

  }

  //------------------------------------------------------
  // メイン画面の参照を設定
  //------------------------------------------------------
  public void setEasyKakei(EasyKakei e) {
    ekw = e;
  }

  //-------------------------------------------------------------------------
  // データ呼出しメソッド。家計簿データ(Vector)が返る。
  //-------------------------------------------------------------------------
  public Object getTrn() {
    return (tran);
  }

  //-------------------------------------------------------------------------
  // 種別が使われているかどうかを返す。
  //-------------------------------------------------------------------------
  public boolean isUsed(String s) {

    // A category counts as used exactly when syucnt has a key for it; syucntdown removes the key
    // when the count would reach zero, so a zero count is never stored.
    boolean f = true;

    if (syucnt.containsKey(s)) {
      f = false;
    }
    return (!f);
  }

  //-------------------------------------------------------------------------
  // 種別の収入支出区別をキーから返す。ｉなら収入、ｏなら支出。
  //-------------------------------------------------------------------------
  public String getSyuCode(String s) {
    // Returns null for a category not in the table.
    return ( (String) syubetu.get(s));
  }

  //-------------------------------------------------------------------------
  // 種別リスト返却処理
  //-------------------------------------------------------------------------
  public Hashtable getSyubetu() {
    // Returns the live table, so changes made by the caller change this object's categories and
    // what gets saved.
    return (this.syubetu);
  }

  //-------------------------------------------------------------------------
  // 種別を追加
  // 引数１つ目は、費目。２つ目は、収入支出区分(i,o)
  //-------------------------------------------------------------------------
  public void addSyubetu(String s, String c) {
    // Putting an existing category name replaces its income/expense code.
    syubetu.put(s, c);
  }

  //-------------------------------------------------------------------------
  // 種別を削除
  // 種別のキー（String：費目）を引数にとってください。
  //-------------------------------------------------------------------------
  public void delSyubetu(String s) {
    // Nothing here checks isUsed; the summary methods need every row's category to still be in
    // this table, because they call equals on the code they look up.
    syubetu.remove(s);
  }

  //-------------------------------------------------------------------------
  // 指定されたエントリー（１行分のデータ）を削除
  //-------------------------------------------------------------------------
  public boolean delTrn(String[] t) {
    // Removes at most one row, the first whose five fields all equal the given ones after
    // trimming; both arrays need at least five non-null elements.
    boolean f = false;
    String[] m = t;
    Vector v = this.tran;
    Enumeration e = v.elements();

    // ベクタからひとつ取り出し
    int i = -1;
    String[] s;

    // The labels let a field mismatch leave only the inner loop, while a full match leaves the
    // outer loop right after removal.
    eLoop:
    while (e.hasMoreElements()) {
      s = (String[]) e.nextElement();

      int j = 0;
      // j ends as 1 only when all five comparisons succeed; any mismatch sets it to 0 and stops
      // comparing that row.
      tLoop:
      for (i = 0; i < 5; i++) {
        // データの最後まで一つずつ比較して、
        if (s[i].trim().equals(m[i].trim())) {
          // すべて合っていたら続行
          j = 1;
          continue tLoop;
        } else {
          j = 0;
          break tLoop;
        }
      }

      // 合っていたら削除
      if (j == 1) {
        // Vector.remove uses equals, which for arrays is identity, so this removes the exact array
        // just found rather than another row with the same contents.
        f = v.remove(s);
        break eLoop;
      }
    }
    return (f);
  }

  //-------------------------------------------------------------------------
  // 種別の使用回数を増やす
  //-------------------------------------------------------------------------
  public void syucntup(String str) {
    // A category with no entry starts at 1, so the first use creates the key that isUsed checks.
    Integer i = (Integer) syucnt.get(str);
    if (i == null) {
      // 第１回
      syucnt.put(str, new Integer(1));
    } else {
      syucnt.put(str, new Integer(i.intValue() + 1));
    }
  }

  //-------------------------------------------------------------------------
  // 種別の使用回数を減らす
  //-------------------------------------------------------------------------
  public void syucntdown(String str) {
    Integer i = (Integer) syucnt.get(str);
    if (i != null) {
      // A count of 1 is removed instead of being lowered to 0; a category with no entry is left
      // alone.
      if (i.intValue() > 1) {
        syucnt.put(str, new Integer(i.intValue() - 1));
      } else {
        syucnt.remove(str);
      }
    }

  }

  //-------------------------------------------------------------------------
  // 取り込んだ（１行分のデータ）を追加し、種別の使用回数を増やす。履歴は残さない。
  //-------------------------------------------------------------------------
  public void impData(String s1, String s2, String s3, String s4) {
    // Same as addData but without writing history.
    addTrn(s1, s2, s3, s4);
    syucntup(s2);
  }

  //-------------------------------------------------------------------------
  // （１行分のデータ）を追加する
  //-------------------------------------------------------------------------
  public void addData(String s1, String s2, String s3, String s4) {
    // The row is stored before the history entry and the count increase; ekw must already be set
    // or the call throws.
    addTrn(s1, s2, s3, s4);
    ekw.addRireki("登録", s1, s2, s3, s4);
    syucntup(s2);
  }

  //-------------------------------------------------------------------------
  // （１行分のデータ）を更新する
  //-------------------------------------------------------------------------
  public void updData(String[] s, String s1, String s2, String s3, String s4) {
    // An update is a delete followed by a fresh add, so the new row goes to the end of the Vector
    // and its entry date becomes today.
    if (delTrn(s)) {
      addTrn(s1, s2, s3, s4);
      ekw.addRireki("変更", s1, s2, s3, s4);
    }
    // The count moves from the old category to the new one only when the category changed, and
    // this runs whether or not the old row was found.
    if (!s[1].equals(s2)) {
      syucntdown(s[1]);
      syucntup(s2);
    }
  }

  //-------------------------------------------------------------------------
  // （１行分のデータ）を削除する
  //-------------------------------------------------------------------------
  public void delData(String[] s) {
    // The history entry and the count decrease run even when delTrn finds no matching row.
    delTrn(s);
    ekw.addRireki("削除", s[0], s[1], s[2], s[3]);
    syucntdown(s[1]);
  }

  //-------------------------------------------------------------------------
  // 家計簿の１行分のデータを追加
  //-------------------------------------------------------------------------
  public void addTrn(String s1, String s2, String s3, String s4) {
    // The new array is both stored in tran and kept in row, so row refers to the same array as the
    // last element added.
    row = new String[5];
    row[0] = s1;
    row[1] = s2;
    row[2] = s3;
    row[3] = s4;
    String[] today = KakeiUtil.getToday();
    // The entry date is built from KakeiUtil.getToday's three parts joined with "/".
    row[4] = today[0] + "/" + today[1] + "/" + today[2];
    tran.add(row);
    tran.trimToSize();
  }

  //-------------------------------------------------------------------------
  // 家計簿の１行のデータを（項目ごとに選択しながら）取り出す
  // 引数はそれぞれ順に、日付、種別、金額、内容、入力日時。
  // 日付はyyyy/mm/dd形式で、年は****、月日は**で指定なしとなる。
  //-------------------------------------------------------------------------
  public Object[][] lookupTrn(String s1, String s2, String s3, String s4, String s5) {
    // Criteria are in row order; an empty string in any position matches every row.
    Vector ans = new Vector();
    String[] m = new String[5]; // 条件
    m[0] = s1;
    m[1] = s2;
    m[2] = s3;
    m[3] = s4;
    m[4] = s5;

    Enumeration e = tran.elements();
    String[] s;

    while (e.hasMoreElements()) {
      s = (String[]) e.nextElement();
      // lookupFilter returns the row itself on a match, so ans holds the stored arrays rather than
      // copies.
      s = lookupFilter(m, s);
      if (s != null) {
        ans.add(s);
      }
    }
    // Copies each matching row's five strings into a fresh Object[n][5]; with no matches this is a
    // 0-by-5 array.
    Object[][] o = new Object[ans.size()][5];
    int i = 0;
    String[] q;

    for (Enumeration ef = ans.elements(); ef.hasMoreElements(); i++) {
      q = (String[]) ef.nextElement();
      for (int j = 0; j < 5; j++) {
        o[i][j] = q[j];
      }
    }

    return (o);
  }

  //-------------------------------------------------------------------------
  // 家計簿の１行のデータが取り出す条件に合うかを判定する。合わなければnullを返す。
  //-------------------------------------------------------------------------
  public String[] lookupFilter(String[] s1, String[] s2) {

    // s1 is the criteria and s2 the row; the first failing field returns null, and s2 is returned
    // only if all five pass.
    f1:
    for (int i = 0; i < 5; i++) {

      // Fields 0 and 4 are dates; a non-empty criterion must be at least eight characters in
      // yyyy/mm/dd layout, because it is cut at 0-4, 5-7 and from 8 on.
      if ( (i == 0) | (i == 4)) {
        // 日付の比較の場合
        if (s1[i].equals("")) {
          // 指定がなければ続行
          continue f1;
        }
        // 指定があれば分解して、
        String yy = s1[i].substring(0, 4);
        String mm = s1[i].substring(5, 7);
        String dd = s1[i].substring(8);

        // 各項目ごとに、*指定でなければ一致を確認
        if (! ( (yy.equals("****")) | (yy == null))) {
          if (!s2[i].substring(0, 4).equals(yy)) {
            return (null);
          }
        }
        if (! ( (mm.equals("**")) | (mm == null))) {
          if (!s2[i].substring(5, 7).equals(mm)) {
            return (null);
          }
        }
        if (! ( (dd.equals("**")) | (dd == null))) {
          if (!s2[i].substring(8).equals(dd)) {
            return (null);
          }
        }
      } else {
        // 日付以外の場合
        if (s1[i].equals("")) {
          continue f1;
        } else {
          // Non-date fields must match exactly with no trimming, unlike the trimmed comparison in
          // delTrn.
          if (s1[i].equals(s2[i])) {
            continue f1;
          } else {
            return (null);
          }
        }
      }
    }
    return (s2);
  }

  //-------------------------------------------------------------------------
  // 指定月の集計を出す。費目ごと、日毎
  //-------------------------------------------------------------------------
  public Object[][] sumDay(String str) {
    // str is a "yyyy/mm" month; every row is summed, not just that month's, so the running balance
    // shown for the month includes all earlier days.
    TreeMap map = new TreeMap();
    String s = "";
    String[] msg;
    int rowcnt = 0;

    // データを取り出して
    for (Enumeration e = this.tran.elements(); e.hasMoreElements(); ) {
      msg = (String[]) e.nextElement();
      s = msg[0] + msg[1];
      Integer i = (Integer) map.get(s);
      // まだ項目が存在しないなら
      if (i == null) {
        // Amounts are parsed with Integer.valueOf, so a non-numeric amount throws
        // NumberFormatException.
        map.put(s, new Integer(Integer.valueOf(msg[2]).intValue()));
      } else {
        // 存在するなら加算して
        map.put(s, new Integer(i.intValue() + Integer.valueOf(msg[2]).intValue()));
      }
    }
    // 基本枠ハッシュマップ(日付+費目:金額)を完成
    Vector v = new Vector();

    // The sentinel is at least ten characters long so substring(0, 10) works on the first pass,
    // and it marks that no day has been seen yet.
    String oldDay = "start678910";
    Integer plinI = new Integer(0);
    Integer plinO = new Integer(0);
    int fund = 0;

    String[] js;
    String[] jhline;

    for (Iterator ite = map.keySet().iterator(); ite.hasNext(); ) {

      String nDay = (String) ite.next();
      // Comparing only the first ten characters (the date) detects a day change; the totals for
      // the previous day are written before the first category line of the new day.
      if (!oldDay.substring(0, 10).equals(nDay.substring(0, 10))) {
        // 次の日付に変わった時

        if (oldDay.equals("start678910")) {
          // 最初の場合だけスキップ
        } else {
          // 収支計算、残高計算
          // 収入合計出し
          jhline = new String[4];
          jhline[0] = oldDay.substring(0, 10);
          jhline[1] = "** " + oldDay.substring(0, 10) + "収入合計 **";
          jhline[2] = plinI.toString();
          jhline[3] = "";

          v.add(jhline);

          // 支出合計出し
          jhline = new String[4];
          jhline[0] = oldDay.substring(0, 10);
          jhline[1] = "** " + oldDay.substring(0, 10) + "支出合計 **";
          jhline[2] = "";
          // plinO builds up expenses as a negative number, so it is negated for display; a day
          // with income 1000 and expenses 300 shows 1000, 300, net 700, then carry-over and
          // balance.
          jhline[3] = new Integer(plinO.intValue() * -1).toString();

          v.add(jhline);

          // 収支金額出し
          int plinS = plinI.intValue() + plinO.intValue();
          jhline = new String[4];
          jhline[0] = oldDay.substring(0, 10);
          jhline[1] = "** " + oldDay.substring(0, 10) + "収支金額 **";
          jhline[2] = new Integer(plinS).toString();
          jhline[3] = "";

          v.add(jhline);

          //　繰越残高出し
          jhline = new String[4];
          jhline[0] = oldDay.substring(0, 10);
          jhline[1] = "** " + oldDay.substring(0, 10) + "繰越金額 **";
          // fund is the balance before this day; it is shown as the carry-over, and only then is
          // the day's net added to it to give the balance line.
          jhline[2] = new Integer(fund).toString();
          jhline[3] = "";

          v.add(jhline);

          // 残高出し
          jhline = new String[4];
          fund += plinS;
          jhline[0] = oldDay.substring(0, 10);
          jhline[1] = "** " + oldDay.substring(0, 10) + "残高金額 **";
          jhline[2] = new Integer(fund).toString();
          jhline[3] = "";

          v.add(jhline);

          // 収入合計、支出合計をリセット
          plinI = new Integer(0);
          plinO = new Integer(0);

          // rowcnt must count exactly the lines the filter at the end keeps, so the five total
          // lines are counted only when their month equals str.
          if (oldDay.substring(0, 7).equals(str)) {
            rowcnt = rowcnt + 5;
          }
        }
      }
      // oldDay is updated only after the totals, so those lines carry the previous day's date.
      oldDay = nDay;

      js = new String[4];
      Integer p0 = (Integer) map.get(nDay);
      js[0] = nDay.substring(0, 10);
      // nDayには日付＋費目が入っているので、各種判定をする。
      String hname = nDay.substring(10);
      // A category missing from syubetu gives null here and makes the equals call throw.
      String hcd = (String) syubetu.get(hname);
      js[1] = nDay.substring(10);
      // Income goes in column 2 and expense in column 3; the other column of a category line stays
      // null.
      if (hcd.equals("i")) {
        // 収入の場合
        js[2] = p0.toString();
        plinI = new Integer(plinI.intValue() + p0.intValue());
      } else {
        // 支出の場合
        js[3] = p0.toString();
        plinO = new Integer(plinO.intValue() - p0.intValue());
      }
      v.add(js);

      if (nDay.substring(0, 7).equals(str)) {
        rowcnt++;
      }

    }

    // The last day's totals are written after the loop, and only when there was at least one row.
    if (map.size() > 0) {
      // 最終の収支計算
      // 収入合計出し
      jhline = new String[4];
      jhline[0] = oldDay.substring(0, 10);
      jhline[1] = "** " + oldDay.substring(0, 10) + "収入合計 **";
      jhline[2] = plinI.toString();
      jhline[3] = "";
      v.add(jhline);

      // 支出合計出し
      jhline = new String[4];
      jhline[0] = oldDay.substring(0, 10);
      jhline[1] = "** " + oldDay.substring(0, 10) + "支出合計 **";
      jhline[2] = "";
      jhline[3] = new Integer(plinO.intValue() * -1).toString();
      v.add(jhline);

      // 収支金額出し
      int plinS = plinI.intValue() + plinO.intValue();
      jhline = new String[4];
      jhline[0] = oldDay.substring(0, 10);
      jhline[1] = "** " + oldDay.substring(0, 10) + "収支金額 **";
      jhline[2] = new Integer(plinS).toString();
      jhline[3] = "";
      v.add(jhline);

      //　繰越残高出し
      jhline = new String[4];
      jhline[0] = oldDay.substring(0, 10);
      jhline[1] = "** " + oldDay.substring(0, 10) + "繰越金額 **";
      jhline[2] = new Integer(fund).toString();
      jhline[3] = "";
      v.add(jhline);

      // 残高出し
      jhline = new String[4];
      fund += plinS;
      jhline[0] = oldDay.substring(0, 10);
      jhline[1] = "** " + oldDay.substring(0, 10) + "残高金額 **";
      jhline[2] = new Integer(fund).toString();
      jhline[3] = "";
      v.add(jhline);
      // 収入合計、支出合計をリセット
      plinI = new Integer(0);
      plinO = new Integer(0);

      if (oldDay.substring(0, 7).equals(str)) {
        rowcnt = rowcnt + 5;
      }

    }
    // Each output row is date, label, income, expense, and only lines whose month equals str are
    // copied, in the TreeMap's date-then-category order.
    Object[][] oArray = new Object[rowcnt][4];
    // Vector内の日付+費目:金額をObject[][]に登録するプログラム
    int i = 0;
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      String[] p = (String[]) e.nextElement();
      if (p[0].substring(0, 7).equals(str)) {
        oArray[i][0] = p[0]; // 日付
        oArray[i][1] = p[1]; // 費目
        oArray[i][2] = p[2]; // 収入金額
        oArray[i][3] = p[3]; // 支出金額
        i++;
      }
    }

    return (oArray);
  }

  //-------------------------------------------------------------------------
  // 指定年の集計を出す。費目ごと、月毎
  //-------------------------------------------------------------------------
  public Object[][] sumMonthN(String str) {
    // Keys are "yyyy/mm" plus category, and str is a four-digit year; as in sumDay all rows are
    // summed, so the balance carries over from earlier years.
    TreeMap map = new TreeMap();
    String s = "";
    String[] msg;

    // データを取り出して
    for (Enumeration e = this.tran.elements(); e.hasMoreElements(); ) {
      msg = (String[]) e.nextElement();
      s = msg[0].substring(0, 7) + msg[1];
      Integer i = (Integer) map.get(s);
      // まだ項目が存在しないなら
      if (i == null) {
        map.put(s, new Integer(Integer.valueOf(msg[2]).intValue()));
      } else {
        // 存在するなら加算して
        map.put(s, new Integer(i.intValue() + Integer.valueOf(msg[2]).intValue()));
      }
    }
    // 基本枠ハッシュマップ(年月+費目:金額)を完成
    Vector v = new Vector();
    String oldDate = "start";
    Integer yosan = new Integer(0);
    int plinI = 0;
    int plinO = 0;

    String[] js;
    String[] jhline;
    for (Iterator ite = map.keySet().iterator(); ite.hasNext(); ) {
      String nDate = (String) ite.next();
      // Totals are written when the month part changes, except on the first key, when oldDate
      // still holds "start".
      if (! (oldDate.equals(nDate.substring(0, 7)) | oldDate.equals("start"))) {
        // 次の月に変わった時
        // 収入合計出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 7);
        jhline[1] = "収入金額";
        jhline[2] = new Integer(plinI).toString();
        jhline[3] = "";
        v.add(jhline);

        // 支出合計出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 7);
        jhline[1] = "支出金額";
        // Unlike sumDay, plinO here is positive, and all five total lines put their value in
        // column 2.
        jhline[2] = new Integer(plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        // 収支金額出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 7);
        jhline[1] = "収支金額";
        jhline[2] = new Integer(plinI - plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        //　繰越残高出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 7);
        jhline[1] = "前月繰越";
        // yosan already includes this month, so taking away this month's net gives the carry-over:
        // balance 5700 with income 1000 and expenses 300 gives 5700 - 1000 + 300 = 5000.
        jhline[2] = new Integer(yosan.intValue() - plinI + plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        // 残高出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 7);
        jhline[1] = "残高金額";
        jhline[2] = yosan.toString();
        jhline[3] = "";
        v.add(jhline);

        // 収入合計、支出合計をリセット
        plinI = 0;
        plinO = 0;
      }

      js = new String[4];

      oldDate = nDate.substring(0, 7);
      Integer p0 = (Integer) map.get(nDate);
      js[0] = nDate.substring(0, 7);
      // nDateには年月＋費目が入っているので、各種判定をする。
      String hname = nDate.substring(7);
      String hcd = (String) syubetu.get(hname);
      js[1] = hname;
      if (hcd.equals("i")) {
        // 収入の場合
        js[2] = p0.toString();
        plinI += p0.intValue();
        // yosan is the running balance over all months seen so far and is never reset.
        yosan = new Integer(yosan.intValue() + p0.intValue());

      } else {
        // 支出の場合
        js[3] = p0.toString();
        plinO += p0.intValue();
        yosan = new Integer(yosan.intValue() - p0.intValue());
      }
      v.add(js);

    }

    if (map.size() > 0) {
      // 最終の収支計算
      // 収入合計出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 7);
      jhline[1] = "収入金額";
      jhline[2] = new Integer(plinI).toString();
      jhline[3] = "";
      v.add(jhline);

      // 支出合計出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 7);
      jhline[1] = "支出金額";
      jhline[2] = new Integer(plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      // 収支金額出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 7);
      jhline[1] = "収支金額";
      jhline[2] = new Integer(plinI - plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      //　繰越残高出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 7);
      jhline[1] = "前月繰越";
      jhline[2] = new Integer(yosan.intValue() - plinI + plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      // 残高出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 7);
      jhline[1] = "残高金額";
      jhline[2] = yosan.toString();
      jhline[3] = "";
      v.add(jhline);

    }

    // The output has one row per category, in the table's key order, plus five total rows, and
    // thirteen columns: the name and then months 1 to 12.
    Vector ah = new Vector();
    // 種別キーを集合
    Object[][] oArray = new Object[syubetu.size() + 5][13]; // 行＝種別、列＝費目名と12か月分

    // 種別キーをオブジェクト配列に登録
    int i = 0;
    for (Enumeration e = syubetu.keys(); e.hasMoreElements(); ) {
      String p = (String) e.nextElement();
      oArray[i][0] = p;
      ah.add(p);
      i++;
    }
    oArray[i][0] = "収入金額";
    oArray[i + 1][0] = "支出金額";
    oArray[i + 2][0] = "収支金額";
    oArray[i + 3][0] = "前月繰越";
    oArray[i + 4][0] = "残高金額";

    // オブジェクト配列に金額を登録
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      String p[] = (String[]) e.nextElement();
      // Only lines from the requested year are placed; cells for months with no data stay null.
      if (p[0].substring(0, 4).equals(str)) {
        // 指定年のもののみ登録
        int idx = ah.indexOf(p[1]);
        if (p[1].equals("収入金額")) {
          idx = syubetu.size();
        }
        if (p[1].equals("支出金額")) {
          idx = syubetu.size() + 1;
        }
        if (p[1].equals("収支金額")) {
          idx = syubetu.size() + 2;
        }
        if (p[1].equals("前月繰越")) {
          idx = syubetu.size() + 3;
        }
        if (p[1].equals("残高金額")) {
          idx = syubetu.size() + 4;
        }

        // The month text sets the column, so "2020/03" goes to column 3.
        int col = Integer.valueOf(p[0].substring(5, 7)).intValue();
        // A null income slot marks an expense category line; total lines always have column 2 set,
        // so they take that value.
        if (p[2] == null) {
          oArray[idx][col] = p[3]; // 支出金額
        } else {
          oArray[idx][col] = p[2]; //　収入金額
        }
      }
    }

    return (oArray);
  }

  //-------------------------------------------------------------------------
  // 年ごとの集計を出す。費目ごと、年毎
  //-------------------------------------------------------------------------
  public Object[][] sumYear() {
    TreeMap map = new TreeMap();
    String s = "";
    String[] msg;
    // ycunt is rebuilt on every call and ends up holding each year that appears in the rows;
    // getYname reads it, so sumYear has to run before getYname.
    ycunt = new Hashtable();

    // データを取り出して
    for (Enumeration e = this.tran.elements(); e.hasMoreElements(); ) {
      msg = (String[]) e.nextElement();
      s = msg[0].substring(0, 4) + msg[1];
      ycunt.put(msg[0].substring(0, 4), "");
      Integer i = (Integer) map.get(s);
      // まだ項目が存在しないなら
      if (i == null) {
        map.put(s, new Integer(Integer.valueOf(msg[2]).intValue()));
      } else {
        // 存在するなら加算して
        map.put(s, new Integer(i.intValue() + Integer.valueOf(msg[2]).intValue()));
      }
    }
    // 基本枠ハッシュマップ(年+費目:金額)を完成
    Vector v = new Vector();
    String oldDate = "start";
    Integer yosan = new Integer(0);
    int plinI = 0;
    int plinO = 0;

    String[] js;
    String[] jhline;
    for (Iterator ite = map.keySet().iterator(); ite.hasNext(); ) {
      String nDate = (String) ite.next();

      // Works like sumMonthN but per four-digit year, with no year filter, so every year becomes a
      // column.
      if (! (oldDate.equals(nDate.substring(0, 4)) | oldDate.equals("start"))) {
        // 次の年に変わった時
        // 収入合計出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 4);
        jhline[1] = "収入金額";
        jhline[2] = new Integer(plinI).toString();
        jhline[3] = "";
        v.add(jhline);

        // 支出合計出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 4);
        jhline[1] = "支出金額";
        jhline[2] = new Integer(plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        // 収支金額出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 4);
        jhline[1] = "収支金額";
        jhline[2] = new Integer(plinI - plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        //　繰越残高出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 4);
        jhline[1] = "前年繰越";
        jhline[2] = new Integer(yosan.intValue() - plinI + plinO).toString();
        jhline[3] = "";
        v.add(jhline);

        // 残高出し
        jhline = new String[4];
        jhline[0] = oldDate.substring(0, 4);
        jhline[1] = "残高金額";
        jhline[2] = yosan.toString();
        jhline[3] = "";
        v.add(jhline);

        // 収入合計、支出合計をリセット
        plinI = 0;
        plinO = 0;
      }

      js = new String[4];

      oldDate = nDate.substring(0, 4);
      Integer p0 = (Integer) map.get(nDate);
      js[0] = nDate.substring(0, 4);
      // nDateには年＋費目が入っているので、各種判定をする。
      String hname = nDate.substring(4);

      String hcd = (String) syubetu.get(hname);
      js[1] = hname;

      if (hcd.equals("i")) {
        // 収入の場合
        js[2] = p0.toString();
        plinI += p0.intValue();
        yosan = new Integer(yosan.intValue() + p0.intValue());

      } else {
        // 支出の場合
        js[3] = p0.toString();
        plinO += p0.intValue();
        yosan = new Integer(yosan.intValue() - p0.intValue());
      }
      v.add(js);

    }

    if (map.size() > 0) {
      // 最終の収支計算
      // 収入合計出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 4);
      jhline[1] = "収入金額";
      jhline[2] = new Integer(plinI).toString();
      jhline[3] = "";
      v.add(jhline);

      // 支出合計出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 4);
      jhline[1] = "支出金額";
      jhline[2] = new Integer(plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      // 収支金額出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 4);
      jhline[1] = "収支金額";
      jhline[2] = new Integer(plinI - plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      //　繰越残高出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 4);
      jhline[1] = "前年繰越";
      jhline[2] = new Integer(yosan.intValue() - plinI + plinO).toString();
      jhline[3] = "";
      v.add(jhline);

      // 残高出し
      jhline = new String[4];
      jhline[0] = oldDate.substring(0, 4);
      jhline[1] = "残高金額";
      jhline[2] = yosan.toString();
      jhline[3] = "";
      v.add(jhline);

    }

    // There is one column per year after the name column, and the years keep the order in which
    // ycunt's keys are enumerated.
    Vector ah = new Vector();
    // 種別キーを集合
    Object[][] oArray = new Object[syubetu.size() + 5][ycunt.size() + 1];
    // 種別キーをオブジェクト配列に登録
    int i = 0;
    for (Enumeration e = syubetu.keys(); e.hasMoreElements(); ) {
      String p = (String) e.nextElement();
      oArray[i][0] = p;
      ah.add(p);
      i++;
    }
    oArray[i][0] = "収入金額";
    oArray[i + 1][0] = "支出金額";
    oArray[i + 2][0] = "収支金額";
    oArray[i + 3][0] = "前年繰越";
    oArray[i + 4][0] = "残高金額";

    // 列の並びとなる年のリスト
    Vector va = new Vector();

    // va takes the years in ycunt's enumeration order; getYname reads the same unchanged table, so
    // its headers line up with these columns.
    for (Enumeration e = ycunt.keys(); e.hasMoreElements(); ) {
      String p = (String) e.nextElement();
      va.add(p);

    }

    // オブジェクト配列に金額を登録
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      String p[] = (String[]) e.nextElement();

      int idx = ah.indexOf(p[1]);

      if (p[1].equals("収入金額")) {
        idx = syubetu.size();
      }
      if (p[1].equals("支出金額")) {
        idx = syubetu.size() + 1;
      }
      if (p[1].equals("収支金額")) {
        idx = syubetu.size() + 2;
      }
      if (p[1].equals("前年繰越")) {
        idx = syubetu.size() + 3;
      }
      if (p[1].equals("残高金額")) {
        idx = syubetu.size() + 4;
      }

      // Each year occurs only once in va, so its position plus one (for the name column) gives the
      // column.
      int col = va.lastIndexOf(p[0].substring(0, 4)) + 1;
      if (p[2] == null) {
        oArray[idx][col] = p[3]; // 支出金額
      } else {
        oArray[idx][col] = p[2]; //　収入金額
      }

    }

    return (oArray);
  }

  //-------------------------------------------------------------------------
  // 年ごとの集計の見出し（費目と集計された年のリスト）を返す
  //-------------------------------------------------------------------------
  public String[] getYname() {
    // Element 0 is the name-column heading and each year follows with "年" added; ycunt is null
    // until sumYear has run.
    String[] str = new String[ycunt.size() + 1];
    str[0] = "費目 ";
    int i = 0;
    for (Enumeration e = ycunt.keys(); e.hasMoreElements(); ) {
      String p = (String) e.nextElement();
      str[++i] = p + "年";
    }
    return (str);
  }

  //-------------------------------------------------------------------------
  // データ保存用メソッド、ファイルにオブジェクトをシリアライズする
  //-------------------------------------------------------------------------

  public String saveData() {
    // Returns the directory on success and null on failure, after showing an error dialog owned by
    // the main screen.
    String s = EasyKakei.dir;
    // Trims the Vector's unused capacity before it is written.
    tran.trimToSize(); //ベクタの未使用領域を無くす
    try {

      // ファイルにオブジェクトをシリアライズする
      FileOutputStream fos = new FileOutputStream(s + EasyKakei.path_chr + "kakeidat.kdt");
      ObjectOutputStream oos = new ObjectOutputStream(fos);

      // The three objects are written in this order (rows, categories, counts), which matches the
      // order of the constructor's parameters; the password is not part of this file.
      oos.writeObject(tran);
      oos.writeObject(syubetu);
      oos.writeObject(syucnt);

      oos.flush();
      oos.close();
      fos.close();

    } catch (Exception ex) {
      System.out.println("save data" + ex);
      // 終了はせず、入力したデータを残したまま知らせる。失敗はnullで返す
      JOptionPane.showMessageDialog(ekw, "データを保存できませんでした\n" + ex, "メッセージ",
          JOptionPane.ERROR_MESSAGE);
      s = null;
    }

    return (s);
  }

  //-------------------------------------------------------------------------
  // メイン画面の参照を設定
  //-------------------------------------------------------------------------
  public void getmainPnl(EasyKakei ek) {
    // Sets the main-screen reference just as setEasyKakei does.
    this.ekw = ek;
  }

  //-------------------------------------------------------------------------
  // ユーザーパスワード呼び出し
  //-------------------------------------------------------------------------
  public String getpass() {
    // Returns whatever setpass or storepass last stored, or null if neither has run.
    return (this.pass);
  }

  //-------------------------------------------------------------------------
  // ユーザーパスワード格納
  //-------------------------------------------------------------------------
  public void setpass(String s) {
    pass = s;
  }

  //-------------------------------------------------------------------------
  // ユーザーパスワード格納、ファイルにも保存する
  //-------------------------------------------------------------------------
  public void storepass(String s) {
    // The field is set before the write, so it keeps the new value even if saving fails.
    pass = s;
    try {
      //ファイルにオブジェクトをシリアライズする
      FileOutputStream fos = new FileOutputStream(EasyKakei.dir + EasyKakei.path_chr + "user.dat");
      ObjectOutputStream oos = new ObjectOutputStream(fos);

      // The password is written as a single serialized String to user.dat in the same directory as
      // the data file.
      oos.writeObject(pass);
      oos.flush();
      oos.close();
      fos.close();

    } catch (Exception ex) {
      System.out.println("save user.dat:" + ex);
      // Any failure to write ends the whole program with status 0 after printing the exception.
      System.exit(0);
    }
  }

  //-------------------------------------------------------------------------
  // 内容リストの作成。種別がキーで、内容のVectorが値。
  //-------------------------------------------------------------------------
  public Hashtable getnaiyou() {
    // Returns, for each category, its distinct non-empty descriptions in order of first
    // appearance; each list starts with an empty string.
    Hashtable ht = new Hashtable();

    String[] sarr;

    for (Enumeration e = tran.elements(); e.hasMoreElements(); ) {
      sarr = (String[]) e.nextElement();
      // Rows with an empty description add nothing, so a category whose descriptions are all empty
      // has no key.
      if (! (sarr[3].equals(""))) {
        Vector sv = new Vector();

        Object uv = ht.get(sarr[1]);

        if (uv != null) {
          Vector uvv = (Vector) uv;
          // A description is added only if the category's list does not already hold it; the list
          // is changed in place, so the put only stores the same Vector again.
          if (uvv.lastIndexOf(sarr[3]) == -1) {
            uvv.add(sarr[3]);
            ht.put(sarr[1], uvv);
          }
        } else {
          // A new category's list starts with "" followed by its first description.
          sv.add("");
          sv.add(sarr[3]);
          ht.put(sarr[1], sv);
        }
      }
    }
    return (ht);
  }
}
