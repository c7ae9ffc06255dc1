/*
 * Subclass of DecimalScaleRulerView that adds no behaviour of its own; both constructors only pass
 * their arguments on to the superclass.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Systolic pressure ruler of the blood-pressure page.
 */
public class DecimalScaleRulerViewBloodPressure extends DecimalScaleRulerView {

    public DecimalScaleRulerViewBloodPressure(Context context) {
        super(context);
    }

    public DecimalScaleRulerViewBloodPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
