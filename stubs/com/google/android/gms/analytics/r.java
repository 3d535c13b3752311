// Stand-in for the analytics screen-view hit builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class r {

    /** The hit's fields. */
    public Map<String, String> a() {
        return new HashMap<String, String>();
    }
}
