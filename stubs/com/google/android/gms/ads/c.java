/* Stand-in for the mobile ads SDK: an ad request, made by its builder c.a. */
package com.google.android.gms.ads;

public final class c {

    // The request as the interstitial ad loads it.
    public c a() {
        return this;
    }

    public static final class a {

        public c a() {
            return new c();
        }
    }
}
