/*
 * Adds no behaviour of its own. Both constructors forward to DecimalScaleRulerView, so the paints
 * and defaults set there apply, and the two-argument form is the one layout inflation calls.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ruler of the temperature page (steps of 0.1 degree).
 */
public class DecimalScaleRulerTemperatureView extends DecimalScaleRulerView {

    public DecimalScaleRulerTemperatureView(Context context) {
        super(context);
    }

    public DecimalScaleRulerTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
