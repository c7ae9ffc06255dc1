/*
 * Declares the views of the upload-record dialog as final fields, plus its one bindable variable,
 * the UploadMonitorViewModel. A subclass supplies the views through the constructor and implements
 * setViewModel. The fields are final and filled only in the constructor, so the view references
 * stay fixed for the life of the binding while the view model can be replaced or cleared.
 */
package com.meldavel.upload_monitor_data.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.view.KeyboardScrollView;
import com.meldavel.upload_monitor_data.EditTextWithScrollView;
import com.meldavel.upload_monitor_data.UploadMonitorViewModel;

/**
 * Views of dialog_upload_moniteor_data and its one variable (viewModel). UploadMonitorBindingImpl
 * hands the views over in constructor order from its bindings array.
 */
public abstract class UploadMonitorBinding extends ViewDataBinding {
    @NonNull
    public final EditTextWithScrollView etRemark;
    @NonNull
    public final LinearLayout llBabySelect;
    @NonNull
    public final LinearLayout llEdit;
    @NonNull
    public final LinearLayout llMenu;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final RadioGroup rgBaby;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final RecyclerView rvSymptom;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvRemarkCount;
    /**
     * Typed as TextView, so code that handles it must not cast it to Button.
     */
    @NonNull
    public final TextView btnUpload;
    @NonNull
    public final KeyboardScrollView scrollView;

    /**
     * Null until the subclass's setViewModel stores a model, because Java fields start as null;
     * getViewModel returns it as it is.
     */
    @Bindable
    protected UploadMonitorViewModel viewModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the binding may
     * watch. The thirteen views are bound by position, and several of them share a type. Swapping
     * two of the LinearLayout or TextView arguments would still compile but would wire the wrong
     * views.
     */
    protected UploadMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditTextWithScrollView etRemark
            , LinearLayout llBabySelect
            , LinearLayout llEdit
            , LinearLayout llMenu
            , LinearLayout llContent
            , RadioGroup rgBaby
            , RelativeLayout rlTitle
            , RecyclerView rvSymptom
            , TextView tvCancel
            , TextView tvHint
            , TextView tvRemarkCount
            , TextView btnUpload
            , KeyboardScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etRemark = etRemark;
        this.llBabySelect = llBabySelect;
        this.llEdit = llEdit;
        this.llMenu = llMenu;
        this.llContent = llContent;
        this.rgBaby = rgBaby;
        this.rlTitle = rlTitle;
        this.rvSymptom = rvSymptom;
        this.tvCancel = tvCancel;
        this.tvHint = tvHint;
        this.tvRemarkCount = tvRemarkCount;
        this.btnUpload = btnUpload;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(@Nullable UploadMonitorViewModel viewModel);

    @Nullable
    public UploadMonitorViewModel getViewModel() {
        return viewModel;
    }
}
