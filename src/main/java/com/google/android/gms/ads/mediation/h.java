/*
 * Mutable holder for native ad values, extending f, with setters and getters paired by type and
 * letter. References are stored as given without checks, so each getter returns null until its
 * setter runs.
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

import com.google.android.gms.ads.formats.NativeAd;

public class h extends f {
    /**
     * Field-to-accessor pairs: e is set by a(String) and read by f(), f by a(List) and g(), g by b
     * and h, h by a(Image) and i, i by c and j, j by d and k, k by a(i) and l.
     */
    private String e;
    private List<NativeAd.Image> f;
    private String g;
    private NativeAd.Image h;
    private String i;
    private String j;
    private com.google.android.gms.ads.i k;

    public final void a(com.google.android.gms.ads.i videoController) {
        this.k = videoController;
    }

    public final void a(final NativeAd.Image icon) {
        this.h = icon;
    }

    public final void a(final String headline) {
        this.e = headline;
    }

    public final void a(final List<NativeAd.Image> images) {
        this.f = images;
    }

    public final void b(final String body) {
        this.g = body;
    }

    public final void c(final String callToAction) {
        this.i = callToAction;
    }

    public final void d(final String advertiser) {
        this.j = advertiser;
    }

    public final String f() {
        return e;
    }

    public final List<NativeAd.Image> g() {
        return f;
    }

    public final String h() {
        return g;
    }

    public final NativeAd.Image i() {
        return h;
    }

    public final String j() {
        return i;
    }

    public final String k() {
        return j;
    }

    public final com.google.android.gms.ads.i l() {
        return k;
    }
}
