package net.nortenex.squarepix.helpers;

import android.support.v4.g.ds;
import android.view.View;

/**
 * Sets the view GONE in callback b and ignores a and c. slideOut uses it.
 */
final class FadeOutListener implements ds {

        @Override
        public void a(View view) {
        }

        @Override
        public void b(View view) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void c(View view) {
        }
    }
