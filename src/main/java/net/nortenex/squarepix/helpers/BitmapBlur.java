/*
 * Makes a blurred copy of a bitmap with the RenderScript blur intrinsic and leaves the input
 * bitmap unchanged.
 */
package net.nortenex.squarepix.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    public static Bitmap blur(Context context, Bitmap image, float radius) {

        // A mutable copy with the same config receives the result. The source bitmap is only read.
        Bitmap out = image.copy(image.getConfig(), true);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation in = Allocation.createFromBitmap(rs, image);
        Allocation tmp = Allocation.createFromBitmap(rs, out);

        // The intrinsic accepts radii above 0 and up to 25. Other values make setRadius throw.
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(in);
        intrinsicBlur.forEach(tmp);
        tmp.copyTo(out);
        // Each RenderScript object is created for this call and destroyed here, so nothing is kept
        // between calls.
        in.destroy();
        tmp.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return out;

    }

}
