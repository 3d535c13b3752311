package net.nortenex.squarepix.helpers;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Makes the view visible when the animation starts and ignores its end and cancel. slideIn uses it.
 */
final class FadeInListener implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
        view.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAnimationCancel(View view) {
        // Do nothing
    }
    
    @Override
    public void onAnimationEnd(View view) {
        // Do nothing
    }
}
