/*
 * Logs a caught exception with its stack trace through Logger.e under the "Vibration" tag,
 * whatever the log level.
 */
package com.elsarix.extension.vibration.utils;

public class Errors
{
	public static void handleException( Exception e )
	{
		Logger.e( Logger.TAG, e );
	}

}
