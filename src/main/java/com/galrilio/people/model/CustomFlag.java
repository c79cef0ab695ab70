package com.galrilio.people.model;

import android.content.Context;
import android.view.View;

import com.galrilio.people.R;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagView;

/**
 * The flag over the colour picker's selector: it shows the colour under the selector.
 */
public class CustomFlag extends FlagView {
    private final View flagColor;

    public CustomFlag(Context context, int layout) {
        super(context, layout);
        flagColor = findViewById(R.id.flag_color);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        flagColor.setBackgroundColor(colorEnvelope.getColor());
    }

    @Override
    public void onFlipped(Boolean isFlipped) {
    }
}
