/*
 * Reads a device number from one of three sources: a live camera scan, a QR code decoded from an
 * album image, or a typed entry. All three go through getDeviceInfo, which checks the number with
 * NameValidator. If EXTRA_ONLY_SCAN was set, the number goes back to the caller as the scan_result
 * extra; otherwise it goes to the view model's recognizeDevice. A CaptureManager drives the camera
 * view and receives each lifecycle, state-saving and permission callback. Scanning pauses on each
 * camera hit and resumes after a failed check or any view model error, and a PayEvent with code 0
 * closes the screen.
 */
package com.meldavel.module_device_activate.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.view.dialog.EditDialog;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.binding.ScannerBinding;
import com.meldavel.module_device_activate.viewModule.ScanViewModel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mBindingView, mBaseBinding and mViewModel used throughout are inherited, typed by the two
 * generic arguments.
 */
public class ScanActivity extends LoadingActivity<ScanViewModel, ScannerBinding> {
    /**
     * Key of a boolean intent extra; when true, a valid number is handed back through setResult
     * instead of being looked up.
     */
    public static String EXTRA_ONLY_SCAN = "onlyScan";
    /**
     * Set in onCreate; every lifecycle, state and permission override below forwards to it.
     */
    private CaptureManager captureManager;
    /**
     * Read once from the launching intent; false when the extra is absent.
     */
    boolean mOnlyScan;

    @Override
    protected int initVariableId() {
        // Data-binding id of the layout variable that receives the view model.
        return BR.viewModel;
    }


    @Override
    protected TopBarConfig setTitleConfig() {
        // Only a back button and a title; onCreate later makes this bar transparent and hides its
        // right button.
        return new TopBarConfig.Builder().useBackButton()
                .setTitle("设备识别")
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_device_scan;
    }

    /**
     * Request code for the album pick; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnlyScan=getIntent().getBooleanExtra(EXTRA_ONLY_SCAN,false);
        captureManager = new CaptureManager(this, mBindingView.barcodeView);
        // Lets the capture manager read its own options from the same intent and restore its state
        // from savedInstanceState.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // The callback calls captureManager.onPause() before handling the decoded text. The error
        // observer and the invalid-number branch later call onResume().
        mBindingView.barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing stops the camera, so no second result arrives while this one is checked
                // or sent to the view model.
                captureManager.onPause();
                getDeviceInfo(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });

        //让扫描界面延伸到顶部导航栏下层
        ((RelativeLayout.LayoutParams) mBaseBinding.container.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
        // Transparent so the camera preview, now laid out from the top, shows through the bar.
        mBaseBinding.topBar.setBackgroundColor(Color.TRANSPARENT);
        mBaseBinding.topBar.setRightButtonVisibility(View.GONE);


        // Devices without FEATURE_CAMERA_FLASH get no torch toggle.
        if (!hasFlash()) {
            mBindingView.flashButton.setVisibility(View.GONE);
        }

        mBindingView.flashButton.setOnClickListener(v -> {

            // The button's selected state mirrors the torch: selected means on, so a click
            // switches the torch and then flips the state.
            if (v.isSelected()) {
                mBindingView.barcodeView.setTorchOff();
            } else {
                mBindingView.barcodeView.setTorchOn();
            }

            v.setSelected(!v.isSelected());
        });

        mBindingView.albumButton.setOnClickListener(v -> photo());

        mBindingView.inputButton.setOnClickListener(v -> showInputDialog());

        // Every error reported by the view model calls captureManager.onResume(), as onResume does.
        mViewModel.errorState.observe(this, errorState -> captureManager.onResume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent payEvent) {
        // Only code 0 closes the scanner; any other code leaves it open.
        if (payEvent.getData().getCode() == 0) {
            finish();
        }
    }

    /**
     * Input is capped at 15 characters. The listener returns false after a warning for empty or
     * malformed input, and true once the number is passed on.
     */
    private void showInputDialog() {
        new EditDialog.EditDialogBuilder()
                .setTitle("设备号")
                .setMaxLength(15)
                .setHint("请输入设备号")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setOnFinishListener(input -> {

                    if (TextUtils.isEmpty(input)) {
                        showWarnSnackBar("请输入设备号");
                        return false;
                    }

                    if (!NameValidator.isDeviceNo(input)) {
                        showWarnSnackBar("您输入的设备号不正确");
                        return false;
                    }

                    // getDeviceInfo checks the number again; for input that passed here, its
                    // warning branch is not taken.
                    getDeviceInfo(input);
                    return true;
                })
                .show(getSupportFragmentManager());
    }

    /*根据设备号获取设备信息*/
    void getDeviceInfo(String deviceNo) {

        // All three sources pass through this check. On failure a warning is shown and
        // captureManager.onResume() is posted to run 2000 ms later.
        if (!NameValidator.isDeviceNo(deviceNo)) {
            showWarnSnackBar("您要识别的二维码不是康佑设备二维码");
            mBaseBinding.topBar.postDelayed(() -> captureManager.onResume(), 2000);
            return;
        }
        // Only-scan mode returns the number with RESULT_OK and closes. Otherwise recognizeDevice
        // runs, and for a camera scan the camera stays paused until errorState reports an error.
        if (mOnlyScan){
            Intent intent=new Intent();
            intent.putExtra("scan_result",deviceNo);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            mViewModel.recognizeDevice(deviceNo);
        }
    }

    /**
     * Uses the application context's package manager; the answer only sets the flash button's
     * visibility.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera each time the screen comes back to the foreground, including after
        // returning from the album picker.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停扫描
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /*保存状态*/
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture manager writes its own state into the bundle that initializeFromIntent reads
        // on recreation.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant also saves the capture manager's state into outState only;
        // outPersistentState receives nothing from it.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded only to the capture manager.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first; only keys it does not handle reach the default
        // activity handling.
        return mBindingView.barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 从相册选择二维码图片
     */
    private void photo() {
        // Picks from external images; the chosen image's Uri comes back in onActivityResult
        // through data.getData().
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(innerIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through with no action.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            if (data == null)
                return;

            Uri value = data.getData();
            Bitmap bitmap = null;
            try {
                // A failed load is only logged and leaves bitmap null; setZxingResult then returns
                // null, which shows the recognition-failed warning.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), value);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Result result = setZxingResult(bitmap);
            if (result == null) {
                showWranSnack("二维码识别失败");
                return;
            }
            // Decoded text goes through the same check as camera and typed input.
            getDeviceInfo(result.getText());
        }
    }

    /**
     * 识别图片中的二维码
     */
    private static Result setZxingResult(Bitmap scanBitmap) {
        // A missing image yields no result instead of an exception.
        if (scanBitmap == null)
            return null;
        int w = scanBitmap.getWidth();
        int h = scanBitmap.getHeight();
        // One ARGB int per pixel, w*h in all; for example, a 1000x1000 image needs 1,000,000 ints,
        // about 4 MB.
        int[] pixels = new int[w * h];
        // Stride w fills the array row by row with no padding between rows.
        scanBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // TRY_HARDER trades speed for a more thorough search, and CHARACTER_SET fixes how the
            // decoded bytes become text.
            hints.put(DecodeHintType.TRY_HARDER, true);
            return reader.decode(bitmap, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }


}
