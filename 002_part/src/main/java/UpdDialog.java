/*
 * Modal form for entering or editing one account entry: date, item, amount and description. The
 * constructor prefills the controls from data, whose first element is a date string with year,
 * month and day at characters 0–3, 5–6 and 8–9, such as "2024/05/17". It also loads the item list
 * and the per-item description lists from KakeiData. Choosing an item refills the description list
 * from that table. OK validates the date and amount, packs the values into updData and closes;
 * cancel closes with status false. After the modal dialog returns, callers read getStatus and,
 * when it is true, getupdData.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UpdDialog extends Dialog implements ActionListener
{
  private String text;
  private JLabel msg;
  private JButton canBtn, okBtn;
  private JComboBox year, month, day;
  private JTextField kingaku;
  private JComboBox naiyou, syubetu;
  private boolean status = false;
  private Object[] updData;
  /**
   * Maps each item name to a Vector of description strings; an item with no entry gets a single
   * blank description.
   */
  private Hashtable naiyou_hash;

  UpdDialog( Frame parent, String msg, Object[] data, KakeiData pkd)
  {
    super( parent, "データの入力", true );
    JPanel title, btnPanel, body;
    int i;
    Font font = new Font( "Serif", Font.BOLD, 14 );

    setBackground( EasyKakei.haikei );

    title = new JPanel();
    body = new JPanel();
    btnPanel = new JPanel();
    title.setBackground(EasyKakei.haikei);
    body.setBackground(EasyKakei.haikei);
    btnPanel.setBackground(EasyKakei.haikei);
    title.add( new JLabel( msg ) );
    add( "North", title );

    String today[];
    today = KakeiUtil.getToday();
    Vector vYear = new Vector( );
    int tmpYear = Integer.valueOf( today[0] ).intValue( );
    // Years run from the current year down to 1970, newest first, e.g. 2024 gives 55 entries.
    for ( i = tmpYear; i > 1969; i-- )
      vYear.add(String.valueOf( i ));
    String Month[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
    String Day[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
	"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "**" };

    year = new JComboBox( vYear );
    // The date combos are editable, so typed values outside these lists are possible; the OK
    // handler checks the combined string with isYMD.
    year.setEditable( true );
    year.setFont( font );
    
    month = new JComboBox( Month );
    month.setEditable( true );
    month.setFont( font );
    day = new JComboBox( Day );
    day.setEditable( true );
    day.setFont( font );
    // Cuts the stored date at fixed positions, e.g. "2024/05/17" selects "2024", "05" and "17".
    year.setSelectedItem( ( (String)data[0] ).substring( 0, 4 ) );
    month.setSelectedItem( ( (String)data[0] ).substring( 5, 7 ) );
    day.setSelectedItem( ( (String)data[0] ).substring( 8, 10 ) );
    kingaku = new JTextField( 9 );
    kingaku.setFont( font );
    naiyou = new JComboBox( );
    naiyou.setEditable( true );
    naiyou.setFont( font );
    syubetu = new JComboBox( );
    syubetu.setEditable( false );
    syubetu.setFont( font );
    // The listener is registered before items are added. Adding the first item to an empty combo
    // selects it and fires this listener, which reads naiyou_hash, so that field must be assigned
    // first.
    syubetu.addActionListener( this );

    naiyou_hash = pkd.getnaiyou( );

    Hashtable h = pkd.getSyubetu( );
    String x;
     for (Enumeration e = h.keys(); e.hasMoreElements() ;)
         {
         x=(String )e.nextElement();
         syubetu.addItem(x); 
         }
    // Selects the entry's own item; the description list for that item is then built explicitly
    // below.
    syubetu.setSelectedItem( (String)data[1] );
    body.add( new JLabel( "年月日" ) );

    Vector vc = (Vector)naiyou_hash.get( syubetu.getSelectedItem() );
    naiyou.removeAllItems( );
    if (vc!=null)
    {
    	for ( Enumeration e = vc.elements( ); e.hasMoreElements( ); )
        {
            naiyou.addItem( e.nextElement( ) );
        }
    	naiyou.repaint( );
    }
    
    else
    {
        // When the item has no description list, a single empty entry is added so the editable
        // combo is not left empty.
        naiyou.addItem("");	
    }
 
    naiyou.repaint( );

    kingaku.setText( (String)data[2] );
    // Set after the list is filled. Because the combo is editable, the entry's own description
    // shows even when it is not in the list.
    naiyou.setSelectedItem( (String)data[3] );
    body.add( year );
    body.add( month );
    body.add( day );
    body.add( new JLabel( "費目" ) );
    body.add( syubetu );
    body.add( new JLabel( "金額" ) );
    body.add( kingaku );
    body.add( new JLabel( "内容" ) );
    body.add( naiyou );
    add( "Center", body );

    JButton okBtn = new JButton( "OK" );
    okBtn.addActionListener( this );
    btnPanel.add( okBtn );
    JButton canBtn = new JButton( "中止" );
    canBtn.addActionListener( this );
    btnPanel.add( canBtn );
    add( "South", btnPanel );
    setSize( EasyKakei.size );
    pack( );
    moveCenter( );
  }

  public void moveCenter( )
  {
    Dimension screenSize = this.getToolkit( ).getScreenSize( );
    Dimension frameSize = this.getPreferredSize( );
    setLocation( ( screenSize.width - frameSize.width ) / 2, ( screenSize.height - frameSize.height ) / 2 );
  }

  public void actionPerformed( ActionEvent e )
  {
    String cmd = e.getActionCommand( );
    Object src = e.getSource( );

    if ( "OK".equals( cmd ) )
    {
      int flag_OK = 1;

      String selyear = ( (String)year.getSelectedItem( ) ).trim( );
      String selmonth = ( (String)month.getSelectedItem( ) ).trim( );
      String selday = ( (String)day.getSelectedItem( ) ).trim( );
      // The three parts are joined with slashes, e.g. "2024", "5" and "17" give "2024/5/17"; isYMD
      // decides whether that form is accepted.
      String selday_s = selyear + "/" + selmonth + "/" + selday;

      if ( !KakeiUtil.isYMD( selday_s ) )
      {
        flag_OK = 0;
        JOptionPane.showMessageDialog( this, "日付け入力が間違っています", "メッセージ", JOptionPane.ERROR_MESSAGE );
      }

      String selkingaku = kingaku.getText( ).trim( );
      if ( !KakeiUtil.isNumeric( selkingaku ) )
      {

        flag_OK = 0;
        JOptionPane.showMessageDialog( this, "金額が間違っています", "メッセージ", JOptionPane.ERROR_MESSAGE );
      }

      // Both checks always run, so up to two error messages can appear, and the dialog stays open
      // until the input passes.
      if ( flag_OK != 0 )
      {
        updData = new Object[5];
        updData[0] = selday_s;
        updData[1] = syubetu.getSelectedItem( );
        updData[2] = selkingaku;
        updData[3] = ( (String)naiyou.getSelectedItem( ) ).replace( '　', ' ' ).trim( );
        status = true;
        dispose( );
        setVisible( false );
      }
    }

    if ( "中止".equals( cmd ) )
    {
        // Cancel reports no update to the caller.
        status = false;
    	dispose( );
    	setVisible( false );
    }

    if (src == syubetu) 
    {

      // Changing the item rebuilds the description choices from naiyou_hash. Focus then moves to
      // the amount field with its text selected, so it can be retyped directly.
      Vector strNaiyou = (Vector)naiyou_hash.get( syubetu.getSelectedItem() );
      naiyou.removeAllItems( );
      if (strNaiyou!=null)
      {
      	for ( Enumeration en = strNaiyou.elements( ); en.hasMoreElements( ); )
      	{
            naiyou.addItem( en.nextElement( ) );
      	}
      	naiyou.repaint( );
      }
      else
      {
      	naiyou.addItem("");
      }
      naiyou.repaint( );
      kingaku.requestFocus( );
      kingaku.selectAll( );
    }
  }

  public void addsyubetu( String syubetu_new )
  {

    // Adds the name to the item combo only and does not store it in KakeiData.
    syubetu.addItem( syubetu_new );
    
  }

  public boolean getStatus( )
  {
    return status;
  }

  /**
   * Null until OK passes validation. After that, slots 0 to 3 hold the date string, item, amount
   * text and cleaned description.
   */
  public Object[] getupdData( )
  {
    return updData;
  }
}
