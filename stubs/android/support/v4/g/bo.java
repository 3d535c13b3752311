// Stand-in for the support library's ViewCompat: hands on to the view's own translation and
// ViewPropertyAnimator.
package android.support.v4.g;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class bo {

    /** Sets the vertical translation. */
    public static void a(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    /** The view's animator. */
    public static ViewAnimator h(View view) {
        return new ViewAnimator(view);
    }

    public static class ViewAnimator {

        private final View view;
        private final ViewPropertyAnimator animator;

        ViewAnimator(View view) {
            this.view = view;
            this.animator = view.animate();
        }

        /** Duration. */
        public ViewAnimator a(long duration) {
            animator.setDuration(duration);
            return this;
        }

        /** Target vertical translation. */
        public ViewAnimator b(float translationY) {
            animator.translationY(translationY);
            return this;
        }

        /** Listener. */
        public ViewAnimator a(final ds listener) {
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.a(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.b(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.c(view);
                }
            });
            return this;
        }
    }
}
