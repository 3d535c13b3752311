// Stand-in for the support library's view property animator listener.
package android.support.v4.g;

import android.view.View;

public interface ds {

    /** The animation started. */
    void a(View view);

    /** The animation ended. */
    void b(View view);

    /** The animation was cancelled. */
    void c(View view);
}
