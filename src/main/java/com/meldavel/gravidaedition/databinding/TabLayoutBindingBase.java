/*
 * Holds the views of a bottom-tab item, an icon ImageView, a holder LinearLayout and a TextView,
 * plus the ItemState they show. A subclass passes the inflated views to the constructor, which
 * stores them in final fields.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.gravidaedition.viewmodel.ItemState;

/**
 * Views and item of tablayout_item, one bottom tab: icon, holder, unread count. TabLayoutBinding
 * fills them.
 */
public abstract class TabLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView ivTablayoutIcon;

    @NonNull
    public final LinearLayout llytTablayoutHolder;

    @NonNull
    public final TextView textView;

    @Bindable
    protected ItemState viewModel;

    protected TabLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView ivTablayoutIcon, LinearLayout llytTablayoutHolder, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTablayoutIcon = ivTablayoutIcon;
        this.llytTablayoutHolder = llytTablayoutHolder;
        this.textView = textView;
    }
}
