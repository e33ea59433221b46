/*
 * A pocket calculator panel placed in its own non-resizable frame and driven by actionPerformed,
 * which branches on the pressed button's label. Digits build the entry string atai; an operator
 * key folds atai into the running result kekka with the pending operator in enzansi and then
 * stores the new one, and "=" does the same and passes the result, rounded by KakeiUtil.round, to
 * EasyKakei.setkingaku. old_key keeps the previous key so later keys can tell whether they follow
 * "=" or an operator.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

/***************************************************
 * 
 * 電卓クラス
 * 
 *
 ***************************************************/

public class Dentaku extends JPanel implements ActionListener { // 電卓クラス
  // ---------------------------インスタンス変数-------------------ここから

  private JFrame p; // Framewindow
  private JFrame f1; // frame
  private EasyKakei ek_w; // EasyKakeiクラスの参照
  private double kekka = 0; // 演算結果値
  private int kurai = 0; // 小数位桁数+1
  private String atai = "0"; // 表示文字列
  private String old_key = ""; // 前回押下されたキーボード
  private JTextField hyouji; // 文字表示枠
  private boolean f_tenn = false; // 小数点フラグ true=小数点押された
  /**
   * 10 marks "no pending operator": keisan then returns the entry itself, so the first number
   * typed simply becomes the result.
   */
  private char enzansi = 10; // 演算子種類 +:43 -:45 *:42 /:47

  // ---------------------------変数-------------------ここまで

  // ------------------------------コンストラクタ（初期化）---------ここから
  Dentaku(JFrame p, EasyKakei ek_w) {
    setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    this.p = p;
    this.ek_w = ek_w;
    this.setLayout(new BorderLayout());

    // northパネル
    hyouji = new JTextField();
    hyouji.setFont(new Font("Serif", Font.BOLD, 16));
    hyouji.setEditable(false);
    hyouji.setHorizontalAlignment(JTextField.RIGHT);
    // Shows "0." at start while atai is "0"; later values are written with Double.toString, e.g.
    // "5.0".
    hyouji.setText("0.");
    this.add("North", hyouji);

    // centerパネル
    JPanel center = new JPanel();
    // GridLayout fills row by row in add order, so the add calls below, not the button creation
    // order, fix the keypad; the blank label takes the top-left cell.
    center.setLayout(new GridLayout(5, 4));
    JButton btn7 = new JButton("7");
    btn7.addActionListener(this);
    JButton btn8 = new JButton("8");
    btn8.addActionListener(this);
    JButton btn9 = new JButton("9");
    btn9.addActionListener(this);
    JButton btn_tas = new JButton("+");
    btn_tas.addActionListener(this);

    JButton btn4 = new JButton("4");
    btn4.addActionListener(this);
    JButton btn5 = new JButton("5");
    btn5.addActionListener(this);
    JButton btn6 = new JButton("6");
    btn6.addActionListener(this);
    JButton btn_hik = new JButton("-");
    btn_hik.addActionListener(this);

    JButton btn1 = new JButton("1");
    btn1.addActionListener(this);
    JButton btn2 = new JButton("2");
    btn2.addActionListener(this);
    JButton btn3 = new JButton("3");
    btn3.addActionListener(this);
    JButton btn_ee = new JButton("=");
    btn_ee.addActionListener(this);

    JButton btn0 = new JButton("0");
    btn0.addActionListener(this);
    JButton btn_bai = new JButton("÷");
    btn_bai.addActionListener(this);
    JButton btn_ten = new JButton(".");
    btn_ten.addActionListener(this);
    JButton btn_kake = new JButton("×");
    btn_kake.addActionListener(this);

    JButton btn_per = new JButton("%");
    btn_per.addActionListener(this);
    JButton btn_ce = new JButton("CE");
    btn_ce.addActionListener(this);
    JButton btn_c = new JButton("C");
    btn_c.addActionListener(this);

    center.add(new JLabel(""));
    center.add(btn_ce);
    center.add(btn_c);
    center.add(btn_per);

    center.add(btn7);
    center.add(btn8);
    center.add(btn9);
    center.add(btn_bai);

    center.add(btn4);
    center.add(btn5);
    center.add(btn6);
    center.add(btn_kake);

    center.add(btn1);
    center.add(btn2);
    center.add(btn3);
    center.add(btn_hik);

    center.add(btn0);
    center.add(btn_ten);
    center.add(btn_ee);
    center.add(btn_tas);

    this.add("Center", center);
    // 閉じるボタン
    JPanel south = new JPanel();
    JButton k_ok = new JButton("閉じる");
    k_ok.addActionListener(this);
    south.add(k_ok);
    this.add("South", south);

    // The panel builds and packs its own frame but does not show it here; front does that.
    f1 = new JFrame();
    Container c = f1.getContentPane();
    setBackground(Color.white);
    f1.setResizable(false);
    c.add(this);
    f1.pack();
  }

  // コンストラクターここまで

  // ---------------------アクションメソッドーーーーーーーーここから
  /**
   * アクションメソッド
   */
  public void actionPerformed(ActionEvent e) {
    String act = e.getActionCommand();
    // Buttons send their label text as the action command, so each branch matches a label;
    // renaming a button means changing its string here too.
    if ("閉じる".equals(act)) {
      f1.setVisible(false);
      f1.dispose();
    }

    if ("C".equals(act)) {
      enzansi = 10;
      kekka = 0;
      atai = "0";
      hyouji.setText(Double.toString(kekka));
    }
    // CE clears the entry only; kekka and the pending operator stay, and the display is unchanged.
    if ("CE".equals(act)) {
      atai = "0";
    }
    if ("+".equals(act)) {
      // Right after "=", the result already holds the total, so it is kept as the left operand
      // instead of being combined again. Example: 2+3= shows 5.0, then +4= gives 9.0. Right after
      // another operator there is no entry yet, so only the operator changes: 5×÷2= gives 2.5.
      if (old_key.equals("=") | isEnzansi(old_key)) {
        enzansi = 10;
      } else {
        // Folds the entry into the result with the pending operator: 7 + gives keisan(10, 0, 7) =
        // 7, then 3 × gives 7 + 3, shown as 10.0.
        kekka = keisan(enzansi, kekka, Double.valueOf(atai).doubleValue());
        hyouji.setText(Double.toString(kekka));
      }
      atai = "0";
      enzansi = '+';
    }
    if ("-".equals(act)) {
      if (old_key.equals("=") | isEnzansi(old_key)) {
        enzansi = 10;
      } else {
        kekka = keisan(enzansi, kekka, Double.valueOf(atai).doubleValue());
        hyouji.setText(Double.toString(kekka));
      }
      atai = "0";
      enzansi = '-';
    }
    if ("×".equals(act)) {
      if (old_key.equals("=") | isEnzansi(old_key)) {
        enzansi = 10;
      } else {
        kekka = keisan(enzansi, kekka, Double.valueOf(atai).doubleValue());
        hyouji.setText(Double.toString(kekka));
      }
      atai = "0";
      enzansi = '*';
    }
    if ("÷".equals(act)) {
      if (old_key.equals("=") | isEnzansi(old_key)) {
        enzansi = 10;
      } else {
        kekka = keisan(enzansi, kekka, Double.valueOf(atai).doubleValue());
        hyouji.setText(Double.toString(kekka));
      }
      atai = "0";
      enzansi = '/';
    }
    if ("=".equals(act)) {
      // The entry and operator are kept, so pressing "=" again repeats the last step: 2+3= shows
      // 5.0 and a second "=" shows 8.0.
      kekka = keisan(enzansi, kekka, Double.valueOf(atai).doubleValue());
      hyouji.setText(Double.toString(kekka));
      // Every "=" also hands the rounded result to the main window.
      ek_w.setkingaku(KakeiUtil.round(kekka));
    }
    if ("%".equals(act)) {
      if (old_key.equals("=")) {
        enzansi = 10;
      } else {
        // Turns the entry into that percent of the result: 200+10% gives 200 / 100 * 10, shown as
        // 20.0, and "=" then gives 220.0.
        atai = Double.toString(kekka / 100 * Double.valueOf(atai).doubleValue());
        hyouji.setText(atai);
      }
    }
    if ("0".equals(act) | "1".equals(act) | "2".equals(act) | "3".equals(act) | "4".equals(act)
        | "5".equals(act) | "6".equals(act) | "7".equals(act) | "8".equals(act) | "9".equals(act)) {
      // A digit after "=" starts a new calculation; with the operator cleared, the next operator
      // takes the new entry alone, so 2+3= then 4+ makes the result 4.
      if (old_key.equals("=")) {
        atai = "0";
        enzansi = 10;
      }
      // Replaces a lone "0" so typing 0 then 5 gives "5", not "05".
      if ("0".equals(atai)) {
        atai = act;
      } else {
        atai = atai + Integer.valueOf(act).intValue();
      }
      kurai++;
      hyouji.setText(atai);
    }
    if (".".equals(act)) {
      // A point after "=" starts a new entry and a new calculation, as a digit does.
      if (old_key.equals("=")) {
        atai = "0";
        enzansi = 10;
      }
      // 入力中の数値に小数点がまだ無い場合だけ付ける
      if (atai.indexOf('.') < 0) {
        if ("".equals(atai)) {
          atai = "0";
        }
        atai = atai + ".";
      }
      kurai++;
      f_tenn = true;
      hyouji.setText(atai);
    }
    // Updated last, after every branch, so each branch above sees the key pressed before this one.
    old_key = act;
  }// actionperformedここまで

  /**
   * Can be called again after 閉じる disposed the frame; the fields keep their values, so the
   * calculator reopens in the state it was left in.
   */
  public void front() {
    f1.setVisible(true);
    f1.toFront();
  }

  /**
   * 演算子のキー（+ - × ÷）ならtrue
   */
  private boolean isEnzansi(String key) {
    return "+".equals(key) | "-".equals(key) | "×".equals(key) | "÷".equals(key);
  }

  /**
   * sik holds a character code: 43 '+', 45 '-', 47 '/', 42 '*', 37 '%'; any other value, such as
   * 10, returns kik2. Division by zero returns 0, so 5÷0= shows 0.0.
   */
  public double keisan(char sik, double kik1, double kik2) {
    switch (sik) {
      case 43: {
        return kik1 + kik2;
      }
      case 45: {
        return kik1 - kik2;
      }
      case 47: {
        if (kik2 == 0)
          return 0;
        return kik1 / kik2;
      }
      case 42: {
        return kik1 * kik2;
      }
      case 37: {
        return kik1 * kik2 / 100;
      }
      default: {
        return kik2;
      }
    }
  }
}
