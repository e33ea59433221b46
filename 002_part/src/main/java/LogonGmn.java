/*
 * Password dialog that compares the typed text with the password passed to its constructor. A
 * match hides the dialog, a mismatch shows a warning and leaves it open for another try, and "やめる"
 * ends the whole program.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LogonGmn extends  Dialog implements ActionListener{

	private JFrame f;
	private JFrame p;
	private JButton okBtn;
	private JButton canBtn;
	private JPasswordField password;
	private String	p_work;

	LogonGmn(JFrame frame, boolean modal , String pwork ){
		super(frame,modal);
		p_work	=	pwork;
		Font fonts = new Font("Dialog", Font.BOLD, 18);
		// タイトルの表示
		JPanel titlen = new JPanel();
		titlen.add( new Label("＜＜パスワードを入力して下さい＞＞"));
		titlen.setFont(fonts);
		add("North", titlen);
		// 入力エリアの生成
		JPanel panes = new JPanel();
		panes.setLayout(new BoxLayout(panes,BoxLayout.Y_AXIS));
		// パスワードの入力
		JPanel pane5 = new JPanel();
		password	=	 new JPasswordField(10);
		password.setFont(fonts);
		pane5.add( new Label("パスワード"));
		pane5.add(password);
		panes.add(pane5);
		add("Center",panes);
		JPanel paneb = new JPanel();
		okBtn = new JButton("OK");
		okBtn.setFont(fonts);
		okBtn.setBackground(EasyKakei.botan);
		okBtn.addActionListener(this);
		canBtn = new JButton("やめる");
		canBtn.setFont(fonts);
		canBtn.setBackground(EasyKakei.botan);
		canBtn.addActionListener(this);
		paneb.add(okBtn);
		paneb.add(canBtn);
		add("South",paneb);
		pack();
		moveCenter();
	}
	/**
	 * Centers using the preferred size, so it must run after pack; a 1280-pixel-wide screen and a
	 * 400-pixel dialog put the left edge at 440.
	 */
	public void moveCenter(){
		Dimension d1 = getToolkit().getScreenSize();
		Dimension d2 = getPreferredSize();
		int w = (d1.width  - d2.width)/2;
		int h = (d1.height - d2.height)/2;
		setLocation(w,h);
	}
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		setLayout(new BorderLayout());
		// Cancel stops the JVM instead of closing the dialog, so no caller ever sees a cancelled
		// logon.
		if ("やめる".equals(cmd)){
			System.exit(0);
		}
		if ("OK".equals(cmd)){
			String passw = new String(password.getPassword());
			// Only an exact match hides the dialog; on a mismatch it stays visible, so the caller
			// waits until the right password is entered.
			if (p_work.equals(passw)){
				setVisible(false);
			}else{
				JOptionPane.showMessageDialog(this,"パスワードが違います","メッセージ！",JOptionPane.WARNING_MESSAGE );
			}
		}
	}
}
