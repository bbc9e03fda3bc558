/*
 * Performs volume operations against the extension context's activity. It reads and sets a
 * stream's volume as a 0..1 fraction, chooses the stream the hardware volume keys control, and
 * reports mute from the ringer mode and whether other audio is playing. It also owns a single
 * VolumeMonitor for change events: register creates the monitor on first use and adds streams to
 * it, while unregister stops the monitor and drops it. After an unregister, the next register
 * builds a fresh monitor with an empty stream list. Most failures go to the error handler and the
 * method returns a default value.
 */
package com.elsarix.extension.volume.controller;

import android.content.Context;
import android.media.AudioManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.volume.utils.Errors;
import com.elsarix.extension.volume.utils.Logger;

public class VolumeController
{
    public static final String TAG = "VolumeController";

    public VolumeController (IExtensionContext extContext)
    {
        _extContext = extContext;
    }

    public boolean isOtherAudioPlaying ()
    {
        try
        {
            AudioManager am = (AudioManager) _extContext.getActivity().getSystemService( Context.AUDIO_SERVICE );
            if ( am != null )
            {
                return am.isMusicActive();
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }



    public void register (String stream)
    {
        Logger.d( TAG, "register()");
        if (_monitor == null)
        {
            _monitor = new VolumeMonitor( _extContext );
        }
        _monitor.register( stream );
    }

    public void unregister ()
    {
        Logger.d( TAG, "unregister()");
        if (_monitor != null)
        {
            _monitor.unregister();
            _monitor = null;
        }
    }


    /**
     * Returns 0.0 when reading fails, the same value a silent stream reports.
     */
    public double getVolume (String stream)
    {
        double volume = 0.0;
        try
        {
            volume = VolumeStream.getVolume( _extContext.getActivity().getApplicationContext(), stream );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return volume;
    }

    public void setVolume (double level, String stream)
    {
        Logger.d( TAG, "setVolume( %f, %s )", level, stream );
        try
        {
            AudioManager audio = (AudioManager) _extContext.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Negative levels become 0, and the rounded index is capped at the maximum; for
            // example, level 0.5 with maximum 15 gives round(7.5) = 8, and level 1.3 gives min(15,
            // 20) = 15.
            if ( level < 0.0 ) level = 0.0;

            int maxVolume = audio.getStreamMaxVolume( VolumeStream.streamStringToType( stream ));
            int systemVolume = Math.min( maxVolume, (int) Math.round( level * maxVolume ) );
            Logger.d( TAG, "setVolume(): maxVolume = %d", maxVolume );
            Logger.d( TAG, "setVolume(): index = %d", systemVolume );

            // A flags value of 0 requests none of the AudioManager flags, so no volume UI is
            // shown.
            audio.setStreamVolume( VolumeStream.streamStringToType( stream ), systemVolume, 0 );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public void setVolumeControlStream (String stream)
    {
        Logger.d( TAG, String.format( "setVolumeControlStream( %s )", stream ) );
        try
        {
            _extContext.getActivity().setVolumeControlStream( VolumeStream.streamStringToType(stream) );
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Does not start or stop any monitoring; it only logs the request and returns true.
     */
    public boolean monitorMuteState (boolean monitor)
    {
        Logger.d( TAG, "monitorMuteState( %s )", (monitor?"true":"false") );
        return true;
    }


    public boolean isMuted ()
    {
        Logger.d( TAG, "isMuted()");

        boolean muted = false;

        AudioManager audio = (AudioManager) _extContext.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if ( audio != null )
        {
            int ringerMode = audio.getRingerMode();
            // Vibrate mode counts as muted, as well as silent mode.
            if ( ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE )
            {
                muted = true;
            }
        }

        return muted;
    }


    //
    //  PRIVATE

    private IExtensionContext   _extContext;
    private VolumeMonitor _monitor;

}
