/*
 * A test entry screen for the device module. On creation it calls login and then updateDic on the
 * shared DicRepository, and then wires three buttons. One button starts a QR-code scan shown by
 * ScanActivity, whose result comes back through onActivityResult as a toast. The other two open
 * the activation screen and the device record list.
 */
package com.meldavel.module_device_activate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldavel.library.util.dic.DicRepository;
import com.meldavel.module_device_activate.ui.DeviceActivateActivity;
import com.meldavel.module_device_activate.ui.DeviceRecordActivity;
import com.meldavel.module_device_activate.ui.ScanActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DicRepository.getInstance().login();
        DicRepository.getInstance().updateDic();

        findViewById(R.id.btn_1).setOnClickListener(v -> {
            // IntentIntegrator starts the scan for a result, so onActivityResult below receives
            // it. The scan is limited to QR codes and uses ScanActivity as its capture screen.
            com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(this);
            integrator.setPrompt("");
            integrator.setCameraId(0);
            integrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.QR_CODE);
            integrator.setCaptureActivity(ScanActivity.class);
            integrator.initiateScan();//启动扫码
        });

        findViewById(R.id.btn_2).setOnClickListener(v -> startActivity(new Intent(this, DeviceActivateActivity.class)));

        findViewById(R.id.btn_4).setOnClickListener(v -> startActivity(new Intent(this, DeviceRecordActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not belong to a scan request, and
        // those are passed to the superclass.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent); // 接收扫码成功信息
        if (scanResult != null) {
            // A result code of 400 is reported on its own before the contents are read. Otherwise,
            // null contents mean the scan was cancelled.
            if (resultCode == 400) {
                Toast.makeText(this, "Scanned: 400", Toast.LENGTH_LONG).show();
            } else {
                if (scanResult.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
