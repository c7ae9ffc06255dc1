/*
 * Test screen whose button shows an empty toast and then opens PayDialog, built from three empty
 * strings, through the support fragment manager.
 */
package com.meldavel.lib_pay;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldavel.lib_pay.ui.PayDialog;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn).setOnClickListener(v -> {
            Toast.makeText(MainActivity.this,"",Toast.LENGTH_SHORT).show();
            // A null tag shows the dialog without a name, so it cannot be found again by tag.
            PayDialog.newInstance("","","")
                    .show(getSupportFragmentManager(),null);
        });
    }
}
