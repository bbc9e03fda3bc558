/*
 * Unity-side entry point for the vibration extension. A lazily created singleton forwards each
 * call to one lazily created VibrationController and sends controller events back to Unity as JSON
 * messages. Creating the instance also sets the logger tag and stores the instance in
 * Vibration.context, so instance() must run before anything reads that field. Feedback generators
 * are created by type and then addressed by the string identifier that the controller returns.
 */
package com.elsarix.extension.vibration;

import android.app.Activity;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.vibration.controller.FeedbackGenerator;
import com.elsarix.extension.vibration.controller.VibrationController;
import com.elsarix.extension.vibration.utils.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class VibrationUnityPlugin
        implements IExtensionContext
{
    private static final String TAG = "VibrationUnityPlugin";


    //region SINGLETON

    public static VibrationUnityPlugin instance()
    {
        // The first call creates the instance and wires it into Vibration; later calls return that
        // same object.
        if (_instance == null)
        {
            Logger.TAG = Vibration.ID;
            _instance = new VibrationUnityPlugin();
            Vibration.context = _instance;
        }
        return _instance;
    }

    private static VibrationUnityPlugin _instance = null;

    //endregion SINGLETON



    //region LIFECYCLE

    public VibrationUnityPlugin ()
    {
        // Creates the controller at construction, so it already exists before any call is
        // forwarded to it.
        controller();
    }


    private VibrationController controller ()
    {
        if (_controller == null)
        {
            _controller = new VibrationController( this );
        }
        return _controller;
    }

    //endregion LIFECYCLE




    /*
     *  EXTENSION
     */
    public static boolean isSupported ()
    {
        Logger.d( TAG, "isSupported()" );
        return VibrationUnityPlugin.instance().controller().isSupported();
    }

    public void setLogLevel ( int level )
    {
        controller().setLogLevel( level );
    }

    public String implementation ()
    {
        Logger.d( TAG, "implementation()" );
        return Vibration.IMPLEMENTATION;
    }

    public String version ()
    {
        Logger.d( TAG, "version()" );
        return Vibration.VERSION;
    }

    public boolean canVibrate ()
    {
        return controller().canVibrate();
    }

    public boolean vibrate ( int dutyCycle, long[] pattern, int loops )
    {
        return controller().vibrate( dutyCycle, pattern, loops );
    }

    public void cancel ()
    {
        controller().cancel();
    }

    public boolean canProvideFeedback ()
    {
        return controller().canProvideFeedback();
    }

    /**
     * Returns an empty string instead of an identifier when the controller cannot provide
     * feedback, so callers can check for empty before they prepare or perform.
     */
    public String feedbackgenerator_create ( String type )
    {
        if ( controller().canProvideFeedback() )
        {
            return controller().createFeedbackGenerator( type );
        }
        return "";
    }

    public void feedbackgenerator_prepare ( String identifier )
    {
        // If the controller has no generator for this identifier, the call does nothing.
        FeedbackGenerator generator = controller().getFeedbackGenerator( identifier );
        if ( generator != null )
        {
            generator.prepare();
        }
    }

    public void feedbackgenerator_performFeedback (String identifier )
    {
        FeedbackGenerator generator = controller().getFeedbackGenerator( identifier );
        if ( generator != null )
        {
            generator.performFeedback();
        }
    }




    /*
     *  CONTROLLER
     */
    private VibrationController _controller = null;



    /*
     *  Extension Context
     */

    @Override
    public void dispatchEvent ( String code, String data )
    {
        try
        {
            // Packs code and data into a JSON object, replacing null with an empty string, and
            // sends it to the Unity object named by Vibration.ID through its Dispatch method; an
            // exception is only printed.
            JSONObject event = new JSONObject();
            event.put( "code", code == null ? "" : code );
            event.put( "data", data == null ? "" : data );
            UnityPlayer.UnitySendMessage( Vibration.ID, "Dispatch", event.toString() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public Activity getActivity ()
    {
        return UnityPlayer.currentActivity;
    }

}
