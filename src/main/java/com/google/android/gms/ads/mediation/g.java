/*
 * Mutable holder for native ad values, extending f. Values are written through the a overloads and
 * the setters b to e, and read back through f to n. Nothing is validated: each reference is stored
 * as given, getters return null until set, and k() returns 0.0.
 */
package com.google.android.gms.ads.mediation;

import java.util.List;

import com.google.android.gms.ads.formats.NativeAd;

public class g extends f {
    /**
     * Setter and getter letters differ from field letters: e is set by a(String) and read by f(),
     * f by a(List) and g(), g by b and h, h by a(Image) and i, i by c and j, j by a(double) and k,
     * k by d and l, l by e and m, m by a(i) and n.
     */
    private String e;
    private List<NativeAd.Image> f;
    private String g;
    private NativeAd.Image h;
    private String i;
    private double j;
    private String k;
    private String l;
    private com.google.android.gms.ads.i m;

    public final void a(double d) {
        this.j = d;
    }

    public final void a(com.google.android.gms.ads.i videoController) {
        this.m = videoController;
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

    public final void b(String body) {
        this.g = body;
    }

    public final void c(String callToAction) {
        this.i = callToAction;
    }

    public final void d(String store) {
        this.k = store;
    }

    public final void e(String price) {
        this.l = price;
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

    public final double k() {
        return j;
    }

    public final String l() {
        return k;
    }

    public final String m() {
        return l;
    }

    public final com.google.android.gms.ads.i n() {
        return m;
    }
}
