/*
 * Abstract binding for a medical-history record screen. It exposes eight non-null view references
 * and holds two @Bindable variables: a ClickListenerHolder and a
 * MedicalRecordFragment.MedicalRecordHandlers. It leaves their setters to a subclass, which marks
 * them dirty and requests a rebind.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.MediaclHistoryView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.MedicalRecordFragment;
import com.meldavel.my.viewmodel.ClickListenerHolder;

public abstract class MedicalHistoryRecordBaseBinding extends ViewDataBinding {

    @Bindable
    protected ClickListenerHolder historyViewModel;
    @Bindable
    protected MedicalRecordFragment.MedicalRecordHandlers historyHandler;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final MyEditText historyInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final MediaclHistoryView historyView;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final TextView emptyText;

    /**
     * Stores the views that the subclass extracts from its mapped array. localFieldCount goes
     * straight to ViewDataBinding and sets how many observable slots the binding can register.
     */
    protected MedicalHistoryRecordBaseBinding(Object bindingComponent, View root, int localFieldCount
            , Button submitButton
            , MyEditText historyInput
            , TextView titleText
            , ImageView backIcon
            , MediaclHistoryView historyView
            , RelativeLayout toolbarLayout
            , TopBar topBar
            , TextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.historyInput = historyInput;
        this.titleText = titleText;
        this.backIcon = backIcon;
        this.historyView = historyView;
        this.toolbarLayout = toolbarLayout;
        this.topBar = topBar;
        this.emptyText = emptyText;
    }


    /**
     * In MedicalHistoryRecordBinding this stores the value in historyViewModel, sets its dirty bit
     * and schedules a rebind. setHandler does the same with historyHandler.
     */
    public abstract void setViewModel(@Nullable ClickListenerHolder vh);


    public abstract void setHandler(@Nullable MedicalRecordFragment.MedicalRecordHandlers vh);
}
