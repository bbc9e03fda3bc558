/*
 * Checks the vibration extension mainly through its Unity entry point. setUp hands the activity to
 * UnityPlayer before taking VibrationUnityPlugin.instance(). Tests read the outcome from
 * Robolectric's vibrator and view shadows and, for events, from the System.out text captured by
 * HostOutput. One test goes through the AIR function map instead.
 */
package com.elsarix.extension.vibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.vibration.utils.Logger;
import com.elsarix.test.HostOutput;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class VibrationTest
{
    @Rule
    public HostOutput host = new HostOutput();

    private Activity activity;
    private VibrationUnityPlugin plugin;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity( AppEntry.class ).setup().get();
        UnityPlayer.currentActivity = activity;
        plugin = VibrationUnityPlugin.instance();
    }

    @Test
    public void theUnityPluginDescribesTheExtension()
    {
        assertTrue( VibrationUnityPlugin.isSupported() );
        assertEquals( Vibration.IMPLEMENTATION, plugin.implementation() );
        assertEquals( Vibration.VERSION, plugin.version() );
        // Taking the instance also makes the plugin the extension's shared Vibration.context.
        assertEquals( plugin, Vibration.context );
    }

    @Test
    public void vibratesForADurationOrAPatternAndCancels()
    {
        ShadowVibrator vibrator = shadowOf( (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE ) );
        // A null pattern gives a single 250 ms vibration; -1 is Android's no-repeat index.
        assertTrue( plugin.vibrate( 250, null, -1 ) );
        assertEquals( 250, vibrator.getMilliseconds() );

        // With a pattern the duration 0 is not used: the off/on timings 0, 100, 50, 100 ms and
        // repeat index 2 reach the vibrator unchanged, so it would loop from the 50 ms pause.
        assertTrue( plugin.vibrate( 0, new long[]{ 0, 100, 50, 100 }, 2 ) );
        assertArrayEquals( new long[]{ 0, 100, 50, 100 }, vibrator.getPattern() );
        assertEquals( 2, vibrator.getRepeat() );

        plugin.cancel();
        assertTrue( vibrator.isCancelled() );
        assertFalse( vibrator.isVibrating() );

        // Once the device reports no vibrator, vibrate returns false.
        vibrator.setHasVibrator( false );
        assertFalse( plugin.vibrate( 250, null, -1 ) );
    }

    @Test
    public void feedbackGeneratorsPerformTheirHapticFeedback()
    {
        ShadowView view = shadowOf( activity.getWindow().getDecorView() );
        // Each create returns a non-empty id that differs per generator; "click" maps to
        // CONTEXT_CLICK and "longpress" to LONG_PRESS on the decor view.
        String click = plugin.feedbackgenerator_create( "click" );
        String longpress = plugin.feedbackgenerator_create( "longpress" );
        assertFalse( click.isEmpty() );
        assertNotEquals( click, longpress );

        plugin.feedbackgenerator_prepare( longpress );
        plugin.feedbackgenerator_performFeedback( longpress );
        assertEquals( HapticFeedbackConstants.LONG_PRESS, view.lastHapticFeedbackPerformed() );
        plugin.feedbackgenerator_performFeedback( click );
        assertEquals( HapticFeedbackConstants.CONTEXT_CLICK, view.lastHapticFeedbackPerformed() );

        // An empty or unknown id is passed over without an exception and performs nothing, so the
        // last feedback stays CONTEXT_CLICK.
        plugin.feedbackgenerator_prepare( "" );
        plugin.feedbackgenerator_performFeedback( "unknown" );
        assertEquals( HapticFeedbackConstants.CONTEXT_CLICK, view.lastHapticFeedbackPerformed() );
    }

    @Test
    public void eventsGoToTheUnityObject()
    {
        plugin.dispatchEvent( "vibration:test", "x" );
        // The expected line is the Unity message sent to the Dispatch method of the object named
        // Vibration.ID, carrying the code and data as JSON.
        assertTrue( host.text().contains( "UnitySendMessage " + Vibration.ID + ".Dispatch {\"code\":\"vibration:test\",\"data\":\"x\"}" ) );
    }

    @Test
    public void setLogLevelThroughAir()
    {
        FREContext context = new Vibration().createContext( "" );
        // The number 3 is held as a double in the FREObject and ends up in Logger.level as the int
        // 3. A call without arguments leaves the level as it was.
        context.getFunctions().get( "setLogLevel" ).call( context, new FREObject[]{ FREObject.newObject( 3 ) } );
        assertEquals( 3, Logger.level );
        context.getFunctions().get( "setLogLevel" ).call( context, new FREObject[0] );
        assertEquals( 3, Logger.level );
    }
}
