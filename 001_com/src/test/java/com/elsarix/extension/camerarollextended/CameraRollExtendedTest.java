/*
 * Drives the camera roll extension end to end under Robolectric. Each test creates the context
 * through CameraRollExtended, calls its functions by name as AIR would, and feeds picker results
 * back through the shadowed host activity. Dispatched events are then read from the HostOutput
 * rule. Some tests call AssetsController, CameraRollExtendedEvent, ContentProviderUtils and
 * AssetRequest directly. tearDown disposes the context, so any picker registration does not carry
 * into the next test.
 */
package com.elsarix.extension.camerarollextended;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;
import com.elsarix.extension.camerarollextended.assets.AssetsController;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.ContentProviderUtils;
import com.elsarix.test.HostOutput;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CameraRollExtendedTest
{
    /**
     * Collects the events the context dispatches; host.event(code) gives null when none with that
     * code was sent.
     */
    @Rule
    public HostOutput host = new HostOutput();

    private Activity activity;
    private CameraRollExtendedContext context;

    @Before
    public void setUp()
    {
        // The AIR entry activity is built first; the picker's launches then show up on its shadow,
        // and results are delivered through it.
        activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
        context = (CameraRollExtendedContext) new CameraRollExtended().createContext( "" );
    }

    @After
    public void tearDown()
    {
        // Unregisters the picker from the activity wrapper if a controller was created during the
        // test.
        context.dispose();
    }

    private FREObject call( String name, FREObject... args )
    {
        // Looks the function up by the name ActionScript would use; an unknown name gives a null
        // map entry and a NullPointerException here.
        return context.getFunctions().get( name ).call( context, args );
    }

    private Intent browse( String options )
    {
        // Asserts that the picker accepted the options before fetching the intent it launched;
        // each call takes one started activity from the shadow's queue.
        assertEquals( true, Boolean.valueOf( call( "picker_browse", FREObject.newObject( options ) ).getAsBool() ) );
        return shadowOf( activity ).getNextStartedActivityForResult().intent;
    }

    /**
     * Encodes a blank ARGB bitmap as PNG, so its decoded width and height equal the arguments.
     */
    private static byte[] png( int width, int height )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
        return out.toByteArray();
    }

    private Uri pngFile( String name, int width, int height ) throws Exception
    {
        // Written under the activity's files directory, giving a file Uri whose path is also the
        // expected nativePath.
        File file = new File( activity.getFilesDir(), name );
        try (FileOutputStream out = new FileOutputStream( file ))
        {
            out.write( png( width, height ) );
        }
        return Uri.fromFile( file );
    }

    @Test
    public void isSupportedAndPickerIsSupported()
    {
        assertTrue( call( "isSupported" ).getAsBool() );
        assertTrue( call( "picker_isSupported" ).getAsBool() );
    }

    @Test
    public void browseStartsThePickerForTheOptions()
    {
        Intent multiple = browse( "{\"type\":\"video\",\"maximumCount\":4}" );
        assertEquals( MediaStore.ACTION_PICK_IMAGES, multiple.getAction() );
        assertEquals( "video/*", multiple.getType() );
        assertEquals( 4, multiple.getIntExtra( MediaStore.EXTRA_PICK_IMAGES_MAX, 0 ) );

        Intent single = browse( "{\"type\":\"image\"}" );
        assertEquals( "image/*", single.getType() );
        assertFalse( single.hasExtra( MediaStore.EXTRA_PICK_IMAGES_MAX ) );

        // Options that do not parse make the function return null and launch nothing.
        assertNull( call( "picker_browse", FREObject.newObject( "not json" ) ) );
        assertNull( shadowOf( activity ).getNextStartedActivityForResult() );
    }

    @Test
    public void pickedImagesAreSentInOneSelectEvent() throws Exception
    {
        // The shadowed MimeTypeMap is given the png mapping that the mimetype assertion below
        // relies on.
        shadowOf( MimeTypeMap.getSingleton() ).addExtensionMimeTypeMapping( "png", "image/png" );
        Uri first = pngFile( "first.png", 64, 48 );
        Uri second = pngFile( "second.png", 30, 20 );
        Intent result = new Intent();
        // Two picks arrive as ClipData items, the form a multi-select result takes; both must end
        // up in one event, in order.
        result.setClipData( ClipData.newRawUri( "", first ) );
        result.getClipData().addItem( new ClipData.Item( second ) );
        shadowOf( activity ).receiveResult( browse( "{\"maximumCount\":2}" ), Activity.RESULT_OK, result );

        JSONArray assets = new JSONObject( host.event( "camerarollextended:select" ) ).getJSONArray( "assets" );
        assertEquals( 2, assets.length() );
        JSONObject asset = assets.getJSONObject( 0 );
        assertEquals( "first.png", asset.getString( "filename" ) );
        assertEquals( first.getPath(), asset.getString( "nativePath" ) );
        // size is the file's byte length on disk.
        assertEquals( new File( first.getPath() ).length(), asset.getLong( "size" ) );
        assertEquals( "image/png", asset.getString( "mimetype" ) );
        assertEquals( "image", asset.getString( "type" ) );
        assertEquals( 64, asset.getInt( "width" ) );
        assertEquals( 48, asset.getInt( "height" ) );
        // The second asset keeps its own dimensions, 30 wide, so the order follows the ClipData.
        assertEquals( 30, assets.getJSONObject( 1 ).getInt( "width" ) );
    }

    @Test
    public void aCancelledPickerSendsCancel()
    {
        // A cancelled result with no data sends cancel with an empty JSON object and no select.
        shadowOf( activity ).receiveResult( browse( "{}" ), Activity.RESULT_CANCELED, null );
        assertEquals( "{}", host.event( "camerarollextended:cancel" ) );
        assertNull( host.event( "camerarollextended:select" ) );
    }

    @Test
    public void aPortraitVideoGetsTheExifCodeForItsRotation() throws Exception
    {
        shadowOf( MimeTypeMap.getSingleton() ).addExtensionMimeTypeMapping( "mp4", "video/mp4" );
        String path = new File( activity.getFilesDir(), "portrait.mp4" ).getAbsolutePath();
        // The shadow retriever answers for this path without a file on disk, describing a
        // 1920x1080 video rotated 90 degrees.
        ShadowMediaMetadataRetriever.addMetadata( path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920" );
        ShadowMediaMetadataRetriever.addMetadata( path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080" );
        ShadowMediaMetadataRetriever.addMetadata( path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90" );
        shadowOf( activity ).receiveResult( browse( "{}" ), Activity.RESULT_OK, new Intent().setData( Uri.fromFile( new File( path ) ) ) );

        JSONObject asset = new JSONObject( host.event( "camerarollextended:select" ) ).getJSONArray( "assets" ).getJSONObject( 0 );
        assertEquals( "video", asset.getString( "type" ) );
        assertEquals( 1920, asset.getInt( "width" ) );
        // Width stays 1920 as stored, while the 90 degree rotation is reported as orientation "6",
        // the EXIF code for a 90 degree clockwise turn.
        assertEquals( "6", asset.getString( "orientation" ) );
    }

    @Test
    public void anotherRequestsResultSendsNoEvent()
    {
        browse( "{}" );
        // A result for request code 7, not the picker's, must produce no event; browse() already
        // took the picker's own launch, so the next started activity is this one.
        activity.startActivityForResult( new Intent( Intent.ACTION_VIEW ), 7 );
        shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent() );
        assertNull( host.event( "camerarollextended:select" ) );
        assertNull( host.event( "camerarollextended:cancel" ) );
    }

    @Test
    public void aContentUriWithoutAPathIsCopiedIntoTheApp() throws Exception
    {
        // A content Uri that the shadow resolver can stream but that has no DATA path, so the
        // asset's nativePath must point at a copy inside the app.
        Uri uri = Uri.parse( "content://com.example.photos/picked/42" );
        byte[] bytes = png( 8, 6 );
        shadowOf( RuntimeEnvironment.getApplication().getContentResolver() ).registerInputStreamSupplier( uri, () -> new ByteArrayInputStream( bytes ) );
        // Picking the same Uri twice checks reuse: the store holds a single asset afterwards.
        for (int i = 0; i < 2; i++)
        {
            shadowOf( activity ).receiveResult( browse( "{}" ), Activity.RESULT_OK, new Intent().setData( uri ) );
        }

        JSONObject asset = new JSONObject( host.event( "camerarollextended:select" ) ).getJSONArray( "assets" ).getJSONObject( 0 );
        // The copy is named from the Uri's last two path segments, picked and 42, joined by an
        // underscore.
        File copy = new File( activity.getFilesDir(), "picked_42" );
        assertEquals( copy.getAbsolutePath(), asset.getString( "nativePath" ) );
        assertEquals( 8, asset.getInt( "width" ) );
        assertArrayEquals( bytes, Files.readAllBytes( copy.toPath() ) );
        assertEquals( 1, context.controller().assets().assetStore.assets.size() );
    }

    @Test
    public void addBitmapDataSavesNothingWithoutTheLicenceFlag()
    {
        FREBitmapData bitmapData = FREBitmapData.newBitmapData( 2, 2, false, new Byte[]{ 0, 0, 0, 0 } );
        // Album, quality as a 0 to 1 number, and file name prefix; on a fresh context the call
        // still answers false.
        FREObject result = call( "addBitmapData", bitmapData, FREObject.newObject( "Album" ), FREObject.newObject( 0.8 ), FREObject.newObject( "photo_" ) );
        assertFalse( result.getAsBool() );
    }

    @Test
    public void assetsControllerAddsAJpegToTheMediaStore() throws Exception
    {
        // Called directly, without the context, so the result depends only on the media store
        // insert and the JPEG encode.
        assertTrue( new AssetsController( activity ).addBitmapData( Bitmap.createBitmap( 5, 4, Bitmap.Config.ARGB_8888 ), "Album", 80, "photo_" ) );

        String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH };
        try (Cursor cursor = activity.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null ))
        {
            assertEquals( 1, cursor.getCount() );
            cursor.moveToFirst();
            // The display name is prefix, timestamp and .jpg; only its shape is checked, since the
            // time varies.
            assertTrue( cursor.getString( 1 ).matches( "photo_.*\\.jpg" ) );
            // RELATIVE_PATH is "Pictures/" plus the album name.
            assertEquals( "Pictures/Album", cursor.getString( 2 ) );
            Uri uri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong( 0 ) );
            BitmapFactory.Options options = new BitmapFactory.Options();
            // outMimeType and outWidth show that a JPEG 5 pixels wide was stored under the new
            // row.
            BitmapFactory.decodeStream( activity.getContentResolver().openInputStream( uri ), null, options );
            assertEquals( "image/jpeg", options.outMimeType );
            assertEquals( 5, options.outWidth );
            // ContentProviderUtils resolves the new content Uri to a real file through its DATA
            // column.
            assertTrue( new File( ContentProviderUtils.getPath( activity, uri ) ).isFile() );
        }
    }

    @Test
    public void aNullFieldIsLeftOutOfTheEvent() throws Exception
    {
        // A default Asset with mimetype cleared and uri left null; type keeps its default
        // "unknown".
        Asset asset = new Asset();
        asset.mimetype = null;
        JSONObject item = new JSONObject( CameraRollExtendedEvent.formatAssetsForEvent( Collections.singletonList( asset ) ) ).getJSONArray( "assets" ).getJSONObject( 0 );
        // JSONObject.put with a null value removes the key, so null fields never appear in the
        // event.
        assertFalse( item.has( "mimetype" ) );
        assertFalse( item.has( "uri" ) );
        assertEquals( "unknown", item.getString( "type" ) );
    }

    @Test
    public void assetRequestSizes()
    {
        AssetRequest request = new AssetRequest();
        request.width = 500;
        request.height = 500;
        // Best fit scales the source to fit inside 500x500 while keeping its ratio: 2000x1000
        // becomes 500x250, and 1000x2000 becomes 250x500.
        request.resizeMethod = AssetRequest.RESIZE_BEST_FIT;
        assertEquals( new Rect( 0, 0, 500, 250 ), request.getSize( 2000, 1000, null ) );
        assertEquals( new Rect( 0, 0, 250, 500 ), request.getSize( 1000, 2000, null ) );
        // Fill returns the requested box exactly, 500x500.
        request.resizeMethod = AssetRequest.RESIZE_FILL;
        assertEquals( new Rect( 0, 0, 500, 500 ), request.getSize( 2000, 1000, null ) );
        // Fill without crop keeps the ratio while covering the box: 2000x1000 becomes 1000x500,
        // and 1000x2000 becomes 500x1000.
        request.resizeMethod = AssetRequest.RESIZE_FILL_NO_CROP;
        assertEquals( new Rect( 0, 0, 1000, 500 ), request.getSize( 2000, 1000, null ) );
        assertEquals( new Rect( 0, 0, 500, 1000 ), request.getSize( 1000, 2000, null ) );
        // No resize keeps the source size, 2000x1000.
        request.resizeMethod = AssetRequest.RESIZE_NONE;
        assertEquals( new Rect( 0, 0, 2000, 1000 ), request.getSize( 2000, 1000, null ) );

        // With THUMBNAIL_SIZE and DISPLAY_SIZE requested, these metrics give 200 by 1920 and null
        // metrics give 100 by 1024, whatever the 10x10 source.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.density = 2.0f;
        metrics.widthPixels = 1080;
        metrics.heightPixels = 1920;
        request.resizeMethod = AssetRequest.RESIZE_FILL;
        request.width = AssetRequest.THUMBNAIL_SIZE;
        request.height = AssetRequest.DISPLAY_SIZE;
        assertEquals( new Rect( 0, 0, 200, 1920 ), request.getSize( 10, 10, metrics ) );
        assertEquals( new Rect( 0, 0, 100, 1024 ), request.getSize( 10, 10, null ) );
    }
}
