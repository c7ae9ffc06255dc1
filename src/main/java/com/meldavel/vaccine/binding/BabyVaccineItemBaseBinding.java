package com.meldavel.vaccine.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.model.BabyVaccineItemModel;

public abstract class BabyVaccineItemBaseBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected BabyVaccineItemModel vaccineItem;


    protected BabyVaccineItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVaccineItem(@Nullable BabyVaccineItemModel vaccineItem);

}
