// Stand-in for the colour picker library's listener.
package com.chiralcode.colorpicker;

public interface c {

    /** The colour the user chose. */
    void a(int color);
}
