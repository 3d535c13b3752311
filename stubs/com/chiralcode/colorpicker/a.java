// Stand-in for the colour picker library's dialog: red, green and blue sliders over a swatch of
// the result; OK hands the colour to the listener, Cancel closes.
package com.chiralcode.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class a extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private final c listener;
    private final View swatch;
    private final SeekBar[] channels = new SeekBar[3];
    private final Button ok;

    public a(Context context, int initialColor, c listener) {
        super(context);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        ok = button(layout, "OK");
        button(layout, "Cancel");
        setContentView(layout);
        onProgressChanged(null, 0, false);
    }

    private Button button(LinearLayout layout, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    private int color() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v == ok) {
            listener.a(color());
        }
        dismiss();
    }
}
