/*
 * Sends caught exceptions to Logger.e under the extension's log tag; both overloads log the same
 * way.
 */
package com.elsarix.extension.camerarollextended.utils;

import com.adobe.fre.FREContext;

public class Errors
{
	public static void handleException( Exception e )
	{
		Logger.e( Logger.TAG, e );
	}


	public static void handleException( FREContext context, Exception e )
	{
		handleException( e );
	}

}
