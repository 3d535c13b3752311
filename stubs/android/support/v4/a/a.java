// Stand-in for the support library's ContextCompat: the framework's permission check.
package android.support.v4.a;

import android.content.Context;

public class a {

    /** PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
