// Stand-in for the analytics service's entry point: sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on each call, unlike the real shared singleton.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    /** A tracker set up from the XML resource. */
    public Tracker newTracker(int xmlResId) {
        context.getResources().getXml(xmlResId).close();
        return new Tracker();
    }
}
