/*
 * Declares the typed handle for a heart-rate layout. It holds eight views as final public fields,
 * among them two BreathCircleViews, a HeartCircleView, an oval background and two text views. A
 * bindable HeartRateModel is set through the abstract setHeartRateModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.gravidaedition.view.OvalBackGroundView;
import com.meldavel.monitor.model.HeartRateModel;
import com.meldavel.monitor.view.BreathCircleView;
import com.meldavel.monitor.view.HeartCircleView;

public abstract class HeartRateBinding extends ViewDataBinding {
    @NonNull
    public final BreathCircleView breathViewBreath;
    @NonNull
    public final BreathCircleView breathViewCalorie;
    @NonNull
    public final HeartCircleView heartView;
    @NonNull
    public final ImageView heartSwitchImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final OvalBackGroundView ovalView;
    @NonNull
    public final TextView heartTimeText;
    @NonNull
    public final TextView heartValueText;
    /**
     * Holds the model last given to setHeartRateModel and may be null.
     */
    @Bindable
    protected HeartRateModel mHeartRateModel;

    /**
     * Parameters are positional and several share a type (two BreathCircleViews, two TextViews).
     * Callers must keep this exact order, or fields silently receive the wrong view.
     */
    protected HeartRateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BreathCircleView breathViewBreath, BreathCircleView breathViewCalorie
        , HeartCircleView heartView, ImageView heartSwitchImage, LinearLayout contentLayout
        , OvalBackGroundView ovalView, TextView heartTimeText, TextView heartValueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.breathViewBreath = breathViewBreath;
        this.breathViewCalorie = breathViewCalorie;
        this.heartView = heartView;
        this.heartSwitchImage = heartSwitchImage;
        this.contentLayout = contentLayout;
        this.ovalView = ovalView;
        this.heartTimeText = heartTimeText;
        this.heartValueText = heartValueText;
    }

    public abstract void setHeartRateModel(@Nullable HeartRateModel heartRateModel);
}
