/*
 * Checks VideoRequestHandler, the Picasso request handler for "video:" URIs. Robolectric's
 * ShadowMediaMetadataRetriever supplies a video's metadata and, when asked, a frame, keyed by file
 * path. Each load builds a Picasso with the handler and runs it on a worker thread, returning the
 * bitmap or whatever was thrown.
 */
package me.nereo.multi_image_selector.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VideoRequestHandlerTest
{
    /**
     * The file is created empty, and the width 320, height 240 and 2000 ms duration come only from
     * the shadow. The frame sits at 1000000 µs, which is 1 s, the middle of that duration.
     */
    private File video( String name, boolean withFrame ) throws Exception
    {
        File video = new File( RuntimeEnvironment.getApplication().getFilesDir(), name );
        video.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320" );
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240" );
        ShadowMediaMetadataRetriever.addMetadata( video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000" );
        if (withFrame)
            ShadowMediaMetadataRetriever.addFrame( video.getPath(), 1000000, Bitmap.createBitmap( 320, 240, Bitmap.Config.ARGB_8888 ) );
        return video;
    }

    /**
     * Picasso's get() may not run on the main thread: the load runs on another, and gives the
     * bitmap or what it threw.
     */
    private static Object load( File video ) throws Exception
    {
        Picasso picasso = new Picasso.Builder( RuntimeEnvironment.getApplication() ).addRequestHandler( new VideoRequestHandler() ).build();
        AtomicReference<Object> result = new AtomicReference<>();
        Thread loader = new Thread( () -> {
            try
            {
                result.set( picasso.load( "video:" + video.getAbsolutePath() ).get() );
            }
            catch (Throwable e)
            {
                result.set( e );
            }
        } );
        loader.start();
        // join makes the worker's write to result visible before it is read.
        loader.join();
        return result.get();
    }

    @Test
    public void loadsTheThumbnailOfAVideo() throws Exception
    {
        Bitmap thumbnail = (Bitmap) load( video( "clip.mp4", true ) );
        assertEquals( 320, thumbnail.getWidth() );
        assertEquals( 240, thumbnail.getHeight() );
    }

    @Test
    public void aVideoWithoutAFrameFails() throws Exception
    {
        // Without a frame, get() must throw; the kind of failure is not checked.
        assertTrue( load( video( "empty.mp4", false ) ) instanceof Throwable );
    }

    @Test
    public void takesOnlyVideoUris()
    {
        VideoRequestHandler handler = new VideoRequestHandler();
        // Only the "video" scheme is accepted; http and file URIs are refused even for an .mp4
        // path.
        assertTrue( handler.canHandleRequest( new Request.Builder( Uri.parse( "video:/sdcard/a.mp4" ) ).build() ) );
        assertFalse( handler.canHandleRequest( new Request.Builder( Uri.parse( "http://example.com/a.mp4" ) ).build() ) );
        assertFalse( handler.canHandleRequest( new Request.Builder( Uri.parse( "file:///sdcard/a.mp4" ) ).build() ) );
    }
}
