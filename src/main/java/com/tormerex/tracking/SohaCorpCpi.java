/*
 * Declares native tracking calls from the SohaCorpCpi library and reads a classpath resource into
 * text. The static block loads the library when the class initializes, which must happen before
 * any native method resolves; getNPPAddress is plain Java and calls none of them.
 */
package com.tormerex.tracking;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SohaCorpCpi 
{
	static {
		System.loadLibrary("SohaCorpCpi");
	}
	
	public static native String getLibVersion();
	public static native boolean sendLogInstall(Context context, String campaign);
	public static native boolean sendLogClickBanner(Context context, String campaign, String position, String title, String siteId);
	public static native boolean sendLogAction(Context context, String action, String catId);
	
	public static String getNPPAddress(String nppName)
	{
		String npp = "";
		BufferedReader reader = null;
		InputStream inputStream = null;
		try {
			inputStream = SohaCorpCpi.class.getClassLoader().getResourceAsStream(nppName);
			StringBuilder builder = new StringBuilder();
			reader = new BufferedReader( new InputStreamReader(inputStream));
			String str;
			// readLine strips line endings, so a multi-line resource comes back as one string with
			// its lines joined directly.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			npp = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return npp;
	}
	
}
