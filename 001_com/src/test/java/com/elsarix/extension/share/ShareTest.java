/*
 * Checks the share extension under Robolectric. Each test starts an AppEntry activity and a
 * ShareContext, shares, then inspects the Intent that the activity's shadow recorded as started.
 * One test goes through the "shareMultiple" entry of the function map, as AIR would. The others
 * call shareController() directly with a ShareOptions, using one-colour bitmaps cached as JPEG
 * files.
 */
package com.elsarix.extension.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.share.activities.ShareOptions;
import com.elsarix.test.HostOutput;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    @Rule
    public HostOutput host = new HostOutput();

    private Activity activity;
    private ShareContext context;

    @Before
    public void setUp()
    {
        // The activity is set up first because AppEntry.onCreate registers it with
        // AndroidActivityWrapper, which is where FREContext.getActivity() finds it.
        activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
        context = (ShareContext) new Share().createContext( "" );
    }

    /**
     * This builds a 3x2 opaque bitmap: with transparent false the alpha is forced to 0xFF, so
     * bitmapData(0x80) fills every pixel with 0xFF804020.
     */
    private static FREBitmapData bitmapData( int red )
    {
        return FREBitmapData.newBitmapData( 3, 2, false, new Byte[]{ (byte) 0xFF, (byte) red, 0x40, 0x20 } );
    }

    /**
     * Gives the absolute path of the file FREImageUtils writes, so a test can compare shared
     * streams with its bytes.
     */
    private String cache( FREBitmapData bitmapData, String filename )
    {
        return FREImageUtils.bitmapDataToCacheFile( activity, bitmapData, "elsarix_message", filename ).getAbsolutePath();
    }

    @Test
    public void shareMultipleDoesNothingWithoutTheLicenceFlag()
    {
        FREArray images = FREArray.newArray( 1 );
        images.setObjectAt( 0, bitmapData( 0x80 ) );
        FREObject options = FREObject.newObject( "Object", null );
        // The options object has no properties at all. With these arguments no activity may start,
        // and no StatusEvent line, which FREContext prints for every status event, may appear.
        context.getFunctions().get( "shareMultiple" ).call( context, new FREObject[]{ FREObject.newObject( "hello" ), images, FREObject.newObject( "subject" ), options } );

        assertNull( shadowOf( activity ).getNextStartedActivity() );
        assertFalse( host.text().contains( "StatusEvent" ) );
    }

    @Test
    public void sharesFilesThroughTheFileProvider() throws Exception
    {
        // Two different fill colours make the two JPEG files differ, so a swap between paths and
        // URIs would show in the byte comparison below.
        ArrayList<String> paths = new ArrayList<>( Arrays.asList( cache( bitmapData( 0x80 ), "a.jpg" ), cache( bitmapData( 0x10 ), "b.jpg" ) ) );
        ShareOptions options = new ShareOptions();
        // With useChooser off and a package set, the share intent itself is expected to start,
        // aimed at that package.
        options.useChooser = false;
        options.packageName = "com.example.target";
        context.shareController().shareMultiple( "hello", paths, "subject", options );

        Intent intent = shadowOf( activity ).getNextStartedActivity();
        assertEquals( Intent.ACTION_SEND_MULTIPLE, intent.getAction() );
        assertEquals( "com.example.target", intent.getPackage() );
        assertEquals( "hello", intent.getStringExtra( Intent.EXTRA_TEXT ) );
        assertEquals( "subject", intent.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertTrue( (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 );
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra( Intent.EXTRA_STREAM );
        assertEquals( 2, uris.size() );
        for (int i = 0; i < 2; i++)
        {
            assertEquals( "content", uris.get( i ).getScheme() );
            // Reading each URI through the ContentResolver proves the provider serves the cached
            // file byte for byte, in the same order as paths.
            try (InputStream in = activity.getContentResolver().openInputStream( uris.get( i ) ))
            {
                assertArrayEquals( Files.readAllBytes( new File( paths.get( i ) ).toPath() ), in.readAllBytes() );
            }
        }
    }

    @Test
    public void theChooserHasTheTitleAndTextIsSharedWithoutFiles()
    {
        ShareOptions options = new ShareOptions();
        options.title = "Share with";
        // There are no files, and useChooser is left at its default, which the expected
        // ACTION_CHOOSER shows leads to a chooser.
        context.shareController().shareMultiple( "hello", new ArrayList<>(), "subject", options );

        Intent chooser = shadowOf( activity ).getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        assertEquals( "Share with", chooser.getCharSequenceExtra( Intent.EXTRA_TITLE ) );
        // The share intent travels inside the chooser as EXTRA_INTENT; with no packageName it has
        // no package.
        Intent intent = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
        assertEquals( "hello", intent.getStringExtra( Intent.EXTRA_TEXT ) );
        assertNull( intent.getPackage() );
    }

    @Test
    public void bitmapDataIsCachedAsAJpegOfTheSameColours()
    {
        Bitmap bitmap = BitmapFactory.decodeFile( cache( bitmapData( 0x80 ), "c.jpg" ) );
        assertEquals( 3, bitmap.getWidth() );
        assertEquals( 2, bitmap.getHeight() );
        assertColour( 0xFF804020, bitmap.getPixel( 2, 1 ) );
        assertColour( 0xFF804020, bitmap.getPixel( 0, 0 ) );
    }

    /**
     * Compares red, green and blue only, each within 23 either way, since JPEG is lossy and has no
     * alpha: an expected red of 0x80 (128) accepts 105 to 151.
     */
    private static void assertColour( int expected, int actual )
    {
        assertTrue( Math.abs( Color.red( expected ) - Color.red( actual ) ) < 24 );
        assertTrue( Math.abs( Color.green( expected ) - Color.green( actual ) ) < 24 );
        assertTrue( Math.abs( Color.blue( expected ) - Color.blue( actual ) ) < 24 );
    }
}
