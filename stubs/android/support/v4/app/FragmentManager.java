// Stand-in for the support library's fragment manager, as u.f() returns it: wraps the
// framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment added under this tag, or null. */
    public s a(String tag) {
        return (s) manager.findFragmentByTag(tag);
    }
}
