/*
 * Shows a modal-capable registration dialog where the user can continue a trial, enter a license
 * key, or quit. The constructor builds the notice text, a key field and three buttons, and each
 * button reports to this dialog's actionPerformed. The trial button closes the dialog only when
 * the caller passed true for the trial flag; otherwise a warning appears and the dialog stays
 * open. A matching key writes a marker file holding an Integer and the current date, then hides
 * the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UserEntry extends Dialog implements ActionListener { 
	private JFrame parent; 
	private boolean admit; //true=trial allowed, false=trial expired
	private JButton Btn0,Btn1,Btn2;

	private JTextField jpasswd;
	private JFrame owner;
	/**
	 * The third argument becomes admit. Panels go to North, Center and South, relying on Dialog's
	 * default BorderLayout.
	 */
	UserEntry(JFrame owner, boolean modal, boolean p1){
		super(owner,modal);
		setBackground(new Color(203,246,248));
		Font f=new Font("Dialog",Font.BOLD,18);


		admit=p1;
		JPanel p=new JPanel();
		p.setBackground(new Color(203,246,248));
		p.add(new Label("＜＜ユーザー登録して下さい＞＞"));
		p.setFont(f);
		add("North",p);


		JPanel pcenter=new JPanel();
		pcenter.setLayout(new BoxLayout(pcenter,BoxLayout.Y_AXIS));
		pcenter.setBackground(new Color(203,246,248));

		JPanel pp=new JPanel();
		pp.setLayout(new BoxLayout(pp,BoxLayout.Y_AXIS));
		pp.setBackground(new Color(203,246,248));
		pp.add(new Label("「電子家計簿」はシェアウエアです。"));
		pp.add(new Label(""));
		pp.add(new Label("一定期間（60日間）無料で試用できますが、継続してご利用いただく為には、"));
		pp.add(new Label(""));
		pp.add(new Label("ユーザー登録をして取得したライセンスキーを登録する必要があります。"));
		pp.add(new Label(""));
		pp.add(new Label("ユーザー登録の方法は作者ホームページ(http://homepage.example/)をご覧下さい。"));
		pp.add(new Label(""));
		pp.add(new Label("ライセンスキー登録後はこの画面は表示されなくなります。"));
		pp.add(new Label(""));
		pp.add(new Label("試用される場合は、下の「試用する」ボタンをクリックして下さい。"));
		pcenter.add(pp);

		JPanel pw=new JPanel();
		pw.setBackground(new Color(203,246,248));
		jpasswd=new JTextField(14);
		pw.add(new Label("ライセンスキー"));
		pw.add(jpasswd);
		pcenter.add(pw);

		pp.setFont(f);
		add("Center",pcenter);

		JPanel p1a=new JPanel(); 	//ボタン置き場
		p1a.setBackground(new Color(203,246,248));

		Btn0=new JButton("試用する"); 
		Btn0.setFont(f);
		Btn0.setBackground(EasyKakei.botan);
		Btn0.addActionListener(this); 
		Btn1=new JButton("ライセンスキーを登録する"); 
		Btn1.setFont(f);
		Btn1.setBackground(EasyKakei.botan);
		Btn1.addActionListener(this); 
		Btn2=new JButton("終了"); 
		Btn2.setFont(f);
		Btn2.setBackground(EasyKakei.botan);
		Btn2.addActionListener(this); 

		p1a.add(Btn0);
		p1a.add(Btn1);
		p1a.add(Btn2);
		add("South",p1a);

		setSize(EasyKakei.size);

	}
	/**
	 * Centres using the preferred size, not the current size. For example, a 1920x1080 screen and
	 * an 800x600 preferred size give location (560, 240).
	 */
	public void moveCenter(){
		Dimension d = getToolkit().getScreenSize();
		Dimension windowSize = getPreferredSize();
		int top = (d.width - windowSize.width) / 2;
		int left = (d.height - windowSize.height) / 2;
		this.setLocation(top,left);
	}
	public void actionPerformed(ActionEvent e){ 
		// A JButton's action command defaults to its label, so changing a button's text also
		// requires changing the matching string below.
		String s=e.getActionCommand(); 
		setLayout( new BorderLayout()); 
		// The program exits here, before any other button check runs.
		if ("終了".equals(s)) { System.exit(0); } 		//終了ｂｔｎの動作
		if ("試用する".equals(s)) { //試用ボタンの動作
			if(admit ){ //試用中の場合
				this.setVisible(false);
			}else{
				JOptionPane jop = new JOptionPane(); //試用期限切れメッセージ
				jop.showMessageDialog(this,"試用期間が過ぎました。継続して試用される場合はユーザー登録をして下さい。", "メッセージ！", JOptionPane.WARNING_MESSAGE);
			}
		}
		if ("ライセンスキーを登録する".equals(s)) { //登録ボタンの動作

			// Surrounding spaces are removed before the comparison, but case still matters.
			String pwd=jpasswd.getText().trim();
			if( pwd.equals("LICENSE_KEY_PLACEHOLDER")){
				//登録処理をする…フラグファイルを書き込む。
				try {
					// The file is written only after an exact key match. Its contents are an
					// Integer followed by a Date, in that order.
					FileOutputStream   ofs =   new   FileOutputStream(EasyKakei.dir+EasyKakei.path_chr+"ekakei.dat");
					ObjectOutputStream   ofi = new   ObjectOutputStream(ofs); 
					Integer mfk=new Integer(98674534);
					ofi.writeObject(mfk);
					ofi.writeObject(new Date());
					ofi.flush();
					ofi.close();
					ofs.close();
				} catch (Exception e0) {
					System.out.println("user entry"+ e0);
					// Any failure while writing the file ends the program, so the dialog is never
					// hidden on a failed registration.
					System.exit(0); 
				}
				//登録成功したら画面を閉じる

				this.setVisible(false);

			}else{
				JOptionPane jop = new JOptionPane(); //登録判定メッセージ
				jop.showMessageDialog(this,"ライセンスキーが違います", "メッセージ！", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

}
