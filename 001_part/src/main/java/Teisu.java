/**
 * Platform file and line separators read once from system properties.
 */
public class Teisu {
	static String f_sep = System.getProperty("file.separator");
	static String l_sep = System.getProperty("line.separator");

}
