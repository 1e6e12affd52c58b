/*
 * Callback interface with nine methods, each receiving the MediationNativeAdapter that raised the
 * event. The a overloads add an int code, an f mapper, or a NativeCustomTemplateAd with an
 * optional String id.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public interface e {

    void a(MediationNativeAdapter mediationNativeAdapter);

    void a(MediationNativeAdapter mediationNativeAdapter, int code);

    void a(MediationNativeAdapter mediationNativeAdapter, f adMapper);

    void a(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd customTemplateAd);

    void a(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd customTemplateAd,
           String id);

    void b(MediationNativeAdapter mediationNativeAdapter);

    void c(MediationNativeAdapter mediationNativeAdapter);

    void d(MediationNativeAdapter mediationNativeAdapter);

    void e(MediationNativeAdapter mediationNativeAdapter);
}
