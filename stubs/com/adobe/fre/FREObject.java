/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * an ActionScript value, a string, number, boolean or an object with named properties.
 */
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
    private final Object _value;
    private final Map<String, FREObject> _properties = new HashMap<>();

    protected FREObject(Object value)
    {
        _value = value;
    }

    public static FREObject newObject(String value)
    {
        return new FREObject(value);
    }

    public static FREObject newObject(int value)
    {
        return new FREObject((double) value);
    }

    public static FREObject newObject(double value)
    {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value)
    {
        return new FREObject(value);
    }

    /**
     * An ActionScript object of the given class with no properties yet.
     */
    public static FREObject newObject(String className, FREObject[] constructorArgs)
    {
        // This stub ignores the class name and arguments, unlike AIR, which constructs an instance
        // of that class.
        return new FREObject(null);
    }

    public String getAsString()
    {
        return (String) as(String.class);
    }

    public int getAsInt()
    {
        return ((Double) as(Double.class)).intValue();
    }

    public double getAsDouble()
    {
        return (Double) as(Double.class);
    }

    public boolean getAsBool()
    {
        return (Boolean) as(Boolean.class);
    }

    public FREObject getProperty(String name)
    {
        return _properties.get(name);
    }

    public void setProperty(String name, FREObject value)
    {
        _properties.put(name, value);
    }

    private Object as(Class<?> type)
    {
        if (!type.isInstance(_value))
            throw new IllegalStateException("FRETypeMismatchException: not a " + type.getSimpleName());
        return _value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(_value);
    }
}
