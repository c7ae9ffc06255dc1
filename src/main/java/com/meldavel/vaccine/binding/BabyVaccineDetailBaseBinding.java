/*
 * Holds the bindable BabyVaccineItemModel for a vaccine detail layout. A subclass implements the
 * setter and drives rebinding. No views are exposed here.
 */
package com.meldavel.vaccine.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.model.BabyVaccineItemModel;

public abstract class BabyVaccineDetailBaseBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected BabyVaccineItemModel vaccineItem;


    protected BabyVaccineDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Null is accepted, and the shown implementation then binds null text to every view.
     */
    public abstract void setVaccineItem(@Nullable BabyVaccineItemModel vaccineItem);

}
