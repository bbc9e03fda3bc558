package com.elsarix.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Converts AIR bitmap data, 32-bit ARGB pixels in little-endian ints, to Android bitmaps and files.
 */
public class FREImageUtils
{
    public static final String TAG = FREImageUtils.class.getSimpleName();


    /**
     * Copies the pixels into a new Bitmap. The AIR bitmap data stays locked only for the copy, and
     * is released even when reading fails.
     */
    public static Bitmap getFREObjectAsBitmap( FREBitmapData bitmapData ) throws Exception
    {
        bitmapData.acquire();
        try
        {
            int width = bitmapData.getWidth();
            int height = bitmapData.getHeight();
            IntBuffer bits = bitmapData.getBits().order( ByteOrder.LITTLE_ENDIAN ).asIntBuffer();
            // Holds one int per pixel, so a 64x48 image needs 3072 ints.
            int[] pixels = new int[ width * height ];
            bits.get( pixels );
            return Bitmap.createBitmap( pixels, width, height, Bitmap.Config.ARGB_8888 );
        }
        finally
        {
            bitmapData.release();
        }
    }


    /**
     * Writes the bitmap data as a JPEG named filename in the given folder of the app's cache.
     * @return the file, or null when it could not be written
     */
    public static File bitmapDataToCacheFile( Context context, FREBitmapData bitmapData, String folder, String filename )
    {
        try
        {
            File directory = new File( context.getCacheDir(), folder );
            // The result is ignored because mkdirs returns false when the folder already exists. A
            // folder that really is missing makes the stream below fail, and the method returns
            // null.
            directory.mkdirs();
            File file = new File( directory, filename );
            Bitmap bitmap = getFREObjectAsBitmap( bitmapData );
            try (FileOutputStream out = new FileOutputStream( file ))
            {
                // Quality is fixed at 100. If compress fails, the method falls through to return
                // null.
                if (bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out ))
                    return file;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
