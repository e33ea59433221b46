/*
 * A panel that shows the help page read-only in a scroll pane, with a 閉じる button that hides the
 * dialog passed in. The url argument is replaced: the page is always read from ekhelp.htm in the
 * working directory, joined with EasyKakei.path_chr.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class Help extends JPanel implements ActionListener {
  private JDialog jdw;

  Help(String url, JDialog jdw) {
    this.jdw = jdw;
    setPreferredSize(new Dimension(300, 300));
    setLayout(new BorderLayout());
    try {
      url = "file:///" + System.getProperty("user.dir") + EasyKakei.path_chr + "ekhelp.htm";
      JEditorPane j_ep = new JEditorPane(url);
      j_ep.setEditable(false);
      JScrollPane j_sp = new JScrollPane();
      j_sp.getViewport().add(j_ep);
      this.add("Center", j_sp);
    } catch (IOException e) {
      System.out.println(e);
    }
    JPanel s = new JPanel();
    JButton ok = new JButton("閉じる");
    ok.addActionListener(this);
    s.add(ok);
    this.add("South", s);
    revalidate();
  }

  public void actionPerformed(ActionEvent evt) {
    String c = evt.getActionCommand();
    if (c.equals("閉じる")) {
      jdw.setVisible(false);
      return;
    }

  }
}
