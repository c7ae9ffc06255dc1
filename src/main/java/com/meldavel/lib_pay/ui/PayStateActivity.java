/*
 * Result screen shown after a payment attempt. start packs the result code, the amount and an
 * optional error message into the intent and opens the screen for a result with request code 1.
 * onCreate reads these back and returns the code to the caller. It then sets up either the success
 * layout (code 0) or the failure layout (any other code), where the error message replaces the
 * amount. The button closes the screen in both cases.
 */
package com.meldavel.lib_pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldavel.lib_pay.R;
import com.meldavel.lib_pay.binding.BasePayBinding;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;

public class PayStateActivity extends LoadingActivity<BaseViewModel, BasePayBinding> {

    public static void start(Activity activity, PayResult payResult, String money) {
        Intent intent = new Intent(activity, PayStateActivity.class)
                .putExtra("payResult", payResult.getCode()).putExtra("money", money);
        // The message is added only when present. Otherwise onCreate reads null and the message
        // view shows empty text.
        if (payResult.getErrMsg() != null) {
            intent.putExtra("errorMsg", payResult.getErrMsg());
        }
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton().setTitle("支付结果").build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_pay_state;
    }

    private int mPayResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBindingView.moneyText.setText(getIntent().getStringExtra("money"));
        // A missing extra defaults to 0, which the branch below treats as success.
        mPayResult = getIntent().getIntExtra("payResult", 0);
        String errorMsg = getIntent().getStringExtra("errorMsg");
        // The result is set before the layout branch, so the caller receives the code whether the
        // user presses the button or goes back.
        setResult(RESULT_OK, new Intent().putExtra("payResult", mPayResult));
        if (mPayResult == 0) {
            mBindingView.stateIcon.setImageResource(R.drawable.ic_succeed);
            mBindingView.stateText.setText("已支付成功");
            mBindingView.payButton.setText("完成");
            mBindingView.messageText.setVisibility(View.GONE);
            mBindingView.payButton.setOnClickListener(v -> {
                finish();
            });
        } else {
            mBindingView.stateIcon.setImageResource(R.drawable.ic_pay_fail);
            mBindingView.stateText.setText("支付失败");
            mBindingView.payButton.setText("继续支付");
            mBindingView.moneyText.setVisibility(View.GONE);
            mBindingView.messageText.setVisibility(View.VISIBLE);
            mBindingView.messageText.setText(errorMsg);
            mBindingView.payButton.setOnClickListener(v -> {
                finish();
            });
        }
    }

}
