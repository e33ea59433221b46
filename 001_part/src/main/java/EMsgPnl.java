/*
 * Builds the panel shown after installation: readme.txt from the install folder in a scrolling
 * editor pane, then a label naming that folder, then an OK button that ends the program.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class EMsgPnl extends JPanel implements ActionListener {
	EMsgPnl(String def_path) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		try {
			// If readme.txt can't be loaded, the error is printed and the pane is left out, but
			// the label and the button still appear.
			JEditorPane readme_view = new JEditorPane("file:///" + def_path
					+ Teisu.f_sep + "readme.txt");
			add(new JScrollPane(readme_view));
		} catch (IOException e) {
			System.out.println(e);
		}
		JLabel instl = new JLabel("インストール先は（" + def_path + "）です。");
		add(instl);
		JPanel btn_pane = new JPanel();
		JButton end_btn = new JButton("OK");
		end_btn.addActionListener(this);
		btn_pane.add(end_btn);
		add(btn_pane);
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();

		if (s.equals("OK")) {
			System.gc();
			System.exit(0);
		}
	}
}
