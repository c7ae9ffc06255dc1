/*
 * Serves as the module's scan entry point, reached through a router path. startScan shows a
 * loading dialog and asks the server for the user's bound device, using the stored lease agreement
 * version. A successful reply opens DeviceActivateActivity with that device; an unsuccessful reply
 * starts a QR scan in ScanActivity instead. The dialog is dismissed on every outcome. The calling
 * activity is finished only after a reply, never after a network error.
 */
package com.meldavel.module_device_activate.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.route.provider.IScanProvider;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.module_device_activate.ui.DeviceActivateActivity;
import com.meldavel.module_device_activate.ui.ScanActivity;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.AgreementVersion;
import com.meldavel.user.UserStorage;
import com.trello.rxlifecycle2.LifecycleProvider;

@Route(path = "/device_activate/scan_activity")
public class ScanRouteProvider implements IScanProvider {

    /**
     * Created on the first startScan and reused afterwards, so its color comes from the first
     * activity's resources.
     */
    private LoadingDialogFragment loadingDialog;
    private DeviceApi deviceApi;

    @Override
    public void init(Context context) {

    }


    @Override
    public void startScan(Activity activity) {
        // Defaults to keeping the calling activity open.
        startScan(activity, false);
    }

    @Override
    public void startScan(final Activity activity, final boolean finishActivity) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), "", activity.getResources().getColor(R.color.alert_loading_dialog_color), false);
        }
        // The activity must be a FragmentActivity for this cast, and below it must also be a
        // LifecycleProvider so the subscription follows its lifecycle.
        loadingDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);
        // When no agreement version is stored, a fresh AgreementVersion supplies the default lease
        // version.
        int agreementVersion = UserStorage.getAgreementVersionOrDefault(new AgreementVersion()).getLeaseAgreementVersion();
        // The request runs on an io thread and the callback on the main thread, so the dialog and
        // activity calls below happen on the main thread.
        RxHttp.subscribe((LifecycleProvider) activity, deviceApi.getBindDeviceInfo(agreementVersion).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), new AuthErrorHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDeviceInfo((HttpResult<DeviceInfo>) data);
            }

            public void handleDeviceInfo(HttpResult<DeviceInfo> data) {
                if (data.isSucceedful()) {
                    Bundle bundle = new Bundle();
                    // The device is passed to the next screen as a Parcelable extra named "data".
                    bundle.putParcelable("data", data.getData());
                    activity.startActivity(new Intent(activity, DeviceActivateActivity.class).putExtras(bundle));
                } else {
                    // Configures a QR-only scan on camera 0, with ScanActivity as the capture
                    // screen.
                    com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
                    integrator.setPrompt("");
                    integrator.setCameraId(0);
                    integrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.QR_CODE);
                    integrator.setCaptureActivity(ScanActivity.class);
                    integrator.initiateScan();
                }
                loadingDialog.dismiss();
                // Runs after either branch, so a caller that passed true is closed whether the
                // device screen or the scanner was opened.
                if (finishActivity) activity.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // The parent callback handles the error first; then the message is shown as a
                // toast and the dialog is closed, leaving the caller open.
                super.onError(throwable);
                ToastUtil.show(throwable.getMessage());
                loadingDialog.dismiss();
            }
        });
    }


}
