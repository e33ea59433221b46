/*
 * Builds and runs the main window of a Swing household account book. The window is a panel with
 * inputs for date, category, amount and content, plus buttons and function-key shortcuts. Every
 * button, text field and key binding reports to one actionPerformed, which picks its branch by
 * action command or source. Entries pass through datecheck and touroku into the shared KakeiData
 * object, and each entry is echoed to a history area. main sets the data directory and reads
 * ekakei.dat, kakeidat.kdt, nikki.dat and user.dat in that order. It then shows the frame and may
 * open registration or logon dialogs.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class EasyKakei extends JPanel  implements ActionListener {

  /**
   * Application frame. main assigns it twice: first to a temporary loading window, then to the
   * real main window, which is also the parent for every dialog opened from actionPerformed.
   */
  private JFrame f;
  private JPanel TPnl, InPnl, InTPnl, InBPnl, InBNPnl, InBWPnl, InBW2Pnl,
            BtnPnl, CPnl,MsgPnl;
  private JButton lookBtn,okBtn,canBtn,calBtn, setBtn,endBtn,
             nikkiBtn,addsyuBtn,delsyuBtn,saveBtn,
             kinouBtn,kyouBtn,asitaBtn,dentakuBtn;
  private JTextField year,month,day,tekiyou, msgtext,kingaku;
  private JComboBox syubetu,naiyou;
  private JRadioButton cbym,cbymd;
  private JLabel Lab_day, Lab_month, Lab_year, Lab_syubetu, Lab_king, Lab_teki;
  /**
   * Shared data model that receives every registered entry, supplies the category table and
   * performs saving; main creates it before the window is shown.
   */
  private KakeiData kd;
  private NikkiData nikdat;
  /**
   * naiyou_hash maps each category name to a Vector of content strings, used to refill the content
   * combo whenever the category changes or the screen is cleared.
   */
  private Hashtable nikki,naiyou_hash;
  static Dimension size;
  private JTextArea txta, msgArea;
  /**
   * Background and button colours, shared as statics so that other screens can reuse the same
   * palette.
   */
  public static Color haikei,botan;
  /**
   * Data directory chosen in main from the class path; all data files are read from here.
   */
  public static String dir;
  public static String path_chr;
  /**
   * Base font size, set in the constructor from the screen width; static so that it can be read
   * after the first instance is built.
   */
  public static int fontsize;
  /**
   * pass holds the string read from user.dat; it stays empty when that file is absent, and a
   * non-empty value makes main show the logon dialog.
   */
  private String pass,line_chr;
  /**
   * Selected index of the content combo seen on its previous action event; it starts at -1 so that
   * the first event never moves focus to the register button.
   */
  private int w_naiyou;
  private Vector naiyou_vec;
  /**
   * Set to true while the category combo is being rebuilt, so that the selection events fired by
   * the rebuild do not refill the content list or move focus.
   */
  private boolean syu_edit;
    private Dentaku dtk;
	private JDialog jd;

  /**
   * Builds the whole layout and registers the keyboard shortcuts. It also sets the static
   * separator and font-size fields, so main constructs this object before it uses dir or path_chr.
   */
  EasyKakei() {
    String helpText=new String();

    path_chr=System.getProperty("file.separator");
    line_chr=System.getProperty("line.separator");

    pass="";

    w_naiyou=-1;

    syu_edit=false;

    // Scales a 20-point font to the screen width against an 800-pixel base; for example, a
    // 1600-pixel-wide screen gives 20*1600/800 = 40.
    fontsize=(int)(20*Toolkit.getDefaultToolkit().getScreenSize().getWidth()/
           800);
    Font f0 = new Font("Serif", Font.BOLD, fontsize);

    haikei=new Color(203,246,248);
    botan=new Color(255,253,190);

    //全体パネル
    setBackground(haikei);
    setLayout(new BorderLayout());

    //上側パネル
    TPnl  = new JPanel();
    TPnl.setFont(new Font("Serif",Font.PLAIN,37));
    TPnl.setBackground(botan);
    TPnl.setForeground(haikei);
    JLabel jl=new JLabel("House Keeping Book        ");
    jl.setFont(new Font("Serif",Font.PLAIN,37));
    TPnl.add(jl);
    JButton help=new JButton("説明書");
    help.addActionListener(this);
    help.setToolTipText("説明書を表示します。");
    TPnl.add(help);

    add("North", TPnl);

    //左側パネル
    CPnl = new JPanel();
    // Three grid rows hold the two date-mode radio buttons; the ButtonGroup below keeps exactly
    // one of them selected.
    CPnl.setLayout(new GridLayout(3, 1));
    CPnl.setOpaque(false);

    cbymd=new JRadioButton("年月日指定",true);
    cbymd.setFont(f0);
    cbymd.setOpaque(false);

    cbymd.addActionListener(this);
    CPnl.add(cbymd);
    cbym=new JRadioButton("年月のみ指定",false);
    cbym.setOpaque(false);
    cbym.setFont(f0);
    cbym.addActionListener(this);
    CPnl.add(cbym);

    ButtonGroup bg = new ButtonGroup();
    bg.add(cbymd);
    bg.add(cbym);

    add("West", CPnl);

    //中央パネル
    InPnl = new JPanel();
    // Six grid rows stack a spacer, the date row, a spacer, the category/amount row, the
    // add/content/register row and the delete row.
    InPnl.setLayout(new GridLayout(6,1));
    InPnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    InPnl.setFont(f0);
    InPnl.setOpaque(false);
   InPnl.add(new JLabel(""));

    year = new JTextField(4);
    year.setFont(f0);
    year.setToolTipText("西暦4桁を入力して下さい");
    year.addActionListener(this);

    month = new JTextField(2);
    month.setFont(f0);
    month.setToolTipText("月を2桁で入力して下さい 例：1月の場合は、０１");
    month.addActionListener(this);

    day   = new JTextField(2);
    day.setFont(f0);
    day.setToolTipText("日を2桁で入力して下さい　例：1日の場合は,０１");
    day.addActionListener(this);

    kingaku = new JTextField(10);
    kingaku.setFont(f0);
    kingaku.setToolTipText("金額を入力して下さい");
    kingaku.addActionListener(this);

    naiyou_vec=new Vector();
    // The combo is backed by naiyou_vec and is editable, so the user may pick a past content
    // string or type a new one; touroku reads the typed text from the editor.
    naiyou = new JComboBox(naiyou_vec);
    naiyou.setFont(f0);
    naiyou.setToolTipText("内容（入力データに対するコメント）を入力して下さい。未入力でもＯＫ");
    naiyou.addActionListener(this);
    naiyou.setEditable(true);

    okBtn      = new JButton("登録");
    okBtn.addActionListener(this);
    okBtn.setFont(f0);
    okBtn.setToolTipText("画面に入力した内容を登録します。");
    okBtn.setBackground(botan);

    syubetu = new JComboBox();
    syubetu.setFont(f0);
 	syubetu.setToolTipText("費目を選択して下さい。クリックすると選択肢が表示されます。選択は↑↓キーでも出来ます。");
    syubetu.addActionListener(this);

    InBNPnl=new JPanel();
    InBNPnl.setLayout(new FlowLayout(FlowLayout.LEFT) );
    InBNPnl.setOpaque(false);
    InBNPnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    InBNPnl.setFont(f0);
    InBNPnl.add(new JLabel("　　　　"));

    InBWPnl=new JPanel();
    InBWPnl.setOpaque(false);
    InBWPnl.setFont(f0);
    InBWPnl.setLayout(new FlowLayout(FlowLayout.LEFT));
    InBW2Pnl=new JPanel();
    InBW2Pnl.setOpaque(false);
    InBW2Pnl.setFont(f0);

    InBNPnl.add(year);
    Lab_year=new JLabel("年");
    InBNPnl.add(Lab_year);
    Lab_year.setFont(f0);
    InBNPnl.add(month);
    Lab_month=new JLabel("月");
    InBNPnl.add(Lab_month);
        Lab_month.setFont(f0);
    Lab_day= new JLabel("日");
    Lab_day.setFont(f0);
    InBNPnl.add(day);
    InBNPnl.add(Lab_day);
    InBNPnl.add(new JLabel("  "));

    kinouBtn=new JButton("前日");
    kinouBtn.setFont(f0);
    kinouBtn.setToolTipText("現在表示の前の日を指定");
    kinouBtn.addActionListener(this);
    InBNPnl.add(kinouBtn);

    kyouBtn=new JButton("本日");
    kyouBtn.setFont(f0);
    kyouBtn.setToolTipText("本日を指定");
    kyouBtn.addActionListener(this);
    InBNPnl.add(kyouBtn);

    asitaBtn=new JButton("翌日");
    asitaBtn.setFont(f0);
    asitaBtn.setToolTipText("現在表示の次の日を指定");
    asitaBtn.addActionListener(this);
    InBNPnl.add(asitaBtn);

    nikkiBtn=new JButton("日記");
    nikkiBtn.setFont(f0);
    nikkiBtn.setBackground(botan);
    nikkiBtn.setToolTipText("現在表示の日の日記をつける");
    nikkiBtn.addActionListener(this);
    InBNPnl.add(nikkiBtn);

    InPnl.add(InBNPnl);
    InPnl.add(new JLabel("           　　　　"));
    addsyuBtn=new JButton("費目追加");
    addsyuBtn.addActionListener(this);
    addsyuBtn.setFont(f0);
    addsyuBtn.setBackground(botan);
    addsyuBtn.setToolTipText("現在選択項目にない費目項目を、新たに作成できます。");

    delsyuBtn=new JButton("費目削除");
    delsyuBtn.addActionListener(this);
    delsyuBtn.setFont(f0);
    delsyuBtn.setBackground(botan);
    delsyuBtn.setToolTipText("必要のない費目項目を削除できます。");

    InBWPnl.setAlignmentX( Component.LEFT_ALIGNMENT );

    JLabel jl2=new JLabel("費目");
    jl2.setFont(f0);
    InBWPnl.add(jl2);
    InBWPnl.add(syubetu);

    JLabel jl3=new JLabel("　　 　 金額");
    jl3.setFont(f0);
    dentakuBtn = new JButton("電卓");
    dentakuBtn.addActionListener(this);
    dentakuBtn.setFont(f0);
    dentakuBtn.setBackground(botan);
    dentakuBtn.setToolTipText("電卓を表示します");
    InBWPnl.add(jl3);
    InBWPnl.add(kingaku);
    InBWPnl.add(dentakuBtn);
    InPnl.add(InBWPnl);
    JPanel jp=new JPanel();
    jp.setLayout(new FlowLayout(FlowLayout.LEFT) );
    jp.add(new JLabel("　　　"));

    jp.add(addsyuBtn);
    // Labels such as "f9" beside the buttons only display the shortcut; the real binding is one of
    // the registerKeyboardAction calls below.
    jp.add(new JLabel("f9"));

    JLabel jl4=new JLabel("　　内容");
    jl4.setFont(f0);
    jp.add(jl4);
    jp.add(naiyou);

    jp.add(okBtn);
    jp.add(new JLabel("f3"));
   jp.setOpaque(false);
   InPnl.add(jp);

   JPanel jp2=new JPanel();
   jp2.setLayout(new FlowLayout(FlowLayout.LEFT) );
   jp2.add(new JLabel("　　　"));
   jp2.add(delsyuBtn);
   jp2.add( new JLabel("f10") );

   jp2.setOpaque(false);
   InPnl.add(jp2);

    add("Center",InPnl);

    //下側パネル
    JPanel southPnl=new JPanel();
    southPnl.setOpaque(false);
    southPnl.setLayout(new BoxLayout(southPnl,BoxLayout.Y_AXIS));

    MsgPnl = new JPanel();
    MsgPnl.setOpaque(false);
    txta= new JTextArea(2,32);
    txta.setFont(f0);
    txta.setEditable(false);
    txta.setRows(4);
    JScrollPane js = new JScrollPane(txta);
    // The history area always shows its vertical scrollbar, so the layout does not shift once it
    // fills past its visible rows.
    js.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    MsgPnl.add(js);
    southPnl.add(MsgPnl);

    msgArea=new JTextArea(2,32);
    msgArea.setText("入力の手順　①↑↓キーで費目選択　②金額入力　③ＥＮＴＥＲ押下　⑤内容入力（未入力可）⑥ＥＮＴＥＲ押下 ⑦ＥＮＴＥＲ押下"+line_chr+
                    "Ctrl+Y:年にカーソルセット Ctrl+M:月にカーソルセット Ctrl+D:日にカーソルセット");
    msgArea.setEditable(false);
    southPnl.add(msgArea);

    BtnPnl = new JPanel();
    BtnPnl.setLayout(new FlowLayout());
    BtnPnl.setFont(f0);
    BtnPnl.setBackground(haikei);

    //ボタンを構成
    saveBtn    = new JButton("保存");
    lookBtn    = new JButton("参照：変更");
    canBtn     = new JButton("クリア");
    calBtn     = new JButton("集計");
    setBtn     = new JButton("設定");
    endBtn     = new JButton("終了");

    saveBtn.addActionListener(this);
    saveBtn.setFont(f0);
    saveBtn.setBackground(botan);
    saveBtn.setToolTipText("入力したデータを保存します。");

    lookBtn.addActionListener(this);
    lookBtn.setFont(f0);
    lookBtn.setToolTipText("入力したデータを見たり修正したりします。");
    lookBtn.setBackground(botan);

    canBtn.addActionListener(this);
    canBtn.setFont(f0);
    canBtn.setBackground(botan);
    canBtn.setToolTipText("金額と内容に入力した内容を画面上で消します。");

    calBtn.addActionListener(this);
    calBtn.setFont(f0);
    calBtn.setBackground(botan);
    calBtn.setToolTipText("月別又は日別に集計を行います。");

    setBtn.addActionListener(this);
    setBtn.setFont(f0);
    setBtn.setBackground(botan);
    setBtn.setToolTipText("データの初期化・データのエクスポートなどを行います。データを損なう恐れがあるので注意が必要です。");

    endBtn.addActionListener(this);
    endBtn.setFont(f0);
    endBtn.setBackground(botan);
    endBtn.setToolTipText("データを保存して、プログラムを終了します。");

    //下側パネルに加える
    BtnPnl.setFont(f0);
    BtnPnl.add(saveBtn);
    BtnPnl.add(new JLabel("f1"));

    BtnPnl.add(lookBtn);
    BtnPnl.add(new JLabel("f2"));

    BtnPnl.add(canBtn);
    BtnPnl.add(new JLabel("f4"));
    BtnPnl.add(calBtn);
    BtnPnl.add(new JLabel("f5"));

    BtnPnl.add(setBtn);
    BtnPnl.add(new JLabel("f6"));
    BtnPnl.add(endBtn);
    BtnPnl.add(new JLabel("f12"));

    southPnl.add(BtnPnl);

    JPanel copyPnl=new JPanel();
    jl=new JLabel("(c) 2001 Sample Works. All rights reserved");
    jl.setFont(new Font("Serif",Font.PLAIN,9));
    copyPnl.add( jl );
    copyPnl.setOpaque(false);
    southPnl.add( copyPnl );

    add("South",southPnl);

     txta.setToolTipText("データの入力履歴が表示されます。");
     cbymd.setToolTipText("年と月と日をすべて入力するときにクリックして下さい。");
     cbym.setToolTipText("年と月のみを指定して入力するときにクリックして下さい。");

    // Fills year, month and day with today's date so that the first entry needs no date typing.
    InitDay();
    // Enter is bound for the whole window, but actionPerformed acts on it only while the register
    // button has focus; in text fields Enter fires the field's own action event instead.
    registerKeyboardAction(this,"enter",
                          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f1",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f2",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f3",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f4",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

   registerKeyboardAction(this,"f5",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f6",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f9",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(this,"f10",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction(this,"f12",
                          KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

    // Up and Down are bound window-wide, so they step through categories from any field, not only
    // when the category combo has focus.
    registerKeyboardAction(this,"up",
                          KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

      registerKeyboardAction(this,"down",
                                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                JComponent.WHEN_IN_FOCUSED_WINDOW);

    //Ctrl+Yが押された場合は、year にフォーカス
    registerKeyboardAction(this,"year",
                          KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                                                 InputEvent.CTRL_MASK,false),
                          JComponent.WHEN_IN_FOCUSED_WINDOW);

        registerKeyboardAction(this,"month",
                              KeyStroke.getKeyStroke(KeyEvent.VK_M,
                                                     InputEvent.CTRL_MASK,false),
                              JComponent.WHEN_IN_FOCUSED_WINDOW);

        registerKeyboardAction(this,"day",
                              KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                                     InputEvent.CTRL_MASK,false),
                              JComponent.WHEN_IN_FOCUSED_WINDOW);



      // The calculator is created once and reused by the 電卓 branch; it receives this panel so that
      // it can hand a result back, for example through setkingaku.
      dtk=new Dentaku(f,this);

	  // The help dialog is built once and only shown on request. Its size is 80% of the screen
	  // width and two thirds of its height, centred; on a 1600x900 screen that gives 1280x600
	  // placed at (160,150).
	  jd=new JDialog();
	  //ヘルプダイアログの設定
	  jd.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	  jd.setTitle("電子家計簿操作説明書");
	  jd.getContentPane().add(new Help(helpText,jd));
	  jd.pack();
	  Dimension dss=jd.getToolkit().getScreenSize();
	  jd.setSize(dss.width*80/100,dss.height*2/3);
	  Dimension fms=jd.getSize();
	  jd.setLocation((dss.width-fms.width)/2,(dss.height-fms.height)/2);

    }

  /**
   * Tests the event against many independent if blocks rather than an else chain, so an event runs
   * every block whose command string or source matches. Button labels and the key-binding command
   * strings ("f1" to "f12", "enter", "up" and so on) lead to the same branches.
   */
  public void actionPerformed(ActionEvent ae) {

      String string=ae.getActionCommand();
      Object o=ae.getSource();

	  int flg=0;

	  if("説明書".equals(string)){
	      jd.show();
	  }

	  // Enter registers only when the register button has focus; focus then returns to the amount
	  // field for the next entry.
	  if (string.equals("enter")) {
	          if ( okBtn.hasFocus() ) {
	              touroku();
		      setInitFocus();
	          }
	      }

      // Each non-empty field moves focus on along the entry chain year → month → day → amount →
      // content, and selects the next field's text so that typing replaces it.
      if( (o==year) && year.getText().trim().length()>0 ){
        month.requestFocus();
        month.selectAll();
      }

      // In year-month mode the day field is skipped and focus goes straight to the amount field.
      if( (o==month) &&(month.getText().trim().length()>0 )){

          if( cbymd.isSelected()){
              day.requestFocus();
			  day.selectAll();
            }
          else{
            kingaku.requestFocus();
			kingaku.selectAll();
          }
        }

        if( (o==day) &&(day.getText().trim().length()>0 )){
                 kingaku.requestFocus();
		 kingaku.selectAll();
         }

        if( (o==kingaku) &&(kingaku.getText().trim().length()>0 ) ){
          naiyou.requestFocus();
		  naiyou.getEditor().selectAll();
        }
		// The combo fires an action event both when an item is selected and when Enter is pressed
		// in its editor. Focus moves to the register button only when the index equals the one
		// recorded on the previous event. For example, index 0 is first recorded over the initial
		// -1, and a second event on index 0 then moves focus.
		if( o==naiyou){
		  if( w_naiyou==naiyou.getSelectedIndex() ){
		             okBtn.requestFocus();
		          }

                 w_naiyou=naiyou.getSelectedIndex();

		        }

    // Refills the content combo with the strings stored for the newly chosen category, or with one
    // empty item if none are stored. This is skipped while syu_edit marks a rebuild by the add or
    // delete branch.
    if( o==syubetu && (syu_edit==false) ){
      Vector v=(Vector)naiyou_hash.get( syubetu.getSelectedItem() );
      naiyou.removeAllItems();
      if(v!=null){

	  Enumeration e=v.elements();


          while( e.hasMoreElements() ){
              naiyou.addItem( e.nextElement() );
          }

          naiyou.repaint();
            }
      else{
          naiyou.addItem("");
        }
      kingaku.requestFocus();
	  kingaku.selectAll();

      }

        //費目コンボにフォーカスが当っていない場合でもCtrl+Yで年にフォーカス
    if( "year".equals(string) ){
          year.requestFocus();
		  year.selectAll();
          }

    //Ctrl+Mで月にフォーカス
    if( "month".equals(string) ){
          month.requestFocus();
          month.selectAll();
          }

    //Ctrl+Dで日にフォーカス
        if( "day".equals(string) ){
              day.requestFocus();
              day.selectAll();
              }
    
    //Up arrow key
	if( "up".equals(string) ) {
	  // The bounds checks keep the index between 0 and the last item, so Up on the first category
	  // and Down on the last do nothing.
	  if (syubetu.getSelectedIndex()>0)
	    syubetu.setSelectedIndex(syubetu.getSelectedIndex()-1);
	}
	//down arrow key
	if( "down".equals(string) ) {
      if (syubetu.getSelectedIndex()<syubetu.getItemCount()-1)
        syubetu.setSelectedIndex(syubetu.getSelectedIndex()+1);
	}
        //Right arrow key
    if( "right".equals(string)) {

    }

	//Left arrow key
    if( "left".equals(string) ) {

        }

    //前日ボタンの実装
    if( "前日".equals(string) ){
      // The date is validated as a slash-joined string before any parsing, so invalid input leaves
      // the fields unchanged instead of throwing.
      String cd = year.getText().trim() + "/" +
                  month.getText().trim() + "/" +
                  day.getText().trim();
      if( KakeiUtil.isYMD(cd) ){

        // GregorianCalendar months start at zero, hence the -1. Adding -1 day lets the calendar
        // cross month and year boundaries, and the yyyy/MM/dd formats write the fields back
        // zero-padded.
        GregorianCalendar gc = new GregorianCalendar(new Integer(year.getText().trim()).intValue(),
                                                     new Integer(month.getText().trim()).intValue()-1,
                                                     new Integer(day.getText().trim()).intValue());
        gc.add(Calendar.DATE,-1);

        java.util.Date dt = gc.getTime();

        DateFormat yf = new SimpleDateFormat("yyyy");
        DateFormat mf = new SimpleDateFormat("MM");
        DateFormat df = new SimpleDateFormat("dd");

        year.setText( yf.format(dt) );
        month.setText( mf.format(dt) );
        day.setText( df.format(dt) );
      }
    }

    //本日ボタンの実装
    if( "本日".equals(string) ){
      // getToday returns year, month and day in array positions 0, 1 and 2.
      String[] sa = KakeiUtil.getToday();
      year.setText(sa[0]);
      month.setText(sa[1]);
      day.setText(sa[2]);
    }

    //翌日ボタンの実装
    if( "翌日".equals(string ) ){

      String[] sa = KakeiUtil.getToday();
      String td = sa[0] + "/" + sa[1] + "/" + sa[2];

      String cd = year.getText().trim() + "/" +
                  month.getText().trim() + "/" +
                  day.getText().trim();

      // Steps forward only while the displayed date, as a slash-joined string, compares
      // lexicographically before today's; once the display reaches today the button does nothing.
      if( KakeiUtil.isYMD(cd) && (td.compareTo(cd)>0) ){

        GregorianCalendar gc = new GregorianCalendar(new Integer(year.getText().trim()).intValue(),
                                                     new Integer(month.getText().trim()).intValue()-1,
                                                     new Integer(day.getText().trim()).intValue());
        gc.add(Calendar.DATE,+1);

        java.util.Date dt = gc.getTime();

        DateFormat yf = new SimpleDateFormat("yyyy");
        DateFormat mf = new SimpleDateFormat("MM");
        DateFormat df = new SimpleDateFormat("dd");

        year.setText( yf.format(dt) );
        month.setText( mf.format(dt) );
        day.setText( df.format(dt) );

		// Clears any error colouring left on month and year by a failed datecheck, because the
		// date has just been rewritten with valid values.
		setOkView(month);
		setOkView(year);
      }
    }

    //日記ボタンの実装
    if( "日記".equals(string) ){
      // datecheck returns null and shows its own error message when the date is invalid, so in
      // that case no diary dialog opens.
      String s = datecheck();
      // 日付けが間違っていればメッセージだけで、日記は開かない
      if( s!=null ){
        String temp = nikdat.getData(s);

        java.awt.Dialog ad = new NikkiGmnDialog(f,s,temp,nikdat);
        setInitFocus();
        ad.show();
      }
    }

   // The single | is a non-short-circuit OR; both comparisons are always evaluated and the result
   // is the same as with ||. The lookup screen gets the frame and the shared data, and the main
   // frame is hidden while it is open.
   if("参照：変更".equals(string) | "f2".equals(string) ){

	LookupMenu lm=new LookupMenu(f,kd);
	setInitFocus();
	lm.setVisible(true);
	//フレームの非表示化
	f.setVisible(false);
      }
    // Focus is set on the amount field before the calculator is shown, so it lands there when the
    // calculator hands control back.
    if("電卓".equals(string) ){
	setInitFocus();
        dtk.setVisible(true);
        dtk.front();
        dtk.requestFocus();

      }

	// The register button and F3 both call touroku. Enter calls it too, but only through the focus
	// check above.
	if("登録".equals(string) | "f3".equals(string) ) {
	  touroku();
          setInitFocus();
        }

        //費目追加ボタンの実装
        if("費目追加".equals(string) | "f9".equals(string) ) {

          // syu_edit must be set before the category combo is emptied and refilled. Otherwise the
          // selection events fired during the rebuild would run the category branch above.
          syu_edit=true;

          SyuAddDialog sd=new SyuAddDialog(f,"費目を追加します",kd);
          sd.setVisible(true);
          setInitFocus();

          // The combo is rebuilt from the data model's category table only when the dialog reports
          // a change. Items come in that Hashtable's key enumeration order, not sorted.
          if( sd.getStatus()==true){
          syubetu.removeAllItems();

          Hashtable hu=kd.getSyubetu();
          Enumeration en=hu.keys();
          while(en.hasMoreElements()){
            String tmp=(String)en.nextElement();
            syubetu.addItem( tmp );
          }
          syubetu.repaint();

            }
          syu_edit=false;

        }

        //費目削除ボタンの実装
        if("費目削除".equals(string) | "f10".equals(string) ) {

          // Same guard and rebuild as the add branch, but after the delete dialog.
          syu_edit=true;

          SyuEdiDialog sd=new SyuEdiDialog(f,"削除する費目を選択して下さい",kd);
          setInitFocus();
          sd.show();

          if(sd.getStatus()==true){
          syubetu.removeAllItems();

          Hashtable hu=kd.getSyubetu();

          Enumeration en=hu.keys();
          while(en.hasMoreElements()){
            String tmp=(String)en.nextElement();
            syubetu.addItem( tmp );
          }
          syubetu.repaint();
              }

          syu_edit=false;

            }

        //データの保存ボタンの実装
        if("保存".equals(string) | "f1".equals(string) ) {
	    setInitFocus();
            // Saving is done only after a Yes in the confirmation; No or closing the dialog leaves
            // the data unsaved.
            int o1=JOptionPane.showConfirmDialog(this,"今まで入力したデータを保存しますか？",
                                         "保存・終了",
                                  JOptionPane.YES_NO_OPTION);
            if( o1==JOptionPane.YES_OPTION ) kd.saveData();
        }

	//年月日指定実装
	if("年月日指定".equals(string) ){

            // Restores the day field that year-month mode had hidden and disabled, then resets the
            // date to today.
            day.setEditable(true);
            day.setBackground(Color.white);
            day.setForeground(Color.black);
            day.setRequestFocusEnabled(true);
            InitDay();

            InPnl.repaint();

          }

	//年月のみ指定実装
	if("年月のみ指定".equals(string) ){
            // Year-month mode hides the day field by painting its text and background the same
            // colour, and makes it non-editable and unfocusable. datecheck then uses "**" in place
            // of the day.
            InitDay();

            day.setForeground(haikei);
            day.setBackground(haikei);
            day.setEditable(false);
            day.setRequestFocusEnabled(false);

            kingaku.requestFocus();
            kingaku.selectAll();

          }

	// Clears only the amount and content inputs; the date and the chosen category are kept.
	if( "クリア".equals(string) | "f4".equals(string)){

		InitDisp();

	      }

	// Like the lookup branch, the summary screen gets the frame and shared data, and the main
	// frame is hidden while it is shown.
	if( "集計".equals(string) | "f5".equals(string) ){
	  SumMenu sm=new SumMenu(f,kd);

          setInitFocus();
	  sm.setVisible(true);
	  //フレームの非表示化
          f.setVisible(false);

	}

	// A warning is shown first, then the settings screen opens and the main frame is hidden.
	if( "設定".equals(string) | "f6".equals(string) ){
          JOptionPane.showMessageDialog(this, "これから行う処理は内容を理解した上で慎重に行ってください！",
                                        "ご注意下さい！", JOptionPane.WARNING_MESSAGE);

	  SetMenu sm=new SetMenu(f,kd);
	  setInitFocus();
	  sm.setVisible(true);
	  //フレームの非表示化
	  f.setVisible(false);
      }

	//終了ボタンの実装
	if( "終了".equals(string) | "f12".equals(string)){

          // Two confirmations run in turn: one to quit and one to save. Declining the save still
          // exits.
          setInitFocus();
	  int ans=
	    JOptionPane.showConfirmDialog(this,
				 "プログラムを終了しますか？",
				 "プログラムの終了",
				 JOptionPane.YES_NO_OPTION);

	  // After a yes here the program exits, unless the data was to be saved and could not be.
	  if( ans==JOptionPane.YES_OPTION ){

        int o1=
          JOptionPane.showConfirmDialog(this,
                   "今まで入力したデータを保存しますか？",
                   "保存・終了",
                   JOptionPane.YES_NO_OPTION);

            if( o1==JOptionPane.YES_OPTION && kd.saveData()==null ) return;
	    Runtime.getRuntime().exit(0);
        }

}

  }

  //main of Application
  public static void main(String args[]){

    // These UIManager defaults must be set before the first component is constructed, or that
    // component keeps the look-and-feel fonts.
    UIManager.put("Label.font",
                  new Font("Serif",Font.BOLD,20));
    UIManager.put("Button.font",
                  new Font("Serif",Font.BOLD,20));

    UIManager.put("ComboBox.font",
                  new Font("Serif",Font.BOLD,20));

    UIManager.put("TextField.font",
                  new Font("Serif",Font.BOLD,20));

    EasyKakei kk=new EasyKakei();
	// When the class path is one existing file, such as a single jar, its parent directory becomes
	// the data directory; in every other case the current directory "." is used.
	String path=System.getProperty("java.class.path");

	//クラスパスからデータファイルのディレクトリを決める

	File file2;
	try{

		path=new File(path).getAbsolutePath();
		file2=new File(path);
		if( file2.isFile() ) {
		  if(file2.getParent()!=null)
		    path=file2.getParent();
		}
		else
		  path=".";
	      }
	catch(Exception ex){
	  System.out.println( ex );
	  System.exit(0);
	}

	dir=path;

        int fs=0;
        boolean flg_vit=true;
        int count=0;
        Integer end_pass=new Integer(99919859);
        Date end_date = null;

        String java_version=System.getProperty("java.version");

        System.out.println("java version"+java_version);

        // A plain string comparison of the version property against "1.1.2"; a lower value ends
        // the program.
        if( java_version.compareTo("1.1.2")<0 ) {
          System.out.println("!!!WARNING: this must be run with a 1.1.2 or higher version VM!!!");
          System.exit(0);
        }

        boolean f=false;

	// ekakei.dat must exist; without it the program exits at the else below before any window is
	// shown.
	try{
              file2=new File( path+path_chr+"ekakei.dat" );
	      f=file2.exists();
	      System.out.println( "initF.exists()="+file2.exists() );
	    }
	catch(Exception ex){
	  System.out.println( ex );
	  System.exit(0);
	}

        if (f==true) {
          try{
              // The file holds an Integer and then a Date, read in the same order in which the
              // rewrite below stores them; any read error ends the program.
              FileInputStream fis = new FileInputStream(path+path_chr+"ekakei.dat");
              ObjectInputStream ois = new ObjectInputStream(fis);
              end_pass       =(Integer)ois.readObject();
              end_date        =(Date)ois.readObject();

              ois.close();  //ストリームを閉じる
              fis.close();  //ストリームを閉じる
            }
          catch(Exception ex3){
            System.out.println("in load ekakidat"+ex3);
            count=0;
	    System.exit(0);
          }

          // fs starts at 0 and becomes 1 only for this stored value; UserEntry is considered later
          // only while fs stays 0.
          if( end_pass.equals( new Integer(98674534) ) ) fs=1;

          if( end_pass.equals( new Integer(99919859) ) ) {
            System.out.println("visitor");
            fs=0;

            // A stored date equal to time zero is replaced by now plus 30+30 = 60 days, written
            // back in the same Integer-then-Date order.
            if( end_date.compareTo(new java.util.Date(0))==0 ) {
              flg_vit=true;

              Calendar gc = Calendar.getInstance();
              gc.add(Calendar.DATE,30+30);

              Date ed = (Date)gc.getTime();

              try{
                FileOutputStream fos = new FileOutputStream(path+path_chr+"ekakei.dat");
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(new Integer( 99919859 ));
                oos.writeObject(ed);
                oos.flush();
                oos.close();
                fos.close();
              }
              catch(Exception ex4){
                System.out.println("save date"+ex4);
				System.exit(0);
              }
            }
			else{
                  Date now = Calendar.getInstance().getTime();

                  System.out.println( "end_date.compareTo(nowaday)"+end_date.compareTo(now) );

                  // For any other stored date, flg_vit becomes false once that date is no longer
                  // after the current time.
                  if( !end_date.after(now) )  flg_vit=false;
                }
          }

        }
        else
        	System.exit(0);

        f=false;
	try{
	  // The same parent-directory rule is applied again before testing for the main data file
	  // kakeidat.kdt.
	  File f2=new File( path );
	  if( f2.isFile() ) {
	    path=f2.getParent();
	  }
	  f2=new File(path+path_chr+"kakeidat.kdt");
	  f=f2.exists();
	}
	catch(Exception ex){
	  System.out.println( ex );
	  System.exit(0);
	}


	 // While kakeidat.kdt loads, a small centred frame with a wait message is shown and is
	 // disposed once the read succeeds.
	 if( f==true ) {
		//ローディングダイアログを出す
		  kk.f =new JFrame("電子家計簿");
          JOptionPane.setRootFrame(kk.f);
		  Container con=new JPanel(){
                        public Insets getInsets() {
                          return new Insets(40,30,20,30);
                        }

                      };

		  con.setLayout( new BoxLayout(con,BoxLayout.Y_AXIS) );
		  kk.f.getContentPane().add(con,"Center");

		  con.add( new JLabel(
		    "データを取り込み中ですしばらくお待ち下さい。")
			 );

		  kk.f.setSize(100,100);
		  kk.f.pack();
		  Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();

		  System.out.println( ss );

		  Dimension fss=kk.f.getToolkit().getScreenSize();
		  Dimension pf=kk.f.getPreferredSize();

                  kk.f.setLocation((fss.width-pf.width)/2,
				   (fss.height-pf.height)/2
				   );
		  kk.f.show();

		  try {
			FileInputStream fis = new FileInputStream(path+path_chr+ "kakeidat.kdt");
			ObjectInputStream ois = new ObjectInputStream(fis);

			// The objects are read in the order Vector, Hashtable, HashMap and passed in that
			// order to KakeiData. Each Vector element is a String[] whose index 4 holds a
			// slash-separated date.
			Vector vec=(Vector)ois.readObject();
			Hashtable ht=(Hashtable)ois.readObject();
                        HashMap hm = (HashMap)ois.readObject();
			ois.close();  //ストリームを閉じる
			fis.close();  //ストリームを閉じる

			kk.f.dispose();

			kk.kd=new KakeiData(vec,ht,hm);
			kk.kd.setEasyKakei(kk);

                  // Finds the smallest date string across all records, starting from the sentinel
                  // "9999/99/99". With no records the sentinel remains, and the vec.size()>0 test
                  // below keeps it from affecting flg_vit.
                  String[] hold=new String[5];
                  String dat=new String("9999/99/99");

                  Enumeration e_vec=vec.elements();
                  while(e_vec.hasMoreElements()){
                      hold=(String[])e_vec.nextElement();
                      if(dat.compareTo(hold[4])>0)  {
                          dat=hold[4];
                      }
                  }

		  // The date is cut at fixed positions 0-4, 5-7 and 8-10, so field 4 must follow that
		  // layout. GregorianCalendar months start at zero.
		  GregorianCalendar gc = new GregorianCalendar(new Integer(dat.substring(0,4)).intValue(),
								new Integer(dat.substring(5,7)).intValue()-1,
								new Integer(dat.substring(8,10)).intValue());
                  // The cut-off is 30+30 = 60 days after the earliest record. flg_vit becomes
                  // false only when the current time is past that point and at least one record
                  // exists.
                  gc.add(Calendar.DATE,30+30);

                  java.util.Date nd = new java.util.Date();
                  java.util.Date ed = (java.util.Date)gc.getTime();

                  System.out.println( "edate="+ed );
                  System.out.println( "currentTime="+nd );

          if( nd.after(ed) &&(vec.size()>0) ) flg_vit=false;

		}
                catch(Exception ep){
                  System.out.println("IN Load Data:"+ep);
                  // 読めないデータファイルを保存で上書きしないよう、知らせて終了する
                  kk.f.dispose();
                  JOptionPane.showMessageDialog(null,"データファイルkakeidat.kdtを読み込めません\n"+ep,
                                                "メッセージ",JOptionPane.ERROR_MESSAGE);
                  System.exit(1);
                }

	  }
          else{
                // Without a data file the model starts from nulls, which KakeiData is expected to
                // turn into empty tables.
                kk.kd=new KakeiData(null,null,null);
                kk.kd.setEasyKakei(kk);

          }


      // The content table must be taken from the model before the categories are added to the
      // combo. Adding the first item selects it and runs the category branch, which reads
      // naiyou_hash.
      kk.naiyou_hash=kk.kd.getnaiyou();

      Hashtable hu=kk.kd.getSyubetu();

      Enumeration en=hu.keys();

      while(en.hasMoreElements()){
        kk.addsyubetu( (String)en.nextElement() );
      }
      kk.syubetu.repaint();

		  //ファイルから読み込み
        f=new File( path+path_chr+"nikki.dat" ).exists();


        // The diary table is read from nikki.dat when present; otherwise an empty Hashtable is
        // used. A failed read is only printed.
        if( f==true ){

          try {
              FileInputStream fis= new FileInputStream(path+path_chr+ "nikki.dat");
              ObjectInputStream ois=new ObjectInputStream(fis);

              kk.nikki=(Hashtable)ois.readObject();
              ois.close();  //ストリームを閉じる
              fis.close();  //ストリームを閉じる

          }
          catch(Exception ex1){
            System.out.println( "IN Load user.dat:"+ex1 );
          }

        }
        else {
          kk.nikki=new Hashtable();
        }
        kk.nikdat=new NikkiData(kk.nikki);

        // user.dat holds one String, the logon password, which is also passed to the data model;
        // without the file the model gets an empty string.
        f=new File( path+path_chr+"user.dat" ).exists();
        if( f==true ){

          try {
              FileInputStream fis= new FileInputStream(path+path_chr+ "user.dat");
              ObjectInputStream ois=new ObjectInputStream(fis);

              kk.pass=(String)ois.readObject();
              kk.kd.setpass(kk.pass);

	      ois.close();  //ストリームを閉じる
	      fis.close();  //ストリームを閉じる

              kk.f.dispose();

	      }
          catch(Exception ex1){
            System.out.println( "IN Load user.dat:"+ex1 );
          }

        }
        else {
          kk.kd.setpass("");
        }


        // The real main frame fills the screen, cannot be resized and ignores the close box, so
        // leaving the program goes through the 終了 command.
        kk.f  = new JFrame("電子家計簿ver1.2.2");

        kk.f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        Container content = kk.f.getContentPane();
	kk.f.setBackground(haikei);
        kk.f.setResizable(false);

        content.add(kk);

	size=Toolkit.getDefaultToolkit().getScreenSize();
	kk.f.setSize(size);

        // InitDisp runs only after the frame is visible, because it requests focus, and the
        // content list is filled from the category that is selected by then.
        kk.f.setVisible(true);

	//入力画面のフォーカスをセットする
	kk.InitDisp();

    //ユーザー登録のコード処理
    if( fs==0 && flg_vit==false ) {
      // The modal registration dialog appears only when fs is still 0 and one of the date checks
      // above has set flg_vit to false.
      UserEntry ud =new UserEntry(kk.f,true,flg_vit);
      ud.show();
    }

    // A non-empty password read from user.dat opens the modal logon dialog on top of the main
    // frame.
    if(kk.pass.equals("")==false){
        LogonGmn lg = new LogonGmn(kk.f,true,kk.pass);
        lg.show();
    }

      }

  /**
   * Used at start-up and whenever the date mode is switched, so switching modes always resets the
   * date to today.
   */
  public void InitDay(){
          //年月日の初期化

          String[] sa = KakeiUtil.getToday();
          year.setText(sa[0]);
          month.setText(sa[1]);
          day.setText(sa[2]);
      }

    /**
     * Clears the amount, removes any error colour and puts focus on it. It then refills the
     * content combo for the current category, using one empty item when none are stored, and
     * selects the first item.
     */
    public void InitDisp(){
        //画面をクリア（表示）
        //対象日以外(金額、内容など)のクリア
        kingaku.setText("");
        kingaku.requestFocus();
        kingaku.setBackground(Color.white);
        Vector v=(Vector)naiyou_hash.get( syubetu.getSelectedItem() );
        naiyou.removeAllItems();
          if(v!=null){
            Enumeration e=v.elements();
            while( e.hasMoreElements() ){
              naiyou.addItem( e.nextElement() );
            }
            naiyou.repaint();
          }
          else{
            naiyou.addItem("");
          }
          naiyou.setSelectedIndex(0);

    }

    /**
     * Validates the date first and the amount only if the date passed, so at most one error
     * message is shown per attempt. On success the entry goes to the model and the inputs are
     * cleared.
     */
    public void touroku() {
        boolean flg=true;
	String skingaku="";

        String date = datecheck();

        if(date==null) flg=false;

        if(flg==true){

	  skingaku=kingaku.getText().trim();

	  // A non-numeric amount leaves the model untouched and turns the field pink with its text
	  // selected for correction.
	  if( KakeiUtil.isNumeric(skingaku) ){
	    setOkView(kingaku);
          }
	  else{
		flg=false;
		JOptionPane.showMessageDialog(f,"金額が間違っています",
                                              "メッセージ",JOptionPane.ERROR_MESSAGE);
		 setErrView(kingaku);
		}

      }

      if(flg==true){
            String ssyubetu = (String)syubetu.getSelectedItem();
	     // The content is read from the combo editor, so newly typed text counts. Full-width
	     // spaces become ASCII spaces before trimming, so a content made only of full-width spaces
	     // ends up empty.
	     String snaiyou= ( (String)naiyou.getEditor().getItem() ).replace('　',' ').trim();

          kd.addData(date,
                     ssyubetu,
                     skingaku,
			snaiyou
		     );

              InitDisp();
          }
      }

    /**
     * Turns the field pink, focuses it and selects its text, so the user can retype at once.
     */
    public void setErrView(JTextField jtf){

	//PINKに設定する
        jtf.setBackground(new Color(250,146,248));
        jtf.requestFocus();
        jtf.selectAll();
      }

    /**
     * Public setter for the amount field, available to other windows such as the calculator.
     */
    public void setkingaku(String d){

	//金額を設定する
        kingaku.setText(d);

      }

    public void setOkView(JTextField jtf){

	//背景色のクリア
        jtf.setBackground(Color.white);

      }

    /**
     * The amount passes through KakeiUtil.addCV before display, and every line ends with the
     * platform line separator.
     */
    public void addRireki(String sousa,String dat,String syu,
			  String kingaku,String nai){

	// Each history line reads ＊＊operation＊＊( date category amount content ).
	txta.append(
		    "＊＊" + sousa + "＊＊"+
		    "( "+dat+" "+syu+" "+KakeiUtil.addCV(kingaku)+" "+
		    nai+
		    " )"+
		    line_chr
		    );
      }

    /**
     * Appends the text unchanged, with no separator added, so callers must supply any line break
     * themselves.
     */
    public void dispmsg(String b){
        txta.append( b );
    }

    public void addsyubetu(String str){
        syubetu.addItem(str);
      }

    /**
     * Centres this component on the screen using its preferred size; for example, a 400x300
     * component on a 1600x900 screen is placed at (600,300).
     */
    public void moveCenter() {
	  Dimension sysSize=getToolkit().getScreenSize();
	  Dimension frameSize=getPreferredSize();
	  setLocation((sysSize.width-frameSize.width)/2,
		      (sysSize.height-frameSize.height)/2);
    }

	/**
	 * Used after most commands so that the next keystroke goes into the amount field.
	 */
	public void setInitFocus(){
		kingaku.requestFocus();
		kingaku.selectAll();
	}

	/**
	 * Appends every category key from the model without clearing the combo first.
	 */
	public void syubtDisp(){
          Hashtable hu=kd.getSyubetu();
          Enumeration en=hu.keys();
          while(en.hasMoreElements()){
            String tmp=(String)en.nextElement();
            syubetu.addItem( tmp );
          }
          syubetu.repaint();

	}

	public String datecheck(){
          String cd = year.getText().trim() + "/" +
        	    month.getText().trim() + "/" +
        	    ( cbym.isSelected() ? "**" : day.getText().trim() );
          if( KakeiUtil.isYMD(cd) ){
        	  // The if covers only the day field, so month and year are reset on every success,
        	  // while day is reset only in full-date mode.
        	  if( cbymd.isSelected() )
        	    setOkView(day);
                  setOkView(month);
                  setOkView(year);
          }
          else{
            cd=null;

            JOptionPane.showMessageDialog(f,"日付け入力が間違っています",
                          "メッセージ",JOptionPane.ERROR_MESSAGE);

            // On failure the fields are marked in the order day, month, year. Each setErrView
            // takes focus, so the year field ends up focused.
            if( cbymd.isSelected() )
              setErrView(day);

            setErrView(month);
            setErrView(year);
        	  }
          return cd;
	}
}
