/*
 * Password change screen: the presenter reads the old, new and confirm values and passes them to
 * the view model, which runs the request with the observer from updatePasswordObserver. The
 * observer shows a loading dialog while the request runs. When the reply carries code 1, it clears
 * all three fields and pops the fragment.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.R;
import com.meldavel.my.databinding.ModifyPasswordBinding;
import com.meldavel.my.viewmodel.ModifyPasswordContract;
import com.meldavel.my.viewmodel.ModifyPasswordViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

/**
 * 修改密码框架
 */
public class ModifyPasswordFragment extends PermissionCheckFragment implements
        ModifyPasswordContract.View {

    private ModifyPasswordBinding binding;
    private ModifyPasswordViewModel viewModel;
    private LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_modify_password, container, false);
        viewModel = new ModifyPasswordViewModel(mActivity, this);
        binding.setPresenter(new ModifyPasswordHandlers());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The dialog is created after the view and before any request can subscribe; onSubscribe
        // shows it.
        loadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(), "", getResources().getColor(
                        R.color.head_bgcolor), mActivity.getResources()
                        .getDimensionPixelSize(R.dimen.device_loading_size),
                true);
    }

    //======== 接口回调 ======================================================

    @Override
    public HttpObservable<JsonObject> updatePasswordObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-modify-password",
                        mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                loadingDialog.dismissAllowingStateLoss();
                // Only code 1 counts as success. Any other code closes the dialog and leaves the
                // input and the page as they are. The reply is read as having a numeric code
                // field.
                if (jsonObject != null && jsonObject.get("code").getAsInt() == 1) {
                    binding.nameEdit.setValue("");
                    binding.emailEdit.setValue("");
                    binding.phoneEdit.setValue("");
                    backFragment();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    //======== 接口回调 ======================================================

    public class ModifyPasswordHandlers {
        /**
         * submitClick runs onBackClick, which pops the fragment; the password is sent only through
         * submitPassword.
         */
        public final SafeConsumer<View> submitClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<MyEditText> textClick = new SafeConsumer<>(ModifyPasswordHandlers::clearText);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }

        private static void clearText(MyEditText editText) throws Exception {
            editText.setValue("");
        }

        public void submitPassword(View view) {
            // The fields map as follows: emailEdit holds the old password, nameEdit the new one,
            // and phoneEdit the confirmation.
            String originPsw = binding.emailEdit.getValue();
            String newPsw = binding.nameEdit.getValue();
            String confirmPsw = binding.phoneEdit.getValue();
            viewModel.updatePassword(originPsw, newPsw, confirmPsw);
        }
    }
}
