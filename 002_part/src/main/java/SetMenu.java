/*
 * Runs the account book's settings menu in a frame of its own. Four actions fill the centre grid,
 * with a return button below; F1–F4 and F12 reach the same actions. actionPerformed accepts either
 * a button's label or the key's command string. Initialisation opens InitFileDialog. Export writes
 * each entry in pkd as one comma-joined line. Import reads lines through Indata and passes the
 * valid ones to pkd.impData. The password action checks the current password before storing a new
 * one with pkd.storepass. Return shows parent_frame again and disposes this frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

//設定メニュークラス
public class SetMenu extends JPanel implements ActionListener
{
    /**
     * frame is this menu's own window and the owner of every dialog it opens; parent_frame is the
     * window to show again on return.
     */
    private JFrame frame, parent_frame;
    /**
     * pkd holds the entries and the password that the actions read or change.
     */
    private KakeiData pkd;

    /**
     * Builds the menu into a new frame of its own and shows it at once, like SumMenu;
     * parent_frame is shown again by the return action.
     */
    SetMenu( JFrame parent_frame, KakeiData pkd )
    {
        this.parent_frame = parent_frame;
        this.pkd = pkd;
        Font font = new Font( "Serif", Font.BOLD, 24 );
        setLayout( new BorderLayout() );

        // メニュー名表示
        JPanel mi = new JPanel();
        mi.setBackground( EasyKakei.haikei );
        JLabel l = new JLabel( "設定メニュー" );
        l.setFont( new Font( "Serif", Font.BOLD, 32 ) );
        mi.add( l );
        add( "North", mi );

        // メニュー本体表示
        JPanel mm = new JPanel();
        mm.setBackground( EasyKakei.haikei );
        // Four equal rows, one for each of the first four buttons; the fifth goes to South
        // instead.
        mm.setLayout( new GridLayout( 4, 1 ) );
        String[][] btns = {
            { "データの初期化(f1)", "今まで入力したデータをすべて削除します" },
            { "データのエクスポート(f2)", "データをカンマ区切りのテキストファイルに書き出します" },
            { "データの取り込み(f3)", "カンマ区切りのテキストファイルからデータを取り込みます" },
            { "パスワードの設定(f4)", "起動時に入力するパスワードを設定します" },
            { "戻る(f12)", "この画面を終了します" } };
        // The first four buttons fill the rows of the centre; 戻る sits at the bottom as in SumMenu.
        for ( int i = 0; i < btns.length; i++ )
        {
            // Each button sits in its own FlowLayout panel, so it keeps its preferred size instead
            // of stretching over the grid cell.
            JPanel p = new JPanel();
            p.setBackground( EasyKakei.haikei );
            JButton b = new JButton( btns[i][0] );
            b.setToolTipText( btns[i][1] );
            b.setFont( font );
            b.setBackground( EasyKakei.botan );
            // With no action command set, a button reports its label, which actionPerformed
            // compares with the same strings.
            b.addActionListener( this );
            p.add( b );
            if ( i < 4 )
                mm.add( p );
            else
                add( "South", p );
        }
        add( "Center", mm );

        frame = new JFrame( "電子家計簿" );
        // 戻る or F12 is the only way back, as in the other menus.
        frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        Container ct = frame.getContentPane();
        setBackground( Color.white );
        frame.setResizable( false );
        frame.setSize( EasyKakei.size );
        ct.add( this );
        // The key bindings below use WHEN_IN_FOCUSED_WINDOW, so they fire whenever this frame has
        // focus, whichever button holds it.
        frame.setVisible( true );

        //  ファンクションキーにリスナー登録
        registerKeyboardAction( this, "f1", KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        // The key commands f1…f12 differ from the labels, which is why each branch in
        // actionPerformed tests both.
        registerKeyboardAction( this, "f2", KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        registerKeyboardAction( this, "f3", KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        registerKeyboardAction( this, "f4", KeyStroke.getKeyStroke( KeyEvent.VK_F4, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        registerKeyboardAction( this, "f12", KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    //設定メニューのアクション実装
    public void actionPerformed( ActionEvent e )
    {
        // The command strings all differ, so at most one of the independent branches below runs.
        String cmd = e.getActionCommand();

        if ( ( "データの初期化(f1)".equals( cmd ) ) | ( "f1".equals( cmd ) ) )
        {
            // Deleting ends the program inside the dialog; 中止 or 了解 return here.
            InitFileDialog ifd = new InitFileDialog( frame, "データを初期化します" );
            // Centres the dialog: on a 1920x1080 screen a 400x200 dialog gets its corner at (760,
            // 440).
            Dimension ss = getToolkit().getScreenSize();
            ifd.setLocation( ( ss.width - ifd.getWidth() ) / 2, ( ss.height - ifd.getHeight() ) / 2 );
            ifd.setVisible( true );
        }

        if ( ( "データのエクスポート(f2)".equals( cmd ) ) | ( "f2".equals( cmd ) ) )
        {
            // The chooser opens in EasyKakei.dir; cancelling it does nothing.
            JFileChooser jfc = new JFileChooser( EasyKakei.dir );
            if ( jfc.showSaveDialog( frame ) == JFileChooser.APPROVE_OPTION )
            {
                // One line per entry: date, category, amount, content.
                try
                {
                    // An existing file at the chosen path is overwritten.
                    PrintWriter pw = new PrintWriter( new FileWriter( jfc.getSelectedFile() ) );
                    // Each entry is a String[] whose first four fields are date, category, amount
                    // and content; further fields are not exported.
                    Vector v = (Vector)pkd.getTrn();
                    for ( Enumeration en = v.elements(); en.hasMoreElements(); )
                    {
                        String[] s = (String[])en.nextElement();
                        // Content is written last and unquoted, which is why import splits into at
                        // most four parts: 'パン, 牛乳' comes back whole.
                        pw.println( s[0] + "," + s[1] + "," + s[2] + "," + s[3] );
                    }
                    pw.close();
                    JOptionPane.showMessageDialog( frame, v.size() + "件のデータを書き出しました", "メッセージ", JOptionPane.INFORMATION_MESSAGE );
                }
                catch ( Exception ex )
                {
                    // On failure the exception text is shown, and the menu stays open.
                    JOptionPane.showMessageDialog( frame, ex.toString(), "メッセージ", JOptionPane.ERROR_MESSAGE );
                }
            }
        }

        if ( ( "データの取り込み(f3)".equals( cmd ) ) | ( "f3".equals( cmd ) ) )
        {
            JFileChooser jfc = new JFileChooser( EasyKakei.dir );
            if ( jfc.showOpenDialog( frame ) == JFileChooser.APPROVE_OPTION )
            {
                int ok = 0, ng = 0;
                // Each element of Indata's vector is cast to String, one per line read.
                Vector v = new Indata( jfc.getSelectedFile().getPath() ).getVector();
                for ( Enumeration en = v.elements(); en.hasMoreElements(); )
                {
                    // Split at the first three commas only, so the content may hold commas.
                    String[] s = ( (String)en.nextElement() ).split( ",", 4 );
                    // The summaries need a valid date, a number and a known category.
                    if ( s.length == 4 && KakeiUtil.isYMD( s[0] ) && KakeiUtil.isNumeric( s[2] )
                         && pkd.getSyuCode( s[1] ) != null )
                    {
                        // Entries come in as text. For example, '2024/13/01,食費,100,' splits into
                        // four parts but fails isYMD, so it counts as skipped. A line with fewer
                        // than three commas gives fewer than four parts and is skipped too.
                        pkd.impData( s[0], s[1], s[2], s[3] );
                        ok++;
                    }
                    else
                    {
                        ng++;
                    }
                }
                JOptionPane.showMessageDialog( frame, ok + "件のデータを取り込みました。" + ng + "件のデータを読み飛ばしました。",
                                               "メッセージ", JOptionPane.INFORMATION_MESSAGE );
            }
        }

        if ( ( "パスワードの設定(f4)".equals( cmd ) ) | ( "f4".equals( cmd ) ) )
        {
            // A null or empty stored password means none is set, so the current one is not asked
            // for.
            String old = pkd.getpass();
            String in = "";
            if ( old != null && !old.equals( "" ) )
            {
                in = askPass( "現在のパスワードを入力して下さい" );
                // Cancel leaves in null and ends the action quietly; a mismatch shows a warning
                // and also sets in to null.
                if ( in != null && !old.equals( in ) )
                {
                    JOptionPane.showMessageDialog( frame, "パスワードが違います", "メッセージ！", JOptionPane.WARNING_MESSAGE );
                    in = null;
                }
            }
            // in is non-null here only when no password was set or the current one was typed
            // correctly.
            if ( in != null )
            {
                // An empty password means none: LogonGmn is then not shown at start.
                String np = askPass( "新しいパスワードを入力して下さい（空欄はパスワードなし）" );
                // Cancelling the second prompt keeps the old password.
                if ( np != null )
                {
                    pkd.storepass( np );
                    JOptionPane.showMessageDialog( frame, "パスワードを設定しました", "メッセージ", JOptionPane.INFORMATION_MESSAGE );
                }
            }
        }

        if ( ( "戻る(f12)".equals( cmd ) ) | ( "f12".equals( cmd ) ) )
        {
            // The parent is shown before this frame is hidden and disposed; the next SetMenu
            // builds a new frame.
            parent_frame.setVisible( true );
            frame.setVisible( false );
            frame.dispose();
        }
    }

    // パスワードを伏せ字で入力させる。取り消しはnull
    private String askPass( String msg )
    {
        // JPasswordField masks the input; the message array puts the prompt above the field in one
        // dialog.
        JPasswordField pf = new JPasswordField( 10 );
        Object[] o = { msg, pf };
        int ans = JOptionPane.showConfirmDialog( frame, o, "パスワードの設定", JOptionPane.OK_CANCEL_OPTION );
        // getPassword gives a char array, turned into a String here. OK on an empty field returns
        // "" rather than null, so storepass receives an empty password.
        return ( ans == JOptionPane.OK_OPTION ) ? new String( pf.getPassword() ) : null;
    }
}
