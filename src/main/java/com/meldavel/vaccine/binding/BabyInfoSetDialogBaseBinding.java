/*
 * Declares the typed fields for a data binding whose layout has a confirm button and a weight
 * dialog view, plus a bindable BabyInfoSetModel. The views are stored once in the constructor, and
 * the model setter is left to a subclass.
 */
package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.WeightDialogView;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public abstract class BabyInfoSetDialogBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final WeightDialogView weightDialog;
    // variables
    @Bindable
    protected BabyInfoSetModel babyInfoSet;


    protected BabyInfoSetDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton, WeightDialogView weightDialog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.weightDialog = weightDialog;
    }

    /**
     * Null is allowed and means the confirm button ends up with no click listener.
     */
    public abstract void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet);

}
