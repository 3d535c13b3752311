/*
 * A TextView that takes its typeface from a custom font attribute in layout XML. The two
 * constructors that receive attributes call applyAttributes. It maps the attribute's integer to
 * one of six font files under the assets fonts folder and loads that file through the shared cache
 * in Statics. The context-only constructor applies no font.
 */
package net.nortenex.squarepix.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import net.nortenex.squarepic.R;

public class CustomTextView extends TextView {
    
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // Only attributes actually set on the view are visited. Without a font attribute, the
        // default TextView typeface stays.
        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CustomTextView_font) {
                try {
                    Typeface font;
                    // Value 1 and any unlisted value both give Roboto Regular. For example, 7
                    // falls to the default branch.
                    switch (a.getInt(attr, 1)) {
                        case 1:
                            font = Statics.loadTypeface(context, "fonts/Roboto-Regular.ttf");
                            break;
                        case 2:
                            font = Statics.loadTypeface(context, "fonts/Roboto-Thin.ttf");
                            break;
                        case 3:
                            font = Statics.loadTypeface(context, "fonts/Roboto-Bold.ttf");
                            break;
                        case 4:
                            font = Statics.loadTypeface(context, "fonts/Material-Design-Iconic-Font.ttf");
                            break;
                        case 5:
                            font = Statics.loadTypeface(context, "fonts/fontawesome-webfont.ttf");
                            break;
                        case 6:
                            font = Statics.loadTypeface(context, "fonts/Satisfy-Regular.ttf");
                            break;
                        default:
                            font = Statics.loadTypeface(context, "fonts/Roboto-Regular.ttf");
                            break;
                    }
                    // Sets the typeface only when the lookup returned one.
                    if (font != null) {
                        this.setTypeface(font);
                    }
                }
                catch (RuntimeException e) {
                    // A missing or unreadable asset makes Typeface.createFromAsset throw a
                    // RuntimeException. It is logged here, and the view keeps its current
                    // typeface.
                    ImageUtils.logTagged("e", Log.getStackTraceString(e));
                }
            }
        }
        // Returns the TypedArray to the system. It must not be read after this.
        a.recycle();
    }
}
