/*
 * Gives typed references to the payment dialog's seven views: the generated implementation passes
 * them to the constructor and they are exposed as final fields. The static inflate methods inflate
 * R.layout.dialog_pay through ViewDataBinding.inflateInternal, using the default binding
 * component, and return the binding.
 */
package com.meldavel.lib_pay.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.lib_pay.R;

/**
 * Binding of R.layout.dialog_pay: title, text and amount, the WeChat and Alipay rows and their
 * check marks.
 */
public abstract class PayDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivWxChecked;
    @NonNull
    public final ImageView ivZfbChecked;
    @NonNull
    public final RelativeLayout rlWxPay;
    @NonNull
    public final RelativeLayout rlZfbPay;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView tvPaySum;
    @NonNull
    public final TextView tvTitle;

    protected PayDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView ivWxChecked, ImageView ivZfbChecked, RelativeLayout rlWxPay,
                               RelativeLayout rlZfbPay, TextView tvPay, TextView tvPaySum, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivWxChecked = ivWxChecked;
        this.ivZfbChecked = ivZfbChecked;
        this.rlWxPay = rlWxPay;
        this.rlZfbPay = rlZfbPay;
        this.tvPay = tvPay;
        this.tvPaySum = tvPaySum;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates with no parent and without attaching. The caller must add getRoot() to a window or
     * view group itself, and no parent layout params are applied.
     */
    @NonNull
    public static PayDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PayDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns it typed as PayDialogBinding; the root
        // is added to the given parent only when root is non-null and attachToRoot is true.
        return ViewDataBinding.<PayDialogBinding>inflateInternal(inflater, R.layout.dialog_pay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
