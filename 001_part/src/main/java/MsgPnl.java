/*
 * Confirms the install folder, lets the user pick another one, unpacks the application from
 * eksetup.jar into it, and then offers the readme. The constructor opens its own dialog. The はい
 * button runs kaitoo to extract the files and then kanryou to report completion, and both read
 * def_path. Choosing another folder only changes def_path and the label, so extraction still waits
 * for はい.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MsgPnl extends JPanel implements ActionListener {
	private JDialog jw1;
	private JLabel jl;
	/**
	 * Install folder shown in jl; it is replaced when another folder is chosen and is passed on to
	 * EMsgPnl.
	 */
	private String def_path;

	MsgPnl(String inst_path) {
		setLayout(new GridLayout(4, 1));
		def_path = inst_path;

		jl = new JLabel(def_path);
		add(jl);
		add(new JLabel("       にインストールします"));
		add(new JLabel("       インストール先は紙などに記録しておいてください。"));

		JPanel btn_pane = new JPanel();
		JButton btn1 = new JButton("はい");
		btn1.addActionListener(this);
		btn_pane.add(btn1);
		JButton btn2 = new JButton("他の場所にインストール");
		btn2.addActionListener(this);
		btn_pane.add(btn2);
		JButton btn3 = new JButton("中止");
		btn3.addActionListener(this);
		btn_pane.add(btn3);

		add(btn_pane);

		jw1 = new JDialog();
		jw1.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		jw1.setTitle("電子家計簿のインストール先");
		jw1.getContentPane().add(this);
		Dimension scsize = jw1.getToolkit().getScreenSize();
		// The dialog is two-thirds of the screen wide and one-third high, centred: on a 1920x1080
		// screen it is 1280x360 at (320, 360).
		jw1.setSize(scsize.width * 2 / 3, scsize.height / 3);
		Dimension frmsize = jw1.getSize();
		jw1.setLocation((scsize.width - frmsize.width) / 2,
				(scsize.height - frmsize.height) / 2);

		jw1.show();
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();

		if (s.equals("はい")) {
			jw1.setVisible(false);
			kaitoo(def_path);
			kanryou();
		}
		if (s.equals("他の場所にインストール")) {
			JFileChooser jfc1 = new JFileChooser();
			jfc1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int chsr = jfc1.showSaveDialog(jw1);
			if (chsr == JFileChooser.APPROVE_OPTION) {
				String result = jfc1.getSelectedFile().getAbsolutePath();
				System.out.println("Chooser get " + result);

				// This is a plain suffix test on the string: /home/u becomes /home/u/EKakei, while
				// a folder whose name merely ends in EKakei is kept as it is.
				if (!result.endsWith("EKakei")) {
					result = result + Teisu.f_sep + "EKakei";
				}
				def_path = result;
				jl.setText(def_path);
				repaint();
			}

		}
		if (s.equals("中止")) {
			System.gc();
			System.exit(0);
		}
	}

	public void kanryou() {
		JTextArea word = new JTextArea(4, 20);
		word.append("インストールを完了しました。" + Teisu.l_sep);
		word.append("インストール先:" + def_path + Teisu.l_sep);
		word.append("この度は電子家計簿をインストールいただきありがとうございます。" + Teisu.l_sep);
		// The start hint is added only when the os.name property begins with Windows.
		if (System.getProperty("os.name").startsWith("Windows")) {
			word.append("起動方法は、インストール先のEKakei.jarをダブルクリックしてください。" + Teisu.l_sep);
		}
		word.append("はじめにお読みくださいを表示しますか？" + Teisu.l_sep);
		word.setEditable(false);

		int ret01 = JOptionPane.showConfirmDialog(this, word, "電子家計簿　インストールの完了",
				JOptionPane.YES_NO_OPTION);
		// Yes leaves the program running with the readme dialog, whose OK button exits; any other
		// answer exits at once.
		if (ret01 == JOptionPane.YES_OPTION) {
			JDialog jd = new JDialog();
			jd.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			jd.setTitle("電子家計簿　はじめにお読みください");
			jd.getContentPane().add(new EMsgPnl(def_path));
			jd.pack();
			Dimension scsize = jd.getToolkit().getScreenSize();
			// pack runs first, then the dialog is resized to half the screen each way and centred.
			jd.setSize(scsize.width / 2, scsize.height / 2);
			Dimension frmsize = jd.getSize();
			jd.setLocation((scsize.width - frmsize.width) / 2,
					(scsize.height - frmsize.height) / 2);
			jd.show();

		} else {
			System.exit(0);
		}

	}

	public void kaitoo(String o_dir) {
		int i;
		String s1;
		boolean mkdir_flg = false;
		File inst_d = new File(o_dir);
		if (inst_d.isDirectory()) {
			System.out.println(o_dir + " exist");
		} else {
			System.out.println(o_dir + " not found");

			int ret_mk = JOptionPane.showConfirmDialog(this, "新しいホルダー" + o_dir
					+ "を作成します", "インストール先の作成", JOptionPane.YES_NO_OPTION);
			if (ret_mk == JOptionPane.YES_OPTION) {
				// mkdir creates one level only, so the parent of o_dir has to exist already.
				inst_d.mkdir();
				// Records that this call made the folder, so the failure path below removes only a
				// folder it created.
				mkdir_flg = true;
			} else {
				JOptionPane.showMessageDialog(this, "インストールを中止します",
						"電子家計簿　インストールの中止", JOptionPane.ERROR_MESSAGE);
				System.gc();
				System.exit(0);
			}
		}

		ZipFile zip = null;
		try {
			File f1 = new File(o_dir + Teisu.f_sep + "電子家計簿操作マニュアル.htm");
			// The manual is deleted before extraction, even if the archive no longer contains it.
			if (f1.exists()) {
				f1.delete();
			}
			// The archive is opened by a relative name, so eksetup.jar must be in the working
			// directory.
			zip = new ZipFile("eksetup.jar");
			Enumeration enum01 = zip.entries();
			while (enum01.hasMoreElements()) {
				ZipEntry zipe = (ZipEntry) enum01.nextElement();
				s1 = zipe.getName();

				// the installer's own classes and manifest are not copied; folder entries are not
				// files, and the folders that files need are made below
				if (s1.equals("Jinstall.class") | s1.equals("MsgPnl.class")
						| s1.equals("EMsgPnl.class")
						| s1.equals("Teisu.class")
						| s1.equals("META-INF/MANIFEST.MF") | zipe.isDirectory()) {

				} else {
					File fe1 = new File(o_dir + Teisu.f_sep + s1);
					if (fe1.exists()) {
						fe1.delete();
					}
					// Subfolders are made only inside an install folder that exists.
					if (inst_d.isDirectory()) {
						// An entry inside a subfolder, such as lib/x.jar, needs its folders made
						// before the output stream can open.
						fe1.getParentFile().mkdirs();
					}

					InputStream is = zip.getInputStream(zipe);
					FileOutputStream fos = new FileOutputStream(o_dir
							+ Teisu.f_sep + s1);
					// Copies one byte per read call until read returns -1 at the end of the entry.
					while ((i = is.read()) != -1) {
						fos.write(i);
					}
					is.close();
					fos.close();
				}
			}
			zip.close();
		} catch (IOException err) {
			System.out.println(err);
			try {
				if (mkdir_flg) {
					inst_d.delete();
				}
			} finally {
				JOptionPane.showMessageDialog(this, err, "電子家計簿インストールの失敗",
						JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

		}
	}

}
