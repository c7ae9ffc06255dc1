/*
 * Bottom sheet that shows a title, pay label and amount and lets the user pick one of two payment
 * rows. onCreateView copies the newInstance arguments into the views, obtains the fragment-scoped
 * PayViewModule and registers it as a lifecycle observer. A row tap shows that row's check mark,
 * hides the other one and passes the view to the listener given to setListeners. pay and payAlipay
 * hand the payment itself to viewModule, so they need onCreateView to have run first.
 */
package com.meldavel.lib_pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.meldavel.lib_pay.binding.PayDialogBinding;
import com.meldavel.lib_pay.ui.viewModule.PayViewModule;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.dialog.BottomSheetFragment;
import com.blankj.utilcode.util.SizeUtils;

public class PayDialog extends BottomSheetFragment {

    PayViewModule viewModule;
    private PayDialogBinding binding;

    public static PayDialog newInstance(String title, String payText, String money) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("payText", payText);
        args.putString("money", money);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PayDialogBinding.inflate(inflater);
        viewModule = ViewModelProviders.of(this).get(PayViewModule.class);
        getLifecycle().addObserver(viewModule);
        // Without arguments, for example when the fragment is constructed directly instead of
        // through newInstance, the layout's own texts stay.
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("title"));
            binding.tvPay.setText(getArguments().getString("payText"));
            binding.tvPaySum.setText(getArguments().getString("money"));
        }
        bindClicks();
        return binding.getRoot();
    }

    /**
     * Either listener may be null, since the click handlers check before calling. They are read at
     * tap time, so setListeners may be called before or after the view exists.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    private void bindClicks() {
        binding.ivWxChecked.setVisibility(View.GONE);
        binding.ivZfbChecked.setVisibility(View.GONE);
        binding.rlWxPay.setOnClickListener(v -> {
            onOkClick(v);
        });
        binding.rlZfbPay.setOnClickListener(v -> {
            onCancelClick(v);
        });
    }

    /**
     * Handles taps on rlWxPay: marks that row as chosen and passes the tapped view to okListener.
     * onCancelClick does the same for rlZfbPay and cancelListener.
     */
    private void onOkClick(View view) {
        binding.ivWxChecked.setVisibility(View.VISIBLE);
        binding.ivZfbChecked.setVisibility(View.GONE);
        if (okListener != null) {
            okListener.onClick(view);
        }
    }

    private void onCancelClick(View view) {
        binding.ivWxChecked.setVisibility(View.GONE);
        binding.ivZfbChecked.setVisibility(View.VISIBLE);
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    @Override
    public int getHeight() {
        // A fixed sheet height of 312 dp, converted to pixels for the device density.
        return SizeUtils.dp2px(312);
    }

    public void setListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    public void pay(PayOrderInfo payOrderInfo) {
        viewModule.payWithWeChat(payOrderInfo, getActivity());
    }

    public void payAlipay(String info) {
        // The cast fails unless the host activity is a BaseActivity, which payWithAlipay needs to
        // bind its subscription to the activity's lifecycle.
        viewModule.payWithAlipay(info, (BaseActivity) getActivity());
    }
}
