/*
 * Applies a colour chosen in the picker to the editor background, then hides the dark filter and
 * refreshes the filter alpha.
 */
package net.nortenex.squarepix.activities;

import android.view.View;

class ColorSelectedListener implements com.chiralcode.colorpicker.c {

    final EditorActivity activity;

    ColorSelectedListener(EditorActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(int newColor) {
	activity.setBgColor(newColor);
	activity.darkFilter.setVisibility(View.GONE);
	activity.updateFilterAlpha();
    }

}
