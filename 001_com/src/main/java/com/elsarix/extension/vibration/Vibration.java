package com.elsarix.extension.vibration;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.core.utils.IExtensionContext;

/**
 * The extension class that AIR loads; for Unity, VibrationUnityPlugin sets the context instead.
 */
public class Vibration
        implements FREExtension
{
    /**
     * The extension's id, also the name of the Unity object that receives its messages.
     */
    public static final String ID = "com.elsarix.Vibration";
    public static final String VERSION = "1.0.0";
    public static final String IMPLEMENTATION = "Android";

    /**
     * Holds the most recently created context and is cleared by dispose().
     */
    public static IExtensionContext context;



    @Override
    public void initialize()
    {
    }


    @Override
    public FREContext createContext( String contextType )
    {
        VibrationContext vibrationContext = new VibrationContext();
        // Each new context replaces the previous one here.
        context = vibrationContext;
        return vibrationContext;
    }


    @Override
    public void dispose()
    {
        context = null;
    }

}
