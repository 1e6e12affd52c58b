/* Stand-in for the mobile ads SDK: a type only, as far as this app's code names it. */
package com.google.android.gms.ads.mediation;

public class f {
}
