/*
 * Makes a LinearLayout leave room for the status bar on KitKat and later. The constructor adds the
 * status bar height to the top padding once, and onMeasure enlarges a bounded height spec by the
 * same amount, so children keep the height the layout was given.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldavel.framework.util.ClickUtil;

public class TopLinearLayout extends LinearLayout {
	
	public TopLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
		setLayout(context);
	}
	
	private void setLayout(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Adds to any top padding from XML, e.g. 8px plus a 24px status bar gives 32px.
			setPadding(getPaddingLeft(), getPaddingTop() + ClickUtil.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.UNSPECIFIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 加上状态栏高度
			heightSize += ClickUtil.getStatusBarHeight(getContext());
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
	}
}
