package com.meldavel.my.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.BindAccountFragment;
import com.meldavel.my.viewmodel.BindAccountViewModel;

/**
 * Abstract base for the bind-account layout. The four views are fixed at construction and marked
 * non-null. The two variables change only through the setters, and each implementation marks its
 * dirty bit and requests a rebind.
 */
public abstract class PasswordBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final MyEditText firstEdit;
    @NonNull
    public final MyEditText secondEdit;
    @NonNull
    public final TopBar topBar;

    @Bindable
    protected BindAccountFragment.ClickHandler fragmentModel;
    @Bindable
    protected BindAccountViewModel viewModel;


    protected PasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView iconView, MyEditText firstEdit, MyEditText secondEdit, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.topBar = topBar;
    }

    public abstract void setFragmentModel(@Nullable BindAccountFragment.ClickHandler fragmentModel);

    public abstract void setViewModel(@Nullable BindAccountViewModel viewModel);
}
