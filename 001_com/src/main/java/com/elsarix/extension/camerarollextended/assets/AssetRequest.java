/*
 * Describes a requested output size, resize mode and auto-orient flag for an asset. getSize turns
 * the request and the image's real dimensions into a target Rect at origin 0,0, replacing negative
 * sentinel sizes with thumbnail or screen sizes. equals compares all four fields, and
 * AssetRequestStore uses it to match cached results.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.Locale;

public class AssetRequest 
{
	public final static String TAG = AssetRequest.class.getSimpleName();
	
	
	/**
	 * Negative sentinels replaced in getSize: thumbnail means 100 scaled by density, display means
	 * screen pixels, with 100 or 1024 used when metrics is null.
	 */
	public final static int THUMBNAIL_SIZE		= -1;
	public final static int DISPLAY_SIZE		= -2;
	
	
	public final static String RESIZE_BEST_FIT = "resizeBestFit";
	public final static String RESIZE_FILL = "resizeFill";
	public final static String RESIZE_FILL_NO_CROP = "resizeFillNoCrop";
	public final static String RESIZE_NONE = "resizeNone";

	public int width;
	public int height;
	

	public String resizeMethod;

	public boolean autoOrient;
	
	
	
	
	/**
	 * Get the size that the image should be set to for the given request
	 * @return Rect the size that the image should be
	 */
	public Rect getSize(long imageWidth, long imageHeight, DisplayMetrics metrics)
	{
		int requestWidth = width;
		int requestHeight = height;
		if ( width == THUMBNAIL_SIZE )
		{
			requestWidth = 100;
			if ( metrics != null )
				requestWidth = (int)(100.0f * metrics.density);
		}
		if ( height == THUMBNAIL_SIZE )
		{
			requestHeight = 100;
			if ( metrics != null )
				requestHeight = (int)(100.0f * metrics.density);
		}
		if ( width == DISPLAY_SIZE )
		{
			requestWidth = 1024;
			if ( metrics != null )
				requestWidth = metrics.widthPixels;
		}
		if ( height == DISPLAY_SIZE )
		{
			requestHeight = 1024;
			if ( metrics != null )
				requestHeight = metrics.heightPixels;
		}
		
		// These are float divisions, so a zero dimension yields Infinity or NaN instead of
		// throwing.
		float imageRatio = (float)imageWidth / (float)imageHeight;
		
		float requestRatio = (float)requestWidth / (float)requestHeight;
		float dWidth = (float)requestWidth / (float)imageWidth;
		float dHeight = (float)requestHeight / (float)imageHeight;
		
		Logger.d(TAG, "imageRatio=%.2f requestRatio=%.2f widthScale=%.2f heightScale=%.2f", imageRatio, requestRatio, dWidth, dHeight );
		
		if ( RESIZE_BEST_FIT.equals(resizeMethod) )
		{
			// Fits inside the box. E.g. a 4000x3000 image (ratio 1.33) into 1024x1024 (ratio 1.0)
			// is width-limited, giving 1024x768.
			if ( imageRatio > requestRatio )
			{
				return new Rect(0, 0, requestWidth, (int)(requestWidth / imageRatio) );
			}
			else
			{
				return new Rect(0, 0, (int)(requestHeight * imageRatio), requestHeight );
			}
		}
		else if ( RESIZE_FILL.equals(resizeMethod) )
		{
			return new Rect(0, 0, requestWidth, requestHeight );
		}
		else if ( RESIZE_FILL_NO_CROP.equals(resizeMethod) )
		{
			// Covers the box. E.g. 4000x3000 into 1024x1024 uses dHeight 0.256, giving 1024x768
			// scaled up to 1365x1024.
			if ( imageRatio > requestRatio )
			{
				return new Rect(0, 0, (int)(imageWidth * dHeight), requestHeight );
			}
			else
			{
				return new Rect(0, 0, requestWidth, (int)(imageHeight * dWidth) );
			}
		}
		// RESIZE_NONE, a null method or any unrecognised method returns the image's own size.
		return new Rect(0, 0, (int)imageWidth, (int)imageHeight);
	}
	
	
	

	@Override
	public String toString() 
	{
		return String.format(Locale.UK, "%b %s (%dx%d)", autoOrient, resizeMethod, width, height);
	}




	/**
	 * Overloads rather than overrides equals(Object), so callers must pass an AssetRequest.
	 */
	public boolean equals(AssetRequest r) 
	{
		return ( (width == r.width) && (height == r.height) && (resizeMethod.equals( r.resizeMethod )) && (autoOrient == r.autoOrient) ); 
	}
	

}
