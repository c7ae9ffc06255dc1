package com.meldavel.my.model;

import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.edittext.MyEditText;

/**
 * Binding model of the birth-queue page: the number text, its clear command and the click.
 */
public class BindBirthQueueModel {
    public final ObservableField<String> birthQueueText = new ObservableField<>();
    public final SafeConsumer<MyEditText> clearBirthQueue = new SafeConsumer<>(editText -> editText.setValue(""));
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
