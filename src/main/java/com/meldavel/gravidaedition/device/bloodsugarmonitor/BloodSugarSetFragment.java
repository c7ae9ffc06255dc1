/*
 * Settings screen for the blood sugar meter with two items: position 0 asks for a numeric
 * correction code, and position 1 asks for power-off. Neither item talks to the device directly.
 * Each is posted as a Message with what 9 or 11 to VerticalBloodSugarFragment through
 * mActivity.sendMessage, and only while BloodSugarOperationAndAnalysis reports a connection.
 * Replies arrive through a listener registered on the singleton in init and removed in
 * onDestroyView. They are re-posted to mHandler, which shows toasts and updates the second item.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.multiparams.VerticalBloodSugarFragment;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 设备设置界面
 */

public class BloodSugarSetFragment extends FragmentPageBase implements TopBar.OnTopBarClickListener {
    private GroupListView mGlvSettings;
    private List<ListItem> mMoreSettings;
    /**
     * Connection flag; it picks the second item's label in loadSettings and gates item clicks.
     */
    private boolean mDeviceConnect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_suger_set, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();

    }

    private void init() {
        ((TopBar) mActivity.findViewById(R.id.top_bar_blood_sugar_set)).setOnTopBarClickListener(this);
        mGlvSettings = (GroupListView) mActivity.findViewById(R.id.glv_sugar_settings);
        mGlvSettings.setItemClickListenerAdapter(mItemClickListenerAdapter);
        //监听
        addListner();
        mDeviceConnect = BloodSugarOperationAndAnalysis.getInstance().isDeviceConnected();

    }

    @Override
    public void onInitial() {
        super.onInitial();
        // The items are built only when getCutoverMode() returns true; until then mMoreSettings
        // stays null.
        if (getCutoverMode()) {
            loadSettings();
        }

    }

    /**
     * 监听
     */
    public void addListner() {
        BloodSugarOperationAndAnalysis.getInstance().addListener(mOperationAndAnalysisListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops the singleton from calling into a fragment whose views
        // are gone.
        BloodSugarOperationAndAnalysis.getInstance().removeListener(mOperationAndAnalysisListener);
    }

    private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener mOperationAndAnalysisListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener() {
        @Override
        public void onOperationResult(int operationMode, int operationResult) {
            // Only modes 11 and 9 are handled; the work moves to mHandler, so the views are
            // touched on the handler's thread.
            if (operationMode == 11) {
                mHandler.sendEmptyMessage(11);
            } else if (operationMode == 9) {
                Message msg = Message.obtain();
                msg.what = 9;
                // The result, 1 for success, is carried in obj and unboxed in handleMessage.
                msg.obj = operationResult;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onOperationResult(int operationMode, List<BloodSugarReading> sugarData) {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onError(int errorCode, Exception e) {

        }

        @Override
        public void deviceConnectState(int type) {

        }

        @Override
        public void onBluetoothStateChanged(int type) {

        }

        @Override
        public void onBluetoothStateChanged(ScannedDevice scannedDevice) {

        }

        @Override
        public void refreshDeviceConnectState() {

        }
    };

    private void loadSettings() {
        Drawable des = getResources().getDrawable(R.drawable.ic_direction_right);
        mMoreSettings = new ArrayList<ListItem>();
        mMoreSettings.add(new ListItem("", "", des));
        mMoreSettings.add(new ListItem("", mDeviceConnect ? "" : "", des));
        mGlvSettings.setAdapter(new GroupListViewAdapter(mActivity, mGlvSettings, mMoreSettings));
    }

    /**
     * Created without a Looper, so it runs messages on the looper of the thread that constructs
     * this fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11://关机
                    // Requires loadSettings to have run, since the next line reads the second item
                    // of mMoreSettings.
                    ToastUtil.showToast(mActivity, "血糖仪已关机", 1);
                    ((ResolveItemOperationOfCommon) mMoreSettings.get(1).getItemOperation()).setValue("");//血糖仪关机
                    break;
                case 9://设置
                    // obj holds the Integer set in onOperationResult, and the cast unboxes it.
                    int state = (int) msg.obj;
                    if (state == 1) {
                        ToastUtil.showToast(getActivity(), "校正码修改成功", 1);
                    } else {
                        ToastUtil.showToast(getActivity(), "", 1);
                    }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLeftClick(View v) {
        backFragment();
    }

    @Override
    public void onRightClick(View v) {

    }

    private GroupItemClickListener mItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {
            if (ClickUtil.isFastClick()) return;
            // Re-read on every tap, because the connection can change after init.
            mDeviceConnect = BloodSugarOperationAndAnalysis.getInstance().isDeviceConnected();
            if (mDeviceConnect) {
                if (position == 0) {
                    demo();
                } else if (position == 1) {
                    Message msg = new Message();
                    msg.what = 11;
                    // The power-off request is handed to VerticalBloodSugarFragment rather than
                    // sent from here.
                    mActivity.sendMessage(VerticalBloodSugarFragment.class.getName(), msg);
                }
            } else {
                ToastUtil.showToast(mActivity, "", 1);
            }
        }
    };

    private void demo() {
        final EditText editText = new EditText(mActivity);
        // Only digits can be typed, but a value beyond int range still fails to parse.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mActivity);
        inputDialog.setTitle("").setView(editText);
        inputDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(s)) {
                            Message msg = new Message();
                            msg.what = 9;
                            try {
                                msg.obj =Integer.parseInt(s);
                            } catch (NumberFormatException e) {
                                // An unparseable value, such as more digits than an int holds,
                                // closes the dialog without sending anything or showing a message.
                                return;
                            }
                            // The parsed code goes to VerticalBloodSugarFragment as a what 9
                            // message.
                            mActivity.sendMessage(VerticalBloodSugarFragment.class.getName(), msg);
                        } else {
                            ToastUtil.showToast(mActivity, "校验码不能为空", 1);
                        }
                    }
                }).setNegativeButton("", null).show();
    }
}
