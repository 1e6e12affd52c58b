/*
 * Settings screen for the wallpaper. It reads five values from the default shared preferences,
 * shows them on a checkbox and four seek bars, and commits each one as soon as the user changes
 * it. Because Service listens to the same preferences, each commit makes the running wallpaper
 * reload. On creation it also builds and requests an interstitial ad, and a button handler opens
 * the system live wallpaper picker.
 */
package org.soltelio.cogslivelite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.c;
import com.google.android.gms.ads.h;

public class Settings extends Activity {
    /**
     * Read once when the activity is constructed.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private boolean randomize;
    private int hue;
    private int quality;
    private int framerate;
    private int speed;

    /**
     * These keys name the stored values; renaming one orphans any value already saved under the
     * old key.
     */
    private final String randomizeKeyName = "randomizeKey";
    private final String hueKeyName = "hueKey";
    private final String qualityKeyName = "qKey";
    private final String framerateKeyName = "framerateKey";
    private final String speedKeyName = "speedKey";

    /**
     * Used only when a key is absent. SeekBar.setProgress clamps a value outside zero to max.
     */
    private final boolean randomizeDefault = true;
    private final int hueDefault = 80;
    private final int qualityDefault = 25;
    private final int speedDefault = 25;
    private final int framerateDefault = 50;

    /**
     * Package-private so the anonymous ad listener can reach it.
     */
    h interstitialAd;

    /**
     * Must run before the widgets are initialized, because onCreate copies these fields into them.
     */
    private void loadPreferences(){
        randomize = preferences.getBoolean(randomizeKeyName, randomizeDefault);
        hue = preferences.getInt(hueKeyName, hueDefault);
        quality = preferences.getInt(qualityKeyName, qualityDefault);
        framerate = preferences.getInt(framerateKeyName, framerateDefault);
        speed = preferences.getInt(speedKeyName, speedDefault);
    }

    private void saveIntPreference(String key, int value){
        // Each save takes a fresh Editor. commit writes synchronously on the calling thread, here
        // the UI thread, and its boolean result is not checked.
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void saveBooleanPreference(String key, boolean value){
        editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /**
         * Creating the interstitial ad
         */
        super.onCreate(savedInstanceState);
        interstitialAd = new h(this);
        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
        c adRequest = new c.a().a();
        // The listener's a() callback calls interstitialAd.a(), which forwards to the wrapper's
        // delegate. It is attached before the request at the next step so it is in place when
        // loading starts.
        interstitialAd.a(new com.google.android.gms.ads.a() {
            @Override
            public void a() {
                interstitialAd.a();
            }
        });
        interstitialAd.a(adRequest);

        // The application context's default preferences are the same store Service listens to.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadPreferences();
        // Must come before any findViewById call, which would otherwise return null.
        setContentView(R.layout.activity_settings);

        // Some URLs need to be clickable
        ((TextView) findViewById(R.id.textView8)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.textView10)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.textView12)).setMovementMethod(LinkMovementMethod.getInstance());

        // Realtime preferences for any view elements after this

        final CheckBox randomHue = (CheckBox) findViewById(R.id.randomHue);
        // Setting the state before attaching the listener keeps this initial value from being
        // written back.
        randomHue.setChecked(randomize);
        randomHue.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
                saveBooleanPreference(randomizeKeyName, newValue);
            }
        });

        final SeekBar seekHue = (SeekBar) findViewById(R.id.seekHue);
        seekHue.setProgress(hue);
        // Only onStopTrackingTouch saves, so a drag causes one commit on release instead of one
        // per step. Progress changed without a touch drag is not written.
        seekHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveIntPreference(hueKeyName, seekBar.getProgress());
            }
        });

        // Same save-on-release pattern; the value goes under speedKey.
        final SeekBar seekCogSpeed = (SeekBar) findViewById(R.id.seekCogSpeed);
        seekCogSpeed.setProgress(speed);
        seekCogSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveIntPreference(speedKeyName, seekBar.getProgress());
            }
        });

        // Stored under qKey, with the same save-on-release pattern.
        final SeekBar seekQuality = (SeekBar) findViewById(R.id.seekQ);
        seekQuality.setProgress(quality);
        seekQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveIntPreference(qualityKeyName, seekBar.getProgress());
            }
        });

        // Same pattern for the frame rate value.
        final SeekBar seekFramerate = (SeekBar) findViewById(R.id.seekFramerate);
        seekFramerate.setProgress(framerate);
        seekFramerate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveIntPreference(framerateKeyName, seekBar.getProgress());
            }
        });
    }

    /**
     * The View argument is unused; the signature fits a click handler declared in the layout.
     */
    public void setWallpaper(View v)
    {
        // From API 16 on, the chooser can open this wallpaper directly
        if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN){
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Naming this package's Service component makes the picker open this wallpaper
            // directly.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Settings.this, Service.class));
            startActivity(intent);

        } else {
            // Before API 16 only the general chooser is available, and the user has to find this
            // wallpaper in it.
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
