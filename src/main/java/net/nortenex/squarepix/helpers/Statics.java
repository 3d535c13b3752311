/*
 * An Application subclass that holds app-wide shared objects: a typeface cache keyed by asset path
 * and a lazily created analytics tracker.
 */
package net.nortenex.squarepix.helpers;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import net.nortenex.squarepic.R;

/**
 *
 * Static methods and things.
 */

public class Statics extends Application {

    /**
     * Maps an asset path to its Typeface, so each font file is read from assets once per process.
     * Entries are never removed.
     */
    private static HashMap typefaceCache = new HashMap();
    private static float sentinelValue = -1;
    private Tracker tracker;

    public synchronized static Typeface loadTypeface(Context context, String name) {
        // Synchronized on the class, so two first calls for one name cannot both create the font.
        if (typefaceCache.get(name) == null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), name);
            typefaceCache.put(name, typeface);
        }
        return (Typeface) typefaceCache.get(name);
    }

    synchronized public Tracker getTracker() {
        // Built on first call from the analytics XML configuration and reused after that. The lock
        // makes sure only one is built.
        if (tracker == null) {
            // Read tracking parameters defined in res/xml/analytics.xml
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.analytics);
        }
        return tracker;
    }
}
