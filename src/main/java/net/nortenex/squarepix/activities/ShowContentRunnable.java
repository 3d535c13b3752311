/*
 * When run, decides whether the editor activity should bring back its image or show its content,
 * by reading the image view's layout width.
 */
package net.nortenex.squarepix.activities;

class ShowContentRunnable implements Runnable {

    final EditorActivity activity;

    ShowContentRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
	// A layout width of 0 means the image is hidden, so that case shows it again; otherwise the
	// content is shown.
	if (activity.image.getLayoutParams().width == 0) {
	    activity.showImage();
	} else {
	    activity.showContent();
	}
    }

}
