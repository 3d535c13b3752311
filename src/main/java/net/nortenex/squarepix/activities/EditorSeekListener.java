package net.nortenex.squarepix.activities;

import android.widget.SeekBar;

/**
 * Hands the seek bar value to the editor's open tool on every change, and once more when the drag
 * ends.
 */
class EditorSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EditorActivity activity;

    EditorSeekListener(EditorActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	activity.applySeekValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	// Not implemented
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	activity.applySeekValue(seekBar.getProgress());
    }

}
