package com.elsarix.extension.vibration.utils;

import android.util.Log;

import java.util.Locale;

public class Logger
{
	public static String TAG = "Vibration";
	/**
	 * Debug messages are written only while the level is above 0; setLogLevel changes it.
	 */
	public static int level = 0;


	public static void d( String tag, String message, Object... args )
	{
		// Debug lines are skipped at level 0 or below.
		if (level <= 0)
			return;
		Log.d( TAG, tag + "::" + String.format( Locale.UK, message, args ) );
	}


	/**
	 * Errors are written at every level, unlike d().
	 */
	public static void e( String tag, Exception e )
	{
		Log.e( TAG, tag, e );
	}

}
