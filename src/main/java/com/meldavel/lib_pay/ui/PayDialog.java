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

    /**
     * Arguments are read back in onCreateView; a missing key shows as empty text.
     */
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
        // pay and payAlipay use this field, so call them only after onCreateView has run.
        viewModule = ViewModelProviders.of(this).get(PayViewModule.class);
        getLifecycle().a(viewModule);
        if (getArguments() != null) {
            binding.titleText.setText(getArguments().getString("title"));
            binding.payText.setText(getArguments().getString("payText"));
            binding.moneyText.setText(getArguments().getString("money"));
        }
        bindClicks();
        return binding.getRoot();
    }

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * Both status layouts start hidden; the two buttons switch between them.
     */
    private void bindClicks() {
        binding.payingLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.GONE);
        binding.okButton.setOnClickListener(v -> {
            onOkClick(v);
        });
        binding.cancelButton.setOnClickListener(v -> {
            onCancelClick(v);
        });
    }

    /**
     * Shows the paying state before the caller's listener runs; with no listener set only the
     * views change.
     */
    private void onOkClick(View view) {
        binding.payingLayout.setVisibility(View.VISIBLE);
        binding.resultLayout.setVisibility(View.GONE);
        if (okListener != null) {
            okListener.onClick(view);
        }
    }

    private void onCancelClick(View view) {
        binding.payingLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.VISIBLE);
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    @Override
    public int getHeight() {
        return SizeUtils.a(312);
    }

    /**
     * Listeners are read at click time, so they may be set before or after the view exists; null
     * skips the callback.
     */
    public void setListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    public void pay(PayOrderInfo payOrderInfo) {
        viewModule.payWithWeChat(payOrderInfo, getActivity());
    }

    public void payAlipay(String info) {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        viewModule.payWithAlipay(info, (BaseActivity) getActivity());
    }
}
