/*
 * Entry point of the installer: it asks the user to accept a licence, then opens a dialog whose OK
 * button searches the filesystem for an EKakei.jar inside a folder named EKakei. The search starts
 * at the topmost ancestor of the working directory and goes depth-first through FindFile, skipping
 * symbolic links. If nothing is found, the target becomes an EKakei folder directly under that top
 * folder. The chosen path goes to MsgPnl, which takes over from there. Refusing the licence, or
 * pressing 中止, ends the program.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class Jinstall extends JPanel implements ActionListener {
	/**
	 * Path of the topmost ancestor of the working directory, set when OK is pressed and then
	 * printed.
	 */
	private String root;
	private JDialog jw;
	private JLabel msg;
	private JButton okBtn;
	private JButton canBtn;

	Jinstall() {
		setLayout(new GridLayout(3, 1));
		msg = new JLabel("電子家計簿のインストール情報を取得します。");
		add(msg);
		add(new JLabel("しばらくコンピュータが止まっているように見えることがありますがそのままお待ちください。"));

		JPanel btn_pane = new JPanel();
		okBtn = new JButton("OK");
		okBtn.addActionListener(this);
		canBtn = new JButton("中止");
		canBtn.addActionListener(this);
		btn_pane.add(okBtn);
		btn_pane.add(canBtn);
		add(btn_pane);

		jw = new JDialog();
		jw.setTitle("インストールの開始");
		// The close box does nothing, so this dialog can only be left through OK or 中止.
		jw.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		jw.getContentPane().add(this);
		jw.pack();
		Dimension scsize = jw.getToolkit().getScreenSize();
		Dimension wdsize = jw.getPreferredSize();
		// pack has already sized the dialog, so its preferred size centres it on the screen.
		jw.setLocation((scsize.width - wdsize.width) / 2,
				(scsize.height - wdsize.height) / 2);
		jw.show();
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();

		if (s.equals("OK")) {
			// Removing the listener keeps further OK clicks from starting another search; the
			// search runs on the event thread and can take long on a large disk.
			okBtn.removeActionListener(this);
			// walk up from the working directory to the filesystem root
			File searchdir = new File(System.getProperty("user.dir"));
			File parent_dir = searchdir;
			root = parent_dir.getPath();
			// Each pass moves up one level until getParentFile returns null; starting from
			// /home/u/app, searchdir ends at / and root is "/".
			while (parent_dir != null) {
				parent_dir = parent_dir.getParentFile();
				if (parent_dir != null) {
					root = parent_dir.getPath();
					searchdir = parent_dir;
				}
			}
			System.out.println(root);

			// Only a jar whose own folder is named EKakei counts, so a copy in a folder named,
			// say, backup is ignored.
			Vector install_dir = FindFile(searchdir, "EKakei.jar", "EKakei");
			if (install_dir.size() == 0) {
				// A filesystem root such as C:\ or / already ends with the separator, which gives
				// C:\EKakei or /EKakei without a doubled separator.
				if (searchdir.getAbsolutePath().endsWith(Teisu.f_sep)) {
					install_dir.add(searchdir.getAbsolutePath() + "EKakei");
				} else {
					install_dir.add(searchdir.getAbsolutePath() + Teisu.f_sep
							+ "EKakei");
				}
			}
			jw.setVisible(false);
			jw = null;
			// With several hits the first one found wins, and listFiles gives no fixed order.
			// MsgPnl opens its own dialog from its constructor.
			MsgPnl msgpnl = new MsgPnl((String) install_dir.get(0));
		}

		if (s.equals("中止")) {
			System.gc();
			System.exit(0);
		}
	}

	/**
	 * Depth-first search returning the absolute parent path of each file named target; a non-null
	 * relocation also requires that parent folder to have that name. An unreadable folder yields
	 * no results. Symbolic links to folders are not followed, since on Linux they loop back.
	 */
	public Vector FindFile(File f, String target, String relocation) {
		Vector ret_val = new Vector();

		File flist[] = f.listFiles();
		if (flist == null) {
			return ret_val;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				if (!java.nio.file.Files.isSymbolicLink(flist[i].toPath()))
					ret_val.addAll(FindFile(flist[i], target, relocation));
			} else {
				if (flist[i].getName().equals(target)) {

					if (relocation == null) {
						ret_val.add(flist[i].getParentFile().getAbsolutePath());
					} else {
						// f is the folder being listed, so this checks the name of the jar's own
						// parent folder.
						if (f.getName().equals(relocation)) {
							ret_val.add(flist[i].getParentFile()
									.getAbsolutePath());
						}
					}
				}
			}
		}
		return ret_val;
	}

	public void dispSArray(String[] s) {
		for (int i = 0; i < s.length; i++) {
			System.out.println(s[i]);
		}
	}

	/**
	 * Each element is cast to String, so any other element type throws ClassCastException.
	 */
	public void dispSArray(Vector s) {
		Enumeration enum01 = s.elements();
		while (enum01.hasMoreElements()) {
			System.out.println((String) enum01.nextElement());
		}
	}

	public static void main(String[] args) {
		{
			// These defaults are set before any component is built, because Swing components read
			// them when they are created.
			UIManager.put("Label.font", new Font("Serif", Font.BOLD, 15));
			UIManager.put("Button.font", new Font("Serif", Font.BOLD, 15));
			UIManager.put("Button.background", new Color(237, 237, 235));
			UIManager.put("ComboBox.font", new Font("Serif", Font.BOLD, 15));
			UIManager.put("ComboBox.background", new Color(223, 222, 224));
			UIManager.put("TextField.font", new Font("Serif", Font.BOLD, 15));
			UIManager.put("Panel.background", new Color(237, 237, 235));
		}
		JWindow jw = new JWindow();

		Container resultPane = new JPanel();
		resultPane.setLayout(new GridLayout(2, 1));
		resultPane
				.add(new JLabel(
						"以下の使用許諾書を読み同意する場合は下の「はい」ボタンをクリックしてください。"));

		JTextArea licence = new JTextArea(4, 20);
		licence.append("<<電子家計簿　使用許諾書>>" + Teisu.l_sep);
		licence.append("このプログラムを許可なく複製・改変・転載することは法律で禁じられています。"
				+ Teisu.l_sep);
		licence
				.append("このプログラムを実行したことにより利用者が不利益を被った場合、当方は一切の責任を負いません。"
						+ Teisu.l_sep);
		licence
				.append("このプログラムの仕様および付属するマニュアルなどは、利用者に、通知なく更新される場合があります。"
						+ Teisu.l_sep);
		licence.setEditable(false);

		resultPane.add(licence);

		int i = JOptionPane.showConfirmDialog(jw, resultPane,
				"電子家計簿　使用許諾書への同意",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Any answer other than yes, including closing the dialog, disposes the parent window and
		// exits.
		switch (i) {
		case JOptionPane.YES_OPTION:
			new Jinstall();
			break;
		default:
			jw.dispose();
			System.exit(0);
		}
	}
}
