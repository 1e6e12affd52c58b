/*
 * Stand-in for the mobile ads SDK's interstitial ad, with no network: a load reports the ad as
 * loaded to its listener through the main looper, and showing it writes one log line.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.a;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class aeo {
    private final Handler handler;
    private a adListener;
    private String adUnitId;

    public aeo(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    // Shows the ad.
    public void a() {
        Log.i("Ads", "Interstitial ad shown for ad unit " + adUnitId);
    }

    public void a(a adListener) {
        this.adListener = adListener;
    }

    // This stand-in has no use for the listeners and flags below.
    public void a(abw abwListener) {
    }

    // Loads the ad; the listener present when it arrives is told.
    public void a(c adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    public void a(AppEventListener appEventListener) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(boolean immersiveMode) {
    }

    public void b(boolean preload) {
    }
}
