package com.meldavel.module_pay_service.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.fragment_photo_preview: the photo and its back button.
 */
public abstract class PayIconBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView photoView;
    @NonNull
    public final android.widget.ImageView backView;

    protected PayIconBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView photoView, android.widget.ImageView backView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
        this.backView = backView;
    }

}
