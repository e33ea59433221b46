/*
 * Shows a modal confirmation dialog that lists the rows about to be deleted under a caption, with
 * OK and 中止 buttons. The constructor lays out the caption, one label per row and the buttons, then
 * packs the window and centers it on screen. Pressing a button stores the choice in status and
 * disposes the dialog, so a caller that showed it reads the outcome afterwards through getStatus.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 削除するデータを表示して確認するダイアログ
 */
public class DelDialog extends Dialog implements ActionListener {
  private String text;
  private JLabel msg;
  private JButton okBtn, canBtn;
  /**
   * Starts false, and only the OK branch sets it true.
   */
  private boolean status = false;
  private Object[] updData;
  private JFrame f;

  /**
   * コンストラクタ
   */
  // 入力したdataのdisplay
  DelDialog(Frame pf, String text, Object[][] updData) {
    // The true argument makes the dialog modal, so setVisible(true) blocks the caller until a
    // button disposes it.
    super(pf, "データの削除", true);
    Font font = new Font("Serif", Font.BOLD, 24);
    setBackground(EasyKakei.haikei);
    JPanel north = new JPanel();
    JPanel center = new JPanel();
    JPanel south = new JPanel();
    north.setBackground(EasyKakei.haikei);
    center.setBackground(EasyKakei.haikei);
    south.setBackground(EasyKakei.haikei);

    north.add(new JLabel(text));
    add("North", north);
    center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
    // Each row needs at least five String elements; they are cast directly, so a shorter row or a
    // non-String value throws. A row a,b,c,d,e shows as "a   b c d e".
    for (int i = 0; i < updData.length; i++) {
      center.add(new JLabel(((String) updData[i][0]) + "   " + ((String) updData[i][1]) + " " + ((String) updData[i][2])
          + " " + ((String) updData[i][3]) + " " + ((String) updData[i][4])));
    }
    add("Center", center);

    okBtn = new JButton("OK");
    okBtn.addActionListener(this);
    south.add(okBtn);

    canBtn = new JButton("中止");
    canBtn.addActionListener(this);
    south.add(canBtn);

    add("South", south);
    pack();

    // 画面を中心に表示
    moveCenter();

  }

  /**
   * ダイアログの位置を中心へ持っていく
   */
  public void moveCenter() {
    // Toolkitを取得
    Toolkit tk = getToolkit();
    // 画面サイズ取得
    Dimension screenSize = tk.getScreenSize();
    // windowサイズの取得
    Dimension windowSize = getPreferredSize();
    // 表示位置の設定
    setLocation((screenSize.width - windowSize.width) / 2,
        (screenSize.height - windowSize.height) / 2);
  }

  /**
   * アクションメソッド（ボタンを押すと動く）
   */
  public void actionPerformed(ActionEvent e) {
    // アクションを取得、分岐
    String cmd = e.getActionCommand();
    if ("OK".equals(cmd)) {
      status = true; // OKだよ
      dispose(); // ダイアログを破棄
      setVisible(false);
    }
    if ("中止".equals(cmd)) {
      status = false; // 中止だよ
      dispose();
      setVisible(false);
    }
  }

  /**
   * OKボタンと中止ボタンのどちらを押したかをリターン
   */
  public boolean getStatus() {
    return status;
  }

}
