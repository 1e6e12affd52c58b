/*
 * Runs the wallpaper engine from Service.onCreateEngine() on a 240 by 240 surface built by
 * Launcher.surface, advancing the main looper by hand and reading frames back from the bitmap.
 * start() must come first: it creates the engine, hands it the surface and makes it visible. After
 * that, idle() moves time on, and the posts counter and the pixels show what was drawn. The tests
 * cover the tint and turning cogs, presses that change a random hue, one frame loop tied to
 * visibility and the surface, live preference changes, frame delay and render scale, and a surface
 * that cannot be locked.
 */
package org.soltelio.cogslivelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The wallpaper as the host runs it: the engine from Service.onCreateEngine() on a surface that
 * draws into a bitmap, with the settings in the default shared preferences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Side of the square surface in pixels; the cog centres and the sampled corner are fractions
     * of it.
     */
    private static final int SIZE = 240;

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final Bitmap surface = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    /**
     * Frames posted, counted by the surface's unlockCanvasAndPost and kept across a second
     * onSurfaceChanged, so later posts add to the same total.
     */
    private final int[] posts = {0};
    private WallpaperService.Engine engine;

    private void start(Canvas canvas) {
        engine = Robolectric.setupService(Service.class).onCreateEngine();
        // Surface first, then visibility: the frame loop the tests count runs only while the
        // engine is visible and has a surface.
        engine.onSurfaceChanged(Launcher.surface(canvas, posts), PixelFormat.RGB_565, SIZE, SIZE);
        engine.onVisibilityChanged(true);
    }

    private static void idle(int milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    // A corner that no cog reaches.
    private int background() {
        // Reads x 237, y 2, three pixels in from the right edge and two down, so the value is
        // background tint alone.
        return surface.getPixel(SIZE - 3, 2);
    }

    private int[] pixels() {
        int[] pixels = new int[SIZE * SIZE];
        surface.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return pixels;
    }

    // The background (230, 230, 230) multiplied by the hue at half saturation, within RGB 565's steps.
    private static void assertTint(float hue, int pixel) {
        int tint = Color.HSVToColor(new float[] {hue, 0.5f, 1f});
        // Integer scaling per channel: a full 255 becomes 255 * 230 / 255 = 230 and 0 stays 0, so
        // full-strength channels land on the background's level.
        assertNear(Color.rgb(Color.red(tint) * 230 / 255, Color.green(tint) * 230 / 255, Color.blue(tint) * 230 / 255), pixel);
    }

    private static void assertNear(int expected, int pixel) {
        assertTrue(Integer.toHexString(pixel), near(expected, pixel));
    }

    private static boolean near(int expected, int pixel) {
        // Eight per channel covers RGB 565's coarsest step, 8 levels in the five-bit red and blue,
        // and the finer four-level green step as well.
        return Math.abs(Color.red(expected) - Color.red(pixel)) <= 8
                && Math.abs(Color.green(expected) - Color.green(pixel)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) <= 8;
    }

    @Test
    public void drawsTintedBackgroundAndThreeTurningCogs() throws Exception {
        preferences.edit().putBoolean("randomizeKey", false).putInt("hueKey", 240).commit();
        start(new Canvas(surface));
        idle(0);
        int[] first = pixels();
        // Frames at the default 50 ms, in real time too: the engine steps its cogs by the clock.
        for (int frame = 0; frame < 5; frame++) {
            Thread.sleep(50);
            idle(50);
        }
        // One frame from idle(0) when the loop starts, plus one for each of the five 50 ms steps:
        // 1 + 5 = 6.
        assertEquals(6, posts[0]);
        assertTint(240, background());
        int[] now = pixels();
        // Each cog, in its own colour at its centre, has turned: its teeth cover other pixels.
        int[] cogs = {Color.rgb(30, 58, 138), Color.rgb(22, 101, 52), Color.rgb(153, 27, 27)};
        int[] centres = {SIZE / 2, SIZE / 6, SIZE * 5 / 6};
        for (int cog = 0; cog < cogs.length; cog++) {
            // The pixel index is y * SIZE + x, so each centre lies on the diagonal: (120, 120),
            // (40, 40) and (200, 200).
            assertNear(cogs[cog], now[centres[cog] * SIZE + centres[cog]]);
            boolean turned = false;
            for (int pixel = 0; pixel < now.length; pixel++) {
                // A pixel counts as moved when it matches the cog colour in one frame and not the
                // other, so any tooth entering or leaving a pixel marks the cog as turned.
                turned |= near(cogs[cog], first[pixel]) != near(cogs[cog], now[pixel]);
            }
            assertTrue("cog " + (cog + 1), turned);
        }
    }

    @Test
    public void pressFadesTintToNewHueWhenRandom() {
        start(new Canvas(surface));
        idle(1000);
        int tint = background();
        // A move and an up do not count as a press: the tint is unchanged a second later.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        assertEquals(tint, background());
        // A new random hue may fall within a pixel step of the old one: a few presses tell.
        for (int press = 0; press < 3 && background() == tint; press++) {
            // Each ACTION_DOWN is a press that picks a new random hue and fades to it within the
            // second that follows.
            engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            idle(1000);
        }
        assertNotEquals(tint, background());
    }

    @Test
    public void drawsOnlyWhileVisibleInOneFrameLoop() {
        start(new Canvas(surface));
        idle(1000);
        // At the default 50 ms a frame, one second gives 1000 / 50 = 20 frames after the first, so
        // 21.
        assertEquals(21, posts[0]);
        engine.onVisibilityChanged(false);
        idle(1000);
        // While hidden, the engine posts nothing more.
        assertEquals(21, posts[0]);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(true);
        idle(1000);
        // Two shows in a row add only 21 more, one loop's worth, so the second show starts no
        // second loop.
        assertEquals(42, posts[0]);
        engine.onSurfaceDestroyed(null);
        idle(1000);
        // Once the surface is destroyed, no frame is posted, even though the engine was last made
        // visible.
        assertEquals(42, posts[0]);
    }

    @Test
    public void storedSettingsReachRunningWallpaper() {
        start(new Canvas(surface));
        idle(1000);
        // The change is committed while the engine runs, and one 50 ms frame later the background
        // shows hue 120, so no restart is needed.
        preferences.edit().putBoolean("randomizeKey", false).putInt("hueKey", 120).commit();
        idle(50);
        assertTint(120, background());
    }

    @Test
    public void frameRateAndQualitySetFrameDelayAndRenderScale() {
        preferences.edit().putInt("framerateKey", 90).putInt("qKey", 0).commit();
        int[] rendered = {0};
        start(new Canvas(surface) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect source, Rect destination, Paint paint) {
                rendered[0] = bitmap.getWidth();
                super.drawBitmap(bitmap, source, destination, paint);
            }
        });
        // 1000 / 10 = 100 frames after the first gives the 101 posts below.
        idle(1000);
        // 100 - 90 = 10 ms a frame; quality 0 renders at 0.4 of the surface's size.
        assertEquals(101, posts[0]);
        // SIZE * 2 / 5 = 96: the bitmap last passed to drawBitmap is 96 pixels wide.
        assertEquals(SIZE * 2 / 5, rendered[0]);
    }

    @Test
    public void surfaceThatCannotBeLockedIsSkipped() {
        // A null canvas makes every lockCanvas fail for the first half second; the second
        // onSurfaceChanged gives a surface that locks, and posts above zero show the loop survived
        // the failed locks.
        start(null);
        idle(500);
        engine.onSurfaceChanged(Launcher.surface(new Canvas(surface), posts), PixelFormat.RGB_565, SIZE, SIZE);
        idle(500);
        assertTrue(posts[0] > 0);
    }
}
