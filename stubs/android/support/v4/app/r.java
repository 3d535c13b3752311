// Stand-in for the support library's dialog fragment, on the framework's DialogFragment.
package android.support.v4.app;

public class r extends s {

    /** Dismisses the dialog. */
    public void a() {
        dismiss();
    }

    /** Shows the dialog under the tag. */
    public void a(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
