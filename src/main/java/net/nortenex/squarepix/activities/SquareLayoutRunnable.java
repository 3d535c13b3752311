/*
 * Makes the editor's image container a square whose side is the smaller of the view's width and
 * height, for example 720 for a 720x1000 view. Before layout, both sizes read 0.
 */
package net.nortenex.squarepix.activities;

import android.view.View;

class SquareLayoutRunnable implements Runnable {

    final EditorActivity editor;
    final View view;

    SquareLayoutRunnable(EditorActivity editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void run() {
        final int imageSize = Math.min(view.getWidth(), view.getHeight());
        editor.imgContainer.getLayoutParams().width = imageSize;
        editor.imgContainer.getLayoutParams().height = imageSize;
        editor.imgContainer.requestLayout();
    }

}
