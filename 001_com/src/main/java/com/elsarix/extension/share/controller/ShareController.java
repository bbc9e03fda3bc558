/*
 * Turns file paths and text into a single Android share intent. Each path becomes a content Uri
 * through the app's FileProvider. Text, subject and Uris then go into one ACTION_SEND_MULTIPLE
 * intent, which may be pinned to a package and wrapped in a chooser before the host activity
 * starts it.
 */
package com.elsarix.extension.share.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.share.activities.ShareOptions;
import com.elsarix.extension.share.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class ShareController
{
    public static final String TAG = ShareController.class.getSimpleName();

    /**
     * Appended to the package name to give the FileProvider authority declared in the manifest.
     */
    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

    /**
     * Gives the activity at share time; nothing from it is kept between calls.
     */
    private IExtensionContext _extContext;



    public ShareController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    /**
     * Sends the text, subject and files in one ACTION_SEND_MULTIPLE intent, the files as
     * content Uris that the receiving app is allowed to read.
     */
    public void shareMultiple( String text, ArrayList<String> paths, String subject, ShareOptions options )
    {
        // paths must not be null, since its size is read here before any other work.
        Logger.d( TAG, "shareMultiple( %s, %d paths, %s )", text, paths.size(), subject );

        Activity activity = _extContext.getActivity();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths)
        {
            // The authority is the package name plus the suffix, e.g. package "app.id" gives
            // "app.id.fileprovider"; getUriForFile throws IllegalArgumentException for a file
            // outside the provider's configured paths, and that reaches the caller.
            uris.add( FileProvider.getUriForFile( activity, activity.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, new File( path ) ) );
        }

        Intent intent = new Intent( Intent.ACTION_SEND_MULTIPLE );
        // An empty path list gives text/plain, so only the text and subject are shared.
        intent.setType( uris.isEmpty() ? "text/plain" : "image/jpeg" );
        intent.putExtra( Intent.EXTRA_TEXT, text );
        intent.putExtra( Intent.EXTRA_SUBJECT, subject );
        intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
        // Lets the receiving app open the content Uris without a storage permission of its own.
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        // A null or empty packageName leaves the target open to any matching app.
        if (options.packageName != null && options.packageName.length() > 0)
        {
            intent.setPackage( options.packageName );
        }

        if (options.useChooser)
        {
            // Wrapping happens after setPackage, so the chooser is built from the already
            // restricted intent, with options.title as its title.
            intent = Intent.createChooser( intent, options.title );
        }
        // Started without a request code, so no outcome of the share comes back.
        activity.startActivity( intent );
    }

}
