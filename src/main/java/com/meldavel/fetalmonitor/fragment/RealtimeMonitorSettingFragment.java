/*
 * Runs the real-time monitor settings screen: four child pages in a custom pager, kept in step
 * with a row of radio-button tabs, plus change flags that onBackParameters returns when the screen
 * is left. Checking a tab moves the pager, and selecting a page marks the matching tab as
 * selected. Child pages report edits through markChanged; a device-connect event stores its bundle
 * and, while the screen is shown, copies its flags and goes back. onInitial resets the flags for
 * each visit, and the leaving flag gates event handling. A bitmap taken on pause is kept as the
 * holder's background after the view is destroyed, and is recycled in onDestroy.
 */
package com.meldavel.fetalmonitor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meldavel.config.DeviceConfig;
import com.meldavel.fetalmonitor.R;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.MyViewPager;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.TopBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing IPromptLayer lets a child page, handed this fragment through setPromptLayerHost,
 * reach the activity's prompt layer.
 */
public class RealtimeMonitorSettingFragment extends PermissionCheckFragment implements PromptLayer.IPromptLayer {
    private ViewGroup rootView;
    /**
     * 标签页切换为ViewPager的适配器
     */
    public class SettingsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Fragments come straight from pages, so initPages must fill the list before this adapter
         * is attached, and page positions follow the order of tabIds.
         */
        public SettingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /**
     * 标签tab页切换监听器
     */
    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes the scroll offset in pixels to the custom pager on every scroll step.
            viewPager.setCurrentItemPos(positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Only setSelected is changed here and no radio button is checked, so a swipe does not
            // run tabCheckListener; the index-based match relies on tabIds and pages sharing one
            // order.
            if (tabIds == null) return;
            int size = tabIds.length;
            for (int i = 0; i < size; i++) {
                if (i==position) {
                    tabsContainer.findViewById(tabIds[i]).setSelected(true);
                } else {
                    tabsContainer.findViewById(tabIds[i]).setSelected(false);
                }
            }
        }
    }

    private MyViewPager viewPager;
    private ViewGroup tabsContainer;
    private RadioGroup tabGroup;
    private int[] tabIds = {R.id.rb_realtime_monitor_settings_tab_item_devinfo,
            R.id.rb_realtime_monitor_settings_tab_item_devicelist,
            R.id.rb_realtime_monitor_settings_tab_item_relative,
            R.id.rb_realtime_monitor_settings_tab_item_alarm};
    private ArrayList<Fragment> pages;
    private CanInterceptLayout holder;
    private PromptLayer promptLayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root attributes are not resolved against
        // the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_realtime_monitor_setting, null);
        return rootView;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Registration happens before the views exist, and the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    private TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The id is read back from the group, which gives -1 when nothing is checked.
            checkedId = group.getCheckedRadioButtonId();// 获取选中的RadioButton
            int checkedIndex = -1;
            int size = tabIds.length;
            for (int i = 0; i < size; i++) {
                if (tabIds[i]==checkedId) {
                    tabsContainer.findViewById(tabIds[i]).setSelected(true);
                    checkedIndex = i;
                } else {
                    tabsContainer.findViewById(tabIds[i]).setSelected(false);
                }
            }
            // checkedIndex stays -1 when the checked id is not in tabIds, and the pager is then
            // left alone. For example, checking the relative tab gives index 2, so the pager shows
            // RelativeSettingFragment.
            if (checkedIndex>-1 && viewPager!=null) {
                viewPager.setCurrentItem(checkedIndex);
            }
        }
    };

    private void initViews() {
        // The pages and pager must exist first, because checking the first tab below runs
        // tabCheckListener, which moves the pager.
        initPages();
        tabsContainer = rootView.findViewById(R.id.llyt_realtime_settings_tabs);
        tabGroup = rootView.findViewById(R.id.rg_realtime_settings_tabs);
        // The listener is attached before the device-info tab is checked, so that check marks tab
        // 0 as selected and moves the pager to page 0.
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        ((RadioButton) rootView.findViewById(R.id.rb_realtime_monitor_settings_tab_item_devinfo)).setChecked(true);

        // The holder, prompt layer and top bar are looked up in the activity, not in rootView,
        // because they sit outside this fragment's view.
        holder = mActivity.findViewById(R.id.rlyt_realtime_monitor_setting_holder);
        promptLayer = (PromptLayer) getActivity().findViewById(R.id.pl_realtime_monitor_setting_prompt);
        promptLayer.setOnNotifyListener(promptNotifyListener);
        TopBar topBar = (TopBar) getActivity().findViewById(R.id.tbar_realtime_monitor_setting_top);
        topBar.setOnTopBarClickListener(topBarListener);
    }

    private PromptLayer.OnNotifyListener promptNotifyListener = new PromptLayer.OnNotifyListener() {
        @Override
        public void onModeNotify(boolean intercept) {
            // The holder's touch interception follows the prompt layer's mode.
            holder.setInterceptTouchState(intercept);
        }
    };

    @Override
    public void onInitial() {
        super.onInitial();
        // Every visit starts with cleared flags, active event handling and an idle work state.
        resetChangeFlags();
        leaving = false;
        workBusy = false;

        // The first call only clears firstLoad; later calls reload pages when DeviceConfig reports
        // changed settings. The cast expects each page to be a LazyLoadFragment.
        if (DeviceConfig.isSettingsChanged() && !firstLoad) {
            for (int i = 0; i < pages.size(); i++) {
                ((LazyLoadFragment)pages.get(i)).setNeedLoad(true);
                // The visible-hint setter is called again on the page already visible, while its
                // need-load flag is set.
                if (pages.get(i).getUserVisibleHint()) {
                    pages.get(i).setUserVisibleHint(true);
                }
            }
            // Clearing the shared flag makes the reload happen once for each change.
            DeviceConfig.setSettingsChanged(false);
        } else {
            firstLoad = false;
        }
    }

    /**
     * 创建各个个页面并添加到数组
     *
     */
    void initPages() {
        DeviceManagerFragment df = new DeviceManagerFragment();
        // Of the four pages, only the device manager page gets this fragment as its prompt layer
        // host.
        df.setPromptLayerHost(this);

        pages = new ArrayList<>();
        pages.add(new DeviceInfoFragment());
        pages.add(df);
        pages.add(new RelativeSettingFragment());
        pages.add(new AlarmSettingFragment());

        viewPager = rootView.findViewById(R.id.mvp_realtime_settings_pages);
        viewPager.setViewCount(pages.size());
        viewPager.setAdapter(new SettingsPagerAdapter(getChildFragmentManager()));
        TabPageChangeListener listener = new TabPageChangeListener();
        viewPager.setOnPageChangeListener(listener);
        // An offscreen limit equal to the page count keeps all four pages alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(pages.size());
    }

    /**
     * 返回提示框所在视图组的引用
     */
    @Override
    public PromptLayer getPromptLayer() {
        return promptLayer;
    }

    /**
     * Starting as true means events that arrive before the first onInitial are only stored.
     */
    private boolean leaving = true;
    private boolean workBusy = false;
    private boolean firstLoad = true;

    private Bundle resultData;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        // Other event ids are ignored. The bundle is stored even while leaving, so
        // onBackParameters can still return it later.
        if (event.getId()!= FetalMonitorEvent.BROADCAST_DEVICE_CONNECT_SUCCEED_JUMP_NOTIFY) return;
        resultData = event.getData();
        if (leaving) return;
        Bundle bundle = event.getData();
        // Both keys are optional, and a missing key leaves the current flag unchanged.
        if (bundle.containsKey("flag")) {
            flagChanged = bundle.getBoolean("flag");
        }
        if (bundle.containsKey("alarmLimitChanged")) {
            if (bundle.getBoolean("alarmLimitChanged")){
                // A true alarmLimitChanged in the event is recorded like a tab edit (code 3).
                markChanged(3);
            }
        }
        backFragment();
    }

    /**
     * Codes: 1 is paper speed, 2 is time type, 3 is an alarm limit set by a tab or an event, and 4
     * is an alarm limit set by a page; other values are ignored. Flags are only ever set here and
     * are cleared by resetChangeFlags.
     */
    public void markChanged(int alarm) {
        switch (alarm) {
            case 1:
                speedChanged = true;
                break;
            case 2:
                timeTypeChanged = true;
                break;
            case 3:
                alarmLimitChangedByTab = true;
                break;
            case 4:
                alarmLimitChangedByPage = true;
                break;
        }
    }

    // 返回参数中的 flag 值
    private boolean flagChanged;

    // 纸速变更
    private boolean speedChanged;
    // 时间类型变更
    private boolean timeTypeChanged;
    // 报警设置是否变更
    private boolean alarmLimitChangedByTab;
    private boolean alarmLimitChangedByPage;

    private void resetChangeFlags() {
        flagChanged = false;
        speedChanged = false;
        timeTypeChanged = false;
        alarmLimitChangedByTab = false;
        alarmLimitChangedByPage = false;
    }

    @Override
    public Bundle onBackParameters() {
        // The bundle from the last event 10 is reused, so its other keys pass through.
        // alarmLimitChanged is always written from the flags of the current visit.
        if (resultData == null) {
            resultData = new Bundle();
        }

        resultData.putBoolean("flag", flagChanged);
        resultData.putBoolean("speedChanged", speedChanged);
        resultData.putBoolean("timeTypeChanged", timeTypeChanged);
        // The two alarm sources are merged with OR, so either one reports a change.
        resultData.putBoolean("alarmLimitChanged", alarmLimitChangedByTab || alarmLimitChangedByPage);
        return resultData;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Once this is true, connect events are only stored and getParentVisibility reports false.
        leaving = true;
    }

    @Override
    public boolean getParentVisibility() {
        return !leaving;
    }

    @Override
    public void setWorkState(boolean busy) {
        workBusy = busy;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a child reports busy work, key events are consumed with a toast; returning false
        // lets normal handling go on.
        if (workBusy) {
            ToastUtil.show("正在同步或上传数据，请耐心等待。");
            return true;
        }

        return false;
    }

    private Bitmap snapshot = null;

    @Override
    public void onResume() {
        // Once the view is live again, the bitmap kept from the last pause is no longer needed and
        // is freed.
        if (snapshot!=null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // The bitmap is null when the view has no size yet.
        snapshot = captureView(getView());
        super.onPause();
    }

    public static Bitmap captureView(View view) {
        if (view.getWidth()<=0 || view.getHeight()<=0) {
            return null;
        }

        Bitmap view_snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view_snapshot);
        // The view is laid out at its own size before drawing, so the canvas and the view match.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);
        return view_snapshot;
    }

    @Override
    public void onDestroyView() {
        // Replaces the holder's children with a picture of the last screen, so the area keeps its
        // look after this view is gone.
        Bitmap bmp = snapshot;
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        ViewGroup layout = mActivity.findViewById(R.id.rlyt_realtime_monitor_setting_holder);
        if (layout != null) {
            layout.removeAllViews();
            layout.setBackgroundDrawable(drawable);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The background is cleared before recycling, so the holder never draws a recycled bitmap.
        if (snapshot != null && !snapshot.isRecycled() ) {
            ViewGroup layout = mActivity.findViewById(R.id.rlyt_realtime_monitor_setting_holder);
            if (layout != null) {
                layout.setBackgroundDrawable(null);
            }
            snapshot.recycle();
        }

        snapshot = null;
        // Unregistering here pairs with the registration in onActivityCreatedProxy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
