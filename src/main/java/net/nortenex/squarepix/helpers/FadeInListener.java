package net.nortenex.squarepix.helpers;

import android.support.v4.g.ds;
import android.view.View;

/**
 * Makes the view visible in callback a and ignores b and c. slideIn uses it.
 */
final class FadeInListener implements ds {
    @Override
    public void a(View view) {
        view.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void c(View view) {
        // Do nothing
    }
    
    @Override
    public void b(View view) {
        // Do nothing
    }
}
