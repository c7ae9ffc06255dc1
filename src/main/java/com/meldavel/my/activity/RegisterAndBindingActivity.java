/*
 * Runs phone verification or linking to an existing account, optionally carrying a third-party
 * login identity. start() packs the request into intent extras, and onCreate inflates both view
 * stubs and binds them to the shared view model. registerObserve then wires two LiveData fields
 * that switch panels and titles. When registerRequired turns false, the phone, secret and
 * third-party ids go on to EditUserInfoActivity. inflateView must run first, because the observers
 * call getRoot() on the stubs.
 */
package com.meldavel.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.databinding.RegisterBinding;
import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

/**
 * @Description: 注册界面
 */

public class RegisterAndBindingActivity extends LoadingActivity<RegisterAndBindingViewModule, RegisterBinding> {
    /**
     * Launches without a third-party identity: openId and unionId are null, so only registerType
     * is put, and onCreate reads openType as -1.
     */
    public static void start(Context context, int registerType) {
        start(context, registerType, 0, null, null,null,null,false);
    }

    public static void start(Context context, int registerType, int type, String openId, String unionId,String nickchat,String headPortrait,boolean male) {
        Intent intent = new Intent(context, RegisterAndBindingActivity.class)
                .putExtra("registerType", registerType);
        // Third-party fields are written only when openId is non-null; the male flag picks one of
        // two fixed strings for the sex extra.
        if (openId != null) {
            intent.putExtra("openType", type);
            intent.putExtra("openId", openId);
            intent.putExtra("nickName", nickchat);
            intent.putExtra("headPortrait", headPortrait);
            intent.putExtra("sex", male ? "男" : "女");
        }
        if (unionId != null) {
            intent.putExtra("unionId", unionId);
        }
        context.startActivity(intent);
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder().useBackButton().build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_register_and_binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView();
        registerObserve();

        int type = getIntent().getIntExtra("openType", -1);
        // -1 marks a plain registration; any other value means the third-party branch of start()
        // supplied the extras.
        mViewModel.setUserType(type);
        if(type!=-1)
        {
            mViewModel.setThirdPartyId(getIntent().getStringExtra("openId"));
            mViewModel.setUnionId(getIntent().getStringExtra("unionId"));
            String nickchat= getIntent().getStringExtra("nickName");
            String sex= getIntent().getStringExtra("sex");
            if(!TextUtils.isEmpty(nickchat))
                mViewModel.nickName.set(nickchat);
            if(!TextUtils.isEmpty(sex)){
                // The sex string is stored in inviteCode. loginPasswordVisible becomes true only
                // for the string start() writes when male is true.
                mViewModel.inviteCode.set(sex);
                mViewModel.loginPasswordVisible.set("男".equals(sex));
            }

        }


    }

    private void registerObserve() {
        // An absent registerType gives -1, which matches neither branch below, so no title or
        // initial value is set here.
        int which = getIntent().getIntExtra("registerType", -1);
        // Observers are registered before the setValue calls below. LiveData delivers the latest
        // value once the activity is started, so both handlers then run with these initial values.
        mViewModel.registerRequired.observe(this, isRequired -> {
            if (isRequired) {
                mBindingView.phoneStub.getRoot().setVisibility(View.VISIBLE);
            } else {
                showInputUserInfoPager();
            }
        });

        mViewModel.tabSelected.observe(this, tab -> {
            if (tab == 0) {
                mBindingView.inputCodeStub.getRoot().setVisibility(View.VISIBLE);
                mBindingView.phoneStub.getRoot().setVisibility(View.GONE);
                mBaseBinding.topBar.setTitle("关联现有账号");
            } else if (tab == 1) {
                mBaseBinding.topBar.setTitle("手机号码验证");
                mBindingView.inputCodeStub.getRoot().setVisibility(View.GONE);
                mBindingView.phoneStub.getRoot().setVisibility(View.VISIBLE);
            }
        });

        // Example: registerType 0 hides codeText; once the activity starts, true shows the phone
        // panel and tab 1 shows it again with the phone-verification title. For 2, the title set
        // directly is replaced when the tab 1 observer runs.
        if (which == 0) {
            mBindingView.codeText.setVisibility(View.GONE);
            mBaseBinding.topBar.setTitle("手机号码验证");
            mViewModel.registerRequired.setValue(true);
            mViewModel.tabSelected.setValue(1);
        } else if (which == 2) {
            mBaseBinding.topBar.setTitle("关联现有账号");
            mViewModel.registerRequired.setValue(true);
            mViewModel.tabSelected.setValue(1);
        }
    }

    /**
     * userType stays -1 for a plain registration, so EditUserInfoActivity receives the same
     * marker.
     */
    private void showInputUserInfoPager() {
        Intent intent = new Intent(RegisterAndBindingActivity.this, EditUserInfoActivity.class);
        intent.putExtra("mobilePhone", mViewModel.phone.get());
        intent.putExtra("secret", mViewModel.secret);
        intent.putExtra("openType", mViewModel.userType);
        intent.putExtra("openId", mViewModel.thirdPartyId);
        intent.putExtra("unionId", mViewModel.unionId);
        startActivity(intent);
    }

    private void inflateView() {
        // The listener is set before inflating so the inflated layout gets the view model as soon
        // as it is bound.
        mBindingView.phoneStub.setOnInflateListener((stub, inflated) -> {
            DataBindingUtil.bind(inflated).setVariable(BR.viewModel, mViewModel);
            mBindingView.setLifecycleOwner(this);
        });
        // A ViewStub can be inflated only once, so inflation is skipped when the stub is already
        // replaced.
        if (!mBindingView.phoneStub.isInflated()) {
            mBindingView.phoneStub.getViewStub().inflate();
        }

        mBindingView.inputCodeStub.setOnInflateListener((stub, inflated) -> {
            DataBindingUtil.bind(inflated).setVariable(BR.viewModel, mViewModel);
            mBindingView.setLifecycleOwner(this);
        });
        if (!mBindingView.inputCodeStub.isInflated()) {
            mBindingView.inputCodeStub.getViewStub().inflate();
        }
    }

    @Override
    protected int initVariableId() {
        return BR.viewModel;
    }
}
