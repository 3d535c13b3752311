package net.nortenex.squarepix.helpers;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Sets the view GONE when the animation ends and ignores its start and cancel. slideOut uses it.
 */
final class FadeOutListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
