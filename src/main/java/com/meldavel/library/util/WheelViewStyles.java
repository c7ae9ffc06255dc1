/*
 * Builds the wheel picker style: violet for the selected text and the border, gray for the other
 * items, and a text size taken in pixels from the small_title_fontsize dimension.
 */
package com.meldavel.library.util;

import android.content.Context;
import android.graphics.Color;

import com.meldavel.framework.view.wheelview.common.WheelViewStyle;
import com.meldavel.library.R;

/**
 * 转轮选择样式
 */

public class WheelViewStyles {
    public static WheelViewStyle createWheelStyle(Context context) {
        WheelViewStyle style = new WheelViewStyle();
        style.selectedTextColor=context.getResources().getColor(R.color.violet);
        style.textColor=Color.GRAY;
        style.borderColor=context.getResources().getColor(R.color.violet);
        style.textSize=context.getResources().getDimensionPixelSize(R.dimen.small_title_fontsize);
        return style;
    }
}
