/*
 * Forwards the opacity slider to EditorActivity.setFilterOpacity, passing the raw progress with no
 * scaling.
 */
package net.nortenex.squarepix.activities;

import android.widget.SeekBar;

/**
 * Sets filter opacity with false on every change, including changes not made by the user, and with
 * true once when the touch ends.
 */
class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final EditorActivity activity;

    OpacitySeekListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	activity.setFilterOpacity(progress, false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	// Not implemented
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	// onStopTrackingTouch gets no progress argument, so the final value is read back from the bar
	// itself.
	activity.setFilterOpacity(seekBar.getProgress(), true);
    }

}
