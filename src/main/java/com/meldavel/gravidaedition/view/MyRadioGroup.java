/*
 * LinearLayout built from XML; its constructor passes the attributes on, then calls
 * initChildViews, whose body holds no statements.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyRadioGroup extends LinearLayout {


    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();

    }

    /**
     * 初始化子view
     */
    private void initChildViews() {

    }
}
