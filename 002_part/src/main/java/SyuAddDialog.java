/*
 * Modal dialog that adds a new item name, with its income or expense class, to KakeiData. On OK
 * the trimmed name is checked for length, emptiness and duplicates. If it passes, the class choice
 * is mapped to a one-letter code, the item is stored and the field is cleared. The dialog then
 * stays open for further entries until the close button disposes it, and getStatus tells the
 * caller whether at least one item was added.
 */
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SyuAddDialog extends Dialog implements ActionListener 
{
	private String text;
	private JLabel msg;
	private JButton canBtn, okBtn;
	private JTextField syubetu;
	/**
	 * Set true after the first successful add and never reset, so it stays true even if later
	 * attempts fail.
	 */
	private boolean status = false;
	private Object[] updData;
	private KakeiData pkd;
	private Choice syusiKbn;

	SyuAddDialog( Frame parent, String msg, KakeiData pkd) 
	{
		super( parent, "費目の追加", true );
		JPanel title, btnPanel, body;

		this.pkd = pkd;
		Font font = new Font( "Serif", Font.BOLD, 16 );
		setFont( font );
		setBackground( EasyKakei.haikei );

		title = new JPanel();
		body = new JPanel();
		btnPanel = new JPanel();
		title.setBackground(EasyKakei.haikei);
		body.setBackground(EasyKakei.haikei);
		btnPanel.setBackground(EasyKakei.haikei);
		JLabel l = new JLabel( msg );
		l.setFont( font );
		title.add( l );

		add( "North", title );

		syubetu = new JTextField( 10 );
		syubetu.setFont( font );
		
		syusiKbn = new Choice();
		syusiKbn.setFont( font );
		syusiKbn.add( "支出項目" );
		syusiKbn.add( "収入項目" );
			
		body.add( new Label( "費目" ) );
		body.add( syubetu );
		body.add( new Label( "収支区分" ) );
		body.add( syusiKbn );
		
		
		add( "Center", body );

		syubetu.setText( "" );
		
		JButton okBtn = new JButton( "OK" );
		okBtn.addActionListener( this );
		btnPanel.add( okBtn );
		
		JButton canBtn = new JButton( "終了" );
		canBtn.addActionListener( this );
		btnPanel.add( canBtn );
		
		add( "South", btnPanel );

		setSize( EasyKakei.size );

		// pack sizes the dialog to its contents before moveCenter reads the preferred size.
		this.pack( );
		moveCenter( );
	}

	public void moveCenter( ) 
	 {
		Dimension screenSize = this.getToolkit( ).getScreenSize( );
		Dimension frameSize = this.getPreferredSize( );
		// Centers the dialog by halving the leftover space, e.g. a 1920-wide screen and a 400-wide
		// dialog give x = 760.
		setLocation( ( screenSize.width - frameSize.width ) / 2, ( screenSize.height - frameSize.height ) / 2 );
	 }

	  public void actionPerformed( ActionEvent e )
	 {
		String cmd = e.getActionCommand( );
		if ( "OK".equals( cmd ) ) {
			int flag_OK = 1;
		

			String ssyubetu = syubetu.getText( ).trim( );
			// This check and the next run independently, so a name that is both too long and
			// already present shows two error dialogs in turn.
			if ( ssyubetu.length( ) > 7 ) {//費目は7文字以内に収める。
				JOptionPane.showMessageDialog( this, "費目は７文字以内にして下さい","メッセージ", JOptionPane.ERROR_MESSAGE );
				flag_OK = 0;
			}

			// A non-null result from getSyuCode means the name already exists; an empty name is
			// rejected by the same message.
			if (( pkd.getSyuCode( ssyubetu ) != null ) | ( ssyubetu.equals( "" ) ) ) {
				JOptionPane.showMessageDialog( this, "費目が間違っています","メッセージ", JOptionPane.ERROR_MESSAGE );
				flag_OK = 0;
			}

			if ( flag_OK != 0 ) {

				String hkb = new String();
				// The choice holds only these two entries, so hkb always ends up as "i" for income
				// or "o" for expense.
				if (syusiKbn.getSelectedItem().equals("収入項目"))hkb = "i";
				if (syusiKbn.getSelectedItem().equals("支出項目"))hkb = "o";
								
				pkd.addSyubetu( ssyubetu,hkb );
				syubetu.setText( "" );
				
				status = true;

			}

		}
		if ( "終了".equals( cmd ) ) {
			dispose( );
			setVisible( false );
		}
	}

	public boolean getStatus( ) 
	{
		return status;
	 }
}
