/*
 * Declares a LoadingActivity bound to SettingPasViewModel. The base class takes the layout from
 * setContentViewId and the binding variable id from initVariableId. From setTitleConfig it gets a
 * top bar with a back button and a fixed title. onCreate adds nothing beyond the base class.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.databinding.SettingPasswordBinding;
import com.meldavel.my.viewmodel.SettingPasViewModel;

/**
 * 设置登录密码
 */

public class SettingPasActivity extends LoadingActivity<SettingPasViewModel,SettingPasswordBinding> {
    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder().useBackButton().setTitle("设置登录密码").build();

    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_setting_pas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initVariableId() {
        return BR.viewModel;
    }
}
