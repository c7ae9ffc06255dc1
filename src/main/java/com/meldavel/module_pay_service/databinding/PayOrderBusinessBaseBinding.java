package com.meldavel.module_pay_service.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.bean.OrderInfo;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

/**
 * Binding of R.layout.activity_service_order_detail: the views the service order screen reads
 * (appeal reason field, scroll view, accept/appeal choice, reason chips, the two refund tips) and
 * its three variables.
 */
public abstract class PayOrderBusinessBaseBinding extends ViewDataBinding {
    @NonNull
    public final EditText etAmount;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RadioButton rbAccept;
    @NonNull
    public final RadioButton rbAppeal;
    @NonNull
    public final RecyclerView rvCoupons;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTotal;

    @Bindable
    protected OrderBusinessViewModel viewModel;
    @Bindable
    protected OrderInfo orderInfo;
    @Bindable
    protected Drawable payIcon;

    protected PayOrderBusinessBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          EditText etAmount, NestedScrollView scrollView, RadioButton rbAccept,
                                          RadioButton rbAppeal, RecyclerView rvCoupons, TextView tvTitle, TextView tvTotal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAmount = etAmount;
        this.scrollView = scrollView;
        this.rbAccept = rbAccept;
        this.rbAppeal = rbAppeal;
        this.rvCoupons = rvCoupons;
        this.tvTitle = tvTitle;
        this.tvTotal = tvTotal;
    }

    public abstract void setViewModel(@Nullable OrderBusinessViewModel viewModel);

    public abstract void setOrderInfo(@Nullable OrderInfo orderInfo);

    public abstract void setPayIcon(@Nullable Drawable payIcon);
}
