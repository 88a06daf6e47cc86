package vcc.mobilenewsreader.helper;

/**
 * This class will contain some value can be changed globally
 * */
public class GlobalVariable {
	public static String facebookName = "user name";
	public static String facebookImage = "";
	
	/**
	 * Puts back the same defaults as the field initialisers above; keep the two in step.
	 */
	public static void clearData()
	{
		facebookName = "user name";
		facebookImage = "";
	}
}
