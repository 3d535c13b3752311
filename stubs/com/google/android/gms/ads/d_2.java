// Stand-in for the ads request.
package com.google.android.gms.ads;

public class d_2 {
}
