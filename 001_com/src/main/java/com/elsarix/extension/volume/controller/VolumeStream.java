/*
 * Maps the extension's stream strings to AudioManager stream types and reads a stream's current
 * volume as a fraction of its maximum.
 */
package com.elsarix.extension.volume.controller;

import android.content.Context;
import android.media.AudioManager;

import com.elsarix.extension.volume.utils.Logger;

public class VolumeStream
{
    public static final String TAG = "VolumeStream";


    /**
     * Strings that callers pass to select a stream; streamStringToType maps each one to its
     * AudioManager constant.
     */
    public static final String STREAM_SYSTEM        = "stream:system";
    public static final String STREAM_RING          = "stream:ring";
    public static final String STREAM_VOICE_CALL    = "stream:voicecall";
    public static final String STREAM_ALARM         = "stream:alarm";
    public static final String STREAM_NOTIFICATION  = "stream:notification";
    public static final String STREAM_MUSIC         = "stream:music";


    //
    // Convert string based volume stream to the Android types
    public static int streamStringToType (String stream)
    {
        // Any unrecognised string, including null, falls through to the music stream.
        if (STREAM_MUSIC.equals( stream )) return AudioManager.STREAM_MUSIC;
        else if (STREAM_SYSTEM.equals( stream ))        return AudioManager.STREAM_SYSTEM;
        else if (STREAM_ALARM.equals( stream ))         return AudioManager.STREAM_ALARM;
        else if (STREAM_NOTIFICATION.equals( stream ))  return AudioManager.STREAM_NOTIFICATION;
        else if (STREAM_RING.equals( stream ))          return AudioManager.STREAM_RING;
        else if (STREAM_VOICE_CALL.equals( stream ))    return AudioManager.STREAM_VOICE_CALL;
        return AudioManager.STREAM_MUSIC;
    }


    public static double getVolume (Context context, String stream)
    {
        Logger.d( TAG, "getVolume( ..., %s )", stream );
        AudioManager audio = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
        int type = streamStringToType( stream );
        // The maximum and the current index are both read for the same resolved type, so an
        // unknown string reports the music stream's volume.
        int maxVolume = audio.getStreamMaxVolume( type );
        int systemVolume = audio.getStreamVolume( type );
        Logger.d( TAG, "getVolume(): maxVolume = %d", maxVolume );
        Logger.d( TAG, "getVolume(): systemVolume = %d", systemVolume );
        // Divides the integer index by the maximum; for example, index 7 with maximum 15 gives
        // about 0.467.
        return (double) systemVolume / maxVolume;
    }

}
