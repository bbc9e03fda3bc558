package com.elsarix.extension.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension class that AIR loads; it creates the share context.
 */
public class Share
        implements FREExtension
{
    @Override
    public void initialize()
    {
    }


    @Override
    public FREContext createContext( String contextType )
    {
        // contextType is ignored. Each context builds its own share controller on first use.
        return new ShareContext();
    }


    @Override
    public void dispose()
    {
    }

}
