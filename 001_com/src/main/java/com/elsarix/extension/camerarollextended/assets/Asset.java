/*
 * Holds what is known about one media item, keyed by its Uri, and fills those fields in from that
 * Uri. populateAssetFromUri first resolves a file path, then branches on the scheme. For content
 * Uris it takes the mimetype from the resolver, then dimensions, size, title and orientation from
 * a MediaStore query, then falls back to EXIF, the metadata retriever and image header decoding.
 * For file Uris it derives the mimetype from the extension and reads size, bounds and EXIF from
 * the file. Most steps catch their own exceptions, so the asset keeps whatever fields were set
 * before a failure.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class Asset
{
	public final static String TAG = Asset.class.getSimpleName();

	
	/**
	 * Values for type; UNKNOWN is also the starting mimetype.
	 */
	public final static String UNKNOWN = "unknown";
	public final static String VIDEO = "video";
	public final static String IMAGE = "image";
	
	
	public Uri uri;
	
	public String filename = "";
	
	public String nativePath = "";
	
	public double scale= 1.0;
	/**
	 * Holds an EXIF orientation code as text; "0" stays when no source supplies one.
	 */
	public String orientation = "0";	
	
	public long size = 0;
	public String mimetype = UNKNOWN;
	public String type = UNKNOWN;
	
	/**
	 * Together with uri, this forms the key AssetStore uses to look assets up.
	 */
	public String representation = "full:resolution";

	public long width = 0;
	public long height = 0;

	
	
	public Bitmap bitmap = null;
	/**
	 * Set only for images, by the EXIF steps below.
	 */
	public ExifInterface metadata = null;
	
	
	
	
	public Asset()
	{
		
	}
	
	
	
	
	/**
	 * Populates an Asset object from a Uri
	 */
	public static void populateAssetFromUri(Context context, Asset asset)
	{
		Logger.d(TAG, "populateAssetFromUri()");
		
		try
		{
			// A null path leaves nativePath and filename as "", which lets the MediaStore title
			// fill filename later; any exception here is ignored.
			String path = ContentProviderUtils.getPath(context, asset.uri);
			if ( path != null )
			{
				asset.nativePath = path;
				// Keeps the text after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; a
				// path without '/' is kept whole because lastIndexOf returns -1.
				asset.filename = path.substring( path.lastIndexOf("/") + 1 );			
			}
			
			Logger.d(TAG, "asset.uri: %s", asset.uri.toString() );
			Logger.d(TAG, "asset.nativePath: %s", asset.nativePath );
			Logger.d(TAG, "asset.filename: %s", asset.filename );
		}
		catch (Exception e)
		{
			
		}
		
		
		
		// Schemes other than content and "file" get nothing beyond the path step.
		if ( asset.uri.getScheme().equals( ContentResolver.SCHEME_CONTENT ) )
		{
			// Get metadata from the media locator
			ContentResolver resolver = context.getContentResolver();
			
			asset.mimetype = resolver.getType( asset.uri );
			
			if (asset.mimetype == null)
			{
				asset.mimetype = "";
				asset.type = UNKNOWN;
			}
			else
			{
				// The checks are prefix tests: "video/mp4" gives VIDEO and "image/jpeg" gives
				// IMAGE, while "audio/mpeg" leaves type at its current value.
				if (asset.mimetype.indexOf("video") == 0)
					asset.type = VIDEO;
				if (asset.mimetype.indexOf("image") == 0)
					asset.type = IMAGE;
			}
			
			
			try
			{
				// Anything not VIDEO, including UNKNOWN, goes through the image query below.
				if (VIDEO.equals(asset.type))
				{
					// Get the filename
					Cursor cursor = resolver.query(asset.uri, VIDEO_COLUMNS, null, null, null);
					// Only the first row is read.
					if (cursor.moveToFirst())
					{
						// The indexes follow the order of VIDEO_COLUMNS: 0 height, 1 width, 2
						// size, 3 title. Reordering that array changes which value lands in which
						// field.
						int title = cursor.getColumnIndex(VIDEO_COLUMNS[3]);
						int width = cursor.getColumnIndex(VIDEO_COLUMNS[1]);
						int height = cursor.getColumnIndex(VIDEO_COLUMNS[0]);
						int size = cursor.getColumnIndex(VIDEO_COLUMNS[2]);
						
						// The MediaStore title is used only when the path step gave no filename.
						if (asset.filename.equals("") && title >= 0)
							asset.filename = cursor.getString(title);
						if (width >= 0)
							asset.width = cursor.getLong(width);
						if (height >= 0)
							asset.height = cursor.getLong(height);
						if (size >= 0)
							asset.size = cursor.getLong(size);
						
					}
					cursor.close();
					
					// Check for missing values
					if (asset.width == 0 || asset.height == 0 )
					{
						// The retriever reads the file at nativePath, so this fallback depends on
						// the path resolved at the top. On failure, width and height stay 0 for
						// the decode-bounds step further down.
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						try
						{
							retriever.setDataSource( asset.nativePath );
							String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
							String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
							String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
							
							if (width != null)
								asset.width = Long.parseLong( width );
							if (height != null)
								asset.height = Long.parseLong( height );
							// The rotation is in degrees, e.g. "90" becomes "6".
							if (rotation != null)
								asset.orientation = rotationToEXIFOrientation(Integer.parseInt( rotation ));
						}
						catch (Exception e)
						{
							Errors.handleException(e);					
						}
						finally
						{
							// Released on every path; a failure to release reaches the outer catch.
							retriever.release();
						}
					}
				}
				else
				{
					// Get the filename
					Cursor cursor = resolver.query(asset.uri, IMAGE_COLUMNS, null, null, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
						int width = cursor.getColumnIndex(IMAGE_COLUMNS[1]);
						int height = cursor.getColumnIndex(IMAGE_COLUMNS[0]);
						int size = cursor.getColumnIndex(IMAGE_COLUMNS[2]);
						// MediaStore stores orientation in degrees. The EXIF step below overwrites
						// this value whenever the stream opens, so the degree value survives only
						// when that read fails.
						int orientation = cursor.getColumnIndex(IMAGE_COLUMNS[3]);
						
						if (asset.filename.equals("") && title >= 0)
							asset.filename = cursor.getString(title);
						if (width >= 0)
							asset.width = cursor.getLong(width);
						if (height >= 0)
							asset.height = cursor.getLong(height);
						if (size >= 0)
							asset.size = cursor.getLong(size);
						if (orientation >= 0)
							asset.orientation = Integer.toString( cursor.getInt(orientation) );
					}
					if (cursor != null)
						cursor.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if (IMAGE.equals(asset.type))
				{
					InputStream inputStream = resolver.openInputStream( asset.uri );
					if (inputStream != null)
					{
						asset.metadata = new ExifInterface(inputStream);
						// A missing tag yields ORIENTATION_UNDEFINED, stored as "0", which still
						// replaces the query's value.
						int orientation = asset.metadata.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						asset.orientation = Integer.toString( orientation );
						inputStream.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// This is the last resort for either type. For data BitmapFactory cannot decode,
			// outWidth and outHeight are -1, so width and height can end up negative.
			if ( asset.width == 0 || asset.height == 0 )
			{
				try
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Parses only the header for its dimensions and allocates no pixel memory.
					options.inJustDecodeBounds = true;
					InputStream inputStream = context.getContentResolver().openInputStream( asset.uri );
					BitmapFactory.decodeStream( inputStream, null, options );
					if (inputStream != null)
						inputStream.close();
					asset.height = options.outHeight;
					asset.width = options.outWidth;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
		else if ( asset.uri.getScheme().equals( "file" ) )
		{
			// getFileExtensionFromUrl returns "" for names it rejects, such as ones with spaces.
			// The fallback below then takes the text after the last '.', e.g. "/x/my photo.JPG"
			// gives "JPG".
			String extension = MimeTypeMap.getFileExtensionFromUrl( asset.uri.getPath() );
			if ( extension.equals("") )
			{
				String pathstring = asset.uri.getPath();
				int index = 0;
				// A null path keeps index at 0, so extension stays "".
				if ( pathstring != null )
				{
					index = pathstring.lastIndexOf('.');
				}
				
				// extract the extension of the filename
				if (index > 0)
				{
					extension = asset.uri.getPath().substring( index  + 1 );
				}
			}
			
			Logger.d( TAG, "url=%s, extension=%s", asset.uri.getPath(), extension );
			
			
			if ( extension == null )
			{
				asset.mimetype = "";
				asset.type = UNKNOWN;
			}
	        else
	        {
	        	// Lowercasing with a fixed locale makes the lookup case-insensitive, whatever the
	        	// device locale.
	        	asset.mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.UK));
	        	
				Logger.d( TAG, "extension: %s", extension );
				Logger.d( TAG, "mimetype: %s", asset.mimetype );
				
	        	// A null result becomes "", so neither prefix check below matches and type stays
	        	// UNKNOWN.
	        	if (asset.mimetype == null)
	        	{
					asset.mimetype = "";
					asset.type = UNKNOWN;
				}
	        	if (asset.mimetype.indexOf("video") == 0)
	        		asset.type = VIDEO;
	        	if (asset.mimetype.indexOf("image") == 0)
	        		asset.type = IMAGE;
	        }						
					
					
			try
			{
				// Size comes from File.length, which is 0 for a missing file. The mimetype is
				// replaced by the decoder's outMimeType, which is null when the header cannot be
				// decoded.
				if (IMAGE.equals(asset.type))
				{
					Logger.d( TAG, "filename: %s",  asset.uri.getPath() );
					File file = new File( asset.uri.getPath() );
					asset.size = file.length();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile( asset.uri.getPath(), options );
					asset.width = options.outWidth;
					asset.height = options.outHeight;
					asset.mimetype = options.outMimeType;
					
				}				
				else if (VIDEO.equals(asset.type))
				{
					// For a fresh Asset both values are still 0 here, so this runs unless the
					// caller preset both.
					if ( asset.width == 0 || asset.height == 0 )
					{
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						try
						{
							retriever.setDataSource( asset.uri.getPath() );
							// Unlike the content branch, this has no null checks. A missing key
							// makes parseLong or parseInt throw, so fields after that point keep
							// their earlier values.
							asset.width = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) );
							asset.height = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) );
							asset.orientation = rotationToEXIFOrientation( Integer.parseInt( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ) );
						}
						catch (Exception e)
						{
							Errors.handleException(e);					
						}
						finally
						{
							// Released on every path; a failure to release reaches the outer catch.
							retriever.release();
						}
					}					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if (IMAGE.equals(asset.type))
				{
					// Reads EXIF straight from the path; a missing tag stores "0".
					asset.metadata = new ExifInterface(asset.uri.getPath());
					int orientation = asset.metadata.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					asset.orientation = Integer.toString( orientation );
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}		
		}
		
		
	} // populateAssetFromUri()
	
	
	
	
	/**
	 * Maps clockwise rotation in degrees to an EXIF orientation code: 90 becomes "6" and 270
	 * becomes "8". Any other angle returns "0".
	 */
	public static String rotationToEXIFOrientation(int rotation)
	{
		String orientation = "0";
		
		switch (rotation)
		{
			// 0 maps to "1" and 180 to "3", so only angles outside these four give "0".
			case 0:		orientation = String.valueOf( ExifInterface.ORIENTATION_NORMAL ); break;
			case 90:	orientation = String.valueOf( ExifInterface.ORIENTATION_ROTATE_90 ); break;
			case 180: orientation = String.valueOf( ExifInterface.ORIENTATION_ROTATE_180 ); break;
			case 270: orientation = String.valueOf( ExifInterface.ORIENTATION_ROTATE_270 ); break;
		}
		
		return orientation;
	}
	
 

	@Override
	public String toString()
	{		
		return String.format(Locale.UK, "%s::%s[%d]", nativePath, uri.toString(), size);
	}
	
	
	
	private static final String[] VIDEO_COLUMNS = new String[]
	{
		MediaStore.Video.Media.HEIGHT,
		MediaStore.Video.Media.WIDTH,
		MediaStore.Video.Media.SIZE,
		MediaStore.Video.Media.TITLE
	};  
	
	
	/**
	 * Read by index in the image branch: 0 height, 1 width, 2 size, 3 orientation. Reordering this
	 * array moves values into the wrong fields.
	 */
	private static final String[] IMAGE_COLUMNS = new String[]
	{
		MediaStore.Images.Media.HEIGHT,
		MediaStore.Images.Media.WIDTH,
		MediaStore.Images.Media.SIZE,
		MediaStore.Images.Media.ORIENTATION
	};
	
}
