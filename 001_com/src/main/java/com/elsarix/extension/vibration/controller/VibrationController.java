/*
 * Holds the vibration extension's logic behind its context. Vibration goes through the system
 * Vibrator, fetched from the activity on each call. Haptic feedback goes through FeedbackGenerator
 * objects kept in a map under random identifiers. Callers create a generator, keep the returned id
 * and look it up later to prepare it or play feedback. Entries are never removed, so generators
 * last as long as this controller.
 */
package com.elsarix.extension.vibration.controller;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.vibration.utils.Logger;

import java.util.HashMap;
import java.util.UUID;

public class VibrationController
{
    public static final String TAG = VibrationController.class.getSimpleName();


    private IExtensionContext _extContext;

    /**
     * Keyed by the UUID strings from createFeedbackGenerator; an unknown id gives null from
     * getFeedbackGenerator.
     */
    private HashMap<String, FeedbackGenerator> _feedbackGenerators = new HashMap<String, FeedbackGenerator>();



    public VibrationController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    public boolean isSupported()
    {
        return true;
    }


    public void setLogLevel( int level )
    {
        // Logger.level is static, so this switches debug logging for every Logger.d call in the
        // vibration extension.
        Logger.level = level;
    }


    //
    //  VIBRATION
    //

    private Vibrator vibrator()
    {
        // Fetched again on each call; getSystemService can give null, which canVibrate and cancel
        // check.
        return (Vibrator) _extContext.getActivity().getSystemService( Context.VIBRATOR_SERVICE );
    }


    public boolean canVibrate()
    {
        Vibrator vibrator = vibrator();
        return vibrator != null && vibrator.hasVibrator();
    }


    /**
     * Vibrates for dutyCycle milliseconds, or plays the pattern when there is one, with loops as
     * the index to repeat from (-1 plays it once).
     * @return whether the device vibrated
     */
    public boolean vibrate( int dutyCycle, long[] pattern, int loops )
    {
        Logger.d( TAG, "vibrate( %d, [], %d )", dutyCycle, loops );
        // Returns false without vibrating when there is no vibrator.
        if (!canVibrate())
            return false;

        // A null or empty pattern means one continuous buzz, e.g. vibrate(200, null, -1) vibrates
        // once for 200 ms at default strength; createOneShot throws IllegalArgumentException when
        // dutyCycle is zero or less.
        if (pattern == null || pattern.length == 0)
        {
            vibrator().vibrate( VibrationEffect.createOneShot( dutyCycle, VibrationEffect.DEFAULT_AMPLITUDE ) );
        }
        else
        {
            // createWaveform reads pattern as alternating off and on durations, starting with an
            // off delay, e.g. {0, 100, 50, 100} buzzes 100 ms, pauses 50 ms, then buzzes 100 ms;
            // loops must be -1 or a valid index into pattern, or it throws.
            vibrator().vibrate( VibrationEffect.createWaveform( pattern, loops ) );
        }
        return true;
    }


    public void cancel()
    {
        Vibrator vibrator = vibrator();
        if (vibrator != null)
            vibrator.cancel();
    }


    //
    //  FEEDBACK
    //

    public boolean canProvideFeedback()
    {
        // Only checks that an activity exists; the window's own haptic setting is not consulted.
        return _extContext.getActivity() != null;
    }


    /**
     * @return the new generator's identifier
     */
    public String createFeedbackGenerator( String type )
    {
        // Random, so two generators of the same type still get distinct ids.
        String identifier = UUID.randomUUID().toString();
        _feedbackGenerators.put( identifier, new FeedbackGenerator( _extContext, type ) );
        return identifier;
    }


    public FeedbackGenerator getFeedbackGenerator( String identifier )
    {
        return _feedbackGenerators.get( identifier );
    }

}
