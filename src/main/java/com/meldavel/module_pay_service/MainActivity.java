/*
 * Standalone launcher screen for the pay-service module. On creation it sets the app environment
 * to 0 and asks DicRepository to update its dictionary and log in. It then wires eight buttons,
 * each opening one activity of the module.
 */
package com.meldavel.module_pay_service;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldavel.library.util.dic.DicRepository;
import com.meldavel.module_pay_service.ui.GoodsActivity;
import com.meldavel.module_pay_service.ui.LinkmanActivity;
import com.meldavel.module_pay_service.ui.MonitorInfoActivity;
import com.meldavel.module_pay_service.ui.OrderInfoActivity;
import com.meldavel.module_pay_service.ui.OrderManageActivity;
import com.meldavel.module_pay_service.ui.PayServiceActivity;
import com.meldavel.module_pay_service.ui.QuestionnaireActivity;
import com.meldavel.module_pay_service.ui.ServiceOrderDetailActivity;
import com.meldavel.user.AppConfig;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These three calls run once per onCreate, before any button can be pressed, and run again
        // whenever the activity is recreated.
        AppConfig.setEnvironment(0);
        DicRepository.getInstance().updateDic();
        DicRepository.getInstance().login();

        // Buttons btn_1 to btn_8 map in order to the activities imported above. Each listener
        // builds a plain Intent with this activity as context and adds nothing to it, so target
        // screens such as ServiceOrderDetailActivity start with no extras like an order id.
        findViewById(R.id.btn_1).setOnClickListener(v->{
            startActivity(new Intent(this, PayServiceActivity.class));
        });
        findViewById(R.id.btn_2).setOnClickListener(v->{
            startActivity(new Intent(this, MonitorInfoActivity.class));
        });
        findViewById(R.id.btn_3).setOnClickListener(v->{
            startActivity(new Intent(this, OrderInfoActivity.class));
        });
        findViewById(R.id.btn_4).setOnClickListener(v->{
            startActivity(new Intent(this, OrderManageActivity.class));
        });
        findViewById(R.id.btn_5).setOnClickListener(v->{
            startActivity(new Intent(this, ServiceOrderDetailActivity.class));
        });
        findViewById(R.id.btn_6).setOnClickListener(v->{
            startActivity(new Intent(this, GoodsActivity.class));
        });
        findViewById(R.id.btn_7).setOnClickListener(v->{
            startActivity(new Intent(this, QuestionnaireActivity.class));
        });
        findViewById(R.id.btn_8).setOnClickListener(v->{
            startActivity(new Intent(this, LinkmanActivity.class));
        });



    }
}
