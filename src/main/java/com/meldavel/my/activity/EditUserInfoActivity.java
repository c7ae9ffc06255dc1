/*
 * Shows a screen bound to EditUserInfoViewModel and fills that view model from the launching
 * intent's extras. RegisterAndBindingActivity.showInputUserInfoPager writes those extras under the
 * same keys. The base LoadingActivity takes the layout id, the binding variable id and the top bar
 * config from the overridden methods. Clicking the avatar view closes the screen.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.databinding.EditUserInfoBinding;
import com.meldavel.my.viewmodel.EditUserInfoViewModel;

/**
 * @Description: 编辑用户资料
 */

public class EditUserInfoActivity extends LoadingActivity<EditUserInfoViewModel, EditUserInfoBinding> {
    @Override
    protected TopBarConfig setTitleConfig() {
        return null;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phone = getIntent().getStringExtra("mobilePhone");
        String secret = getIntent().getStringExtra("secret");
        String openId = getIntent().getStringExtra("openId");
        String unionId = getIntent().getStringExtra("unionId");
        // A missing openType extra yields -1, the same default RegisterAndBindingActivity reads
        // when no third-party id was passed.
        int type = getIntent().getIntExtra("openType", -1);
        mViewModel.setAccount(phone);
        mViewModel.setReferralCode(secret);
        mViewModel.setParity(type);
        mViewModel.setIdCard(openId);
        mViewModel.setHomeAddress(unionId);
        mBindingView.avatarView.setOnClickListener(v -> finish());
    }

    @Override
    protected int initVariableId() {
        return BR.viewModel;
    }

}
