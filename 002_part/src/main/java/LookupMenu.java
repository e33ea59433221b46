/*
 * Builds a menu frame with eight buttons, each also bound to a function key. Seven of them run a
 * fixed query through pkd.lookupTrn and open the rows in a LookupDisp window. The constructor lays
 * out this panel, puts it in its own frame f1 and shows it. actionPerformed then dispatches on the
 * action command, which is either a button's label or the key's registered name. Each lookup
 * passes f1 as the owner of the result window and hides f1, while the return command shows the
 * parent frame p again and disposes f1.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

//==========================================
//  class
//      LookupMenu
//==========================================
public class  LookupMenu extends JPanel  implements ActionListener{
    
    /**
     * Frame owned by this menu: created in the constructor, hidden whenever a result window opens
     * and disposed on return.
     */
    private JFrame f1;
    /**
     * Made visible again by the return command; nothing else in this class touches it.
     */
    private JFrame p; //親のJFrame
    private JButton todayBtn,yesterBtn,weekBtn,tmBtn,lmBtn,tyBtn,lyBtn,ctmBtn;
    private JButton endBtn;
    private KakeiData pkd; //KakeiDataへの参照
   
    //=======================================
    //コンストラクタ  コンポーネントの登録
    //=======================================
    LookupMenu(JFrame p,KakeiData pkd){
        this.p=p; //p=親のJFrame
        this.pkd=pkd; // KakeiDataへの参照
        // One bold 24-point font is shared by the title, every lookup button and the return
        // button.
        Font thisfnt=new Font("Serif",Font.BOLD,24);
        this.setBackground(EasyKakei.haikei);
        this.setLayout(new BorderLayout());
        JPanel np=new JPanel();
        np.setFont(thisfnt);
        JLabel label1=new JLabel("参照メニュー");
        label1.setFont(thisfnt);
        np.add(label1);
        np.setBackground(EasyKakei.haikei);
        this.add("North",np);
        // 主パネル
        JPanel cp=new JPanel();
        // Four rows by two columns gives eight cells: the seven lookup buttons fill the first
        // seven, and the return button, added later, takes the eighth.
        cp.setLayout(new GridLayout(4,2,20,20));
        // 各ボタン
        todayBtn=new JButton("今日入力したデータ(f1)");
        yesterBtn=new JButton("昨日入力したデータ(f2)");
        tmBtn=new JButton("今月のデータ(f3)");
        lmBtn=new JButton("先月のデータ(f4)");
        tyBtn=new JButton("今年のデータ(f5)");
        lyBtn=new JButton("去年のデータ(f6)");
        ctmBtn=new JButton("条件指定のデータ(f7)");
        // ボタンの色設定
        todayBtn.setBackground(EasyKakei.botan);
        yesterBtn.setBackground(EasyKakei.botan);
        tmBtn.setBackground(EasyKakei.botan);
        lmBtn.setBackground(EasyKakei.botan);
        tyBtn.setBackground(EasyKakei.botan);
        lyBtn.setBackground(EasyKakei.botan);
        ctmBtn.setBackground(EasyKakei.botan);
        // ツールヒント登録
        todayBtn.setToolTipText("今日入力したデータを表示します");
        yesterBtn.setToolTipText("昨日入力したデータを表示します");
        tmBtn.setToolTipText("今月のデータを表示します");
        lmBtn.setToolTipText("先月のデータを表示します");
        tyBtn.setToolTipText("今年のデータを表示します");
        lyBtn.setToolTipText("去年のデータを表示します");
        ctmBtn.setToolTipText("指定した条件のデータを表示できます");
        // フォントの設定
        todayBtn.setFont(thisfnt);
	    yesterBtn.setFont(thisfnt);
	    tmBtn.setFont(thisfnt);
	    lmBtn.setFont(thisfnt);
	    tyBtn.setFont(thisfnt);
	    lyBtn.setFont(thisfnt);
        ctmBtn.setFont(thisfnt);
        // ボタンの登録
        cp.add(todayBtn);
        // Every button reports to this panel's single actionPerformed.
        todayBtn.addActionListener(this);
        cp.add(yesterBtn);
        yesterBtn.addActionListener(this);
        cp.add(tmBtn);
        tmBtn.addActionListener(this);
        cp.add(lmBtn);
        lmBtn.addActionListener(this);
        cp.add(tyBtn);
        tyBtn.addActionListener(this);
        cp.add(lyBtn);
        lyBtn.addActionListener(this);
        cp.add(ctmBtn);
        ctmBtn.addActionListener(this);
        cp.setBackground(EasyKakei.haikei);
        // 右余白
        JPanel ep=new JPanel();
        ep.setBackground(EasyKakei.haikei);
        // The blank label only gives the side panel some width so the grid does not touch the
        // frame edge.
        ep.add(new JLabel("  "));
        this.add("East",ep);
        // 主パネル登録
        this.add("Center",cp);
        // 左余白
        JPanel wp=new JPanel();
        wp.setBackground(EasyKakei.haikei);
        wp.add(new JLabel("  "));
        this.add("West",wp);
        // 下余白
        JPanel sp=new JPanel();
        sp.setBackground(EasyKakei.haikei);
	    endBtn=new JButton("戻る(f12)");
	    endBtn.setToolTipText("この画面を終了します");
	    endBtn.setFont(thisfnt);
	    endBtn.setBackground(EasyKakei.botan);
	    endBtn.addActionListener(this);
	    // The return button goes into the grid, not the bottom panel, which holds only a spacer
	    // label.
	    cp.add(endBtn);
        sp.add(new JLabel("  "));
        this.add("South",sp);
         // ＧＵＩ準備
        f1 = new JFrame("電子家計簿");  
        // The window's close box does nothing, so the return button or F12 is the only way out,
        // and that path also restores the parent frame.
        f1.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Container contentPane = f1.getContentPane(); 
	    // This replaces the background set at the top of the constructor for this panel.
	    this.setBackground(Color.white);
        f1.setResizable(false);
        f1.setSize(EasyKakei.size);
        contentPane.add(this);
        // The frame is shown before the keys are bound; the bindings still take effect because
        // they belong to this panel, not to the frame.
        f1.setVisible(true);
        // メニューをFキーで操作できるよう登録
        this.registerKeyboardAction(this,"f1",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW makes each key fire wherever focus is inside the frame; the
        // command string given here, not the key, is what actionPerformed matches.
        this.registerKeyboardAction(this,"f2",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F2,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.registerKeyboardAction(this,"f3",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW); 
        this.registerKeyboardAction(this,"f4",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F4,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.registerKeyboardAction(this,"f5",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.registerKeyboardAction(this,"f6",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
         this.registerKeyboardAction(this,"f7",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F7,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
        // F12 takes the same path as the return button because both commands are tested in one
        // condition.
        this.registerKeyboardAction(this,"f12",
        	  KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),
        	  JComponent.WHEN_IN_FOCUSED_WINDOW);
   } 

    //==========================================
    //  method
    //      actionPerformed
    //==========================================
    public void actionPerformed(ActionEvent e){
		// The command is the button label for clicks or a name such as f1 for keys; each if below
		// accepts both, and at most one of them can match.
		String cmd=e.getActionCommand();
		// リスト見出し定義
		String str[]= { "年月日", "費目", "金額", "内容", "登録年月日"};
		
		//f1が押されたか または今日入力データボタンが押された
		if(("今日入力したデータ(f1)".equals(cmd))
			| ("f1".equals(cmd))){
			    // getToday returns year, month and day as separate strings, rejoined with slashes
			    // and passed as the fifth lookupTrn argument, with the other four empty.
			    String today[]=KakeiUtil.getToday();
		        LookupDisp ld=new LookupDisp(f1,
		          pkd.lookupTrn("","","","",today[0]+"/"+today[1]+"/"+today[2]),
		          "今日入力したデータ",str,pkd);
		        // The result window is shown before f1 is hidden, and f1 is its owner.
		        ld.setVisible(true);
		        this.f1.setVisible(false);          
		}		
		//昨日入力したデータボタンが押された
			if(("昨日入力したデータ(f2)".equals(cmd))
			| ("f2".equals(cmd))){
			    // getYesterday already returns one string, passed unchanged in the same fifth
			    // position.
			    String yesterday=KakeiUtil.getYesterday();
		        LookupDisp ld=new LookupDisp(f1,
		          pkd.lookupTrn("","","","",yesterday),
		          "昨日入力したデータ",str,pkd);
		          ld.setVisible(true);
		          this.f1.setVisible(false);  		
	} 
		//今月のデータ(f3)ボタンが押された
		if(("今月のデータ(f3)".equals(cmd))
			| ("f3".equals(cmd))){
			    // Here the year and month from today, with ** in the day position, go into the
			    // first argument instead of the fifth.
			    String today[]=KakeiUtil.getToday();
		        LookupDisp ld=new LookupDisp(f1,
		          pkd.lookupTrn(today[0]+"/"+today[1]+"/"+"**","","","",""),
		          "今月のデータ",str,pkd);
		          ld.setVisible(true);
		          this.f1.setVisible(false);  		
	} 
		//先月のデータ(f4)ボタンが押された
		if(("先月のデータ(f4)".equals(cmd))
			| ("f4".equals(cmd))){
			    String lmonth=KakeiUtil.getLastMonth();
		        LookupDisp ld=new LookupDisp(f1,
		          pkd.lookupTrn(lmonth.substring(0,7)+"/"+"**","","","",""),
		          "先月のデータ",str,pkd);
		          ld.setVisible(true);
		          this.f1.setVisible(false);  
		     		
	} 
		//今年のデータ(f5)ボタンが押された
		if(("今年のデータ(f5)".equals(cmd))
			| ("f5".equals(cmd))){
			    // Both month and day become ** for the whole current year.
			    String today[]=KakeiUtil.getToday();
		        LookupDisp ld=new LookupDisp(f1,
		          pkd.lookupTrn(today[0]+"/"+"**"+"/"+"**","","","",""),
		          "今年のデータ",str,pkd);
		          ld.setVisible(true);
		          this.f1.setVisible(false);  
		     		
	} 
		//去年のデータ(f6)ボタンが押された
	  if(("去年のデータ(f6)".equals(cmd))
		|("f6".equals(cmd))){
		    // The year string is parsed and reduced by one; a non-numeric year would throw
		    // NumberFormatException here.
		    String today[]=KakeiUtil.getToday();
	        LookupDisp ld=new LookupDisp(f1,
	          pkd.lookupTrn(String.valueOf(Integer.valueOf(today[0]).intValue()-1)+"/"+"**"+"/"+"**","","","",""),
	          "去年のデータ",str,pkd);
	          ld.setVisible(true);
	          this.f1.setVisible(false);  
	     		
} 
       //条件指定のデータ(f7)ボタンが押された
		if(("条件指定のデータ(f7)".equals(cmd))
			| ("f7".equals(cmd))){
			    // The conditional lookup takes all five lookupTrn arguments from this dialog
			    // instead of building them.
			    IputPrmDialog dlg=new IputPrmDialog(f1,"条件を指定して下さい",pkd);
                 dlg.show();
                 // The status is read right after show returns; when it is false nothing is looked
                 // up and the menu stays visible.
                 if(dlg.getStatus()){
                    // The five values are cast to String and passed to lookupTrn in dialog order;
                    // the same values, joined by colons, also form the result window's title.
                    Object upd_data[]=dlg.getupdData(); 
                    LookupDisp ld=new LookupDisp(f1,
                     pkd.lookupTrn((String) upd_data[0],
                      (String) upd_data[1],
	 				  (String) upd_data[2],
	 				  (String) upd_data[3],
	 				   (String) upd_data[4]),
	 				  "（条件＝"+(String) upd_data[0]+":"
	 				  +(String) upd_data[1]+":"
	 				  +(String) upd_data[2]+":"
	 				  +(String) upd_data[3]+":"
	 				  +(String) upd_data[4]+"）"+"条件指定のデータ",str,pkd);
		          		  
			         ld.setVisible(true);
	                 this.f1.setVisible(false);  	
	             }			 			     		
		} 

      if(("戻る(f12)".equals(cmd))
		| ("f12".equals(cmd))){
		    // The parent is made visible before this frame is disposed, so a window stays on
		    // screen throughout.
		    this.p.setVisible(true);
	        this.f1.setVisible(false);
	        this.f1.dispose();
	}
	}
//======================================
}
