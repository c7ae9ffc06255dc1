/*
 * Declares the binding contract for the project activity layout: the GroupListView it exposes and
 * the top bar and project models it binds. The setters and the rebinding work are left to the
 * subclass.
 */
package com.meldavel.prenatal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.prenatal.model.PrenatalProjectModel;

public abstract class ActivityPrenatalProjectBase extends ViewDataBinding {

    @NonNull
    public final GroupListView groupListView;

    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected PrenatalProjectModel projectModel;

    /**
     * The local field count sizes the listener slots in ViewDataBinding, so it must cover every
     * local field id the subclass registers.
     */
    protected ActivityPrenatalProjectBase(Object _bindingComponent, View _root, int _localFieldCount, GroupListView groupListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupListView = groupListView;
    }

    public abstract void setTopBarModel(@Nullable TopBarModel model);

    public abstract void setProjectModel(@Nullable PrenatalProjectModel model);

}
