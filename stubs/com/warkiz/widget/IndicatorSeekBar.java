// Small replacement for the IndicatorSeekBar library, which no registry here serves: a plain
// SeekBar, with the library's class name for the layouts.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
