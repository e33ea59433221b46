/*
 * Static helpers for the household-account screens: digit grouping for number strings, today's,
 * yesterday's and last month's dates in yyyy/MM/dd form, and a check that a typed date is real and
 * not in the future. It also truncates doubles, tests whether a string is an int, and filters a
 * two-dimensional row array by column values. isYMD builds today's date with getToday, so both
 * sides of its comparison share the same zero-padded format.
 */
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class KakeiUtil {
	/**
	 * Parses the text as a long, then groups digits with the default locale's NumberFormat; in a
	 * comma-grouping locale "1234567" becomes "1,234,567". Null or non-numeric text throws
	 * NumberFormatException.
	 */
	public static String addCV( String rsl ){
		String rsl_w = "" ;
		NumberFormat nfmt	=	NumberFormat.getInstance();
		rsl_w = nfmt.format(Long.valueOf(rsl).longValue());
		return rsl_w;
	}
	//システム日付の取得
	public static String [] getToday() {
		// All three parts come from one Date, so year, month and day cannot straddle midnight;
		// month and day are zero-padded to two digits.
		DateFormat  isdate = new SimpleDateFormat("yyyy");
		DateFormat  ismonth = new SimpleDateFormat("MM");
		DateFormat  isday = new SimpleDateFormat("dd");
		Date        now = new Date();
		String[] today = {isdate.format(now), ismonth.format(now),isday.format(now) };
		return today;
	}
	//昨日の日付の取得
	public static String getYesterday(){
	    // ↓足す日数＝−１を指定
	    int	addDate	= -1;
	    // Calendar.add carries across month and year boundaries, so the first day of a month
	    // yields the last day of the previous month.
	    Calendar calendar = Calendar.getInstance();
	    // ↓足す日付を指定
	    calendar.add(Calendar.DATE, addDate);
	    Date date	= calendar.getTime();

		DateFormat  isdate = new SimpleDateFormat("yyyy");
		DateFormat  ismonth = new SimpleDateFormat("MM");
		DateFormat  isday = new SimpleDateFormat("dd");
	    String lastDate = isdate.format(date) + "/" + ismonth.format(date) + "/" + isday.format(date);
	    return lastDate;
	}
	//先月の日付の取得
	public static String getLastMonth(){
	    // ↓足す月数＝−１を指定
	    int	addDate	= -1;
	    // Calendar.add clamps the day when the earlier month is shorter, so day 31 of a month
	    // becomes day 30 or the last day of February.
	    Calendar calendar = Calendar.getInstance();
	    // ↓足す月を指定
	    calendar.add(Calendar.MONTH, addDate);
	    Date date	= calendar.getTime();

		DateFormat  isdate = new SimpleDateFormat("yyyy");
		DateFormat  ismonth = new SimpleDateFormat("MM");
		DateFormat  isday = new SimpleDateFormat("dd");
	    String lastDate = isdate.format(date) + "/" + ismonth.format(date) + "/" + isday.format(date);
	    return lastDate;
	}
	//日付チェックルーチン
	 public static boolean isYMD(String  check){
		 //yyyy/mm/dd形式,１桁の場合は先頭にゼロをつけるものとする
		 //日付の範囲が有効か(未来日になっていないか)
		 //日付が有効かを確認
		if (check.length()==10){ 			//yyyy/mm/ddの指定の場合
			 if (check.endsWith("**")){		//月指定の検索
				 check = check.substring(0,7) + "/" + "01";
			 }
		 String[] today = getToday();
		 String tday = today[0] + "/" + today[1] + "/" + today[2];
		 // The string comparison is chronological only because both sides are zero-padded
		 // yyyy/MM/dd; a date after today returns false.
		 if (tday.compareTo(check) < 0){
			 return false;
		 }
		 SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
		 sdf.applyPattern("yyyy/MM/dd");
	     ParsePosition pos = new ParsePosition(0);
		 Date date;
		 try{
			 date = sdf.parse(check, pos);
			 if (date != null){
				 //解析結果を書式化し直して入力と一致するかを確認
				 String fday = sdf.format(date);
				 // The default parser is lenient and rolls an impossible day into the next month
				 // (day 30 of month 02 comes back in month 03), so comparing each numeric part
				 // with the reformatted date rejects it; non-numeric parts throw and return false.
				 StringTokenizer st = new StringTokenizer(check,"/");
				 StringTokenizer st2	= new StringTokenizer(fday,"/");
				 while (st.hasMoreTokens()){
					 if (Integer.parseInt(st.nextToken()) != Integer.parseInt(st2.nextToken())){
						 return false;
					 }
				 }
				 return true;
			 }else{
				 return false;
				}
		 }catch(Exception e){
			 return false;
			}
		}else{
			return false;
		}
	 }
	 /**
	  * intValue truncates toward zero, so 2.9 gives "2" and -2.7 gives "-2"; values beyond the int
	  * range saturate, and NaN gives "0".
	  */
	 public static String round(double num) {
			//小数点以下を切り捨てる。
			Double dnum = new Double(num);
			int inum = dnum.intValue();
			String  snum = Integer.toString(inum);
			return  snum;
	}
	/**
	 * Only text that fits in an int passes; null, "1.5" and "3000000000" all return false.
	 */
	public static boolean isNumeric( String i_data )
	{
	    try
	    {
	        Integer.parseInt( i_data ) ;
	        return true ;
	    }
	    catch ( Exception ex )
	    {
	        return false ;
	    }
	}
	//用途別テーブル選択
	public static Object[][] selectTD(	Object[][]	sdata,
										int			rc,
										int         piczL,
										Object[]	pwk	){
		// Keeps the first rc rows, copying their first piczL columns, and keeps a row only when
		// every non-null pwk entry equals that column; a null pwk keeps all rows. With pwk
		// {null,"食費"}, only rows whose column 1 is "食費" remain.
		boolean		pwdok	=	true;
		Vector finddata = new Vector();
		for ( int ii = 0 ; ii < rc ; ii++ ) {
			pwdok	=	true;
			Object[] rowdisplay		=	new Object[piczL];
			for ( int jj = 0 ; jj < piczL ; jj++ ) {
				rowdisplay[jj]	=	sdata[ii][jj];
				if( pwk!=null && pwk[jj]!=null ){
					if( ! (sdata[ii][jj].equals( pwk[jj] ))){
						pwdok	=	false;
					}
				}
			}
			if (pwdok){
				finddata.add(rowdisplay);
			}
		}
		// The matches are copied into an exactly sized array, so no match gives zero rows.
		Object[][] finddata2 = new Object[finddata.size()][piczL];
		Enumeration ef = finddata.elements();
		int ii = 0;
		while (ef.hasMoreElements()){
			Object[] lwk	=	(Object[])ef.nextElement();
			for ( int jj = 0 ; jj < piczL ; jj++ ) {
				finddata2[ii][jj] = lwk[jj];
			}
			ii++;
		}
		return	finddata2;
	}

}
