/* Stand-in for the mobile ads SDK: the ad listener, told when an ad has loaded. */
package com.google.android.gms.ads;

public abstract class a {

    // The ad has loaded.
    public void a() {
    }
}
