/*
 * Shows a failure screen. When the intent has extras, it shows the failure icon, puts the "msg"
 * extra in the state text and makes the button close the screen. Without extras, the layout's
 * defaults stay and the button has no handler.
 */
package com.meldavel.module_device_activate.ui;

import android.os.Bundle;

import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.binding.ActivateStateBinding;

public class ActivateStateActivity extends LoadingActivity<BaseViewModel, ActivateStateBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "msg" leaves the state text empty, because getString returns null.
            String msg = bundle.getString("msg");
            mBindingView.stateImage.setImageResource(R.drawable.ic_pay_fail);
            mBindingView.messageText.setText("");
            mBindingView.stateText.setText(msg);
            mBindingView.button.setText("");
            // Finishing returns to whichever screen started this one.
            mBindingView.button.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .setTitle("")
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_activate_state;
    }
}
