package net.nortenex.squarepix;

import net.nortenex.squarepic.R;

/**
 * The layout attributes that the views of this package read.
 */
public final class Styleable {
    public static final int[] CustomTextView = R.styleable.CustomTextView;
}
