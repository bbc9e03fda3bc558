/*
 * Logs a caught exception with its stack trace through Logger.e under the "Share" tag; only the
 * exception is used.
 */
package com.elsarix.extension.share.utils;

import com.adobe.fre.FREContext;

public class Errors
{
	public static void handleException( FREContext context, Exception e )
	{
		Logger.e( Logger.TAG, e );
	}

}
