/*
 * Modal dialog that deletes an item name from KakeiData. The list is filled from the keys of the
 * table returned by getSyubetu, in that table's enumeration order. The delete button refuses any
 * item that isUsed reports as in use. Otherwise the item is removed and the list is rebuilt from a
 * fresh table, while the dialog stays open. getStatus reports whether any deletion happened.
 */
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SyuEdiDialog extends Dialog implements ActionListener
{
	private String text;
	private JLabel msg;
	private JButton canBtn, okBtn;
	private Choice syubetu;
	/**
	 * Becomes true after the first deletion and stays true, telling the caller that the item table
	 * changed.
	 */
	private boolean status = false;
	private Object[] updData;
	private KakeiData pkd;

	SyuEdiDialog( Frame parent, String msgy, KakeiData pkd) 
	{
		super( parent, "費目の削除", true );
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
		JLabel l = new JLabel( msgy );
		l.setFont( font );
		title.add( l );

		add( "North", title );

		syubetu = new Choice();
		syubetu.setFont( font );
		// Only the keys are listed; the table's values are not read here.
		Hashtable h = pkd.getSyubetu( );
		String x;

		for (Enumeration e = h.keys(); e.hasMoreElements() ;)
	     	{
	     	x=(String )e.nextElement();
         	syubetu.addItem(x);
	     	} 
		syubetu.setEnabled( true );
	
		body.add( new Label( "費目" ) );
		body.add( syubetu );
		add( "Center", body );

		JButton okBtn = new JButton( "削除" );
		okBtn.addActionListener( this );
		btnPanel.add( okBtn );
		JButton canBtn = new JButton( "中止" );
		canBtn.addActionListener( this );
		btnPanel.add( canBtn );
		add( "South", btnPanel );
		this.pack( );
		moveCenter( );
	}

	public void moveCenter( ) {
		Dimension screenSize = this.getToolkit( ).getScreenSize( );
		Dimension frameSize = this.getPreferredSize( );
		setLocation( ( screenSize.width - frameSize.width ) / 2, ( screenSize.height - frameSize.height ) / 2 );
	}

	public void actionPerformed( ActionEvent e ) 
	{
		String cmd = e.getActionCommand( );
		if ( "削除".equals( cmd ) ) 
		{
			int flg_ok=1;
			// An item still in use is rejected with a message and left in place.
			if(pkd.isUsed(syubetu.getSelectedItem()))
			{
				JOptionPane.showMessageDialog( this, "費目はすでに使用中ですので削除できません","メッセージ", JOptionPane.ERROR_MESSAGE );
				flg_ok=0;
			}
			if(flg_ok!=0)
			{
				pkd.delSyubetu(syubetu.getSelectedItem());
			
				status = true;
				// Clearing the list and refilling it from a new getSyubetu call keeps it in step
				// with the store after the deletion, rather than removing the one entry by hand.
				syubetu.removeAll();
				Hashtable h = pkd.getSyubetu( );
				String x;
			
				for (Enumeration e2 = h.keys(); e2.hasMoreElements() ;)
			     	{
			     	x=(String )e2.nextElement();
		         	syubetu.addItem(x);
			     	}
				syubetu.repaint();
			}
		}
		
		if ( "中止".equals( cmd ) ) {
			dispose( );
			setVisible( false );
		}
	}
	
	public boolean getStatus( ) {
		return status;
	}
}
