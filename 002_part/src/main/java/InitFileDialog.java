/*
 * A modal dialog that clears all household data by deleting kakeidat.kdt in EasyKakei.dir. The
 * constructor checks whether that file exists and builds either an OK and 中止 pair or a single 了解
 * button. OK asks for confirmation twice; two Yes answers delete the file and end the program,
 * otherwise the dialog closes with status true, while 中止 or 了解 close it with status false.
 */
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 家計データファイルを削除して初期化するダイアログ
 */
public class InitFileDialog extends Dialog implements ActionListener {
  private JButton okBtn, canBtn;
  private boolean status = false;
  private String[] lst;
  private File f;

  /**
   * コンストラクタ
   */
  InitFileDialog(Frame pf, String titl) {
    super(pf, "データの初期化", true);
    String dir = EasyKakei.dir;
    String fs = EasyKakei.path_chr;
    try {
      f = new File(dir + fs + "kakeidat.kdt");
      // status first records whether the file exists, which picks the layout below; a button press
      // overwrites it.
      status = f.exists();
    } catch (Exception e) {
      status = false;
    }
    Font font = new Font("Serif", Font.BOLD, 24);
    JPanel north = new JPanel();
    JPanel center = new JPanel();
    JPanel south = new JPanel();

    JComponent msg = new JLabel(titl);
    msg.setFont(font);
    north.add(msg);
    add("North", north);

    center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
    if (status) {
      msg = new JLabel("今までに入力したデータをすべて白紙に戻します。");
      msg.setFont(font);
      center.add(msg);
      add("Center", center);

      okBtn = new JButton("OK");
      okBtn.setFont(font);
      okBtn.addActionListener(this);
      south.add(okBtn);
      canBtn = new JButton("中止");
      canBtn.setFont(font);
      canBtn.addActionListener(this);
      south.add(canBtn);
      add("South", south);
    } else {
      msg = new JLabel("まだデータが登録されていません");
      msg.setFont(font);
      center.add(msg);
      add("Center", center);

      canBtn = new JButton("了解");
      canBtn.setFont(font);
      canBtn.addActionListener(this);
      south.add(canBtn);
      add("South", south);
    }
    pack();
  }

  /**
   * アクションメソッド（ボタンを押すと動く）
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if ("OK".equals(cmd)) {
      int ans = JOptionPane.showConfirmDialog(this, "＊＊警告＊＊　本当に今まで入力したデータを削除してもよいですか？", "データの初期化",
          JOptionPane.YES_NO_OPTION);
      if (ans == JOptionPane.YES_OPTION) {
        ans = JOptionPane.showConfirmDialog(this, "＊＊警告＊＊　全てのデータを削除して一度プログラムを終了します",
            "データの初期化", JOptionPane.YES_NO_OPTION);
        if (ans == JOptionPane.YES_OPTION) {
          // System.exit ends the program at once, so the caller's code after showing this dialog
          // does not run in that case.
          f.delete();
          System.exit(0);
        }
      }
      // Reached when either confirmation is answered No or closed.
      status = true;
      dispose();
      setVisible(false);

    }
    // Only one of these labels exists, depending on whether the file was found.
    if ("中止".equals(cmd) | "了解".equals(cmd)) {
      status = false;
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
