/*
 * The example: plays the hosts' part under Robolectric. As AIR, it starts the AIR activity,
 * loads each extension through its FREExtension and calls its functions by name; as Unity, it
 * calls VibrationUnityPlugin; and it loads a video thumbnail through Picasso. Each return value
 * is printed, and each event is printed by the host stand-ins. Run it with: mvn -Pexample test
 */
package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtended;
import com.elsarix.extension.share.Share;
import com.elsarix.extension.vibration.Vibration;
import com.elsarix.extension.vibration.VibrationUnityPlugin;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Example
{
    /**
     * This one test plays the hosts in turn and prints each result, asserting nothing. The
     * activity is built first so AppEntry registers with AndroidActivityWrapper before any
     * extension asks for it.
     */
    @Test
    public void run() throws Exception
    {
        // AIR starts its activity
        Activity activity = Robolectric.buildActivity( AppEntry.class ).setup().get();

        // Camera roll
        FREContext cameraRoll = load( new CameraRollExtended() );
        // Each call looks the function up by name and prints "name = result".
        call( cameraRoll, "isSupported" );
        call( cameraRoll, "picker_isSupported" );
        // Arguments go positionally as FREObjects, as AIR would pass them: a 4x4 bitmap, two
        // strings and a number.
        call( cameraRoll, "addBitmapData", bitmapData( 4, 4 ), FREObject.newObject( "Example" ), FREObject.newObject( 0.9 ), FREObject.newObject( "example_" ) );
        // Browsing is expected to start an activity for result. That intent is taken from the
        // shadow so the answer below can be matched to it.
        call( cameraRoll, "picker_browse", FREObject.newObject( "{\"type\":\"image\",\"maximumCount\":4}" ) );
        Intent picker = shadowOf( activity ).getNextStartedActivityForResult().intent;
        System.out.println( "started " + picker );

        // The photo picker returns two images
        shadowOf( MimeTypeMap.getSingleton() ).addExtensionMimeTypeMapping( "png", "image/png" );
        // The two PNGs have different sizes, 64x48 and 30x20, so the printed results tell them
        // apart.
        Uri first = Uri.fromFile( png( activity, "first.png", 64, 48 ) );
        Uri second = Uri.fromFile( png( activity, "second.png", 30, 20 ) );
        Intent result = new Intent();
        // Several picks come back as ClipData rather than as the intent's data URI: one item from
        // newRawUri with an empty label, then the second added.
        result.setClipData( ClipData.newRawUri( "", first ) );
        result.getClipData().addItem( new ClipData.Item( second ) );
        // receiveResult reaches AppEntry.onActivityResult, which passes the request code, result
        // and intent to every callback registered with AndroidActivityWrapper.
        shadowOf( activity ).receiveResult( picker, Activity.RESULT_OK, result );
        // A second browse, for video, is answered with RESULT_CANCELED and no intent to show the
        // cancel path.
        call( cameraRoll, "picker_browse", FREObject.newObject( "{\"type\":\"video\"}" ) );
        shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null );

        // Share
        FREContext share = load( new Share() );
        FREArray images = FREArray.newArray( 1 );
        images.setObjectAt( 0, bitmapData( 3, 2 ) );
        // The options start with no properties; title and useChooser are set by name, as on an
        // ActionScript object.
        FREObject options = FREObject.newObject( "Object", null );
        options.setProperty( "title", FREObject.newObject( "Share with" ) );
        options.setProperty( "useChooser", FREObject.newObject( true ) );
        call( share, "shareMultiple", FREObject.newObject( "hello" ), images, FREObject.newObject( "subject" ), options );

        // Vibration through AIR
        FREContext vibration = load( new Vibration() );
        // The stub stores the int 1 as the double 1.0, which getAsInt reads back as 1.
        call( vibration, "setLogLevel", FREObject.newObject( 1 ) );

        // Vibration through Unity
        UnityPlayer.currentActivity = activity;
        VibrationUnityPlugin plugin = VibrationUnityPlugin.instance();
        System.out.println( "isSupported = " + VibrationUnityPlugin.isSupported() );
        System.out.println( "implementation = " + plugin.implementation() );
        System.out.println( "version = " + plugin.version() );
        System.out.println( "canVibrate = " + plugin.canVibrate() );
        System.out.println( "vibrate(250) = " + plugin.vibrate( 250, null, -1 ) );
        // These are pattern timings in ms with repeat index 2, so the vibration would loop from
        // the 50 ms pause until cancel() below.
        System.out.println( "vibrate(pattern) = " + plugin.vibrate( 0, new long[]{ 0, 100, 50, 100 }, 2 ) );
        plugin.cancel();
        System.out.println( "canProvideFeedback = " + plugin.canProvideFeedback() );
        String generator = plugin.feedbackgenerator_create( "click" );
        System.out.println( "feedbackgenerator_create(click) = " + generator );
        plugin.feedbackgenerator_prepare( generator );
        plugin.feedbackgenerator_performFeedback( generator );
        // The decor view's shadow records the last HapticFeedbackConstants value, printed as its
        // int.
        System.out.println( "haptic feedback performed = " + shadowOf( activity.getWindow().getDecorView() ).lastHapticFeedbackPerformed() );
        plugin.dispatchEvent( "vibration:test", "x" );

        // Picasso: a video thumbnail, its frame held by the media retriever's shadow
        File video = new File( activity.getFilesDir(), "clip.mp4" );
        // An empty file is enough: the metadata and a 320x240 frame at 1000000 µs (1 s of the 2000
        // ms) are registered with the shadow under its path.
        new FileOutputStream( video ).close();
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320" );
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240" );
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000" );
        ShadowMediaMetadataRetriever.addFrame( video.getPath(), 1000000, Bitmap.createBitmap( 320, 240, Bitmap.Config.ARGB_8888 ) );
        Picasso picasso = new Picasso.Builder( activity ).addRequestHandler( new me.nereo.multi_image_selector.adapter.VideoRequestHandler() ).build();
        AtomicReference<Object> thumbnail = new AtomicReference<>();
        // Picasso's get() loads synchronously and refuses the main thread, so the load runs on a
        // worker and hands back text such as "320x240", or the exception.
        Thread loader = new Thread( () -> {
            try
            {
                Bitmap bitmap = picasso.load( "video:" + video.getAbsolutePath() ).get();
                thumbnail.set( bitmap.getWidth() + "x" + bitmap.getHeight() );
            }
            catch (Exception e)
            {
                thumbnail.set( e );
            }
        } );
        loader.start();
        // join ensures the worker has set thumbnail before it is printed.
        loader.join();
        System.out.println( "Picasso video thumbnail = " + thumbnail.get() );
    }


    /**
     * Each extension is initialized before its context is created; the empty string is the context
     * type.
     */
    private static FREContext load( FREExtension extension )
    {
        extension.initialize();
        return extension.createContext( "" );
    }


    private static void call( FREContext context, String name, FREObject... args )
    {
        FREObject result = context.getFunctions().get( name ).call( context, args );
        System.out.println( name + " = " + result );
    }


    /**
     * This is an opaque fill: the bytes give ARGB 0xFF2080E0 for every pixel.
     */
    private static FREBitmapData bitmapData( int width, int height )
    {
        return FREBitmapData.newBitmapData( width, height, false, new Byte[]{ (byte) 0xFF, (byte) 0x20, (byte) 0x80, (byte) 0xE0 } );
    }


    /**
     * Writes a solid blue PNG of the given size into the activity's files directory; the quality
     * of 100 is ignored for lossless PNG.
     */
    private static File png( Activity activity, String name, int width, int height ) throws Exception
    {
        File file = new File( activity.getFilesDir(), name );
        Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        bitmap.eraseColor( Color.BLUE );
        try (FileOutputStream out = new FileOutputStream( file ))
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        return file;
    }
}
