/*
 * Holds one View.OnClickListener that callers set and read back; it starts null and is only
 * replaced by the setter.
 */
package com.meldavel.my.viewmodel;

import android.view.View;

public class ClickListenerHolder {

    private View.OnClickListener clickListener;

    public ClickListenerHolder() {

    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
