/*
 * Shows the user's settings list and owns the dialogs and toasts for its server requests, while
 * the view model builds the list and sends the requests. The view model receives this fragment as
 * its contract view and gets from it one observer per request; every observer shows the shared
 * loading dialog on subscribe, hides it on success or error, and on error turns the HTTP state
 * into a toast. The same PictureSettings helper is handed to the list, opened by modifyHead, and
 * reports a finished picture to the view model as a file. Pages returning with modifyPhone or
 * modifyNickName set make those entries refresh, and Back finishes the activity.
 */
package com.meldavel.my.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.my.R;
import com.meldavel.my.databinding.AbstractPersonalSettingBinding;
import com.meldavel.my.viewmodel.PersonalSettingContract;
import com.meldavel.my.viewmodel.PersonalSettingViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.UUID;

public class PersonalSettingFragment extends PermissionCheckFragment implements PersonalSettingContract.View {

    private AbstractPersonalSettingBinding binding;
    private PersonalSettingViewModel viewModel;
    private LoadingDialogFragment loadingDialog;
    /**
     * Built in initView and used by the list, the picture listener, modifyHead and
     * onParentActivityResult, so none of them can run before onActivityCreatedProxy.
     */
    private PictureSettings pictureSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_personal_setting, container, false);

        viewModel = new PersonalSettingViewModel(mActivity, this);

        binding.setPersonalSettingModel(new PersonalSettingClickHandler());
        binding.setPersonalSettingViewModel(viewModel);

        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Permissions are only registered here; the prompt itself comes from onReadyTakePictures
        // when the camera permission is missing.
        setPermissions(false, Manifest.permission.CAMERA, mActivity.getResources().getString(R.string.make_photo), Manifest.permission.WRITE_EXTERNAL_STORAGE, mActivity.getResources().getString(R.string.write_external_storage));

        initView();
    }

    private void initView() {
        // One dialog instance is shared by every observer below, each showing it under the same
        // tag.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);

        pictureSettings = new PictureSettings(mActivity, binding.coverView,
                getResources().getString(R.string.user_headportrait_dir),
                ServerConfig.ServerUrls.getPortraitWidth(),
                ServerConfig.ServerUrls.getPortraitHeight());
        pictureSettings.setListener(pictureSettingsListener);

        // Must follow the PictureSettings construction, since the list is handed that instance.
        viewModel.initList(binding.groupListView, pictureSettings);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Back data is read only when getTransitionMode() returns false and a bundle exists; each
        // missing flag reads as false, so a page that changed only the phone refreshes only the
        // phone entry.
        if (!getTransitionMode() && getBackData() != null) {
            boolean modifyPhone = getBackData().getBoolean("modifyPhone");
            boolean modifyNickName = getBackData().getBoolean("modifyNickName");

            if (modifyPhone) viewModel.updatePhone();
            if (modifyNickName) viewModel.updateNickName();
        }
    }


    /**
     * Initialised with the fragment, before initView passes it to setListener; it reads
     * pictureSettings, mActivity and viewModel, all set by the time a picture is taken.
     */
    private PictureSettings.OnPictureSettingsListener pictureSettingsListener = new PictureSettings.OnPictureSettingsListener() {

        @Override
        public boolean onReadyTakePictures() {
            // Permission is checked on every capture attempt; when it is missing the prompt is
            // raised and false is returned rather than true.
            if (PermissionUtil.hasPermission(mActivity, Manifest.permission.CAMERA)) {
                return true;
            } else {
                requestPermission();
                return false;
            }
        }

        @Override
        public void onReadyClose() {
        }

        @Override
        public String getFileName() {
            // A random UUID fills the filename template, giving each new picture its own name.
            return String.format(mActivity.getResources().getString(R.string.user_headportrait_filename), UUID.randomUUID());
        }

        @Override
        public boolean setPicToView(Bitmap newBitmap) {
            // The captured picture is handed to the view model as the file at getCachePath() joined
            // with getCurrentFileName(). The info form only displays it.
            viewModel.updateHeadPortrait(new File(pictureSettings.getCachePath() + pictureSettings.getCurrentFileName()));
            return true;
        }

        @Override
        public void startActForResult(Intent imageCaptureIntent, int requestCode) {
            startActivityForResult(imageCaptureIntent, requestCode);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // PictureSettings handles the result first, then the base class gets it.
        pictureSettings.onActivityResult(requestCode, resultCode, data);
        super.onParentActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void modifyHead() {
        // Opens the picture chooser; a finished picture later reaches setPicToView, which passes
        // its file to the view model.
        pictureSettings.show();
    }

    @Override
    public HttpObservable<JsonObject> updateHeadPortraitObserver() {
        // Each call builds a new observer: subscribing shows the shared dialog, success and error
        // dismiss it allowing state loss, and on error the throwable is cast to
        // HttpRequestException so its HTTP state can pick the toast in showErrorMessage.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                // A state of -2, for example, gives the timeout toast; any value other than -1 or
                // -2 falls back to the generic failure text.
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateNickNameObserver() {
        // Same dialog and error handling as the head-portrait observer, for the nickname request;
        // the success path shows no message of its own.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateSexObserver() {
        // Sex update: only the dialog is handled on success, with no toast; failures reuse
        // showErrorMessage.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateIdCardObserver() {
        // ID card update with the identical subscribe, success and error sequence; its dialog tag
        // matches the others, as they all show the one loadingDialog.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateHomeAddressObserver() {
        // Home address update; as with every observer here, a failure both hides the dialog and
        // shows a toast.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateMobilePhoneObserver() {
        // Mobile phone update, handled like the other observers; onInitial separately refreshes
        // the phone entry when a returning page sets modifyPhone.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updatePasswordObserver() {
        // Password update; only the loading dialog and the error toast are handled here.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateDueDateObserver() {
        // Due date update with the same pattern; a request timeout reported as state -2 yields the
        // timeout toast.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updateParityGravidityObserver() {
        // Parity and gravidity update, same handling; each call returns a separate object, so two
        // requests never share one observer.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> updatebabysObserver() {
        // Observer for the updatebabys request, handled like the rest.
        return new HttpObservable<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    @Override
    public HttpObservable<HttpResult<JsonObject>> checkPasStateObserver() {
        return new HttpObservable<HttpResult<JsonObject>>() {
            @Override
            public void onNext(HttpResult<JsonObject> result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-personal-setting", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException ex = (HttpRequestException) t;
                showErrorMessage(ex.getHttpState());
            }
        };
    }

    /**
     * Maps the HTTP state to a toast: -1 picks the network-failure text, -2 the request-timeout
     * text, and any other value, for example 500, the generic request-failed text; strings come
     * from the application's resources through AppFramework.
     */
    private void showErrorMessage(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case -1:
                errorMsg = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
                break;
            case -2:
                errorMsg = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
                break;
            default:
                errorMsg = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
                break;
        }
        ToastUtil.showToast(errorMsg);
    }

    public class PersonalSettingClickHandler {
        public final SafeConsumer<View> backCommand;

        public PersonalSettingClickHandler() {
            // SafeConsumer wraps the handler, which is declared to throw Exception.
            backCommand = new SafeConsumer<>(v -> onBackClick(v));
        }

        private void onBackClick(View v) throws Exception {
            mActivity.finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed; the key-up and other keys go on to the base
        // class, and the activity finishes as with the header back command.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // onDestroy3 is called from both onLeave and onDestroyView, so it can run more than once
        // for this fragment.
        viewModel.onDestroy3();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, once the base class has done its own teardown.
        viewModel.onDestroy3();
    }
}
