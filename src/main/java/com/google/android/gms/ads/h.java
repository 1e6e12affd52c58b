/*
 * Wraps a delegate built from the given Context and forwards every call to it. The Context null
 * check runs only after the delegate has been constructed.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.abw;
import com.google.android.gms.internal.aeo;

public final class h
{
    private final aeo a;

    public h(Context context)
    {
        a = new aeo(context);
        aa.a(context, "Context cannot be null");
    }

    public final void a()
    {
        a.a();
    }

    public final void a(a adListener)
    {
        a.a(adListener);

        // A listener that is also an abw is passed a second time through the abw overload. A null
        // listener clears that slot explicitly, and a non-null listener of any other type leaves
        // it unchanged.
        if (adListener != null && (adListener instanceof abw))
        {
            a.a((abw) adListener);
        }
        else if (adListener == null)
        {
            a.a((abw) null);
        }
    }

    public final void a(c adRequest)
    {
        // Only the value returned by adRequest.a() reaches the delegate, so a null request throws
        // NullPointerException here.
        a.a(adRequest.a());
    }

    public final void a(AppEventListener appEventListener)
    {
        a.a(appEventListener);
    }

    public final void a(String adUnitId)
    {
        a.a(adUnitId);
    }

    // The argument is ignored; the delegate always receives true.
    public final void a(boolean isImmersiveModeEnabled)
    {
        a.a(true);
    }

    public final void b(boolean preload)
    {
        a.b(preload);
    }
}
