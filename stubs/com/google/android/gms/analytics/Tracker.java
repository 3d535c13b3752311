// Stand-in for the analytics tracker: sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /**
     * Ignored; the real tracker keeps the name for later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
