/*
 * Shows record rows in a table inside its own frame, with a title and a row count. "戻る" or F12
 * shows the parent frame again and disposes this one. When the title ends in "データ", delete and
 * change buttons (also F9 and F10) act on the selected rows. They first write through KakeiData,
 * then patch or rebuild the local data array that the table model reads on every call.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class LookupDisp extends JPanel implements ActionListener{
	private JFrame p;
	private JFrame f;
	private JButton chgBtn;
	private JButton endBtn;
	private JButton delBtn;
	private JTable table;
	/**
	 * Each row is read as five String columns; columns 0–3 are what UpdDialog edits, and column 4
	 * is overwritten with today's date after a change.
	 */
	Object[][] data;
	String[] midasi;
	private JPanel btnp;
	private KakeiData pkd;
	private DelDialog  dd;
	private UpdDialog  ud;
	private TableModel dataModel;
	private String ttl;
	private JLabel kensuu;

	/**
	 * The constructor builds and shows the frame at once; hed receives every delete and update.
	 */
	LookupDisp(JFrame pd,Object[][] hdata, String tttl, String[] hmidasi ,KakeiData hed){
		pkd = hed;
		ttl	=	tttl;
		data =	hdata;
		midasi = hmidasi;
		p	=	pd;
		// テーブルの表示
	//  フォントの生成
		Font fonts = new Font("Serif", Font.BOLD, 18);
		setBackground(EasyKakei.haikei);
		setLayout(new BorderLayout());
		// タイトルの表示 データ件数の表示
		JPanel titlen = new JPanel();
		titlen.setBackground(EasyKakei.haikei);
		titlen.add( new JLabel(tttl));
		kensuu = new JLabel("（"+data.length+"行のデータが表示されました）");
		titlen.add( kensuu );
		add("North", titlen);
		// リストエリアの生成
		dataModel = new AbstractTableModel() {
		    // Headers ending in 金額, 月 or 年 are reported as Number, so JTable right-aligns those
		    // columns even though the cell values are formatted strings.
		    public Class getColumnClass(int column) {
		        return (  (midasi[column].endsWith("金額")  |
		        		   midasi[column].endsWith("月")    |
		        		   midasi[column].endsWith("年"))? Number.class : String.class );
		    }
		    public int getColumnCount() { return midasi.length; }
		    public int getRowCount() { return data.length;}
		    public boolean getCellSelectionEnabled(){return false;}
		    public Object getValueAt(int row, int col) {
		    	// Cells must be Strings; values in the int range are shown digit-grouped, and
		    	// others are shown unchanged.
		    	if (KakeiUtil.isNumeric((String)data[row][col]))
		    		return KakeiUtil.addCV((String)data[row][col]) ;
		    	else
		    		return data[row][col];
		    }
		    public void setValueAt(Object value,int row,int col){
		    	data[row][col]=(String)value;
		    }
		    public boolean isCellEditable(int row, int col)
		        { return false; }
		    public String getColumnName(int column) {
		        return midasi[column];
		    }
		};
		table = new JTable(dataModel);
		table.setRowSelectionAllowed(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Daily-summary titles need a "費目" header, because getColumn throws when the name is
		// absent.
		if (ttl.endsWith("日別集計")){				//日別集計テーブルでの費目の列幅を調整する
			table.getColumn("費目").setPreferredWidth(150);
		}
		JComponent scrollable = new JScrollPane(table);
		scrollable.setBackground(EasyKakei.haikei);
		add("Center",scrollable);
		//ボタンの表示
		btnp = new JPanel();
		btnp.setBackground(EasyKakei.haikei);
		endBtn = new JButton("戻る(f12)");
		endBtn.setToolTipText("この画面を終了します");
		endBtn.setBackground(EasyKakei.botan);
		endBtn.addActionListener(this);
		btnp.add(endBtn);
		// The title suffix decides whether editing is offered; the F9 and F10 handlers repeat the
		// suffix test because the keys are bound for every title.
		if (ttl.endsWith("データ")){
			delBtn = new JButton("データ削除(f9)");
			delBtn.setToolTipText("選択している行のデータを削除します");
			delBtn.setBackground(EasyKakei.botan);
			delBtn.addActionListener(this);
			btnp.add(delBtn);
			chgBtn	= new JButton("データ変更(f10)");
			chgBtn.setToolTipText("選択している行のデータを変更します");
			chgBtn.setBackground(EasyKakei.botan);
			chgBtn.addActionListener(this);
			btnp.add(chgBtn);
		}
		add("South",btnp);
		f = new JFrame("電子家計簿");
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Container c = f.getContentPane();
		setBackground(Color.white);
		f.setSize(EasyKakei.size);
		c.add(this);
		f.show();
		// WHEN_IN_FOCUSED_WINDOW makes the keys work anywhere in this frame, and their command
		// strings are what actionPerformed matches.
		registerKeyboardAction(this, "f9" , KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), JPanel.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(this, "f10" , KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), JPanel.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(this, "f12" , KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), JPanel.WHEN_IN_FOCUSED_WINDOW);
	}
	public void actionPerformed(ActionEvent e) {
		Object[] rcrdwk = null;
		String cmd = e.getActionCommand();
		if ("戻る(f12)".equals(cmd) |
			"f12".equals(cmd)){
			p.setVisible(true);
			f.setVisible(false);
			f.dispose();
		}
		if ("データ変更(f10)".equals(cmd) |
				("f10".equals(cmd) && ttl.endsWith("データ"))){
			// Only the first selected row is edited, even when several are selected.
			if (table.getSelectedRowCount()	> 0){
			int    rowid	=	0;
			rowid	 = table.getSelectedRow();
			if ( rowid > -1 ){
				String[] updrc = new String[5];
				Object[] cuwk   = new Object[5];
				//データを更新する(テーブル,変更前データ,変更後データを実行する)
				cuwk[0] = data[rowid][0];
				cuwk[1] = data[rowid][1];
				cuwk[2] = data[rowid][2];
				cuwk[3] = data[rowid][3];
				cuwk[4] = data[rowid][4];

				ud = new UpdDialog(f,"以下のデータを変更します",cuwk,pkd);
				ud.show();
				table.clearSelection();
				// The dialog's status and edited values are read only after show returns; a false
				// status leaves both store and table untouched.
				if (ud.getStatus()){
					rcrdwk	= ud.getupdData();
					// The pre-edit values let updData locate the stored record, which is stored
					// again with today as its input date.
					updrc[0]= (String)cuwk[0];
					updrc[1]= (String)cuwk[1];
					updrc[2]= (String)cuwk[2];
					updrc[3]= (String)cuwk[3];
					updrc[4]= (String)cuwk[4];
					pkd.updData(updrc,
							(String)rcrdwk[0],
							(String)rcrdwk[1],
							(String)rcrdwk[2],
							(String)rcrdwk[3]);
					// The row is patched in place, so a repaint shows the edit without reloading.
					data[rowid][0] = rcrdwk[0];
					data[rowid][1] = rcrdwk[1];
					data[rowid][2] = rcrdwk[2];
					data[rowid][3] = rcrdwk[3];
					String[] tdy = KakeiUtil.getToday();
					data[rowid][4] = tdy[0] + "/" + tdy[1] + "/" + tdy[2];
					table.repaint();
				}
				ud = null;
			}
		}
		}
		if ("データ削除(f9)".equals(cmd)	|
				("f9".equals(cmd) && ttl.endsWith("データ"))){
			if (table.getSelectedRowCount()	> 0){
			int			rowids[] = table.getSelectedRows();
			if ( rowids[0] > -1 ){
				// The five columns of every selected row are copied first, so the confirmation
				// dialog and the deletes use the values as shown.
				Object[][] cuwk   = new Object[rowids.length][5];
				//削除対象のデータを取得する
				for ( int delrd = 0 ; delrd < rowids.length ; delrd++ ) {
					cuwk[delrd][0] = data[rowids[delrd]][0];
					cuwk[delrd][1] = data[rowids[delrd]][1];
					cuwk[delrd][2] = data[rowids[delrd]][2];
					cuwk[delrd][3] = data[rowids[delrd]][3];
					cuwk[delrd][4] = data[rowids[delrd]][4];
				}
				dd = new DelDialog(f,"以下のデータを削除します",cuwk);
				dd.setVisible(true);
				if (dd.getStatus()){
					for ( int delrd = 0 ; delrd < cuwk.length ; delrd++ ) {
						String[] delrc = new String[5];
						delrc[0]= (String)cuwk[delrd][0];
						delrc[1]= (String)cuwk[delrd][1];
						delrc[2]= (String)cuwk[delrd][2];
						delrc[3]= (String)cuwk[delrd][3];
						delrc[4]= (String)cuwk[delrd][4];
						pkd.delData(delrc);
					}
					// The rows are rebuilt into a list because data is a fixed-size array and
					// several rows may go at once.
					Vector kwl	=	new	Vector();
					for ( int jj=0; jj<data.length; jj++ ){
						String[]	kwkd	=	new String[5];
						kwkd[0]	=	(String)data[jj][0];
						kwkd[1]	=	(String)data[jj][1];
						kwkd[2]	=	(String)data[jj][2];
						kwkd[3]	=	(String)data[jj][3];
						kwkd[4]	=	(String)data[jj][4];
						kwl.add( kwkd );
					}
					// 後ろの行から削除して添字のずれを防ぐ
					for ( int ii= rowids.length - 1	;	ii >= 0 ;	ii-- ) {
						kwl.remove(	rowids[ii] );
					}
					// Copies the remaining rows into a new array of the new size.
					int keisuu = 0;
					String[][] newdata = new String[kwl.size()][5];
					Enumeration ef = kwl.elements();
					while (ef.hasMoreElements()){
						String[] lwk	=	(String[])ef.nextElement();
						newdata[keisuu][0] = lwk[0];
						newdata[keisuu][1] = lwk[1];
						newdata[keisuu][2] = lwk[2];
						newdata[keisuu][3] = lwk[3];
						newdata[keisuu][4] = lwk[4];
						keisuu++;
					}
					// The model reads the data field on every call, so reassigning it switches
					// what the table shows; the table learns the new row count from the event.
					data	=	newdata;
					((AbstractTableModel)dataModel).fireTableDataChanged();
					// The count label is refreshed, since it was set only once when the screen was
					// built.
					kensuu.setText("（"+data.length+"行のデータが表示されました）");
					table.repaint();
					table.clearSelection();
				}
				dd = null;
			}
		}
		}
	 }
	/**
	 * Returns a new five-column array without row idx: rows before idx keep their position and
	 * later rows shift up one, so four rows with idx 1 give rows 0, 2 and 3. An empty input gives
	 * a negative array size and throws.
	 */
	public Object[][] delRow(Object[][] 	delrd ,
			 				 int     		idx   ){

		Object[][]		rcwk 	= new Object[delrd.length-1][5];
		for ( int ii= 0	;	ii < (delrd.length - 1)	;	ii++ ) {
			for ( int jj= 0	;	jj < (5	) ;	jj++ ) {
				if (idx	>	ii) {
					rcwk[ii][jj]	=	delrd[ii][jj];
				}else{
					rcwk[ii][jj]	=	delrd[ii+1][jj];
				}
			}
		}
		return rcwk;
	}
}
