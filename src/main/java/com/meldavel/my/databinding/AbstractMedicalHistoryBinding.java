/*
 * Declares the typed view handles and the two bindable variables of the medical history screen. A
 * concrete subclass supplies the views and implements the setters, each of which stores its
 * variable and schedules a rebind.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.my.fragment.MedicalHistoryFragment;
import com.meldavel.my.viewmodel.MedicalHistoryViewModel;

public abstract class AbstractMedicalHistoryBinding extends ViewDataBinding {
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TopBar topBar;
    /**
     * Holds the click handler whose back and add commands the subclass wires to the top bar.
     */
    @Bindable
    protected MedicalHistoryFragment.MedicalHistoryClickHandler medicalHistoryModel;
    @Bindable
    protected MedicalHistoryViewModel medicalHistoryViewModel;

    /**
     * The views arrive already located by the subclass and are stored once in final fields. The
     * local field count is passed unchanged to the base binding, which sizes its observable
     * tracking from it.
     */
    protected AbstractMedicalHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyViewForIndicator emptyView, RecyclerView recyclerView, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    public abstract void setMedicalHistoryModel(
            @Nullable MedicalHistoryFragment.MedicalHistoryClickHandler medicalHistoryModel);

    public abstract void setMedicalHistoryViewModel(
            @Nullable MedicalHistoryViewModel medicalHistoryViewModel);
}
