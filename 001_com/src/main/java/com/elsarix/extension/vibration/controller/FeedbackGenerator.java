/*
 * Maps a type name to a haptic constant once, at construction, then plays that constant on the
 * window's decor view. The view is looked up on first use unless prepare() ran earlier, and is
 * kept from then on.
 */
package com.elsarix.extension.vibration.controller;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Performs the haptic feedback of its type ("click", "key", "tap" or "longpress") on the
 * activity's window.
 */
public class FeedbackGenerator
{
    private IExtensionContext _extContext;
    private int _feedbackConstant;
    private View _view = null;



    public FeedbackGenerator( IExtensionContext extContext, String type )
    {
        _extContext = extContext;
        // A switch on a String throws NullPointerException for a null type; any unlisted name,
        // "click" included, gets CONTEXT_CLICK.
        switch (type)
        {
            case "key":         _feedbackConstant = HapticFeedbackConstants.VIRTUAL_KEY; break;
            case "tap":         _feedbackConstant = HapticFeedbackConstants.KEYBOARD_TAP; break;
            case "longpress":   _feedbackConstant = HapticFeedbackConstants.LONG_PRESS; break;
            default:            _feedbackConstant = HapticFeedbackConstants.CONTEXT_CLICK; break;
        }
    }


    public void prepare()
    {
        // Needs an activity with a window; the view found here is reused by every later
        // performFeedback call.
        _view = _extContext.getActivity().getWindow().getDecorView();
        _view.setHapticFeedbackEnabled( true );
    }


    public void performFeedback()
    {
        // Fallback so performFeedback works without an earlier prepare().
        if (_view == null)
            prepare();
        _view.performHapticFeedback( _feedbackConstant );
    }

}
