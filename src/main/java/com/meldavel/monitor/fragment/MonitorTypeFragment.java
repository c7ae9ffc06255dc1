/*
 * Shows a menu of monitor types; its click handlers are bound through data binding and each one
 * opens MonitorOrdinaryDeviceActivity. Every handler first stores its type number, 0 to 6, in
 * monitorType. It then asks MonitorUserDao whether the stored gravida id has its own user. If so,
 * the activity gets that number as "type". If not, openDeviceActivity sends a "type" of -1 with
 * the number in "monitorType".
 */
package com.meldavel.monitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.databinding.MenuBindingBase;
import com.meldavel.user.UserStorage;

public class MonitorTypeFragment extends PermissionCheckFragment {

    private MenuBindingBase binding;
    /**
     * Written by each click handler just before openDeviceActivity may read it, so it always holds
     * the most recently clicked type.
     */
    private int monitorType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor, container, false);
        //set databinding
        binding.setPresenter(new MonitorTypeClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

    }

    /**
     * 判断是否有绑定的设备
     */
    private Boolean isDeviceBound() {
        // A new DAO is created on each check, so the answer reflects the stored users at click
        // time.
        MonitorUserDao dao = new MonitorUserDao();
        int gravidaId = UserStorage.getGravidaId();
        // The result is boxed as a Boolean, though only true or false is ever returned.
        if (dao.hasOwnUser(gravidaId)) {
            return true;
        } else {
            return false;
        }
    }

    private void openDeviceActivity() {
        Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
        // A "type" of -1 is sent only from the unbound path; the chosen type travels separately in
        // "monitorType".
        intent.putExtra("type", -1);
        intent.putExtra("monitorType", monitorType);
        startActivity(intent);
    }

    /**
     * Set as the binding's presenter; the onTypeN methods differ only in their number.
     */
    public class MonitorTypeClickHandler {
        public void onType2Clicked(View view) {
            // Example: with a bound device this sends type 2; without one it sends type -1 and
            // monitorType 2.
            monitorType = 2;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        public void onType3Clicked(View view) {
            monitorType = 3;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        /**
         * Type 0 follows the same flow; monitorType is set before the bound check, so the unbound
         * path forwards 0.
         */
        public void onType0Clicked(View view) {
            monitorType = 0;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        public void onType1Clicked(View view) {
            monitorType = 1;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        public void onType4Clicked(View view) {
            monitorType = 4;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        public void onType5Clicked(View view) {
            monitorType = 5;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }

        public void onType6Clicked(View view) {
            monitorType = 6;
            if (isDeviceBound()) {
                Intent intent = new Intent(mActivity, MonitorOrdinaryDeviceActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            } else {
                openDeviceActivity();
            }
        }
    }

}
