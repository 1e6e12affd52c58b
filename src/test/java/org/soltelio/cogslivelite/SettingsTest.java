/*
 * Drives the settings activity through Robolectric and checks it against the app's default shared
 * preferences. The first test touches each seek bar, expects a value written only once the touch
 * ends, then reopens the screen to see the stored values come back. The others click the layout's
 * first view and read the started intent, count Ads log lines naming the ad unit, and check three
 * texts for one link each. Each test builds its own activity through open().
 */
package org.soltelio.cogslivelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings screen as the launcher opens it, with the default shared preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same store the screen reads and writes, so the assertions see each saved change
     * directly.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static void touch(SeekBar bar, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the point sits 0.7 across the bar and halfway
        // down, so a down followed by an up is a tap at one spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() * 0.7f, bar.getHeight() / 2f, 0));
    }

    @Test
    public void showsStoredValuesAndSavesEachChange() {
        Settings settings = open();
        // The three arrays run in parallel: index i pairs a bar with its preference key and the
        // progress it shows when nothing is stored, e.g. R.id.seekQ with qKey and 25.
        int[] bars = {R.id.seekHue, R.id.seekCogSpeed, R.id.seekQ, R.id.seekFramerate};
        String[] keys = {"hueKey", "speedKey", "qKey", "framerateKey"};
        int[] defaults = {80, 25, 25, 50};
        CheckBox randomHue = settings.findViewById(R.id.randomHue);
        assertTrue(randomHue.isChecked());
        randomHue.performClick();
        assertFalse(preferences.getBoolean("randomizeKey", true));
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = settings.findViewById(bars[i]);
            assertEquals(defaults[i], bar.getProgress());
            touch(bar, MotionEvent.ACTION_DOWN);
            // Nothing is stored while the finger is down; the value is expected only once the up
            // event ends the touch.
            assertFalse(preferences.contains(keys[i]));
            touch(bar, MotionEvent.ACTION_UP);
            assertNotEquals(defaults[i], bar.getProgress());
            assertEquals(bar.getProgress(), preferences.getInt(keys[i], -1));
        }

        Settings reopened = open();
        // A new activity must read back what the first one wrote: the cleared check box and each
        // bar's stored progress.
        assertFalse(((CheckBox) reopened.findViewById(R.id.randomHue)).isChecked());
        for (int i = 0; i < bars.length; i++) {
            assertEquals(preferences.getInt(keys[i], -1), ((SeekBar) reopened.findViewById(bars[i])).getProgress());
        }
    }

    @Test
    public void setWallpaperOpensChooserForThisService() {
        Settings settings = open();
        // The content frame's first child is the layout, and the layout's first child is the
        // control expected to start the chooser.
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(settings, Service.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void showsInterstitialAdOnceLoaded() {
        open();
        // Exactly one line under the Ads tag names this ad unit, so the interstitial is shown once
        // per opening.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream()
                .filter(item -> item.msg.contains("ca-app-pub-0000000000000000/0000000000")).count());
    }

    @Test
    public void linkTextsAreClickable() {
        Settings settings = open();
        for (int id : new int[] {R.id.textView8, R.id.textView10, R.id.textView12}) {
            TextView text = settings.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        }
    }
}
