// Stand-in for the interstitial ad: no ad is ever served, so it never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class j {

    public j(Context context) {
    }

    /** Ad unit id. */
    public void a(String unitId) {
    }

    /** Load. */
    public void a(d_2 request) {
    }

    /** Whether loaded. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void b() {
    }
}
