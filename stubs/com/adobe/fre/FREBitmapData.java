/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * an ActionScript BitmapData, 32-bit ARGB pixels stored as little-endian ints, row by row.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
    private final int _width;
    private final int _height;
    private final ByteBuffer _bits;
    private boolean _acquired = false;

    private FREBitmapData(int width, int height)
    {
        super(null);
        _width = width;
        _height = height;
        _bits = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * fillColor holds the A, R, G, B bytes that every pixel starts with.
     */
    public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor)
    {
        FREBitmapData bitmapData = new FREBitmapData(width, height);
        int alpha = transparent ? fillColor[0] & 0xFF : 0xFF;
        int argb = (alpha << 24) | ((fillColor[1] & 0xFF) << 16) | ((fillColor[2] & 0xFF) << 8) | (fillColor[3] & 0xFF);
        for (int i = 0; i < width * height; i++)
            bitmapData._bits.putInt(i * 4, argb);
        return bitmapData;
    }

    public void acquire()
    {
        _acquired = true;
    }

    public void release()
    {
        _acquired = false;
    }

    public int getWidth()
    {
        return _width;
    }

    public int getHeight()
    {
        return _height;
    }

    /**
     * The pixels, readable and writable between acquire() and release().
     */
    public ByteBuffer getBits()
    {
        if (!_acquired)
            throw new IllegalStateException("FREBitmapData is not acquired");
        return _bits.duplicate();
    }
}
