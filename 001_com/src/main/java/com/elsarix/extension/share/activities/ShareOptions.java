package com.elsarix.extension.share.activities;

import android.graphics.Rect;

/**
 * How a share is presented; ShareMultipleFunction fills it from the AIR options object.
 */
public class ShareOptions
{
    /**
     * The chooser's title; it is used only when useChooser is true.
     */
    public String title = "";

    public boolean autoScale = true;

    public boolean useChooser = true;

    /**
     * The package of the app to share to; empty lets the user choose.
     */
    public String packageName = "";

    public boolean cacheBitmapInternally = false;

    public Rect position = null;

}
