package com.meldavel.vaccine.model;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * Bindable state of the baby info screen and its dialogs: the one click listener their confirm
 * buttons share.
 */
public class BabyInfoSetModel extends BaseObservable {

    private View.OnClickListener onClickListener;

    @Bindable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        notifyChange();
    }
}
