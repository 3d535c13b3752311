package net.nortenex.squarepix.helpers;

/**
 * Callback for SaveDialogFragment's three action buttons, which pass type 1, 2 or 3.
 */
public interface ImageSavedListener {
    /**
     * @param type 1 = save, 2 = Instagram, 3 = share
     */
    void onImageSaved(int type);
}
