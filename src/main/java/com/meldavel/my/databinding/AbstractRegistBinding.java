/*
 * Declares the view handles of the registration screen and its single click-handler variable. The
 * setter is left to a subclass that wires the handler's commands to the views.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.RegisterFragment;

public abstract class AbstractRegistBinding extends ViewDataBinding {
    @NonNull
    public final MyEditText phoneEditText;
    @NonNull
    public final RelativeLayout registLayout;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final TextView privacyAgreementText;
    @NonNull
    public final TextView serviceAgreementText;
    @NonNull
    public final TextView serviceRemindText;
    /**
     * This is the only bindable variable, set through BR.model.
     */
    @Bindable
    protected RegisterFragment.ClickHandler registModel;

    /**
     * The six views arrive already located and are kept in final fields. The subclass applies no
     * binding to the three agreement and reminder text views; they are only held here.
     */
    protected AbstractRegistBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MyEditText phoneEditText, RelativeLayout registLayout, TopBar topBar,
        TextView privacyAgreementText, TextView serviceAgreementText, TextView serviceRemindText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneEditText = phoneEditText;
        this.registLayout = registLayout;
        this.topBar = topBar;
        this.privacyAgreementText = privacyAgreementText;
        this.serviceAgreementText = serviceAgreementText;
        this.serviceRemindText = serviceRemindText;
    }

    /**
     * Implementations store the handler and schedule a rebind. Null is accepted, and the next pass
     * then clears the wired listeners.
     */
    public abstract void setRegistModel(
            @Nullable RegisterFragment.ClickHandler registModel);
}
