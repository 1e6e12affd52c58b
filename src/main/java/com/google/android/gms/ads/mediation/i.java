/*
 * Extends a with a MediaContent accessor, three boolean queries and a String-to-Boolean map.
 */
package com.google.android.gms.ads.mediation;

import java.util.Map;

import com.google.android.gms.ads.MediaContent;

public interface i extends a {
    MediaContent h();

    boolean i();

    boolean j();

    boolean k();

    Map<String, Boolean> l();
}
