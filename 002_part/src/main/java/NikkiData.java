/*
 * Holds diary text keyed by date string in a Hashtable and writes the whole table to nikki.dat
 * after every update; lookups read only the table in memory.
 */
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//==========================================
//  class NikkiData
// 汎化データ構造にして日記データクラスを作成
//==========================================
public class NikkiData implements Serializable{
private Hashtable nikki;
//=================================
//コンストラクタ
//=================================
NikkiData(Hashtable nikki){
  this.nikki=nikki;
} 
//=================================
public void updnikki(String dt,String da){
	//updateする。  
	nikki.put(dt,da);
    //ファイルに保存
    String fnm=EasyKakei.dir+ EasyKakei.path_chr+"nikki.dat";
    try{
    // Each save rewrites the file with the full table; any exception prints a message and exits
    // the program.
    FileOutputStream fos=new FileOutputStream(fnm);
    ObjectOutputStream oos=new ObjectOutputStream(fos);
       // ワークエリアの内容をファイルに書き出し
    oos.writeObject(nikki);
    oos.flush();
    oos.close();
    fos.close();
    }
    catch(Exception e){
    System.out.println("save nikki data"+ e);
    System.exit(0);
    }
    return;
}
//====================================
public Vector lookupnikki(String key_wrd){
//キーワードを含む日記の一覧を返す
Vector ret=new Vector();
 
String key_seq="";
Enumeration ekey=nikki.keys(); // キーの数だけ繰り返し
while(ekey.hasMoreElements()){
     key_seq=(String) ekey.nextElement();
     String content=(String) nikki.get(key_seq);
     // Plain substring match, so an empty keyword matches every entry; results follow the
     // Hashtable's key order, which is not sorted.
     int idx=content.indexOf(key_wrd);
     if(idx >-1)ret.add(key_seq); // add to Vector
  }
  return ret;
}
//====================================
//取得
public String getData(String key){
     // Returns null for a date with no entry.
     return (String) nikki.get(key);
}
//====================================
}
