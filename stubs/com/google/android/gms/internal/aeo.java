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

import unnamed.AppEventListener;

public final class aeo {
    private final Handler handler;
    private a adListener;
    private abw abwListener;
    private AppEventListener appEventListener;
    private String adUnitId;
    private boolean immersiveMode;
    private boolean preload;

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

    public void a(abw abwListener) {
        this.abwListener = abwListener;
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
        this.appEventListener = appEventListener;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    public void b(boolean preload) {
        this.preload = preload;
    }
}
