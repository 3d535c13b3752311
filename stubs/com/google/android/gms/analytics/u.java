// Stand-in for the analytics tracker: sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class u {

    /** Screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
    }
}
