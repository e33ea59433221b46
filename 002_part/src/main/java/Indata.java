/*
 * Reads a text file into a Vector of its lines when constructed; getVector returns that same
 * Vector.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

class Indata { // データ取込クラス
  private Vector buff; // データ溜まりバッファ

  Indata(String filename) { // コンストラクタ
    buff = new Vector();
    String syute;
    try {
      FileReader in = new FileReader(filename);
      BufferedReader br = new BufferedReader(in);
      while ((syute = br.readLine()) != null) {
        buff.add(syute);
      }
      br.close();
    } catch (Exception e) {
      System.out.println("(in data import)" + e);
    }
  } // コンストラクター

  public Vector getVector() { // getVector
    return buff;
  }
}
