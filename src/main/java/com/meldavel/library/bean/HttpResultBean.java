/*
 * Carries the text and drawable for a result view. Both start null because the only constructor
 * sets nothing, so callers fill them through the setters before use.
 */
package com.meldavel.library.bean;

import android.graphics.drawable.Drawable;

/**
 * 请求结果视图: text and picture of the empty/error view.
 */
public class HttpResultBean {

    private String resultText;
    private Drawable resultDrawable;

    public HttpResultBean() {
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public Drawable getResultDrawable() {
        return resultDrawable;
    }

    public void setResultDrawable(Drawable resultDrawable) {
        this.resultDrawable = resultDrawable;
    }
}
