package com.meldavel.framework.view.mylistview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Load more" row under a list. States: 0 normal (tap or pull to load more, or the given text,
 * such as no more data), 1 ready (release to load), 2 loading.
 */
public class MyListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final View mLine;
    private final TextView mHint;
    private int mState = STATE_NORMAL;

    public MyListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLine = new View(context);
        mLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHint = new TextView(context);
        mHint.setGravity(Gravity.CENTER);
        mHint.setTextColor(Color.GRAY);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        addView(mHint, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setState(STATE_NORMAL, null);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        setState(state, null);
    }

    /**
     * @param text text of the normal state; null or empty shows the default prompt
     */
    public void setState(int state, String text) {
        mState = state;
        if (state == STATE_LOADING) {
            mHint.setText("正在加载...");
        } else if (state == STATE_READY) {
            mHint.setText("松开载入更多");
        } else {
            mHint.setText(TextUtils.isEmpty(text) ? "查看更多" : text);
        }
    }

    public void setTextColor(int color) {
        mHint.setTextColor(color);
    }

    public void setTextSize(float size) {
        mHint.setTextSize(size);
    }

    /**
     * Height in pixels of the divider line above the text; 0 hides it.
     */
    public void setLine(int height) {
        LayoutParams params = (LayoutParams) mLine.getLayoutParams();
        params.height = height;
        mLine.setLayoutParams(params);
    }
}
