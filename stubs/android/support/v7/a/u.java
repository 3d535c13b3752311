// Stand-in for the support library's app-compat activity: hands its work on to the framework's
// Activity and fragment manager.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class u extends Activity {

    /** The activity's fragment manager. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
