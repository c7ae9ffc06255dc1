/*
 * Runs the temperature-monitoring screen as a vertical pager with two pages: the measurement page
 * at index 0 and the detail page at index 1. The detail page's arguments are a single Bundle
 * created in init. setTemperatureDetail fills it with today's date and blank values after a save
 * or a user selection, while onInitial fills it from a returned history record and moves the pager
 * to the detail page. The top-bar back button and the back key both return to
 * DeviceConnectFragment, and the right button opens the history record screen. onPause snapshots
 * the laid-out view, onDestroyView shows that snapshot as the background of the emptied container,
 * and onResume or onDestroy recycle it.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.gravidaedition.DeviceConnectFragment;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.Date;

/**
 * ClassName: VerticalTemperatureFragment
 * <p>
 * Function: 体温监测
 */
public class VerticalTemperatureFragment extends DeviceMonitorBaseFragment implements TopBar.OnTopBarClickListener {

    /**
     * Kept as a field because the save callback and onInitial both switch pages through it.
     */
    private VerticalViewPager mVerticalFragmentViewpager;

    //体温fragment
    private TemperatureFragment mTemperatureFragment;
    //体温详情页
    private TemperatureDetailFragment mTemperatureDetailFragment;

    private Bitmap mBackgroundBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vertical_temperature, container, false);
    }

    @Override
    public void onActivityCreatedProxy( Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        //设置动态权限的申请
        setPermissions(true,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                mActivity.getResources().getString(R.string.location),
                Manifest.permission.BLUETOOTH,
                mActivity.getResources().getString(R.string.blutooth)
                );
        init();
    }

    /**
     * Function:初始化
     */
    private void init(){
        //初始化topbar
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_temperature);
        topBar.setOnTopBarClickListener(this);

        //纵向Viewpager
        mVerticalFragmentViewpager = (VerticalViewPager) mActivity.findViewById(R.id.vp_temperature);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        mTemperatureFragment = new TemperatureFragment();
        mTemperatureDetailFragment = new TemperatureDetailFragment();

        //设置详情页默认bundle
        mTemperatureDetailFragment.setArguments(new Bundle());

        // The order of adding fixes the indices at 0 for measurement and 1 for detail, and every
        // setCurrentItem(1) call depends on this.
        fragmentList.add(mTemperatureFragment);
        fragmentList.add(mTemperatureDetailFragment);

        MonitorViewPagerAdapter fragmentAdapter = new MonitorViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mVerticalFragmentViewpager.setAdapter(fragmentAdapter);


        // Callbacks from the measurement page keep the detail page's arguments in step with what
        // was saved or selected.
        mTemperatureFragment.setOnSaveSuccessListener(new TemperatureFragment.onSaveSuccessListener() {
            // 保存成功后回调切换到详情页面
            @Override
            public void onSaveSuccess() {
                setTemperatureDetail();
                // The Bundle is filled before the pager switches to index 1, the detail page.
                mVerticalFragmentViewpager.setCurrentItem(1);
            }

            @Override
            public void onUserSelected() {
                // Selecting a user only refreshes the Bundle and leaves the pager on its current
                // page.
                setTemperatureDetail();
            }
            
        });
    }

    @Override
    public void onInitial() {
        super.onInitial();
        //设置为全部用户
        if (!getCutoverMode()) {
            mTemperatureFragment.setAllUser();
        }
        if (getBackData() != null) {
            //设置bundle（体温 历史记录）
            String date = getBackData().getString("date");
            String time = getBackData().getString("time");
            // Bundle.getFloat returns 0 when the key is absent, so a record without a temperature
            // reads as 0.
            float temperature = getBackData().getFloat("temperature");

            // A missing or empty date means no history record came back, so the detail page and
            // the pager stay as they are.
            if (!TextUtils.isEmpty(date) &&  mTemperatureDetailFragment != null) {
                Bundle bundle = mTemperatureDetailFragment.getArguments();
                bundle.putString("date", date);
                bundle.putString("time", time);
                bundle.putFloat("temperature", temperature);
                bundle.putBoolean("isHistoryData", true);
                //跳转至历史数据查看的页面
                if (mVerticalFragmentViewpager.getCurrentItem() == 0) {
                    mVerticalFragmentViewpager.setCurrentItem(1);
                } else {
                    mTemperatureDetailFragment.setData(date, time, temperature, true);
                }
            }
        }
    }

    /**
     * start监测蓝牙
     */
    @Override
    public void onStart() {
        super.onStart();
        //监测蓝牙是否可用

        if(mActivity.getCurrentFragment() ==this ){
            if(mTemperatureFragment != null && mTemperatureFragment.isAdded()){
                mTemperatureFragment.detectionBluetoothStart();
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        //点击返回Fragment
        backFragment(DeviceConnectFragment.class);
    }

    @Override
    public void onRightClick(View v) {
        //点击跳转历史记录Fragment
        forwardFragment(TemperatureHistoryRecordFragment.class);
    }

    /**
     * 对话框结果回调，转交给体温页面
     */
    @Override
    public void onDialogDone(String tag, boolean isopen, int n) {
        super.onDialogDone( tag,  isopen, n);
        // The isAdded() check is made on the temperature page, which the call goes to.
        if(mTemperatureFragment != null && mActivity != null && mTemperatureFragment.isAdded()){
            mTemperatureFragment.onDialogDone( tag,  isopen, n);
        }
    }

    /**
     * Function: 设置体温detail页面默认数据
     */
    private void setTemperatureDetail() {
        if (mTemperatureDetailFragment != null) {
            Date nowDate = new Date(System.currentTimeMillis());
            String tempDate = DateUtil.formatDate(nowDate, "yyyy-MM-dd");

            Bundle bundle = mTemperatureDetailFragment.getArguments();

            bundle.putString("date", tempDate);
            // A blank time, a temperature of 0 and isHistoryData false mark a live entry dated
            // today, the opposite of what onInitial writes for a history record.
            bundle.putString("time", "");
            bundle.putFloat("temperature", 0);
            bundle.putBoolean("isHistoryData", false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        // Only the back key's ACTION_DOWN is consumed here. The matching ACTION_UP falls to the
        // else branch and goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            backFragment(DeviceConnectFragment.class);
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onResume() {
        // Returning to the foreground drops the snapshot taken at the last pause.
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        View view = getView();
        // Only a view with a positive width and height is captured, because loadBitmapFromView
        // sizes the bitmap from them.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackgroundBitmap = loadBitmapFromView(view);
        }
        super.onPause();
    }
    /**
     * Allocates 4 bytes per pixel, so a 720x1280 view takes 3,686,400 bytes, then lays the view
     * out at its own size and draws it onto the bitmap.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }
    @Override
    public void onDestroyView() {
        // Wraps the pause-time snapshot so it can stand in as the container's background.
        BitmapDrawable bd = new BitmapDrawable(mBackgroundBitmap);
        ViewGroup vg = (ViewGroup)mActivity.findViewById(R.id.llyt_vertical_temperature);
        if (vg != null) {
            // The live children are removed, so only the still snapshot is shown while the view is
            // torn down.
            vg.removeAllViews();
            vg.setBackgroundDrawable(bd);
        }

        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        // The background is cleared before recycling, so the container no longer refers to the
        // recycled bitmap.
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            ViewGroup vg = (ViewGroup)mActivity.findViewById(R.id.llyt_vertical_temperature);
            if (vg != null) {
                vg.setBackgroundDrawable(null);
            }
            mBackgroundBitmap.recycle();
        }
        // Reset in every case so that later checks find no snapshot.
        mBackgroundBitmap = null;
        super.onDestroy();
    }
}
