/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * an ActionScript Array of FREObjects.
 */
package com.adobe.fre;

import java.util.ArrayList;

public class FREArray extends FREObject
{
    private final ArrayList<FREObject> _elements = new ArrayList<>();

    private FREArray()
    {
        super(null);
    }

    public static FREArray newArray(int numElements)
    {
        FREArray array = new FREArray();
        for (int i = 0; i < numElements; i++)
            array._elements.add(null);
        return array;
    }

    public long getLength()
    {
        return _elements.size();
    }

    public FREObject getObjectAt(long index)
    {
        return _elements.get((int) index);
    }

    public void setObjectAt(long index, FREObject value)
    {
        _elements.set((int) index, value);
    }
}
