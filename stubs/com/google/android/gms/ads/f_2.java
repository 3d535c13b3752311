// Stand-in for the ads request builder.
package com.google.android.gms.ads;

public class f_2 {

    /** Test device. */
    public f_2 b(String testDevice) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
