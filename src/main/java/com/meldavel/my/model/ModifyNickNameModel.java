package com.meldavel.my.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.edittext.MyEditText;

/**
 * Binding model of the nickname page: the save click and the clear-field command.
 */
public class ModifyNickNameModel {
    public final SafeConsumer<MyEditText> clearNickName = new SafeConsumer<>(editText -> editText.setValue(""));
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
