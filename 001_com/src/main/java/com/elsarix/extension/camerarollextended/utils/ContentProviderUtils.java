package com.elsarix.extension.camerarollextended.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentProviderUtils
{
	/**
	 * The file path behind a file Uri, or the media store's DATA column of a content Uri.
	 * @return the path, or null when there is none
	 */
	public static String getPath(Context context, Uri uri)
	{
		// A file Uri carries its path, so no query is needed.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();

		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
		{
			String[] projection = { MediaStore.MediaColumns.DATA };
			try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null))
			{
				// A null cursor, an empty cursor or a provider without the DATA column all give
				// null.
				if (cursor != null && cursor.moveToFirst())
				{
					int index = cursor.getColumnIndex(projection[0]);
					if (index >= 0)
						return cursor.getString(index);
				}
			}
			catch (Exception e)
			{
				// Query failures are logged and also give null.
				Errors.handleException(e);
			}
		}
		return null;
	}

}
