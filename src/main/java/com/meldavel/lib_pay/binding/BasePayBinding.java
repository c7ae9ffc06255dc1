/*
 * Abstract binding base that keeps the five views of a pay-state layout as final, non-null public
 * fields. A subclass maps the layout, then passes the views in constructor order and forwards the
 * binding component, root and observed-field count to ViewDataBinding.
 */
package com.meldavel.lib_pay.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BasePayBinding extends ViewDataBinding {
    @NonNull
    public final Button payButton;
    @NonNull
    public final ImageView stateIcon;
    @NonNull
    public final TextView moneyText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView stateText;

    /**
     * Arguments go in this order: button, state icon, money text, message text, state text;
     * PayStateBindingImpl passes 0 observed fields.
     */
    protected BasePayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button payButton, ImageView stateIcon, TextView moneyText, TextView messageText, TextView stateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payButton = payButton;
        this.stateIcon = stateIcon;
        this.moneyText = moneyText;
        this.messageText = messageText;
        this.stateText = stateText;
    }

}
