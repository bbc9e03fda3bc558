package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the assets picked so far and adds images to the device's media store.
 */
public class AssetsController
{
	public final static String TAG = AssetsController.class.getSimpleName();


	public AssetStore assetStore;

	private Context _context;



	/**
	 * The application context is used for media store access and to build the store of picked
	 * assets.
	 */
	public AssetsController(Context context)
	{
		_context = context;
		assetStore = new AssetStore(context);
	}



	/**
	 * Saves the bitmap as a JPEG of the given quality (0-100) in Pictures/albumName, named from
	 * the prefix and the time, e.g. "photo_20240101_120000.jpg".
	 * @return whether the image was saved
	 */
	public boolean addBitmapData(Bitmap bitmap, String albumName, int quality, String fileNamePrefix)
	{
		Logger.d(TAG, "addBitmapData( %s, %d, %s )", albumName, quality, fileNamePrefix);

		// Locale.UK keeps the digits ASCII whatever the device locale is. Names have one-second
		// precision.
		String filename = fileNamePrefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date()) + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// RELATIVE_PATH is a media store column from API 29. It places the item under
		// Pictures/albumName.
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + albumName);

		ContentResolver resolver = _context.getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// If the insert is refused, nothing is saved and the method reports false.
		if (uri == null)
			return false;

		// The stream is closed on every path, and the result of compress becomes the method's
		// result.
		try (OutputStream out = resolver.openOutputStream(uri))
		{
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		return false;
	}

}
