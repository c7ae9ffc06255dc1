/*
 * Hosts a two-page ViewPager, with the bluetooth manager page first and the detection list second,
 * driven by two radio buttons that stay in step with page swipes. The toolbar's scan and select
 * actions are shown only while the second page is active. Base-class messages with codes 8 to 16
 * are relayed to the bluetooth page through a handler, and code 18 opens the realtime monitor
 * while this fragment is showing. Detection list items open a screen chosen by the numeric type
 * id. mHasHide follows onInitial and onLeave, while mHasWork, set through the prompt layer
 * callback, swallows key events.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.multiparams.DetectionListFragment;
import com.meldavel.gravidaedition.multiparams.DetectionSelectOperation;
import com.meldavel.gravidaedition.multiparams.InformationAppendFragment;
import com.meldavel.gravidaedition.multiparams.VerticalBloodOxygenFragment;
import com.meldavel.gravidaedition.multiparams.VerticalBloodPressureFragment;
import com.meldavel.gravidaedition.multiparams.VerticalBloodSugarFragment;
import com.meldavel.gravidaedition.multiparams.VerticalHeartRateFragment;
import com.meldavel.gravidaedition.multiparams.VerticalSleepFragment;
import com.meldavel.gravidaedition.multiparams.VerticalTemperatureFragment;
import com.meldavel.gravidaedition.multiparams.VerticalWeightFragment;
import com.meldavel.gravidaedition.view.PromptLayer;
import com.meldavel.gravidaedition.view.mytoolbar.MyToolBar;
import com.google.zxing.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectFragment extends FragmentBottomBase implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, PromptLayer.IPromptLayer {

    private MyToolBar mToolbar;
    private BluetoothManagerFragment mBluetoothManagerFragment;
    private ArrayList<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private PromptLayer mPlPrompt;
    /**
     * Starts true so the fragment counts as hidden until onInitial runs; onLeave sets it back to
     * true.
     */
    private boolean mHasHide = true;
    private CanInterceptLayout mConnectView;
    /**
     * While true, dispatchKeyEvent consumes every key event and shows a toast instead.
     */
    private boolean mHasWork = false;
    /**
     * Popup content, inflated once and reused by every popup that showPopWindow creates.
     */
    private View mPopView;
    private DetectionSelectOperation mDetectionSelectOperation;
    private DetectionListFragment mDetectionListFragment;
    /**
     * Temporary what value for relayed messages; the original code travels in the bundle under
     * "msgId".
     */
    private static final int MONITOR_NOTIFY = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The throwaway LinearLayout only supplies layout params for the inflation, because
        // attachToRoot is false and the view stays detached.
        mPopView = inflater.inflate(R.layout.detection_pop_view, new LinearLayout(mActivity), false);
        return inflater.inflate(R.layout.fragment_device_connect, container, false);

    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Takes a flag followed by pairs of a permission and the label for that permission.
        setPermissions(true, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", Manifest.permission.ACCESS_COARSE_LOCATION,
                this.getResources().getString(R.string.location), Manifest.permission.BLUETOOTH, getResources().getString(R.string.blutooth));

        // Runs here rather than in onCreateView because it looks views up through the activity,
        // which holds them only once it has been created.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mToolbar = (MyToolBar) mActivity.findViewById(R.id.my_toolbar_device_connect);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        setHasOptionsMenu(true);
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diagnose();
            }
        });

        // The bluetooth fragment gets this fragment as its prompt layer, which is how setWorkState
        // and getPromptLayer get called.
        mBluetoothManagerFragment = new BluetoothManagerFragment();
        mBluetoothManagerFragment.setPromptLayer(this);
        mPlPrompt = (PromptLayer) getActivity().findViewById(R.id.pl_device_connect_prompt);
        mPlPrompt.setOnNotifyListener(mNotifyListener);

        mConnectView = (CanInterceptLayout) getActivity().findViewById(R.id.rlyt_device_connect_holder);

        // The radio buttons must exist before the pager, because onPageSelected indexes
        // mRadioButtons by page position (0 is baby, 1 is monitor).
        inintRadioButton();

        // This must run before initViewPager, which adds mDetectionListFragment to the page list;
        // without it that entry would be null.
        initPopView();

        initViewPager();

    }


    private void inintRadioButton() {
        mRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_more_gruardian_ship_baby));
        mRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_more_gruardian_ship_monitor));
        mRadioButtons.get(0).setChecked(true);
        mRadioButtons.get(0).setOnCheckedChangeListener(this);
        mRadioButtons.get(1).setOnCheckedChangeListener(this);
    }

    /**
     * 初始化弹框 view
     */
    private void initPopView() {
        mDetectionSelectOperation = new DetectionSelectOperation();
        mDetectionListFragment = new DetectionListFragment();
        mDetectionSelectOperation.init(mPopView, mActivity, mDetectionListFragment);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) mActivity.findViewById(R.id.vp_guardian_ship);
        // The order here fixes the page positions that onCheckedChanged and onPageSelected rely
        // on.
        mFragments.add(mBluetoothManagerFragment);
        mFragments.add(mDetectionListFragment);
        mViewPager.setAdapter(new MonitorViewPagerAdapter(getChildFragmentManager(), mFragments));
        mViewPager.setOnPageChangeListener(this);
        mDetectionListFragment.setOnForwardListener(new DetectionListFragment.onForwardListener() {
            @Override
            public void onForward(String monitorId, String monitorName) {
                // parseInt throws NumberFormatException on a non-numeric id, and nothing here
                // catches it. Any id not matched below does nothing.
                int monitorTypeId = Integer.parseInt(monitorId);
                if (monitorTypeId == 2) {   //体重
                    forwardFragment(VerticalWeightFragment.class);
                } else if (monitorTypeId == 3) { //体温
                    forwardFragment(VerticalTemperatureFragment.class);
                } else if (monitorTypeId == 0) { //血压
                    forwardFragment(VerticalBloodPressureFragment.class);
                } else if (monitorTypeId == 1) { //血糖
                    forwardFragment(VerticalBloodSugarFragment.class);
                } else if (monitorTypeId == 4) { //血氧
                    forwardFragment(VerticalBloodOxygenFragment.class);
                } else if (monitorTypeId == 5) { //睡眠监测
                    forwardFragment(VerticalSleepFragment.class);
                } else if (monitorTypeId == 6) { //染色体
                    forwardFragment(DnaDetectionFragment.class);
                } else if (monitorTypeId == -1) { //信息录入
                    // Only the information-entry screen gets arguments, which carry the item's
                    // display name.
                    Bundle bundle = new Bundle();
                    bundle.putString("monitorType", monitorName);
                    forwardFragment(InformationAppendFragment.class, bundle);
                } else if (monitorTypeId == 7) { //脉率监测
                    forwardFragment(VerticalHeartRateFragment.class);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items left by an earlier inflation, so repeated calls do not stack
        // duplicate entries.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_devie_connect, menu);
        // Uses the same visibility rule as onCheckedChanged, so a rebuilt menu matches the page
        // being shown.
        if (mRadioButtons.get(0).isChecked()) {
            mToolbar.getMenu().findItem(R.id.action_scan).setVisible(false);
            mToolbar.getMenu().findItem(R.id.action_select).setVisible(false);
        } else {
            mToolbar.getMenu().findItem(R.id.action_scan).setVisible(true);
            mToolbar.getMenu().findItem(R.id.action_select).setVisible(true);
        }
        mToolbar.setGravityCenter();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Marks the fragment visible again and clears any work lock left from before.
        mHasHide = false;
        mHasWork = false;
        List<String> list = mDetectionSelectOperation.getDetectionList();
        // The list is set as arguments only while the fragment is not yet added, since a
        // fragment's arguments can't be replaced once it is active. An empty list leaves the
        // arguments unchanged.
        if (mDetectionListFragment != null && !mDetectionListFragment.isAdded() && list.size() > 0) {
            Bundle bundle = new Bundle();
            // The cast requires getDetectionList to return an ArrayList.
            bundle.putStringArrayList("list", (ArrayList<String>) list);
            mDetectionListFragment.setArguments(bundle);
        }
        if (!getCutoverMode()) {
            mDetectionListFragment.fillData();
        }
    }

    @Override
    protected List<Integer> getMenuIds() {
        // Five bottom-bar button ids, in bar order.
        List<Integer> list = new ArrayList<>();
        list.add(R.id.rbtn_device_connect_bottom_message);
        list.add(R.id.rbtn_device_connect_bottom_monitor);
        list.add(R.id.rbtn_device_connect_bottom_realtime_monitor);
        list.add(R.id.rbtn_device_connect_bottom_found);
        list.add(R.id.rbtn_device_connect_bottom_my);
        return list;
    }

    @Override
    protected Integer getRotationViewId() {
        return R.id.mpb_device_connect_bottom_realtime_monitor;
    }

    @Override
    public void onReceiveMessage(Message msg) {
        super.onReceiveMessage(msg);

        switch (msg.what) {
            // 设备数据转交蓝牙管理页面处理
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // The field initializer creates the handler when the fragment is built, so this
                // check only matters during construction.
                if (mRefrechUIHandler != null) {
                    Bundle bundle = msg.getData();
                    bundle.putInt("msgId", msg.what);
                    msg.setData(bundle);
                    msg.what = MONITOR_NOTIFY;
                    mRefrechUIHandler.sendMessage(msg);
                }
                break;
            case 18: // 跳转实时监测界面
                // The screen opens only while this fragment is in front (mHasHide false) and the
                // host, which must be a MainActivity, reports itself visible.
                if (!mHasHide && ((MainActivity) mActivity).getVisibleState())
                    forwardFragment(RealTimeMonitorFragment.class, msg.getData());
                break;
        }
    }

    @Override
    public PromptLayer getPromptLayer() {
        return mPlPrompt;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        mHasHide = true;
        if (mDetectionListFragment != null) {
            mDetectionListFragment.setItemAddState();
            mDetectionListFragment.reSetDelectItem();
        }
    }

    @Override
    public boolean getParentVisibility() {
        // Visible means onInitial has run since the last onLeave.
        return !mHasHide;
    }

    @Override
    public void setWorkState(boolean hasWork) {
        this.mHasWork = hasWork;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mHasWork) {
            // Returning true marks the key event as handled, so back and other keys do nothing
            // until setWorkState(false).
            ToastUtil.show(getActivity(), "正在同步或上传数据, 请耐心等待.", 1);
            return true;
        } else {
            return false;
        }
    }
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_scan:
                    scanle();
                    break;
                case R.id.action_select:
                    showPopWindow();
                    break;
            }
            // Every click counts as handled, including ids that match no case.
            return true;
        }
    };

    /**
     * 还原原始消息id后交给蓝牙管理页面处理
     */
    private Handler mRefrechUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MONITOR_NOTIFY:
                    if (mBluetoothManagerFragment != null) {
                        // Restores the code saved by onReceiveMessage, so the bluetooth page
                        // receives the message as if it had come directly.
                        msg.what = msg.getData().getInt("msgId");
                        mBluetoothManagerFragment.onReceiveMessage(msg);
                    }
                    break;
            }
        }
    };


    private void showPopWindow() {
        if (mPopView != null) {
            // A view can have only one parent, so the shared popup view is detached from the last
            // popup's window before it is given to a new one.
            if (mPopView.getParent() != null) {
                ((ViewGroup) mPopView.getParent()).removeView(mPopView);
            }
        }
        PopupWindow popwindow = new PopupWindow(mPopView, getResources().getDimensionPixelSize(R.dimen.pop_weidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setFocusable(true);
        // An empty background drawable lets the focusable popup close on an outside touch or on
        // back, which on older platform versions only works when a background is set.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // x is measured from the left. For example, a 1080 px display, a 400 px popup and a right
        // margin of 20 give x = 660, so the popup's right edge sits 20 px from the screen edge.
        int size = width - popwindow.getWidth() - mActivity.getResources().getInteger(R.integer.detection_popwindow_right_size);
        // The vertical offset below the toolbar comes from a different integer resource on API 19
        // and above.
        if (Build.VERSION.SDK_INT >= 19) {
            popwindow.showAtLocation(mToolbar, Gravity.NO_GRAVITY, size, mToolbar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            popwindow.showAtLocation(mToolbar, Gravity.NO_GRAVITY, size, mToolbar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal notifies the selection operation, which shares mPopView and the
                // detection list fragment.
                mDetectionSelectOperation.onPopDismiss();
            }
        });
    }



    private void diagnose() {
        // Opened from the toolbar's navigation icon.
        startActivity(new Intent(mActivity, DiagnoseActivity.class));
    }

    private void scanle() {
        com.google.zxing.a.a.a integrator = new com.google.zxing.a.a.a(mActivity);
        integrator.a(com.google.zxing.a.a.a.c);
        integrator.a("");
        integrator.a(0);
        integrator.a(false);
        integrator.a(ScanActivity.class);
        integrator.b(true);
        integrator.c();
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);

        // An empty result text shows a toast and then falls back to the intent's "result" extra.
        if (data != null) {
            b scanResult = com.google.zxing.a.a.a.a(requestCode, resultCode, data);
            if (scanResult != null) {
                String result = scanResult.a();
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(mActivity, "扫描取消", 1);
                    result = data.getStringExtra("result");
                }
                try {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getRemoteDevice throws IllegalArgumentException for text that is not a valid
                    // bluetooth address, and the catch turns that into a toast.
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(result);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("device", device);
                } catch (Exception e) {
                    ToastUtil.show(mActivity, "设备地址错误", 1);
                }
            }
        }
    }

    private PromptLayer.OnNotifyListener mNotifyListener = new PromptLayer.OnNotifyListener() {
        @Override
        public void onModeNotify(boolean mode) {
            // The prompt layer's mode is passed straight to the holder layout's touch
            // interception.
            mConnectView.setInterceptTouchState(mode);
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch fires for both buttons, and only the newly checked one is acted on; the
        // unchecked event is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_more_gruardian_ship_baby:
                    mToolbar.getMenu().findItem(R.id.action_scan).setVisible(false);
                    mToolbar.getMenu().findItem(R.id.action_select).setVisible(false);
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rbtn_more_gruardian_ship_monitor:
                    mToolbar.getMenu().findItem(R.id.action_scan).setVisible(true);
                    mToolbar.getMenu().findItem(R.id.action_select).setVisible(true);
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the matching button triggers onCheckedChanged, which selects the page already
        // shown, so the round trip stops there.
        mRadioButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
