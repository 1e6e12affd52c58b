/*
 * Live wallpaper service whose engine drives a CogsView renderer. Surface size changes go to
 * setSurface, visibility changes pause and resume it, and taps randomize its hue target. Any
 * change to the default shared preferences makes it reload its settings. The engine registers as a
 * preference listener in its constructor and unregisters in onDestroy.
 */
package org.soltelio.cogslivelite;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Service extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CogsEngine();
    }

    private class CogsEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Each engine gets its own renderer, built with the application context.
         */
        final CogsView renderer = new CogsView(getApplicationContext());

        final SharedPreferences preferences;

        public CogsEngine(){
            super();

            this.setTouchEventsEnabled(true);

            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
            // The key is ignored, so any preference change reloads every setting.
            renderer.loadPreferences();
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in the constructor; without it, preference writes would
            // keep reaching a destroyed engine's renderer.
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.renderer.setSurface(holder, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Once paused here, the renderer is resumed only through onVisibilityChanged.
            this.renderer.pause();
        }

        @Override
        public void onTouchEvent(MotionEvent e) {
            // Only ACTION_DOWN counts, so one tap gives one randomization regardless of later move
            // or up events.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.renderer.randomizeHueTarget();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Pausing on every change means becoming visible is always pause then resume, and
            // becoming hidden leaves the renderer paused.
            this.renderer.pause();

            if(visible){
                this.renderer.resume();
            }
        }
    }
}
