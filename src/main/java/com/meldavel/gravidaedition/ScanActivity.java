/*
 * Runs a camera barcode scanner with a torch switch, and can also decode a QR code from an image
 * picked in the gallery. init builds the CaptureManager from the layout's barcode view and the
 * launching intent, and each lifecycle callback below is forwarded to it. The torch button reads
 * isLightOn, which only the TorchListener callbacks change. A gallery pick comes back through
 * onActivityResult, where a worker thread runs scanningImage (two decode attempts on a downsampled
 * bitmap), re-encodes the text with recode and finishes with it as the result, or shows a toast
 * when nothing decodes.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.gravidaedition.business.util.UriPathUtil;
import com.meldavel.gravidaedition.multiparams.BitmapLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.i;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

/**
 * 可控制闪光灯的二维码扫描
 */
public class ScanActivity extends Activity implements View.OnClickListener, DecoratedBarcodeView.TorchListener {
    private ImageView mBack;
    private ImageView mSwichLight;
    private ImageView mPhotoSelect;
    private CompoundBarcodeView mCompoundBarcodeView;
    /**
     * Follows the torch state reported by onTorchOn/onTorchOff, not the last click, and decides
     * which way the switch button toggles.
     */
    private boolean isLightOn = false;
    //捕获管理类
    private CaptureManager mCaptureManager;
    /**
     * Tags the gallery request so that onActivityResult handles only results coming back from
     * photo().
     */
    private static final int REQUEST_CODE = 234;
    /**
     * Holds the last decoded gallery image; it is reassigned on every scan and written from the
     * worker thread started in onActivityResult.
     */
    private Bitmap mScanBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // init must run before eventBind because the listeners attach to the views init looks up;
        // the permission request comes last.
        init(savedInstanceState);
        eventBind();
        checkPermission();
    }

    /**
     * 初始化
     */
    private void init(Bundle savedInstanceState) {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mSwichLight = (ImageView) findViewById(R.id.iv_switch);
        mPhotoSelect = (ImageView) findViewById(R.id.iv_photo);
        mCompoundBarcodeView = (CompoundBarcodeView) findViewById(R.id.dbv_custom);
        mCaptureManager = new CaptureManager(this, mCompoundBarcodeView);
        // The capture manager reads its options from the launching intent and from any saved
        // state.
        mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
        mCaptureManager.b();

        // Without a camera flash the switch button is removed from the layout, so its click case
        // can never fire.
        if (!hasFlash()) {
            mSwichLight.setVisibility(View.GONE);
        }
    }

    /**
     * 事件绑定
     */
    private void eventBind() {
        mBack.setOnClickListener(this);
        mCompoundBarcodeView.setTorchListener(this);
        mSwichLight.setOnClickListener(this);
        mPhotoSelect.setOnClickListener(this);
    }

    /**
     * 检查相机权限
     */
    private void checkPermission() {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
            @Override
            public void onResult(Boolean isChecked) {
                // The settings dialog appears only on a negative result, and only if the camera
                // permission is still not granted at that moment.
                if (!isChecked) {
                    if (!PermissionUtil.hasPermission(ScanActivity.this, Manifest.permission.CAMERA)) {
                        showCheckPermissionAlerDialog();
                    }
                }
            }
        });
        permissionUtil.requestPermissions(Manifest.permission.CAMERA);
    }

    //显示检测权限dialog
    private void showCheckPermissionAlerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("当前缺少相机权限, 请在系统设置中打开所需权限.");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a package-scheme URI for this app so the intent opens this app's own
                // details page in system settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /*
 * 下列重写方法为捕获二维码和相机管理类的生命周期同步关系,最好都重写*/
    @Override
    protected void onPause() {
        super.onPause();
        mCaptureManager.d();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureManager.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureManager.e();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Like the other overload, only the plain Bundle goes to the capture manager; the
        // persistable bundle is handled by the superclass alone.
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; the activity's default handling runs only when the
        // view does not consume it.
        return mCompoundBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 打开闪光灯或关闭闪光灯
     */
    @Override
    public void onTorchOn() {
        isLightOn = true;
    }

    @Override
    public void onTorchOff() {
        isLightOn = false;
    }

    /**
     * 判断设备闪光灯是否可用
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                // The icon changes here right away, but isLightOn changes only when the barcode
                // view calls back through TorchListener.
                if (isLightOn) {
                    mCompoundBarcodeView.setTorchOff();
                    mSwichLight.setImageResource(R.drawable.ic_flash_light_normal);
                } else {
                    mCompoundBarcodeView.setTorchOn();
                    mSwichLight.setImageResource(R.drawable.ic_flash_light_checked);
                }
                break;
            case R.id.iv_photo:
                photo();
                break;
        }
    }

    /**
     * 根据intent跳转到相册界面
     */
    private void photo(){
        // Opens the image picker on external storage; the chosen image returns to onActivityResult
        // under REQUEST_CODE.
        Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * 扫描照片二维码识别
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, another request code or a null intent is ignored with no message.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                // Turns the content URI into a file path; if that path is empty, scanningImage
                // returns null and the failure toast is shown.
                final String imagePath = UriPathUtil.getPath(getApplicationContext(), data.getData());
                // Decoding and bitmap work run off the main thread so the scanner screen stays
                // responsive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Result result = scanningImage(imagePath);
                        if (result == null) {
                            // Looper.prepare gives this worker thread a message queue so a Toast
                            // can be created on it, and Looper.loop then keeps serving that queue.
                            Looper.prepare();
                            Toast.makeText(getApplicationContext(), "图片格式有误", Toast.LENGTH_SHORT).show();
                            Looper.loop();
                        } else {
                            // 数据返回
                            String recode = recode(result.toString());
                            Intent data = new Intent();
                            data.putExtra("result", recode);
                            // Hands back the recoded text under the extra "result" with result
                            // code 300, then closes the scanner.
                            setResult(300, data);
                            finish();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 解析二维码图片
     */
    protected Result scanningImage(String path) {
        // A null or empty path yields null, which the caller treats the same as an image with no
        // code.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        // These hints are passed only to the second, QR-only attempt.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        mScanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size comes from the height alone, aiming at about 200 rows: a 1000-pixel-tall
        // image gives 5, while anything under 200 pixels gives 0, which is raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        mScanBitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded as an image ends the scan with null.
        if (mScanBitmap == null) {
            return null;
        }
        //第一个尝试，用的YUV
        PlanarYUVLuminanceSource rawSource = new PlanarYUVLuminanceSource(rgb2YUV(mScanBitmap), mScanBitmap.getWidth(),mScanBitmap.getHeight(), 0, 0, mScanBitmap.getWidth(), mScanBitmap.getHeight(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new i(rawSource));
        // MultiFormatReader gets no hints here; only NotFoundException can come out of it, and it
        // falls through to the second attempt.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(binaryBitmap);
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        //第二个尝试，用BitmapLuminanceSource
        BitmapLuminanceSource source = new BitmapLuminanceSource(mScanBitmap);
        BinaryBitmap binaryBitmap2 = new BinaryBitmap(new i(source));
        QRCodeReader reader2 = new QRCodeReader();
        try {
            Result result = reader2.decode(binaryBitmap2, hints);
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转码
     */
    private String recode(String str) {
        // Stays empty if re-encoding throws, so the caller then gets an empty string instead of
        // the scanned text.
        String formart = "";

        try {
            // Text that fits in ISO-8859-1 has its bytes re-read as GB2312; for example "abc"
            // gives bytes 0x61 0x62 0x63 and comes back as "abc", while text with characters
            // outside that charset is returned unchanged.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", formart);
            } else {
                formart = str;
                Log.i("1234      stringExtra", str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return formart;
    }

    /**
     * 解析Y通道理论，因为识别RGB太耗时
     */
    public byte[] rgb2YUV(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        int size = width * height;
        int pixels[] = new int[size];
        // Fills one packed int per pixel, row by row, with a stride equal to the width.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sized as a Y plane plus half again for chroma (width*height*3/2), but the loop writes
        // only the first width*height bytes and the rest stay zero.
        byte[] data = new byte[size * 3 / 2];

        int U, V, Y;
        int j = 0, yIndex = 0;
        int R, G, B;
        for (j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // 低字节按R取, 高字节按B取
                R = pixels[j * width + i] & 0xff;
                G = (pixels[j * width + i] & 0xff00) >> 8;
                B = (pixels[j * width + i] & 0xff0000) >> 16;
                V = 128 + ((112 * R - 94 * G- 18 * B + 128) >> 8);
                U = 128 + ((- 38 * R - 74 * G + 112 * B + 128) >> 8);
                // Worked example: white (255,255,255) gives 16 + ((220*255 + 128) >> 8) = 16 + 219
                // = 235, and black gives 16.
                Y = 16 + (( 66 * R + 129 * G + 25 * B + 128) >> 8);

                // Clamps Y to the range 16 to 255 before it is narrowed to a byte.
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                // yIndex advances row by row, so the Y plane has the same layout as the width and
                // height passed to PlanarYUVLuminanceSource.
                data[yIndex++] = (byte) Y;
            }
        }
        return data;
    }
}
