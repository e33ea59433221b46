/*
 * Builds the tally menu screen in its own window and turns its buttons and function keys into
 * summary requests against the shared KakeiData. The constructor lays out three rows: a year field
 * for the monthly tally, year and month fields for the daily tally, and a lone button for the
 * yearly tally. It prefills the fields from today's date, shows the window and binds F1, F2, F3
 * and F12 to the same listener. actionPerformed checks the typed date, asks KakeiData for the
 * summary rows, hands them to a LookupDisp whose parent is this window, and hides this window. The
 * return action shows parent_frame again and disposes this window.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

//集計メニュークラス
public class SumMenu extends JPanel implements ActionListener
{
    /**
     * frame is the window this panel creates and sits in; parent_frame is the caller's window,
     * which is only shown again by the return action.
     */
    private JFrame frame, parent_frame;
    private JButton monthBtn, dayBtn, yearBtn,endBtn;
    /**
     * Data store shared with the caller and passed on to every LookupDisp opened from this menu.
     */
    private KakeiData pkd;
    /**
     * year feeds the monthly tally; year_d and day_d give the year and the month for the daily
     * tally.
     */
    private JTextField year,year_d,day_d;

     SumMenu( JFrame parent_frame, KakeiData pkd ) 
     {
         //集計メニューコンストラクタ。
         this.parent_frame = parent_frame;
         this.pkd = pkd;

         JLabel lab;

         String day[];
         Font font = new Font( "Serif", Font.BOLD, 24 );

         // Element 0 is used as the year and element 1 as the month when the fields are prefilled
         // below.
         day = KakeiUtil.getToday();
         setLayout( new BorderLayout() );

         // メニュー名表示
         JPanel mi = new JPanel();
         mi.setBackground(EasyKakei.haikei);
         JLabel l = new JLabel( "集計メニュー" );
         l.setFont( new Font( "Serif", Font.BOLD, 32 ) );
         mi.add( l );
         mi.setFont( font );
         add( "North", mi );

         // メニュー本体表示
         JPanel mm = new JPanel();
         mm.setBackground(EasyKakei.haikei);
         mm.setFont( font );
         mm.setLayout( new GridLayout(7, 1) );
         // Empty labels fill alternate grid rows as spacers between the input rows.
         mm.add(new JLabel(""));
         
         
         //月別集計ボタンの実装
         JPanel p = new JPanel();
         p.setBackground(EasyKakei.haikei);
         monthBtn = new JButton( "月別集計(f1)" );
         monthBtn.setToolTipText("左の入力欄の年の月別の集計を表示します");
         monthBtn.setFont( font );
         monthBtn.setBackground(EasyKakei.botan);
         year = new JTextField( 4 );
         year.setFont( font );
         p.add( year );
         lab = new JLabel( "年の" );
         lab.setFont( font );
         p.add( lab );
         p.add( monthBtn );
         // The button's action command defaults to its label, which actionPerformed checks
         // alongside the matching function-key command.
         monthBtn.addActionListener( this );
         mm.add( p );

         mm.add(new JLabel(""));
         
         
         //日別集計ボタンの実装
         p = new JPanel();
         p.setBackground(EasyKakei.haikei);
         dayBtn = new JButton( "日別集計(f2)" );
         dayBtn.setToolTipText("左の入力欄の年月の日別の集計を表示します");
         dayBtn.setFont( font );
         dayBtn.setBackground(EasyKakei.botan);
         year_d = new JTextField( 4 );
         year_d.setFont( font );
         day_d = new JTextField( 4 );
         day_d.setFont( font );
         p.add( year_d );
         lab = new JLabel( "年" );
         lab.setFont( font );
         p.add( lab );
         p.add( day_d );
         lab = new JLabel( "月の" );
         lab.setFont( font );
         p.add( lab );
         p.add( dayBtn );
         dayBtn.addActionListener( this );
         mm.add( p );

         mm.add(new JLabel(""));
         
         
         //年別集計ボタンの実装
         p = new JPanel();
         p.setBackground(EasyKakei.haikei);
         yearBtn = new JButton( "年別集計(f3)" );
         yearBtn.setToolTipText("年別の集計を表示します");
         yearBtn.setFont( font );
         yearBtn.setBackground(EasyKakei.botan);
         p.add( yearBtn );
         yearBtn.addActionListener( this );
         mm.add( p );
         add( "Center", mm );

         // Prefilling with today's year and month means F1 or F2 pressed at once tallies the
         // current period.
         year.setText( day[0] );
         year_d.setText( day[0] );
         day_d.setText( day[1] );

         //戻るボタン(集計メニューから->アプリメインへ)
         p = new JPanel();
         p.setBackground(EasyKakei.haikei);
         endBtn = new JButton( "戻る(f12)" );
         endBtn.setToolTipText("この画面を終了します");
         endBtn.setFont( font );
         endBtn.setBackground(EasyKakei.botan);
         endBtn.addActionListener( this );
         p.add( endBtn );
         add( "South", p );

         frame = new JFrame( "電子家計簿" );

         // The close box does nothing, so the only way out is the return button or F12, which also
         // reshows the parent window.
         frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
         Container ct = frame.getContentPane();
         setBackground( Color.white );

         frame.setResizable(false);
         frame.setSize( EasyKakei.size );
         ct.add( this );
         frame.setVisible( true );
         
		//  ファンクションキーにリスナー登録

        registerKeyboardAction( this , "f1", KeyStroke.getKeyStroke( KeyEvent.VK_F1 , 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        // Like the F1 binding above, each key uses WHEN_IN_FOCUSED_WINDOW, so it fires wherever
        // focus is inside this window. Its string becomes the action command, so F2 acts like
        // clicking the daily button.
        registerKeyboardAction( this , "f2", KeyStroke.getKeyStroke( KeyEvent.VK_F2 , 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        registerKeyboardAction( this , "f3", KeyStroke.getKeyStroke( KeyEvent.VK_F3 , 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        registerKeyboardAction( this , "f12", KeyStroke.getKeyStroke( KeyEvent.VK_F12 , 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
	        
	         
     }
     
     public void getTarget(Object[] objects)
     {
     }
     
     //集計メニューのアクション実装
     //ここからはボタンたちを押下した際のアクション。
     public void actionPerformed( ActionEvent e ) 
     {
         LookupDisp ldp;
         String cmd = e.getActionCommand();
         Object object[][];
         String[] title;

         // The year is checked by appending a fixed first of January, e.g. "2024" becomes
         // "2024/01/01". An entry that fails isYMD only brings up an error dialog and opens no
         // tally.
         if (("月別集計(f1)".equals( cmd ))|("f1".equals( cmd )))
         {
             if ( KakeiUtil.isYMD( year.getText( ).trim( )+ "/01/01" ) ) 
             {
                 // Thirteen column headings: the item column followed by one column per month,
                 // matching the rows returned by sumMonthN.
                 title = new String[] { "費目　　", "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "９月", "１０月", "１１月", "１２月" };
                 object = pkd.sumMonthN( year.getText( ).trim( ) );
                 ldp = new LookupDisp( frame, object, year.getText( ).trim( ) + "年の月別集計", title, pkd);
                 ldp.setVisible( true );
                 // The window is hidden, not disposed, so it and its field values remain available
                 // to be shown again.
                 frame.setVisible( false );
             }
             else
             {
                 JOptionPane.showMessageDialog( frame, "日付け入力が間違っています", "メッセージ", JOptionPane.ERROR_MESSAGE );
             }
         }

         if (("日別集計(f2)".equals( cmd )) | ("f2".equals( cmd )))
         {
             // Year and month are checked by appending day 01, e.g. "2024" and "05" give
             // "2024/05/01". The query itself receives only the year/month part, "2024/05".
             if ( KakeiUtil.isYMD( year_d.getText( ).trim( ) + "/"+ day_d.getText( ).trim( ) + "/01" ) ) {
                 title = new String[] { "年月日", "費目", "収入金額", "支出金額" };
                 object = pkd.sumDay( year_d.getText( ).trim( ) + "/"+ day_d.getText( ).trim( ) );
                 ldp = new LookupDisp( frame, object, "日別集計", title, pkd);

                 ldp.setVisible( true );
                 frame.setVisible( false );
             }
             else
             {
                 JOptionPane.showMessageDialog( frame, "日付け入力が間違っています","メッセージ", JOptionPane.ERROR_MESSAGE );
             }
         }

         if ( ( "年別集計(f3)".equals( cmd ) )|("f3".equals( cmd )) )
         {


             // The yearly tally needs no input, and its column titles come from the data store
             // instead of a fixed array.
             object = pkd.sumYear( );
             title = pkd.getYname( );
             ldp = new LookupDisp( frame, object, "年別集計", title, pkd);
             ldp.setVisible( true );
             frame.setVisible( false );
         }


         if ( ( "戻る(f12)".equals( cmd ) )|("f12".equals( cmd )) ) 
         {
             // Return reshows the caller's window first, then hides and releases this one.
             parent_frame.setVisible( true );
             frame.setVisible( false );
             frame.dispose( );
         }
     }
}
