/*
 * Hosts a vertical two-page pager: page 0 measures temperature and page 1 shows the record
 * summary. Saving a measurement or changing the user resets the summary to today's defaults, and a
 * save also jumps to it. In onInitial, data passed back from another screen is routed to the
 * summary page. Monitoring starts in onStart only when this fragment is the activity's current
 * one. Around pause and destroy, the fragment captures its view as a bitmap and leaves it as the
 * root container's background after the children are removed, then recycles it.
 */
package com.meldavel.monitor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.databinding.VerticalTemperatureBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperaturePagerFragment extends IdCardPermissionFragment {



    private  VerticalTemperatureBinding binding;
    /**
     * Holds the bitmap of the last paused frame. It is captured in onPause, freed in onResume or
     * onDestroy, and shown as a background in onDestroyView.
     */
    private Bitmap snapshot = null;
    private TemperatureFragment temperatureFragment;
    private RecordSummaryFragment historyFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_vertical_temperature,
                container, false);
        binding.setViewModel(new TemperatureClickHandler());

        return binding.getRoot();
    }
    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initState();
        setupPager();
    }

    private VerticalViewPager pager;
    private void setupPager() {

        pager = binding.viewPager;
        //进入体温测量界面

        ArrayList<Fragment> fragments = new ArrayList<>();
        temperatureFragment = new TemperatureFragment();
        historyFragment = new RecordSummaryFragment();
        // The summary gets an empty Bundle up front, so resetHistoryData has an arguments Bundle
        // to write into.
        Bundle allDataArgument = new Bundle();
        historyFragment.setArguments(allDataArgument);
        fragments.add(temperatureFragment);
        fragments.add(historyFragment);

        FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // Both callbacks refresh the summary with today's defaults; only a successful save also
        // scrolls the pager to page 1.
        temperatureFragment.setSaveSuccessListener(new TemperatureFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                resetHistoryData();
                //保存成功后，展示历史数据界面
                pager.setCurrentItem(1);
            }

            @Override
            public void onUserChange() {
                resetHistoryData();
            }
        });

    }

    @Override
    public void onInitial() {
        super.onInitial();
        if(!getTransitionMode()){ //首次加载
            temperatureFragment.fetchData();
        }
        // Back data goes to the summary page. While page 0 is showing, it becomes the summary's
        // arguments before the pager scrolls to page 1. If page 1 is already showing, it is loaded
        // straight away.
        if(getBackData()!=null&&historyFragment!=null){
            if(pager.getCurrentItem()==0){
                historyFragment.setArguments(getBackData());
                pager.setCurrentItem(1);
            }else {
                historyFragment.loadData(getBackData());
            }
        }
        initState();
    }

    @Override
    public void onStart()
    {

        super.onStart();
        // Monitoring starts only when the activity reports this fragment as current and the
        // measuring page is attached; otherwise onStart does nothing more.
        if (mActivity.getCurrentFragment() != this)
        {
            return;
        }
        if (null == temperatureFragment || !temperatureFragment.isAdded())
        {
            return;
        }
        temperatureFragment.startMonitoring();
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        // Only the 1000/1001 request/result pair is handled. Its trendMapBundle extra restores the
        // summary page's state.
        if((requestCode==1000&&resultCode==1001)){
            Bundle _bundle = data.getBundleExtra("trendMapBundle");
            historyFragment.restoreState(_bundle);
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // Dialog results are forwarded to the measuring page only while it is attached and the
        // activity is set.
        if(temperatureFragment!=null&&mActivity!=null&&temperatureFragment.isAdded()){
            temperatureFragment.onDialogDone(tag,cancelled,which);
        }
    }

    /**
     * 监听Activity上的按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, a back press finishes the whole activity and consumes the event. Key up and
        // other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    public class TemperatureClickHandler {

        public final SafeConsumer<View> finishClick =new SafeConsumer<>(this::finishActivity);

        public final SafeConsumer<View> historyClick =new SafeConsumer<>(this::openDetailPage);

        private void finishActivity(View view) throws Exception {
            mActivity.finish();
        }
        private void openDetailPage(View view) throws Exception {
            //跳转至历史界面
            forwardFragment(TemperatureHistoryFragment.class);
        }

    }
    private void initState() {

    }

    private void resetHistoryData()
    {
        if (null != historyFragment)
        {
            // Rewrites the summary's existing arguments in place: today's date as yyyy-MM-dd, an
            // empty time, temperature 0 and isHistoryData false. It then calls loadData().
            String todayDateString = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
            Bundle arguments = historyFragment.getArguments();
            arguments.putString("date", todayDateString);
            arguments.putString("time", "");
            arguments.putFloat("temperature", 0.0F);
            arguments.putBoolean("isHistoryData", false);

            historyFragment.loadData();

        }
    }
    @Override
    public void onResume()
    {
        // The snapshot taken on pause is not needed once the fragment is visible again, so it is
        // freed here.
        if (null != snapshot && !snapshot.isRecycled())
        {
            snapshot.recycle();
            snapshot = null;
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Stores null when the view has no size; onResume and onDestroy check for null before
        // recycling.
        snapshot = captureView(getView());
        super.onPause();
    }

    /**
     * 截图
     */
    public static Bitmap captureView(View view) {
        // Returns null for a view with zero width or height. Otherwise it lays the view out at its
        // own size from the origin and draws it onto a new ARGB_8888 bitmap of 4 bytes per pixel,
        // so a 1080 by 1920 view takes about 8 MB.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
            return screenshot;
        }
        return null;
    }
    @Override
    public void onDestroyView() {
        // The root container loses its children but gets the last captured frame as its
        // background, so that image stays on screen while the view is torn down.
        Drawable BitmapDrawable = new BitmapDrawable(
                snapshot);

        if (null != mActivity.findViewById(R.id.llyt_vertical_temperature)) {

            ViewGroup rootViewGroup = (ViewGroup) mActivity
                    .findViewById(R.id.llyt_vertical_temperature);

            // 根据id号，删除所有子View。
            rootViewGroup.removeAllViews();

            rootViewGroup.setBackgroundDrawable(BitmapDrawable);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Clearing the background first keeps the container from drawing a recycled bitmap, which
        // throws.
        if ((null != snapshot) && !snapshot.isRecycled()) {

            // 先清除背景再recycle
            if (null != mActivity.findViewById(R.id.llyt_vertical_temperature)) {
                ViewGroup rootViewGroup = (ViewGroup) mActivity
                        .findViewById(R.id.llyt_vertical_temperature);
                rootViewGroup.setBackgroundDrawable(null);
            }

            snapshot.recycle();

        }

        snapshot = null;

        super.onDestroy();
    }
}
