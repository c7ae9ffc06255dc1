/*
 * Asks the user to accept the privacy policy before going further. initViews, called from
 * onCreateView, does four things. It builds agreement text with a tappable, coloured, underlined
 * policy name that opens the policy page in PrivacyDetailActivity, wires the accept and refuse
 * buttons, and prepares a reminder dialog. From Android P on, it also pads the root layout by the
 * display cutout's safe insets once the window is laid out. Accepting opens the main activity when
 * a login is stored and the login fragment otherwise, and both paths clear the privacy flag.
 * Refusing only shows the reminder dialog.
 */
package com.meldavel.gravidaedition.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.activity.PrivacyDetailActivity;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.user.UserStorage;

public class PrivacyPolicyFragment extends PermissionCheckFragment {

    /**
     * Built once in initViews and shown again on each refusal.
     */
    private AlertDialogFragment noticeDialog;
    /**
     * Target of the cutout padding. It is assigned before the padding is posted.
     */
    private LinearLayout rootLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        initViews(view);
        return view;
    }

    /**
     * 初始化Fragment页面
     */
    private void initViews(View rootView) {
        rootLayout=rootView.findViewById(R.id.llyt_pp_root);
        TextView tv_agreement = (TextView) rootView.findViewById(R.id.ptv_privacy_agreement);
        tv_agreement.setText(buildAgreementText());
        // Without a link movement method the clickable span does not receive taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.findViewById(R.id.btn_privacy_yes).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.btn_privacy_no).setOnClickListener(this::onClick);

        noticeDialog = AlertDialogFragment.newInstance(getString(R.string.remind),R.drawable.ic_privacy_policy_notice
                ,getString(R.string.privacy_policy_need_agree),
                getString(R.string.privacy_policy_i_know),false,
                false);

        //全面屏适配
        postCutoutPadding(mActivity.getWindow());
    }

    private void postCutoutPadding(Window window){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            View rootView=window.getDecorView();
            // Posted because root window insets are only available once the decor view is
            // attached. Reading them now could return null.
            rootView.post(() -> applyCutoutPadding(rootView));
        }
    }

    private void applyCutoutPadding(View rootView) {
        WindowInsets windowInsets=rootView.getRootWindowInsets();
        // No insets, or no cutout, leaves the layout padding as it was.
        if (windowInsets!=null){
            DisplayCutout displayCutout=windowInsets.getDisplayCutout();
            if (displayCutout!=null){
                DisplayUtil.setSafePadding(rootLayout,displayCutout.getSafeInsetLeft(),
                        displayCutout.getSafeInsetTop(),displayCutout.getSafeInsetRight(),
                        displayCutout.getSafeInsetBottom());
            }
        }
    }

    /**
     * 创建带“隐私政策”链接的协议文本
     */
    private SpannableString buildAgreementText() {
        String agreementName = getString(R.string.privacy_policy_agreement_2);
        // The name is formatted into the sentence, so its span range has to be found by searching
        // the result afterwards.
        String agreeText = String.format(getString(R.string.privacy_policy_agreement_1), agreementName);
        SpannableString spannableString = new SpannableString(agreeText);
        // Example: a 6-character name found at index 8 gives spans covering 8 up to 14, end
        // exclusive.
        int start = agreeText.indexOf(agreementName);
        int end = start + agreementName.length();
        // Spans are set only when the name is found in the text, including when it ends the
        // string.
        if (!TextUtils.isEmpty(agreeText) && start >= 0) {
            // Inclusive flags make text inserted at either edge of the name take on the link,
            // colour and underline.
            spannableString.setSpan(new PrivacyLinkSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7589")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    private void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_yes) {
            if (UserStorage.isLoginState()) {
                CipherUtils.toMainActivity(mActivity);
            } else {
                jumpFragment(LoginFragment.class,null,
                        R.anim.activity_transition_anim_fade_enter,R.anim.activity_transition_anim_fade_exit,
                        R.anim.activity_transition_back_fade_enter,R.anim.activity_transition_back_fade_exit);
            }
            // Cleared on both routes, so StartPageFragment's privacy check fails on later launches
            // and the user is not sent back here.
            UserStorage.setPrivacyFlag(false);
        } else if (v.getId() == R.id.btn_privacy_no) {
            //弹出需同意隐私政策的提示对话框
            noticeDialog.show(getChildFragmentManager(), "alert-need-agree-dialog");
        }
    }

    /**
     * “隐私政策”的点击事件处理
     * 跳转到PrivacyDetailActivity页面
     */
    private class PrivacyLinkSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Acts only when the tapped widget is the agreement text view. The page address is the
            // server base URL plus the privacy page path.
            if (widget.getId() == R.id.ptv_privacy_agreement) {
                Intent intent = new Intent(getContext(), PrivacyDetailActivity.class);
                // Sent under the "webUrl" key that PrivacyDetailActivity reads in onCreate.
                intent.putExtra("webUrl", ServerConfig.ServerUrls.getBaseUrl()+"/net/h5/privacy.html");
                startActivity(intent);
            }
        }
    }
}
