/*
 * Declares the binding contract for the schedule activity layout: the empty view it exposes and
 * the top bar and schedule models it binds. The setters and the rebinding work are left to the
 * subclass.
 */
package com.meldavel.prenatal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.prenatal.model.PrenatalScheduleModel;

public abstract class ActivityPrenatalScheduleBase extends ViewDataBinding {

    @NonNull
    public final EmptyViewForIndicator emptyView;

    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected PrenatalScheduleModel scheduleModel;

    /**
     * The local field count reserves the listener slots the subclass registers; the schedule
     * binding passes 3, one for the top bar and two for observable fields.
     */
    protected ActivityPrenatalScheduleBase(Object _bindingComponent, View _root, int _localFieldCount, EmptyViewForIndicator emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
    }

    public abstract void setTopBarModel(@Nullable TopBarModel model);

    public abstract void setScheduleModel(@Nullable PrenatalScheduleModel model);

}
