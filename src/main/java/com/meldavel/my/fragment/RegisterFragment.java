/*
 * Lets the user enter a phone number for registration or password recovery and passes it on to
 * InputCheckCodeFragment. onCreateView inflates the layout and binds a ClickHandler to it.
 * initView runs from onActivityCreatedProxy: it colours part of the privacy text, picks the title
 * from the forwarded "type" and makes the agreement texts clickable. The binding field is shared
 * by both stages and by ClickHandler, so initView and the click methods need onCreateView to have
 * run first. onNextClick checks the number and forwards it in the bundle from getForwardData.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.util.TextViewUtil;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.R;
import com.meldavel.my.databinding.AbstractRegistBinding;
import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * 注册Fragment
 */
public class RegisterFragment extends PermissionCheckFragment {
    /**
     * Set in onCreateView and read by initView and ClickHandler; it is null before the view is
     * created.
     */
    private AbstractRegistBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register, container, false);
        // The layout reaches backCommand, clearCommand and onNextClick through this handler, which
        // is bound as registModel.
        binding.setRegistModel(new ClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    public void initView() {
        // The span covers characters 12 to 28 of whatever text the layout supplies, so that text
        // must be at least 28 characters long or setSpan throws IndexOutOfBoundsException.
        SpannableStringBuilder style = new SpannableStringBuilder(binding.privacyAgreementText.getText().toString());
        style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.violet)),
                12,28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.privacyAgreementText.setText(style);

        //根据type不同展示UI
        int type = getForwardData().getInt("type");
        // getInt yields 0 when "type" is missing, so a bundle with no type gets the register
        // title. The find-password branch hides registLayout and the register branch shows it. Any
        // other value keeps the layout's own title and visibility.
        if (type == 1) {
            binding.topBar.setTitle(mActivity.getResources().getString(R.string.find_password));
            binding.registLayout.setVisibility(View.GONE);
        } else if (type == 0) {
            binding.topBar.setTitle(mActivity.getResources().getString(R.string.regist));
            binding.registLayout.setVisibility(View.VISIBLE);
        }

        //设置协议文字的点击事件
        new TextViewUtil().setClickSpan(binding.serviceAgreementText, 0,
                binding.serviceAgreementText.length() - 1, RegisterFragment::onUserAgreementClick);
        // The span above stops one character short of the end of its text; this one covers the
        // whole of serviceRemindText.
        new TextViewUtil().setClickSpan(binding.serviceRemindText, 0,
                binding.serviceRemindText.length(),
                RegisterFragment::onPrivacyClick);
    }

    private static void onUserAgreementClick(View v) {
        ToastUtil.show("查看安孕宝服务协议");
    }

    private static void onPrivacyClick(View v) {
        ToastUtil.show("查看安孕宝隐私协议");
    }

    public class ClickHandler {
        /**
         * SafeConsumer takes lambdas that may throw checked exceptions, which goBack and clearText
         * declare.
         */
        public final SafeConsumer<View> backCommand = new SafeConsumer<>(o -> goBack(o));
        public final SafeConsumer<MyEditText> clearCommand = new SafeConsumer<>(myEditText -> clearText(myEditText));

        private void goBack(Object o) throws Exception {
            backFragment();
        }

        private void clearText(MyEditText myEditText) throws Exception {
            myEditText.setValue("");
        }

        /**
         * The checks run in order and stop at the first failure. A repeated tap inside ClickUtil's
         * fast-click window does nothing, an empty phone shows phone_null, and a number that
         * NameValidator rejects shows phone_error.
         */
        public void onNextClick(View view) {
            if (ClickUtil.isFastClick()) {
                return;
            }

            String phone = binding.phoneEditText.getValue();
            //判断手机号是否为空
            if (TextUtils.isEmpty(phone)) {
                SnackbarUtils.showSnackbar(getActivity(),
                        mActivity.getResources().getString(R.string.phone_null), 0, BaseTransientBottomBar.LENGTH_SHORT);
                return;
            }
            //判断手机号格式是否正确
            if (!NameValidator.isPhoneNumber(phone)) {
                SnackbarUtils.showSnackbar(getActivity(),
                        mActivity.getResources().getString(R.string.phone_error), 0, BaseTransientBottomBar.LENGTH_SHORT);
                return;
            }

            Bundle forwardData = getForwardData();
            // The phone is added to the bundle returned by getForwardData, and that bundle then
            // goes to the next fragment with whatever else it holds.
            forwardData.putString("phone", phone);
            forwardFragment(InputCheckCodeFragment.class, forwardData);
        }
    }
}
