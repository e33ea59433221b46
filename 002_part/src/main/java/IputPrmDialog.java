/*
 * Modal dialog for entering conditions: year, month and day combo boxes, a category (費目) combo, an
 * amount field and an editable description combo. Categories are the keys of kk.getSyubetu(), and
 * choosing one refills the description list from kk.getnaiyou(). OK validates the date and amount
 * through KakeiUtil; on success it builds the five-element updData and closes with status true,
 * otherwise it shows an error and stays open. Callers read getStatus, then getupdData.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 年月日・費目・金額・内容の条件を入力するダイアログ
 */
public class IputPrmDialog extends Dialog implements ActionListener {
  private String text;
  private JLabel msg;
  private JButton okBtn, canBtn;
  private JComboBox year, month, day;
  private JTextField kingaku;
  private JComboBox syubetu, naiyou;
  private boolean status = false;
  private Object[] updData;
  private Hashtable naiyou_hash;

  /**
   * コンストラクタ
   */
  IputPrmDialog(Frame pf, String titl, KakeiData kk) {
    super(pf, "条件の入力", true);
    Font font = new Font("Serif", Font.BOLD, 14);
    JPanel north = new JPanel();
    JPanel center = new JPanel();
    JPanel south = new JPanel();

    north.add(new JLabel(titl));
    add("North", north);

    // 日付デフォルト VAL
    String[] yymmdd = KakeiUtil.getToday();
    Vector ty = new Vector(); // 年のリスト
    Integer teinen = Integer.valueOf(yymmdd[0]); // 年のデフォルト値
    ty.add("");
    // The year list is a blank entry followed by the current year down to 1970.
    for (int i = teinen.intValue(); i > 1969; i--) {
      ty.add(String.valueOf(i));
    }
    String tm[] = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };// 月の内容
    String td[] = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
        "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
        "29", "30", "31", "**" };// 日の内容

    // ドロップダウンリスト
    year = new JComboBox(ty);
    // Editable, so values not in the lists can be typed; the blank default leaves the date empty.
    year.setEditable(true);
    year.setFont(font);
    month = new JComboBox(tm);
    month.setEditable(true);
    month.setFont(font);
    day = new JComboBox(td);
    day.setEditable(true);
    day.setFont(font);

    year.setSelectedItem("");
    month.setSelectedItem("");
    day.setSelectedItem("");

    kingaku = new JTextField(9);
    kingaku.setFont(font);
    naiyou = new JComboBox();
    naiyou.setFont(font);
    naiyou.setEditable(true);

    // 種別プルダウン
    syubetu = new JComboBox();
    syubetu.setFont(font);
    // The listener is attached before the items are added; adding the first item selects it and
    // fires actionPerformed, so naiyou_hash, naiyou and kingaku must already exist, which the next
    // line and the lines above ensure.
    syubetu.addActionListener(this);

    naiyou_hash = kk.getnaiyou();

    String w_key;
    Hashtable w_hash = kk.getSyubetu();
    syubetu.addItem("");
    // Hashtable key order is unspecified, so the categories appear in no fixed order after the
    // leading blank.
    Enumeration e = w_hash.keys(); // 費目表の情報をプルダウンへセット
    while (e.hasMoreElements()) {
      w_key = (String) e.nextElement();
      syubetu.addItem(w_key);
    }
    syubetu.repaint();
    syubetu.setSelectedItem("");

    // 内容説明のデフォルトセット
    Vector kakei_kind_vec = (Vector) naiyou_hash.get(syubetu.getSelectedItem());
    naiyou.removeAllItems();
    if (kakei_kind_vec != null) {
      for (Enumeration ek = kakei_kind_vec.elements(); ek.hasMoreElements();) {
        naiyou.addItem(ek.nextElement());
      }
      naiyou.repaint();
    } else {
      naiyou.addItem("");
    }
    naiyou.repaint();
    naiyou.setSelectedItem("");

    // KAKEI_DATA DATA FORMAT DATEYMD KIND KINGAKU NAIYOU
    center.add(new Label("年月日"));
    center.add(year);
    center.add(month);
    center.add(day);
    center.add(new Label("費目"));
    center.add(syubetu);
    center.add(new Label("金額"));
    center.add(kingaku);
    center.add(new Label("内容"));
    center.add(naiyou);
    add("Center", center);

    okBtn = new JButton("OK");
    okBtn.addActionListener(this);
    south.add(okBtn);

    canBtn = new JButton("中止");
    canBtn.addActionListener(this);
    south.add(canBtn);
    add("South", south);

    this.setSize(EasyKakei.size);
    pack();
    moveCenter();
  }

  // ダイアログの位置を中心へ持っていく
  public void moveCenter() {
    Toolkit tk = getToolkit();
    // 画面サイズ取得
    Dimension screenSize = tk.getScreenSize();
    // windowサイズの取得
    Dimension windowSize = getPreferredSize();
    // 表示位置の設定
    setLocation((screenSize.width - windowSize.width) / 2,
        (screenSize.height - windowSize.height) / 2);
  }

  // アクションメソッド（ボタンを押すと動く）
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    Object obj = e.getSource();
    if ("OK".equals(cmd)) {
      // err true means the input passed; each failed check shows a message and sets it false,
      // which keeps the dialog open.
      boolean err = true;
      // 日付チェック
      String temp = ((String) year.getSelectedItem()).trim() + "/"
          + ((String) month.getSelectedItem()).trim() + "/"
          + ((String) day.getSelectedItem()).trim();
      if (temp.equals("//")) { // 日付は空白でもいい
        temp = "";
      } else if (!KakeiUtil.isYMD(temp)) {
        JOptionPane.showMessageDialog(this, "日付け入力が間違っています", "メッセージ",
            JOptionPane.ERROR_MESSAGE);
        err = false;
      }
       // 金額チェック
      {
        String ki = kingaku.getText().trim();
        // A blank amount is allowed; only non-blank text is checked.
        if (!ki.equals("") && !KakeiUtil.isNumeric(ki)) {
          JOptionPane.showMessageDialog(this, "金額が間違っています", "メッセージ",
              JOptionPane.ERROR_MESSAGE);
          err = false;
        }
      }
      if(err)
{      updData = new Object[5];
      updData[0] = temp;// 年月日
      updData[1] = ((String) syubetu.getSelectedItem()).trim();// 費目
      // 金額
      updData[2] = kingaku.getText().trim();
      if (((String) updData[2]).length() < 1)
        updData[2] = "";
      updData[3] = ((String) naiyou.getSelectedItem()).replace('　', ' ').trim(); // 内容
      if (((String) updData[3]).length() < 1)
        updData[3] = "";
      updData[4] = "";
      status = true;
      dispose();
      setVisible(false);
}
    }
    if ("中止".equals(cmd)) {
      status = false;
      dispose();
      setVisible(false);
    }
    // A combo box sends "comboBoxChanged" as its action command, so only this branch runs on a
    // category change; it refills the descriptions and selects the amount text so typing replaces
    // it.
    if (obj == syubetu) {
      Vector kakei_kind_vec = (Vector) naiyou_hash.get(syubetu.getSelectedItem());
      naiyou.removeAllItems();
      if (kakei_kind_vec != null) {
        for (Enumeration ek = kakei_kind_vec.elements(); ek.hasMoreElements();) {
          naiyou.addItem(ek.nextElement());
        }
        naiyou.repaint();
      } else {
        naiyou.addItem("");
      }
      naiyou.repaint();
      kingaku.requestFocus();
      kingaku.selectAll();

    }
  }

  /**
   * OKボタンと中止ボタンのどちらを押したかをリターン
   */
  public boolean getStatus() {
    return status;
  }

  /**
   * 入力が正しい場合に更新用のデータをリターン
   */
  public Object[] getupdData() {
    // Null until OK is pressed with valid input, so check getStatus first.
    return updData;
  }
}
