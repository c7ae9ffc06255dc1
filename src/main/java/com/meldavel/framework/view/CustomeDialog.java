package com.meldavel.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog showing a given view at the bottom of the screen, full width (the picker dialogs).
 */
public class CustomeDialog extends Dialog {

    public CustomeDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
