/*
 * Forwards the blur slider to EditorActivity.applyBlur, using the bar's progress directly as the
 * blur value.
 */
package net.nortenex.squarepix.activities;

import android.widget.SeekBar;

/**
 * Same as EditorSeekListener, but passes false while the bar moves and true only on release.
 */
class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EditorActivity activity;

	BlurSeekListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so changes made from code also reach applyBlur, always with
		// false.
		activity.applyBlur(progress, false);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Not implemented
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.applyBlur(seekBar.getProgress(), true);
	}

}
