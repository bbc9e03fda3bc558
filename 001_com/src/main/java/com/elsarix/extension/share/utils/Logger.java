/*
 * Writes debug and error lines under the tag "Share", with the caller's tag as a prefix on each
 * debug message; message is a String.format pattern, so a literal % must be written %%.
 */
package com.elsarix.extension.share.utils;

import android.util.Log;

import java.util.Locale;

public class Logger
{
	public static String TAG = "Share";


	public static void d( String tag, String message, Object... args )
	{
		Log.d( TAG, tag + "::" + String.format( Locale.UK, message, args ) );
	}


	public static void e( String tag, Exception e )
	{
		Log.e( TAG, tag, e );
	}

}
