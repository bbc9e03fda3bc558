/*
 * Native share function that runs only when the context's v flag is true. It writes each bitmap
 * from an array argument to a cache file and collects the file paths, reads share options from an
 * object argument, and passes text, paths, subject and options to the share controller. Image
 * writing and option parsing each have their own try block, so a failure in either is reported and
 * sharing still goes ahead with whatever was gathered. A failure anywhere else is reported and a
 * share:failed status event is dispatched. The function always returns null.
 */
package com.elsarix.extension.share.functions;

import android.graphics.Rect;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.share.ShareContext;
import com.elsarix.extension.share.activities.ShareOptions;
import com.elsarix.extension.share.utils.Errors;
import com.elsarix.extension.share.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ShareMultipleFunction
        implements FREFunction
{
    public static final String TAG = "ShareMultipleFunction";

    //
    // FUNCTION

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            ShareContext shareContext = (ShareContext) context;
            if (shareContext.v)
            {
                String text = args[0].getAsString();

                // A path is added only for a file that was written, so this list can be shorter
                // than the input array, or empty.
                ArrayList<String> paths = new ArrayList<>();
                try
                {
                    FREArray arr = (FREArray) args[1];
                    for (int i=0; i < arr.getLength(); i++)
                    {
                        FREBitmapData bitmapdata = (FREBitmapData) arr.getObjectAt(i);
                        // Builds a date pattern with the index written into the quoted literal;
                        // index 2 gives 'image_'yyyyMMddHHmmss'_2.jpg', so images written in the
                        // same second still get distinct names.
                        final String fileNameFormat = String.format( Locale.ENGLISH, "'image_'yyyyMMddHHmmss'_%d.jpg'", i );
                        String filename = new SimpleDateFormat(fileNameFormat, Locale.ENGLISH).format( new Date() );
                        File imagefile = FREImageUtils.bitmapDataToCacheFile( context.getActivity(), bitmapdata, "elsarix_message", filename );
                        if (imagefile != null)
                        {
                            Logger.d( TAG, "image path = %s", imagefile.getAbsolutePath() );
                            paths.add( imagefile.getAbsolutePath() );
                        }
                    }
                }
                catch (Exception e)
                {
                    Errors.handleException(context, e );
                }

                String subject = args[2].getAsString();
                // Fields are set in order, so if a property read throws, the fields before it keep
                // their parsed values and the rest keep their defaults.
                ShareOptions options = new ShareOptions();
                try
                {
                    options.title = args[3].getProperty( "title" ).getAsString();
                    options.autoScale = args[3].getProperty( "autoScale" ).getAsBool();
                    options.useChooser = args[3].getProperty( "useChooser" ).getAsBool();
                    options.packageName = args[3].getProperty("packageName").getAsString();
                    options.cacheBitmapInternally = args[3].getProperty("cacheBitmapInternally").getAsBool();
                    FREObject position = args[3].getProperty( "position" );
                    // Position is optional. When it is present, its x, y, width and height numbers
                    // are truncated to ints and passed in that order to the Rect constructor.
                    if (position != null)
                    {
                        options.position = new Rect(
                                (int) position.getProperty( "x" ).getAsDouble(),
                                (int) position.getProperty( "y" ).getAsDouble(),
                                (int) position.getProperty( "width" ).getAsDouble(),
                                (int) position.getProperty( "height" ).getAsDouble()
                        );
                    }
                }
                catch (Exception e)
                {
                    Errors.handleException(context, e );
                }

                shareContext.shareController().shareMultiple(text, paths, subject, options);
            }
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
            context.dispatchStatusEventAsync( "share:failed", ""  );
        }
        return null;
    }


}
