/*
 * Watches system settings for changes and turns them into volume:changed events for a list of
 * streams. register subscribes once to the settings URI, including descendant URIs, adds the
 * stream if it is new, and then refreshes the baseline volume of every stream. onChange reads each
 * stream again and dispatches an event only when the volume moved more than 0.01 from its
 * baseline, then stores the new baseline. _streams and _volumes are parallel lists that register
 * keeps the same length.
 */
package com.elsarix.extension.volume.controller;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.volume.events.VolumeEvent;
import com.elsarix.extension.volume.utils.Logger;

import java.util.ArrayList;

public class VolumeMonitor
        extends ContentObserver
{
    public static final String TAG = "VolumeMonitor";


    public VolumeMonitor (IExtensionContext extContext)
    {
        // The no-argument Handler binds to the calling thread's looper, so onChange runs on that
        // thread, and the constructor needs a thread that has a looper.
        super( new Handler() );
        _extContext = extContext;
        _streams = new ArrayList<String>();
        _volumes = new ArrayList<Double>();
    }

    public boolean isRegistered ()
    {
        return _isRegistered;
    }

    public void register (String stream)
    {
        Logger.d( TAG, String.format( "register( %s )", stream ) );
        if (!_isRegistered)
        {
            _extContext.getActivity().getContentResolver().registerContentObserver( Settings.System.CONTENT_URI, true, this );
            _isRegistered = true;
        }
        if (!_streams.contains( stream ))
        {
            _streams.add( stream );
        }
        _volumes.clear();
        for (String s : _streams)
        {
            _volumes.add( VolumeStream.getVolume( _extContext.getActivity(), s ) );
        }
    }

    public void unregister ()
    {
        Logger.d( TAG, "unregister()");
        try
        {
            _extContext.getActivity().getContentResolver().unregisterContentObserver( this );
            _isRegistered = false;
        }
        catch (Exception e)
        {
        }
    }


    @Override
    public boolean deliverSelfNotifications ()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange (boolean selfChange)
    {
        try
        {
            Logger.d( TAG, "onChange()");
            for (int i = 0; i < _streams.size(); ++i)
            {
                double newVolume = VolumeStream.getVolume( _extContext.getActivity(), _streams.get( i ) );
                Logger.d( TAG, "%s: %f :: %f", _streams.get( i ), _volumes.get( i ), newVolume );
                // For example, a baseline of 0.5 and a reading of 0.6 differ by 0.1, so an event
                // is sent and 0.6 becomes the new baseline.
                if (Math.abs( _volumes.get( i ) - newVolume ) > 0.01)
                {
                    _extContext.dispatchEvent( "volume:changed", VolumeEvent.formatForEvent( newVolume, _streams.get( i ) ) );
                    _volumes.set( i, newVolume );
                }
            }
        }
        catch (Exception e)
        {
        }
    }


    //
    //  PRIVATE

    private ArrayList<String> _streams;
    private ArrayList<Double> _volumes;

    private IExtensionContext _extContext;
    private boolean _isRegistered = false;
}
