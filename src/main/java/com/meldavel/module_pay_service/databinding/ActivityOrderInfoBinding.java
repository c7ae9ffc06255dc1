package com.meldavel.module_pay_service.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_order_info: the buyer, the chosen package, its quantity and price, and the pay button.
 */
public abstract class ActivityOrderInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvDueDate;
    @NonNull
    public final android.widget.TextView tvPhone;
    @NonNull
    public final android.widget.TextView tvPackageName;
    @NonNull
    public final android.widget.TextView tvQuantity;
    @NonNull
    public final android.widget.TextView tvMoney;
    @NonNull
    public final android.widget.Button btnPay;

    protected ActivityOrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName, android.widget.TextView tvDueDate, android.widget.TextView tvPhone, android.widget.TextView tvPackageName, android.widget.TextView tvQuantity, android.widget.TextView tvMoney, android.widget.Button btnPay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
        this.tvDueDate = tvDueDate;
        this.tvPhone = tvPhone;
        this.tvPackageName = tvPackageName;
        this.tvQuantity = tvQuantity;
        this.tvMoney = tvMoney;
        this.btnPay = btnPay;
    }

}
