// Stand-in for the analytics service's entry point: sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class l {

    private final Context context;

    private l(Context context) {
        this.context = context;
    }

    public static l a(Context context) {
        return new l(context);
    }

    /** A tracker set up from the XML resource. */
    public u a(int xmlResId) {
        context.getResources().getXml(xmlResId).close();
        return new u();
    }
}
