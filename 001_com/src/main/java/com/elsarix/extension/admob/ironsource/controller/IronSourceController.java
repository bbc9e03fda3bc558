/*
 * Forwards consent, activity resume and pause, and integration checks to the static IronSource SDK
 * calls. The stored extension context supplies the Activity those lifecycle and validation calls
 * need. Exceptions from consent and validation go to Errors.handleException and are not rethrown.
 */
package com.elsarix.extension.admob.ironsource.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.admob.ironsource.utils.Errors;
import com.elsarix.extension.admob.ironsource.utils.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class IronSourceController
        extends ActivityStateListener
{
    /**
     * Log tag that setConsent passes to Logger.
     */
    public  static final String TAG = IronSourceController.class.getSimpleName();

    ////////////////////////////////////////////////////////
    //  VARIABLES
    //
    
    private IExtensionContext _extContext;

    //
    ////////////////////////////////////////////////////////

    public IronSourceController( IExtensionContext extensionContext )
    {
        // Kept for later lifecycle and validation calls that need the current Activity.
        _extContext = extensionContext;
    }


    public void dispose()
    {
    }


    //////////////////////////////////////////////////////////////////////
    //
    //          PUBLIC INTERFACE
    //
    //

    public String version()
    {
        // Fixed literal, not read from the SDK at runtime.
        return "7.0.2";
    }


    public void setConsent( boolean consent )
    {
        Logger.d(TAG, "setConsent( %s )", (consent ? "true" : "false"));

        try
        {
            IronSource.setConsent( consent );
        }
        catch( Exception e )
        {
            // A failing SDK call is reported through Errors, so callers of setConsent never see
            // the exception.
            Errors.handleException( e );
        }
    }


    //
    //          PUBLIC INTERFACE
    //
    //////////////////////////////////////////////////////////////////////


    @Override
    public void onResume()
    {
        // With no context there is no Activity, so the SDK call is skipped.
        if (_extContext != null)
        {
            IronSource.onResume( _extContext.getActivity() );
        }
    }


    @Override
    public void onPause()
    {
        if (_extContext != null)
        {
            IronSource.onPause( _extContext.getActivity() );
        }
    }


    public void validateIntegration()
    {
        try
        {
            // Exceptions raised here are routed through Errors, as in setConsent.
            IntegrationHelper.validateIntegration( _extContext.getActivity() );
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
    }



}
