/*
 * Declares the nickname-edit binding. It exposes the save button and the nickname field and holds
 * two bindable variables, a top-bar model and a nickname model. Subclasses pass the views to the
 * constructor and implement both setters.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.model.ModifyNickNameModel;

public abstract class ModifyNickNameBinding extends ViewDataBinding {
    @NonNull
    public final Button saveButton;
    @NonNull
    public final MyEditText nickNameEditText;
    /**
     * Only this model reaches the top bar; the top bar view itself is not exposed as a field here.
     */
    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected ModifyNickNameModel modifyNickNameModel;

    protected ModifyNickNameBinding(Object _bindingComponent, View _root, int _localFieldCount, Button saveButton, MyEditText nickNameEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.nickNameEditText = nickNameEditText;
    }

    public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

    public abstract void setModifyNickNameModel(@Nullable com.meldavel.my.model.ModifyNickNameModel modifyNickNameModel);
}
