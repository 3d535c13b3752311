/*
 * Viewer home button handler that runs the viewer's normal back press behaviour instead of a home
 * action.
 */
package net.nortenex.squarepix.activities;

import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final ViewerActivity viewer;

    HomeClickListener(ViewerActivity viewer) {
            this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
            viewer.onBackPressed();
    }

}
