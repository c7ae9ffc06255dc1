/*
 * A list header that inflates a layout and shows or hides only its inner container, so the outer
 * view stays attached to the list. setVisible makes no change when the state already matches.
 */
package com.meldavel.gravidaedition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ChattingHeader extends LinearLayout {

	private LinearLayout mContainer;
	
	public ChattingHeader(Context context) {
		super(context);
		init(context);
	}

	public ChattingHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		// Inflated with no parent, so the LayoutParams built above are the ones used.
		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lv_chatting_head, null);
		mContainer = (LinearLayout) mLayout.findViewById(R.id.llyt_chatting_head_container);
		
		addView(mLayout, params);
	}
	
	public void setVisible(int state) {
		if (mContainer.getVisibility() != state) {
			mContainer.setVisibility(state);
		}
	}
}
