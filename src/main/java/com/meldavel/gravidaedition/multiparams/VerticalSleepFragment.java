/*
 * Hosts the sleep-monitoring page as the only page of a vertical pager, asks for location and
 * Bluetooth permissions once the activity is created, and passes Bluetooth detection and dialog
 * results on to that page. mBackgroundBitmap is shared across the lifecycle: onPause snapshots the
 * laid-out view into it, onDestroyView empties the container and shows the snapshot as its
 * background, and onResume or onDestroy recycle it.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;

import java.util.ArrayList;

/**
 * ClassName: VerticalSleepFragment
 * <p>
 * Function: 睡眠监测
 */
public class VerticalSleepFragment extends DeviceMonitorBaseFragment implements TopBar.OnTopBarClickListener {

    //睡眠fragment
    private SleepFragment mSleepFragment;
    /**
     * Holds the snapshot from onPause; it stays null when no laid-out view was captured, and is
     * set back to null after onResume or onDestroy recycles it.
     */
    private Bitmap mBackgroundBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vertical_sleep, container, false);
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
        // init finds its views through mActivity, so this fragment's layout must already be in the
        // activity's view hierarchy when this runs.
        init();

    }

    /**
     * Function: 初始化
     */
    private void init(){
        //初始化topbar
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_sleep);
        topBar.setOnTopBarClickListener(this);
        //纵向Viewpager
        VerticalViewPager vpFragment = (VerticalViewPager) mActivity.findViewById(R.id.vp_sleep);
        // Only the sleep page is added, so the pager has exactly one item.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();        
        // Kept in a field so onStart and onDialogDone can reach the page later.
        mSleepFragment = new SleepFragment();

        fragmentList.add(mSleepFragment);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        MonitorViewPagerAdapter fragmentAdapter = new MonitorViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vpFragment.setAdapter(fragmentAdapter);
    }

    /**
     * start监测蓝牙
     */
    @Override
    public void onStart() {
        super.onStart();
        //监测蓝牙是否可用
        if(mActivity.getCurrentFragment() == this){
            // The page is created in init but attached later by the pager, so it can exist without
            // being added yet.
            if(mSleepFragment != null && mSleepFragment.isAdded()){
                mSleepFragment.detectionBluetoothStart();
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        //点击返回Fragment
        backFragment();
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * 对话框结果回调，转交给睡眠页面
     */
    @Override
    public void onDialogDone(String tag, boolean isopen, int n) {
        super.onDialogDone( tag,  isopen, n);
        if(mSleepFragment != null && mActivity != null && mSleepFragment.isAdded()){
            mSleepFragment.onDialogDone( tag,  isopen, n);
        }
    }
    
    @Override
    public void onResume() {
        // Coming back to the foreground drops the snapshot taken at the last pause.
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        // Only a laid-out view is snapshotted, because loadBitmapFromView reads its width and height.
        View view = getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackgroundBitmap = loadBitmapFromView(view);
        }
        super.onPause();
    }
    /**
     * Draws v at its current size into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080x1920
     * view takes 8,294,400 bytes, about 8.3 MB.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Places the view at the origin with its own width and height before it is drawn onto the
        // canvas.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }
    @Override
    public void onDestroyView() {
        // Wraps the snapshot taken in onPause so it can serve as the container's background.
        BitmapDrawable bd = new BitmapDrawable(mBackgroundBitmap);
        ViewGroup vg = (ViewGroup)mActivity.findViewById(R.id.llyt_vertical_sleep);
        if (vg != null) {
            // Removes the live child views, leaving only the still snapshot visible while the view
            // is torn down.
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
            ViewGroup vg = (ViewGroup)mActivity.findViewById(R.id.llyt_vertical_sleep);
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
