/*
 * Opens a modal dialog that edits the diary text for one date and saves it through NikkiData. OK
 * saves the trimmed text and closes. Search saves first, then lists the dates whose text contains
 * a keyword and, when one is chosen, opens another dialog of this class for that date before
 * closing this one. Cancel closes without saving, though text saved by an earlier search stays
 * saved.
 */
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//====================================
//  class NikkiGmn class
//   日記の内容を編集する対話クラス
//====================================

public class NikkiGmnDialog extends Dialog implements ActionListener{
   private NikkiData nik_w; // 日記データ
   private JTextArea naiyou; // 内容
   private String date_w,data_w; // 日付、内容
   private Frame p_f;
   
//=========================	
	NikkiGmnDialog(Frame p_f,String date_w,String data_w,NikkiData nik_w ){
		// Passing true makes the dialog modal, so show blocks the caller until it closes.
		super(p_f,"日記編集",true);
		Font fnt14=new Font("Serif",Font.BOLD,14);
	    this.p_f=p_f;
	    this.nik_w=nik_w;
	    this.date_w=date_w;
	    this.data_w=data_w;
	    JPanel cp1=new JPanel();
	    JPanel cp2=new JPanel();
	    cp1.setLayout(new BoxLayout(cp1,BoxLayout.Y_AXIS));
	    JLabel jl=new JLabel(date_w+"の日記の内容");
	    jl.setFont(fnt14);
	    cp1.add(jl);
	    JLabel jl2=new JLabel("（検索ボタンを押してキーワードを入力すると"
	      +"キーワードを含む日記の日付が検索できます。）");
	    jl2.setFont(fnt14);
	    cp1.add(jl2);
	    add(cp1,"North");
	    // The area starts with the existing text and is seven rows by thirty-two columns.
	    naiyou=new JTextArea(data_w,7,32);
	    JScrollPane scroller = new JScrollPane(naiyou);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
	    cp2.add(scroller);
	    add(cp2,"Center"); 
	    JPanel pp=new JPanel();
	    JButton ok=new JButton("OK");
	    ok.setFont(fnt14);
	    ok.setBackground(EasyKakei.botan);
	    ok.setToolTipText("編集した日記の内容を保存して終了します");
	    ok.addActionListener(this);
	    pp.add(ok);
	    JButton key=new JButton("検索");
	    key.addActionListener(this);
	    key.setFont(fnt14);
	    key.setBackground(EasyKakei.botan);
	    key.setToolTipText("このボタンを押してキーワードを入力すると、"
	      +"キーワードを含む日記の日付を調べることが出来ます。");
	    pp.add(key);
	    JButton cancel=new JButton("キャンセル");
	    cancel.addActionListener(this);
	    cancel.setFont(fnt14);
	    cancel.setBackground(EasyKakei.botan);
	    
	    pp.add(cancel);
	    add(pp,"South");
	    // pack sizes the dialog to its components' preferred sizes, so no explicit size is set.
	    this.pack();
	}
//=========================================	
	  public void actionPerformed(ActionEvent e_in)
	  {
	    String ActionCommand=e_in.getActionCommand();//押されたボタンのコマンド
	    // Commands are the button labels, so these strings must stay equal to the texts given to
	    // the buttons.
	    if(ActionCommand.equals("OK")){ //OKボタン
	    // 入力内容を保存
	    	nik_w.updnikki(date_w,naiyou.getText().trim());
	        dispose();
			setVisible(false);
		}
		if(ActionCommand.equals("検索")){ //検索ボタン
        //データの更新 
        nik_w.updnikki(date_w,naiyou.getText().trim());
		String key_wrd=JOptionPane.showInputDialog(this,"キーワードを入力して下さい。");
		// A cancelled input returns null, leaving this dialog open with nothing searched.
		if(key_wrd !=null){
			Vector vec= nik_w.lookupnikki(key_wrd);
			int i=0;
			String seika[]=new String[vec.size()];
			Enumeration es=vec.elements();
			while(es.hasMoreElements()){
				seika[i]=(String) es.nextElement();
				i++;
			}
			// With no matches no list appears and this dialog stays open.
			if(seika.length>0){
                Object selectedValue_m =JOptionPane.showInputDialog(this,
        	    seika.length+"件のデータが検索されました。"
        	      +"表示したいデータを選択して下さい。",key_wrd+"の検索結果",
        	      JOptionPane.INFORMATION_MESSAGE,null, seika,null);
        	      
                if( selectedValue_m !=null){
                // The new dialog shares the parent frame and data; show blocks until it closes,
                // and only then is this one disposed.
                NikkiGmnDialog dia=new NikkiGmnDialog(p_f,(String) selectedValue_m,
                  nik_w.getData((String) selectedValue_m),nik_w );
                  dia.show();  
                  dispose();
				  setVisible(false);
                }
		    } 
		}
	 }
	 if(ActionCommand.equals("キャンセル")){ //キャンセルボタン
        dispose();
		setVisible(false);
	 } 
	  }
}
