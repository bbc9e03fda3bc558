package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.graphics.Bitmap;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.ArrayList;

/**
 * Keeps request results in a list that only grows; entries leave only through removeResult.
 */
public class AssetRequestStore
{
	public final static String TAG = AssetRequestStore.class.getSimpleName();

	
	public ArrayList<AssetRequestResult> results;
	
	
	private Context _context;
	

	

	public AssetRequestStore(Context context)
	{
		_context = context;
		results = new ArrayList<AssetRequestResult>();
	}
	
	
	
	public void dispose()
	{
		_context = null;
	}
	
	
	
	public void storeAssetRequestResult(Asset asset, AssetRequest request, Bitmap image, boolean shouldRecycle)
	{
		Logger.d(TAG, "storeAssetRequestResult( %s, %s, image )", asset.toString(), request.toString() );
		
		AssetRequestResult result = new AssetRequestResult( asset, request, image, shouldRecycle );
		results.add( result );
	}
	
	
	

	/**
	 * Retrieves the results for a given asset and request
	 * 
	 * AssetRequestResult is a class that encapsulates an asset, a request and the results of the request
	 * 
	 * @param asset The asset that we are looking to get results for
	 * @param request The request that we have performed on the asset
	 * @return The stored request result or null if it does not exist
	 */
	public AssetRequestResult getAssetRequestResult(Asset asset, AssetRequest request)
	{
		Logger.d(TAG, "getAssetRequestResult( %s, %s )", asset.uri.toString(), request.toString() );
		for (AssetRequestResult result : results)
		{
			// Matches on the Uri alone, then on the request; the first result with both matches is
			// returned.
			if (result.asset.uri.equals(asset.uri) )
			{
				Logger.d(TAG, "getAssetRequestResult(): Found asset match: %s", result.asset.toString() );
				if (result.request.equals(request) )
					return result;
				
				Logger.d(TAG, "getAssetRequestResult(): RESULT DOES NOT MATCH");
				Logger.d(TAG, "result: %s", result.request.toString());
				Logger.d(TAG, "request: %s", request.toString());
				
			}
		}
		
		return null;
	}
	
	
	
	
	
	/**
	 * Removes the result from the store and recycles its bitmap if required
	 */
	public void removeResult(AssetRequestResult result)
	{
		try
		{
			results.remove( result );
			// Recycles only bitmaps this store was told it owns; a shared bitmap passed in with
			// shouldRecycle false stays usable.
			if (result.shouldRecycle)
				result.image.recycle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
