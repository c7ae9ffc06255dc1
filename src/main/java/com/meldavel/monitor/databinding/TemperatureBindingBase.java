/*
 * Declares the view references and the two bindable variables of a temperature binding, leaving
 * the setters and all binding logic to a subclass. The constructor hands the component, root and
 * watched-field count to ViewDataBinding and stores each view as a public final field, so callers
 * can reach views directly. The subclass decides which bindings-array slot fills each parameter.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.DecimalScaleRulerTemperatureView;
import com.meldavel.library.view.SuperCircleView;
import com.meldavel.monitor.fragment.TemperatureFragment;
import com.meldavel.monitor.viewmodel.TemperatureMonitorViewModel;

public abstract class TemperatureBindingBase extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final SuperCircleView circleView;

    @NonNull
    public final ImageView switchImage;

    @NonNull
    public final LinearLayout adjustLayout;

    @NonNull
    public final RelativeLayout temperatureLayout;

    @NonNull
    public final RelativeLayout switchLayout;

    @NonNull
    public final RelativeLayout unitLayout;

    @NonNull
    public final DecimalScaleRulerTemperatureView rulerView;

    @NonNull
    public final TextView temperatureText;
    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;

    /**
     * localFieldCount sizes the library's table of watched observables; the subclass shown passes
     * 5.
     */
    protected TemperatureBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     Button confirmButton, SuperCircleView circleView, ImageView switchImage,
                                     LinearLayout adjustLayout, RelativeLayout temperatureLayout,
                                     RelativeLayout switchLayout, RelativeLayout unitLayout,
                                     DecimalScaleRulerTemperatureView rulerView, TextView temperatureText,
                                     TextView unitText, TextView labelText, TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.circleView = circleView;
        this.switchImage = switchImage;
        this.adjustLayout = adjustLayout;
        this.temperatureLayout = temperatureLayout;
        this.switchLayout = switchLayout;
        this.unitLayout = unitLayout;
        this.rulerView = rulerView;
        this.temperatureText = temperatureText;
        this.unitText = unitText;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    /**
     * Meant to change only through setListener, which also marks the listener bit and requests a
     * rebind; assigning the field directly would leave the views unchanged.
     */
    @Bindable
    protected TemperatureFragment.ClickHandler listener;

    /**
     * Implementations record the change and request a rebind; null is allowed and leaves the views
     * without click listeners.
     */
    public abstract void setListener(@Nullable TemperatureFragment.ClickHandler listener);

    /**
     * Like listener, changed through setViewModel so the dirty bits are set and the views refresh.
     */
    @Bindable
    protected TemperatureMonitorViewModel viewModel;

    public abstract void setViewModel(@Nullable TemperatureMonitorViewModel viewModel);
}
