// Stand-in for the support library's fragment, on the framework's DialogFragment; the short names
// map to the framework's calls and callbacks.
package android.support.v4.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class s extends DialogFragment {

    /** Sets the arguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** The arguments. */
    public final Bundle h() {
        return getArguments();
    }

    /** The activity. */
    public final Activity i() {
        return getActivity();
    }

    /** Whether added. */
    public final boolean m() {
        return isAdded();
    }

    /** Whether shown. */
    public final boolean o() {
        return isVisible();
    }

    /** Starts an activity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** View-creating callback. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Attach callback. */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        a(activity);
    }
}
