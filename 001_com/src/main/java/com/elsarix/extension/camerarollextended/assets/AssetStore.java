package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.os.Environment;

import com.elsarix.extension.camerarollextended.utils.Errors;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps assets in a list keyed by the pair of Uri string and representation; addAsset keeps at
 * most one entry for each pair.
 */
public class AssetStore
{
	public final static String TAG = AssetStore.class.getSimpleName();


	public ArrayList<Asset> assets;
	
	
	private Context _context;
	

	
	
	public AssetStore(Context context)
	{
		_context = context;				
		assets = new ArrayList<Asset>();
	}
	
	
	
	/**
	 * Recycles all cached bitmaps before clearing, so no asset removed here still holds a live
	 * bitmap.
	 */
	public void dispose()
	{
		cleanupCache();
		assets.clear();
	}
	
	
	public void cleanupCache()
	{
		for (Asset asset : assets)
		{
			if (asset.bitmap != null)
			{
				asset.bitmap.recycle();
				asset.bitmap = null;
			}
		}
	}
	
	
	
	
	
	
	
	public static boolean shouldCopyAssetToApplication(Asset asset)
	{
		try
		{
			// A content Uri with no resolved path always needs a copy; otherwise a copy is needed
			// only when the path cannot be read.
			if ( asset.uri.getScheme().equals( "content" ) )
			{
				// if this file exists already then we will reuse it
				// otherwise we copy it
				if ( asset.nativePath.length() == 0 )
					return true;
					
			}
			File f = new File( asset.nativePath );
			return !f.canRead();
		}
		catch (Exception e)
		{
		}
		// Reached only when the check throws, for example because the scheme is null.
		return false;
	}
	
	
	
	
	public void copyAssetToApplication(Asset asset)
	{
		Logger.d(TAG, "copyAssetToApplication( %s )", asset.toString() );
		
		try
		{
			String filename = filenameForAsset( asset );
			
			Logger.d(TAG, "filename=%s", filename );
			
			// Copy the file to the application files directory
			InputStream in = _context.getContentResolver().openInputStream( asset.uri );
			// The file lands in the app's private files directory, which is the same place
			// nativePath points to below.
			FileOutputStream out = _context.openFileOutput( filename, Context.MODE_PRIVATE );
			boolean copied = false;
			try
			{
				// A failed copy is reported, and the asset keeps its own filename and nativePath
				// instead of the partial file's.
				copyFile(in, out);
				copied = true;
			}
			catch (IOException e)
			{
				Errors.handleException(e);
			}
			in.close();
			out.close();
			if (!copied)
				return;
			
			asset.filename = filename;
			asset.nativePath = _context.getFilesDir().getAbsolutePath() + 
					"/" + 
					filename;
			
			Logger.d(TAG, "asset.nativePath=%s", asset.nativePath );
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		
	}
	
	
	
	

	public static String filenameForAsset(Asset asset)
	{
		String filename = asset.uri.getPath();
		// Throws on an empty path. One leading "/" and then one "-" are stripped, and the
		// remaining separators are flattened, so "/external/images/media/42" becomes
		// "external_images_media_42".
		if (filename.substring(0, 1).equals("/"))
			filename = filename.substring( 1 );
		if (filename.substring(0, 1).equals("-"))
			filename = filename.substring( 1 );
		
		filename = filename.replace("/", "_");
		filename = filename.replace(":", "_");
		return filename;
	}

	
	
	
	
	public void addAsset(Asset asset)
	{
		Logger.d( TAG, "addAsset( [%s, %s] )", asset.uri.toString(), asset.representation );
		
		Asset existing = getAssetByUrl( asset.uri.toString(), asset.representation );
		if (existing == null)
		{
			assets.add( asset );
		}
		else if (existing != asset)
		{
			// clean up the old asset and put the new one into the array
			cleanupAssetByUrl( asset.uri.toString(), asset.representation, true );
			assets.add( asset );
		}
	}
	
	
	
	
	
	
	public void cleanupAssetByUrl(String url, String representation)
	{
		cleanupAssetByUrl(url, representation, false);
	}
	
	
	
	
	
	/**
	 * Recycles the bitmap of the asset with the given url and representation,
	 * optionally removing the asset from the array
	 */
	public void cleanupAssetByUrl(String url, String representation, boolean shouldRemove)
	{
		Logger.d( TAG, "cleanupAssetByUrl( %s, %s )", url, representation );
		
		int    index      = getAssetIndexByUrl(url, representation);
		
		if (index != -1)
		{
			Asset asset = assets.get( index );
			if (asset.bitmap != null)
			{
				Logger.d( TAG, "cleanupAssetByUrl::recycling bitmap" );
				asset.bitmap.recycle();
				asset.bitmap = null;
			}
			
			if (shouldRemove)
				assets.remove(index);
		}		
	}	
	
	
	
	
	
	


	/**
	 * Retrieves the index of the asset with the given url and representation in the assets array.
	 */
	public int getAssetIndexByUrl(String url, String representation)
	{
		Logger.d( TAG, "getAssetIndexByUrl( %s,  %s )", url, representation );
		for (int i = 0; i < assets.size(); i++)
		{
			Logger.d( TAG, "assets[%d] = %s:%s", i, assets.get(i).uri, assets.get(i).representation );
			// Compares against uri.toString(), so callers must pass the Uri in the same string
			// form.
			if (url.equals(assets.get(i).uri.toString()) && representation.equals(assets.get(i).representation))
			{
				return i;
			}
		}
		return -1;
	}

	

	
		


	/**
	 * Retrieves the asset with the given url and representation from the assets array.
	 */
	public Asset getAssetByUrl(String url, String representation)
	{
		int index = getAssetIndexByUrl(url, representation);
		if (index != -1)
		{
			return assets.get(index);
		}
		return null;
	}

	
	
	
	
	
	
	
	
	/* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        if ( Environment.MEDIA_MOUNTED.equals(state) )
        {
            return true;
        }
        return false;
    }
    
    
    
    
    
    
    
    public void copyFile(InputStream in, OutputStream out) throws IOException
	{
		// Copies in 1 KiB chunks until end of stream; neither stream is closed here.
		byte[] buffer = new byte[1024];
		int read;
		while ( (read = in.read(buffer)) != -1 )
		{
			out.write(buffer, 0, read);
		}
	}
    
    
    


}
