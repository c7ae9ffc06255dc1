/*
 * Runs the live monitoring screen, tying together the chart view, the satellite menu, the paging
 * float bar, the prompt layer and device events that arrive on the main thread through EventBus.
 * Chart data from onMonitorDataNotify is drawn into atlasView. Start and stop result packets in
 * onDeviceDataReceived update the monitoring flag and can start a sync through
 * DeviceMonitorManager. A successful sync offers an upload, and MonitorFileUploader results pass
 * through MonitorHandler, which updates the database, posts a success event and saves the symptom
 * record. The shared flags busy, monitoring, stopping, detached and landscape coordinate these
 * paths: busy makes dispatchKeyEvent consume keys, and detached silences toasts and sync
 * notifications. onActivityCreatedProxy registers with EventBus and builds the views, onInitial
 * applies the incoming bundle, and onLeave and onDestroy undo that setup.
 */
package com.meldavel.fetalmonitor.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.business.realtime.atlas.RealTimeMonitorAtlasView;
import com.meldavel.fetalmonitor.business.realtime.atlas.RealTimeMonitorAtlasViewBase;
import com.meldavel.fetalmonitor.control.CacheSymbolHandler;
import com.meldavel.fetalmonitor.control.DeviceSettingSender;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.device.MonitorOnoffControls;
import com.meldavel.fetalmonitor.http.MonitorSymptomRecordRepository;
import com.meldavel.fetalmonitor.view.AtlasDisconnectPopup;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StatusBarUtils;
import com.meldavel.framework.util.StringUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.library.TimeConstants;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;
import com.meldavel.library.util.fetalmonitor.MonitorFileUploader;
import com.meldavel.library.util.fetalmonitor.OnUploadMonitorFileListener;
import com.meldavel.library.view.FloatBar;
import com.meldavel.gravidaedition.view.MySatelliteMenu;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.SpeedConfig;
import com.meldavel.user.TimeModeConfig;
import com.meldavel.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监护界面
 */
public class RealTimeMonitorFragment extends PermissionCheckFragment implements View.OnClickListener, MonitorOnoffControls.OnMonitorOnoffControlsCallbackListener {
    /**
     * Receives the prompt layer's mode through promptNotifyListener, so touches are intercepted or
     * passed on according to whether the current prompt is operatable.
     */
    private CanInterceptLayout interceptLayout;
    //常量
    //数据类型：boolean
    private final static String FLAG = "flag";
    //数据类型：String
    private final static String ADDRESS = "address";
    //数据类型：boolean
    private final static String SPEED_CHANGED = "speedChanged";
    //数据类型：boolean
    private final static String TIME_TYPE_CHANGED = "timeTypeChanged";
    //数据类型：boolean
    private final static String ALARM_LIMIT_CHANGED = "alarmLimitChanged";

    //成员变量
    private RelativeLayout atlasHolder;
    /**
     * Chart view; it is also the click target that toggles the float bar in onClick, and its page
     * and time callbacks arrive through monitorListener.
     */
    private RealTimeMonitorAtlasView atlasView;

    private TopBar topBar;
    /**
     * Read in onLayoutReady after the first layout pass; the portrait branch of
     * onConfigurationChanged subtracts it from the chart height.
     */
    private int topBarHeight; //topBar高度
    private MySatelliteMenu satelliteMenu;
    private FloatBar floatBar;
    private PromptLayer promptLayer;


    private MonitorDataDao monitorDataProvider;
    private MonitorFileUploader fileUploader; //数据或文件上传器
    /**
     * Mirrors the device's monitoring state as last seen by this screen. It changes only through
     * updateMonitorMenuIcon, and the start, stop, reset and marker actions branch on it.
     */
    private boolean monitoring = false;
    /**
     * Set by onStopConfirm and cleared by onStartConfirm; while it is true, a stop-result packet
     * in onDeviceDataReceived does not start an automatic sync.
     */
    private boolean stopping = false;
    /**
     * Starts true and is set false in onInitial and back to true in onLeave; showToastIfVisible
     * and sync-state events check it, so a screen that is not shown stays silent.
     */
    private boolean detached = true; //标志位：是否分离
    /**
     * Set when a start, stop, sync or upload request is sent, and cleared when its result,
     * timeout, disconnect or failure prompt arrives; dispatchKeyEvent consumes key events while it
     * is true.
     */
    private boolean busy = false; //标志位：是否处于忙状态，如数据同步、监护的启停等。处于忙
    //状态时，按返回键会提示用户不要操作。
    private MonitorHandler handler = new MonitorHandler(this);

    /**
     * Only keeps the debug log in onMonitorDataNotify to the first data packet for each fragment
     * instance.
     */
    private boolean firstDataNotify = true; //标志位：是否为第一次收到数据通知
    /**
     * Read once in initViews; onConfigurationChanged uses index 0 as the portrait width and index
     * 1 as the portrait height, and swaps them for landscape.
     */
    private int[] screenSize; //屏幕尺寸

    /**
     * Created in initViews with this fragment as its timeout listener, so onTimedOut reports start
     * and stop requests that got no device answer.
     */
    private MonitorOnoffControls onoffControls; //监护的启停器
    /**
     * Cache key of the device that fed the chart; it is compared with the manager's current key in
     * checkDeviceAddressChanged and refreshed when a start succeeds.
     */
    private String deviceAddress; //设备地址
    /**
     * Address carried in the last incoming bundle; a different address in a later bundle clears a
     * non-empty chart.
     */
    private String forwardAddress; //传递动作传来的设备地址
    /**
     * Loaded from an integer resource in onActivityCreatedProxy and exposed by getSamplingRate.
     */
    private int samplingRate;
    /**
     * Kept so onDeleteDialogResult can dismiss the expired-data dialog it created.
     */
    private AlertDialogFragment2  dialog;
    /**
     * Read together with the bundle's ALARM_LIMIT_CHANGED flag in applyRefreshFlags; onInitial
     * clears it just before that call.
     */
    private boolean alarmLimitChanged = false;//是否胎心报警线改变：false--未改变，true-改变

    //ui事件处理
    //监听：topBar按钮点击事件
    TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {
        // Left button closes the hosting activity, if there is one; right button opens the monitor
        // settings fragment.
        @Override
        public void onLeftClick(View v) {
            if (getActivity() != null)
                getActivity().finish();
        }

        @Override
        public void onRightClick(View v) {
            forwardFragment(RealtimeMonitorSettingFragment.class);
        }
    };

    //监听：卫星菜单点击事件
    private MySatelliteMenu.OnMenuItemClickListener menuClickListener = (v, position) -> onMenuItemClick(v, position);
    //翻页按钮点击事件
    private FloatBar.OnFloatBarClickListener floatBarListener = new FloatBar.OnFloatBarClickListener() {
        @Override
        public void onTopRightClick(View v) {

        }

        @Override
        public void onTopLeftClick(View v) {

        }

        // Bottom buttons page through the chart, with page numbers kept in the range 0 to
        // getPageTotoal() minus 1; at either end a toast is shown and the page does not move.
        @Override
        public void onBottomLeftClick(View v) {
            if (atlasView != null) {
                int currentPage = atlasView.getCurrentPage();
                if (currentPage > 0) {
                    atlasView.setPage(currentPage - 1);
                } else {
                    ToastUtil.show("没有上一页了。");
                }
            }
        }

        @Override
        public void onBottomRightClick(View v) {
            if (atlasView != null) {
                int currentPage = atlasView.getCurrentPage();
                if (currentPage < atlasView.getPageTotoal() - 1) {
                    atlasView.setPage(currentPage + 1);
                } else {
                    ToastUtil.show("没有下一页了。");
                }
            }
        }
    };

    /**
     * Forwards whether the current prompt is operatable to interceptLayout, which decides whether
     * touches reach the screen below.
     */
    private PromptLayer.OnNotifyListener promptNotifyListener = new PromptLayer.OnNotifyListener() {
        @Override
        public void onModeNotify(boolean isOperatable) {
            interceptLayout.setInterceptTouchState(isOperatable);
        }
    };

    /**
     * Assigned externally, but onInitial resets this flag to false each time it applies a bundle.
     */
    public void setAlarmLimitChanged(boolean alarmLimitChanged) {
        this.alarmLimitChanged = alarmLimitChanged;
    }

    /**
     * Value loaded from the realtime_monitor_sampling_rate resource in onActivityCreatedProxy; it
     * is 0 until then.
     */
    public int getSamplingRate() {
        return samplingRate;
    }

    //生命周期回调方法
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_realtime_monitor, container, false);
    }

    /**
     * Registers with EventBus, loads the sampling rate, wires the views, then sends the device
     * settings; onDestroy unregisters.
     */
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        //注册eventBus
        EventBus.getDefault().register(this);

        // uploadData reads the same resource again rather than this field.
        samplingRate = getResources().getInteger(R.integer.realtime_monitor_sampling_rate);

        initViews();

        //给胎监仪发送配置命令
        DeviceSettingSender sender = new DeviceSettingSender();
        // Sent each time the view is set up, after the listeners are in place.
        sender.sendDeviceSettings();
    }

    //私有方法
    private void initViews() {
        // Every view is looked up from the activity rather than from the inflated root, so the
        // fragment's layout must already be attached when this runs.
        monitorDataProvider = new MonitorDataDao();

        screenSize = ClickUtil.getScreenSize(getContext()); //获取屏幕尺寸

        atlasHolder = mActivity.findViewById(R.id.frlyt_realtimemonitor_atalas_holder);
        atlasView = mActivity.findViewById(R.id.av_realtimemonitor_atlas);
        atlasView.setOnClickListener(this);
        atlasView.setOnRealTimeMonitorListener(monitorListener);
        topBar = mActivity.findViewById(R.id.tbar_realtime_monitor_top);
        topBar.setOnTopBarClickListener(topBarListener);

        satelliteMenu = mActivity.findViewById(R.id.smenu_realtime_monitor_menu);
        satelliteMenu.setOnMenuItemClickListener(menuClickListener);
        floatBar = mActivity.findViewById(R.id.fb_realtime_monitor_paging);
        floatBar.setOnFloatBarClickListener(floatBarListener);
        // The top text of the float bar is shared: it shows the speed here and in
        // applyRefreshFlags, and the elapsed time once onTimeChanged starts firing.
        floatBar.setTopText(SpeedConfig.getSpeed() + "cm/min");

        interceptLayout = (CanInterceptLayout) getActivity().findViewById(R.id.rlyt_realtime_monitor_mainview);
        promptLayer = (PromptLayer) getActivity().findViewById(R.id.pl_realtime_monitor_prompt);
        promptLayer.setOnNotifyListener(promptNotifyListener);

        // Posting to the holder defers sizing until after layout, so topBar and atlasHolder report
        // real sizes instead of 0.
        atlasHolder.post(this::onLayoutReady); //布局完成后获取topBar高度和初始化atlasView

        // Created last; onTimedOut is the only callback this screen registers on it.
        onoffControls = new MonitorOnoffControls();
        onoffControls.setTimeoutListener(this);
    }

    /**
     * Runs once, from the post in initViews; initAtlasParams depends on the holder having been
     * laid out.
     */
    private void onLayoutReady() {
        topBarHeight = topBar.getHeight();
        initAtlasParams();
    }

    /**
     * Marks the screen as shown, clears busy and syncs the menu icon with the manager's state. It
     * then takes the forward bundle when getTransitionMode() is true, or the back bundle when it
     * is false, and null otherwise.
     */
    @Override
    public void onInitial() {
        super.onInitial();

        landscape = false;
        detached = false;
        busy = false;
        // Passes true only for the manager state that applyRefreshFlags also treats as active
        // monitoring.
        updateMonitorMenuIcon(DeviceMonitorManager.getInstance().getMonitorState() == -99999996);

        Bundle data;
        if (getTransitionMode() && getForwardData() != null) { //传递过来的数据
            data = getForwardData();
        } else if (!getTransitionMode() && getBackData() != null) { //送回的数据
            data = getBackData();
        } else {
            data = null;
        }

        alarmLimitChanged = false;
        // Runs before applyRefreshFlags so a chart from another device is cleared before any local
        // data is refilled into it.
        checkDeviceAddressChanged(data);
        applyRefreshFlags(data);

        // Every bundle, including null, is also handed to CacheSymbolHandler, which gets this
        // fragment as well.
        new CacheSymbolHandler(this).handleCacheBundle(data);
    }
    //提示同步设备中未同步的数据
    public void showResyncPrompt(String date) {
        // Confirm starts a sync at once; skip leads to showSyncChoicePrompt, which offers remove,
        // sync or disconnect.
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示",
                "设备中有一条您在" + date + "监护的数据未同步，现在同步？",
                "确认", "跳过", this::onResyncConfirm, this::onResyncSkip);
    }

    //同步数据
    private void onResyncConfirm(View v) {
        // The progress prompt has no buttons; it is replaced by whatever onSyncStateNotify or
        // showSyncFailPrompt shows next.
        promptLayer.show(PromptLayer.ICON_ALARM, "同步数据", "请勿断开与设备的连接，正在为您同步数据...", null, null);
        syncMonitorData();
    }

    //跳过同步
    private void onResyncSkip(View v) {
        showSyncChoicePrompt();
    }

    /**
     * Clears busy because the user is now choosing. Confirm removes the device record with retry,
     * the middle button syncs, and the third disconnects.
     */
    private void showSyncChoicePrompt() {
        busy = false;
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "选择跳过将会放弃同步设备上的上一次监护记录，我们将移除相关记录。",
                "确认", "同步", "断开", this::onSyncChoiceSync, this::onSyncNow, this::onSyncChoiceDisconnect);
    }

    /**
     * The first button of the skip prompt drops the device record, asking for retry, and does not
     * sync.
     */
    private void onSyncChoiceSync(View v) {
        checkDeviceConnected(true);
    }

    //立即同步
    private void onSyncNow(View v) {
        promptLayer.show(PromptLayer.ICON_ALARM, "同步数据", "请勿断开与设备的连接，正在为您同步数据...", null, null);
        syncMonitorData();
    }

    private void onSyncChoiceDisconnect(View v) {
        reconnectDevice();
    }

    /**
     * removeRecord returning true hides the prompt; false is treated as a lost connection and asks
     * the user to reconnect.
     */
    public void checkDeviceConnected(boolean needRetryDelete) {
        if (DeviceMonitorManager.getInstance().removeRecord(needRetryDelete)) {
            promptLayer.hidden();
        } else {
            showConnectionLostPrompt();
        }
    }

    private void showConnectionLostPrompt() {
        promptLayer.show(PromptLayer.ICON_ERROR, "连接丢失", "与设备失去连接，请重新连接。", "确认", this::onConnectionLostRetry);
    }

    private void onConnectionLostRetry(View v) {
        reconnectDevice();
    }

    /**
     * Reconnect here only asks the manager to disconnect; no connect call follows in this class.
     */
    private void reconnectDevice() {
        DeviceMonitorManager.getInstance().disconnect();
    }

    //检查设备地址是否改变
    private void checkDeviceAddressChanged(Bundle data) {
        // A bundle without an address leaves both stored addresses unchanged.
        if (data == null || !data.containsKey(ADDRESS)) return;

        String forwardAddress = data.getString(ADDRESS);
        String currentAddress = DeviceMonitorManager.getInstance().getCacheKey();

        // If the chart is missing, the new addresses are not recorded either, so the next bundle
        // compares against the older values.
        if (atlasView == null) return;

        // Example: the chart holds points and forwardAddress was "A". A bundle with "B" clears the
        // chart; a bundle with "A" clears it only if the manager's cache key no longer equals
        // deviceAddress.
        if (atlasView.getPointSize() > 0) {
            if (this.forwardAddress != null && !this.forwardAddress.equals(forwardAddress)) { //带来的地址改变了
                atlasView.clear();
            } else if (deviceAddress != null && !deviceAddress.equals(currentAddress)) { //当前使用的地址改变了
                atlasView.clear();
            }
        }

        // Both values are stored even when nothing was cleared, so the next bundle compares
        // against this one.
        deviceAddress = currentAddress;
        this.forwardAddress = forwardAddress;
    }

    /**
     * Applies the settings flags from a forward or back bundle to the chart and picks the least
     * work needed to repaint. It relies on initViews having set atlasView and floatBar, and does
     * nothing for a null bundle.
     */
    private void applyRefreshFlags(Bundle data) {
        if (data != null) {
            boolean needRefresh = false; //是否需要刷新界面
            boolean speedChanged = false; //是否速度变化了
            boolean localDataFilled = false; //是否已填充本地数据
            // needRefresh is raised only when the chart's setter reports a real change, so a flag
            // set without a new value does not redraw.
            if (data.containsKey(SPEED_CHANGED) && data.getBoolean(SPEED_CHANGED)) {
                if (atlasView.setSpeed(SpeedConfig.getSpeed())) {
                    needRefresh = true;
                    speedChanged = true;
                    floatBar.setTopText(SpeedConfig.getSpeed() + "cm/min");
                }
            }

            if (data.containsKey(TIME_TYPE_CHANGED) && data.getBoolean(TIME_TYPE_CHANGED)) {
                // A time type of 0 is passed to the chart as true; getTimeType in monitorListener
                // uses the same mapping.
                boolean timeType = TimeModeConfig.getTimeType() == 0;
                if (atlasView.setTimeType(timeType)) {
                    needRefresh = true;
                }
            }

            // Either the field or the bundle flag asks the chart to reload its alarm limit.
            if (alarmLimitChanged||(data.containsKey(ALARM_LIMIT_CHANGED) && data.getBoolean(ALARM_LIMIT_CHANGED))) {
                if (atlasView.setAlarmLimit()) {
                    needRefresh = true;
                }
            }

            // During monitoring the chart is rebuilt from the manager's disk cache. On a return
            // with a speed change, speedChanged(false) runs first, so the speed is applied before
            // the data is filled.
            if (data.containsKey(FLAG) && data.getBoolean(FLAG)) {
                int appState = DeviceMonitorManager.getInstance().getMonitorState();
                if (appState == -99999996) { //正在监护状态
                    byte[] localData = DeviceMonitorManager.getInstance().getDiskCacheData(); //获取本地数据
                    if (localData != null) {
                        // This branch runs only on a back return, when the speed setter reported a
                        // change.
                        if (!getTransitionMode() && needRefresh && speedChanged)
                            atlasView.speedChanged(false);

                        atlasView.fillLocalData(localData);

                        localDataFilled = true;
                    }
                }
            }

            // When local data was refilled, the fill replaces the redraw. Otherwise a back return
            // needs a full speed change if the speed changed, and only a background redraw for a
            // time type or alarm limit change. Forward entries skip the redraw.
            if (!localDataFilled) { //未填充本地数据
                if (!getTransitionMode() && needRefresh) { //返回视图，且需要刷新
                    if (speedChanged) {
                        atlasView.speedChanged(true);
                    } else {
                        //其他情况只需要重绘背景
                        atlasView.redrawBackground();
                    }

                }
            }
        }
    }


    /**
     * 图谱参数初始化
     */
    private void initAtlasParams() {
        // initParams is called even when a size is 0; that case is only logged as fatal, together
        // with whether the fragment is still added.
        final int width = atlasHolder.getWidth();
        final int height = atlasHolder.getHeight();
        atlasView.initParams(width, height, mActivity);
        if (width == 0 || height == 0) {
            String msg = "width and height must be >0 :" + isAdded();
            Log.v("", msg);
            AppLogger.getInstance().fatal(msg);
        }
    }

    /**
     * Does nothing when the state is unchanged. The field is updated before the null check, so the
     * icon can lag behind the field if the menu is not yet set up.
     */
    private void updateMonitorMenuIcon(boolean monitoring) {
        if (monitoring == this.monitoring)
            return;

        this.monitoring = monitoring;

        if (satelliteMenu == null) return;
        satelliteMenu.setMenuItemDrawable("monitor", this.monitoring ? getResources().getDrawable(R.drawable.ic_realtime_monitor_item_monitor_stop) : getResources().getDrawable(R.drawable.ic_realtime_monitor_item_monitor_start));
    }


    /**
     * Shows a full-screen popup over the root layout at the position reported by the chart's
     * onAtlasMissing callback.
     */
    private void showAtlasMissingDialog(int posX, int posY) {
        View parentView = mActivity.findViewById(R.id.flyt_real_time_root);
        AtlasDisconnectPopup mPopupWindow = new AtlasDisconnectPopup(mActivity, parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.showAt(posX, posY);
    }

    /**
     * 执行菜单点击事件
     *
     * @param v        点击的view
     * @param position 点击的位置
     */
    private void onMenuItemClick(View v, int position) {
        // Dispatches on the clicked item's tag, so every menu item view needs a non-null tag; tags
        // not listed are ignored.
        String tag = v.getTag().toString();

        switch (tag) {
            case "fullscreen":
                toggleOrientation();
                break;
            case "monitor":
                onMonitorMenuClick();
                break;
            case "fm":
                resetMarker();
                break;
            case "reset":
                showResetPrompt();
                break;
        }
    }

    //切换屏幕方向
    private void toggleOrientation() {
        // Only requests the opposite orientation; landscape itself is updated when
        // onConfigurationChanged sees the new layout.
        mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * While monitoring, a chart with effective data gets a plain stop confirmation, and one
     * without it offers to discard the session, quoting the configured minimum minutes. When idle,
     * the start prompt appears only if checkUnsyncedData finds nothing pending.
     */
    private void onMonitorMenuClick() {
        boolean can = true;

        if (monitoring) { //监护中，点选停止
            if (atlasView.hasEffectiveData()) { //有效数据
                showStopPrompt();
            } else { //无有效数据
                promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "您监护的时长不足" + MonitorConfig.getMinMonitorMinutes() + "分钟，是否放弃此次监护？", "是", "否", this::onStopConfirm, this::onStopCancel);
            }
        } else { //非监护中，点选启动
            can = checkUnsyncedData();
            if (can) showStartPrompt();
        }
    }
    /**
     * Discards a short session by removing the device record with retry. Success marks the screen
     * busy and stopping, so the stop packet that follows does not trigger a sync.
     */
    private void onStopConfirm(View v) {
        if (DeviceMonitorManager.getInstance().removeRecord(true)) {
            busy = true;
            stopping = true;
            promptLayer.show(PromptLayer.ICON_LOADING, "温馨提示", "正在结束监护...", null, null);
        } else {
            showToastIfVisible("请检查是否连接设备。");
        }
    }

    private void onStopCancel(View v) {
        promptLayer.hidden();
    }


    private void showStopPrompt() {
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "您确认要停止监护？", "是", "否", this::onStopPromptConfirm, this::onStopPromptCancel);
    }

    /**
     * Checks monitoring again because it may have changed while the prompt was open.
     */
    private void onStopPromptConfirm(View v) {
        if (monitoring) {
            stopMonitor();
        } else {
            ToastUtil.show("您还没有启动监护，无需停止。");
        }
    }

    private void onStopPromptCancel(View v) {
        promptLayer.hidden();
    }

    /**
     * Result 0 means the request was sent: the screen waits busy until a stop packet, a timeout or
     * a disconnect clears it. Result 2 reports no connection, and any other value reports a
     * failure.
     */
    private void stopMonitor() {
        int result = onoffControls.stopMonitoring();
        switch (result) {
            case 0:
                busy = true;
                promptLayer.show(PromptLayer.ICON_LOADING, "正在停止监护...", null, null, null);
                break;
            case 2:
                showPromptWithResId(3, R.string.device_not_connect);
                break;
            default:
                showPromptWithResId(2, R.string.device_stop_monitor_fail);
                break;
        }
    }

    //显示复位提示
    private void showResetPrompt() {
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "您确认要复位？", "是", "否", this::onResetConfirm, this::onResetCancel);
    }
    /**
     * Reset works only while monitoring and calls requestDeviceStatus. Result 0 hides the prompt
     * and reports success at once, 2 reports no connection, and other values report a failure.
     */
    private void onResetConfirm(View v) {
        if (monitoring) {
            int result = DeviceMonitorManager.getInstance().requestDeviceStatus();
            switch (result) {
                case 0:
                    promptLayer.hidden();
                    ToastUtil.show("复位成功。");
                    break;
                case 2:
                    showPromptWithResId(3, R.string.device_not_connect);
                    break;
                default:
                    showPromptWithResId(2, R.string.device_toco_reset_fail);
                    break;
            }
        } else {
            showPromptWithResId(3, R.string.device_not_monitor_for_toco_reset);
        }
    }

    private void onResetCancel(View v) {
        promptLayer.hidden();
    }

    //检查是否有未同步数据
    private boolean checkUnsyncedData() {
        // Start is blocked only when the chart holds points, the manager has a non-empty cache
        // key, and the DAO says that key is not yet synced for the current gravida. Sync hides the
        // menu and syncs; discard goes on to the start prompt.
        boolean can = true;
        String address = DeviceMonitorManager.getInstance().getCacheKey();
        int gravidaId = UserStorage.getGravidaId();

        if (atlasView.getPointSize() > 0 && address != null && address.length() > 0 && !monitorDataProvider.isSynced(gravidaId, address)) {
            can = false;

            promptLayer.show(PromptLayer.ICON_ALARM, "数据同步", "设备上有一条未同步监护数据，如果选择放弃，数据有可能在本地保存不完整无法上传。", "同步", "放弃", this::onSyncUnsyncedData, this::onDiscardUnsyncedData);
        }

        return can;
    }
    /**
     * Hides the prompt before showing the progress one, then starts the same sync as the other
     * sync buttons.
     */
    private void onSyncUnsyncedData(View v) {
        satelliteMenu.hiddenMenu();
        promptLayer.hidden();
        promptLayer.show(PromptLayer.ICON_ALARM, "数据同步", "请勿断开与设备的连接，正在为您同步数据...", null, null);
        syncMonitorData();
    }

    /**
     * Goes straight to the start confirmation, leaving the unsynced record in place.
     */
    private void onDiscardUnsyncedData(View v) {
        promptLayer.hidden();
        showStartPrompt();
    }

    private void showStartPrompt() {
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "您确认要开始监护？", "是", "否", this::onStartConfirm, this::onStartCancel);
    }

    /**
     * The same result mapping as stopMonitor. Success also clears stopping, so the end of this new
     * session can trigger a sync.
     */
    private void onStartConfirm(View v) {
        if (!monitoring) {
            int result = onoffControls.startMonitoring();
            switch (result) {
                case 0:
                    busy = true;
                    stopping = false;
                    promptLayer.show(PromptLayer.ICON_LOADING, getResources().getString(R.string.device_monitor_starting), null, null, null);
                    break;
                case 2:
                    showPromptWithResId(3, R.string.device_not_connect);
                    break;
                default:
                    showPromptWithResId(2, R.string.device_monitor_start_fail);
                    break;
            }
        } else {
            showPromptWithResId(3, R.string.under_monitor_no_need_start);
        }
    }

    private void onStartCancel(View v) {
        promptLayer.hidden();
    }

    //公开方法（public、protected）
    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped; a click on the chart toggles the float bar's menu.
        if (ClickUtil.isFastClick()) return;

        if (v.getId() == R.id.av_realtimemonitor_atlas) {
            floatBar.controlMenu(!floatBar.getDisplayStatus());
        }
    }

    //实现MonitorOnoffControls回调
    @Override
    public void onTimedOut(boolean isStart, int result, int errorCode) {
        // Timeout or failure of a start or stop request. Result 1 picks the timeout message for
        // the matching direction; otherwise errorCode 2 reports no connection, and anything else
        // reports a start or stop failure.
        promptLayer.hidden();
        busy = false;

        if (result == 1) { //超时
            showPromptWithResId(3, isStart ? R.string.fetalmonitor_start_monitor_timeout : R.string.fetalmonitor_stop_monitor_timeout);
        } else {
            if (errorCode == 2) { //未连接设备
                showPromptWithResId(3, R.string.device_not_connect);
            } else {
                showPromptWithResId(2, isStart ? R.string.fetalmonitor_start_monitor_fail : R.string.fetalmonitor_stop_monitor_fail);
            }
        }
    }

    /**
     * Sizing waits for the next global layout, because the holder does not yet have its new bounds
     * when the configuration changes. The listener removes itself, so it runs once per change.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        atlasHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    // Landscape hides the top bar. Below KitKat it reserves the status bar height
                    // as a top margin; from KitKat on, that margin is 0.
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                        int statusHeight = ClickUtil.getStatusBarHeight(getContext());
                        int statuHeightNav = 0;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            statuHeightNav = statusHeight;
                        }

                        landscape = true;

                        topBar.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) atlasHolder.getLayoutParams();
                        lp.setMargins(lp.leftMargin, statuHeightNav, lp.rightMargin, lp.bottomMargin);

                        // Example: screenSize {1080, 1920}, zero side margins, no navigation bar,
                        // KitKat or later. The chart becomes 1920 x 1080 in landscape, and 1080 x
                        // (1920 minus topBarHeight) in portrait.
                        int atlasWidth = screenSize[1] - lp.leftMargin - lp.rightMargin;
                        // With a navigation bar, the width loses both the navigation bar height
                        // and the status bar height; the two checks use the activity and context
                        // overloads respectively.
                        if (StatusBarUtils.hasNavigationBar(getActivity())) {
                            atlasWidth = atlasWidth - StatusBarUtils.getNavigationBarHeight(getContext());
                        }
                        /*有虚拟导航键时减去状态栏高度*/
                        if (StatusBarUtils.hasNavigationBar(getContext())) {
                            atlasWidth = atlasWidth - statusHeight;
                        }
                        int atlasHeight = screenSize[0] - statuHeightNav;
                        applyScreenLayout(atlasWidth, atlasHeight);
                    } else {
                        landscape = false;
                        topBar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) atlasHolder.getLayoutParams();
                        lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);

                        int atlasWidth = screenSize[0] - lp.leftMargin - lp.rightMargin;
                        // In portrait the navigation bar is taken off the height instead, since it
                        // sits along the bottom edge.
                        int atlasHeight = screenSize[1] - topBarHeight;
                        /*防止虚拟导航键遮挡*/
                        if (StatusBarUtils.hasNavigationBar(getActivity())) {
                            atlasHeight = atlasHeight - StatusBarUtils.getNavigationBarHeight(getContext());
                        }
                        applyScreenLayout(atlasWidth, atlasHeight);
                    }
                }

                // Removed even if the fragment has been detached, so a stale listener never fires
                // again.
                atlasHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Resizes the chart for the new orientation and swaps the fullscreen menu icon to match
     * landscape.
     */
    private void applyScreenLayout(int atlasWidth, int atlasHeight) {
        atlasView.changeScreen(atlasWidth, atlasHeight, landscape, mActivity);
        satelliteMenu.setMenuItemDrawable("fullscreen", landscape ? getResources().getDrawable(R.drawable.ic_realtime_monitor_item_not_fullscreen) : getResources().getDrawable(R.drawable.ic_realtime_monitor_item_fullscreen));
    }

    //写标记
    private void resetMarker() {
        // Placing a marker requires monitoring and calls requestDeviceConfig. 0 shows nothing
        // here, 1 and the two large negative codes report a failure, and 2 reports no connection;
        // other values are silent.
        if (monitoring) { //监护状态下
            int result = DeviceMonitorManager.getInstance().requestDeviceConfig();
            switch (result) {
                case 0:
                    break;
                case 1:
                case -99999999:
                case -99999998:
                    ToastUtil.show("打标失败。");
                    break;
                case 2:
                    ToastUtil.show("未连接设备。");
                    break;
            }
        } else { //未监护状态
            ToastUtil.show("打标需要在监护状态下使用。");
        }
    }

    //同步数据
    private void syncMonitorData() {
        // busy is raised before the request, so a false return from startSync is cleared again by
        // showSyncFailPrompt.
        busy = true;

        boolean result = DeviceMonitorManager.getInstance().startSync();
        if (!result) {
            showSyncFailPrompt("同步失败", "请检查是否已连接设备。");
        }
    }

    // ----------------------------------------    事件总线相关    -------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        // Runs on the main thread and routes on the event id; each branch reads the keys its
        // sender put in the Bundle.
        switch (event.getId()) {
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY: //设备已连接
                onDeviceConnected(event.getData().getInt("state"), event.getData().getParcelable("device"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY: //设备断开连接
                onDeviceDisconnectState(event.getData().getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_DATA_NOTIFY: //监护数据通知
                onMonitorDataNotify(event.getData());
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY: //蓝牙状态改变
                onBluetoothStateChanged(event.getData().getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY: //收到胎监仪返回的数据
                onDeviceDataReceived(event.getData().getByteArray("data"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY: //蓝牙错误
                onBluetoothError(event.getData().getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_INTERACTIVE_STATE_NOTIFY: //同步状态通知
                // Sync state is dropped while the screen is not shown, so no sync prompt appears
                // over another page.
                if (detached) return;

                onSyncStateNotify(event.getData());
                break;
        }
    }

    /**
     * Connection events are accepted but deliberately produce no reaction on this screen.
     */
    private void onDeviceConnected(int state, Device device) {
    }

    /**
     * Only error code 1 shows a toast; other codes are ignored.
     */
    private void onBluetoothError(int errorCode) {
        switch (errorCode) {
            case 1:
                showToastIfVisible("设备失去连接。");
                break;
        }
    }

    /**
     * Toasts go out only while the screen is shown, as tracked by detached.
     */
    private void showToastIfVisible(String message) {
        if (!detached) {
            ToastUtil.show(message);
        }
    }

    /**
     * Checks isVisible() in addition to the detached check inside showToastIfVisible; only states
     * 1, 2 and 4 show a message.
     */
    private void onBluetoothStateChanged(int state) {
        if (!isVisible()) return;

        switch (state) {
            case 1:
                showToastIfVisible("蓝牙无法使用。");
                break;
            case 2:
                showToastIfVisible("蓝牙已打开。");
                break;
            case 4:
                showToastIfVisible("蓝牙被关闭。");
                break;
        }
    }

    /**
     * States 6, 9 and 10 are all treated as a lost connection, each with its own message; other
     * states are ignored.
     */
    private void onDeviceDisconnectState(int state) {
        switch (state) {
            case 6://设备失去连接
                handleDisconnect("设备失去连接。");
                break;
            case 9: //设备失去连接(1)
                handleDisconnect("设备失去连接(1)。");
                break;
            case 10: //设备失去连接(2)
                handleDisconnect("设备失去连接(2)。");
                break;
        }
    }

    /**
     * Stops onoffControls from retrying, drops any open prompt, shows the start icon and clears
     * busy, since no device answer will arrive now.
     */
    private void handleDisconnect(String message) {
        onoffControls.pauseRetry();
        promptLayer.hidden();
        updateMonitorMenuIcon(false);
        busy = false;
        showToastIfVisible(message);
    }

    /**
     * Any data packet proves monitoring is running, so the icon is switched to stop before
     * drawing. firstIndex places the bytes in the chart.
     */
    private void onMonitorDataNotify(Bundle data) {
        updateMonitorMenuIcon(true);

        atlasView.drawRealTimeMonitorData(data.getInt("firstIndex"), data.getByteArray("data"));

        if (firstDataNotify) {
            AppLogger.getInstance().debug("RealTimeMonitorFragment.onMonitorDataNotify: succeed.");
            firstDataNotify = false;
        }
    }

    /**
     * State 3 reports a failure and 5 a timeout, both with retry. State 2 clears busy, posts
     * NOTIFY_SYNC_SUCCEED with the cache key and offers an upload. Other states change nothing.
     */
    private void onSyncStateNotify(Bundle data) {
        int state = data.getInt("state");
        switch (state) {
            case 3: //同步失败
                showSyncFailPrompt("同步失败", "请检查是否已连接设备。");
                break;
            case 5: //同步超时
                showSyncFailPrompt("同步超时", "同步数据时超时，请检查设备是否已连接。");
                break;
            case 2: //同步成功
                busy = false;
                Bundle event2Data = new Bundle();
                event2Data.putString("cacheKey", data.getString("cacheKey"));
                EventBus.getDefault().post(new MonitorDataEvent<>(MonitorDataEvent.NOTIFY_SYNC_SUCCEED, event2Data));
                // The lambda keeps this event's Bundle, so the upload choice later uses the
                // cacheKey and timeLong from the sync that just finished.
                promptLayer.show(PromptLayer.ICON_CORRECT, "同步成功", "您现在可以上传数据。", "现在上传", "稍后上传", v -> onUploadNowClick(data), this::onDismissPrompt);
                break;
        }
    }

    //上传数据
    private void onUploadNowClick(Bundle data) {
        // The cacheKey must begin with a 14-character yyyyMMddHHmmss timestamp, which is taken as
        // the start time. timeLong is read in seconds and converted to milliseconds.
        promptLayer.hidden();
        String datetime = data.getString("cacheKey").substring(0, 14);
        Date date = DateUtils.parseDate(datetime, "yyyyMMddHHmmss");
        long time = date.getTime();
        long timeLong = data.getInt("timeLong") * 1000L;
        //检查监护数据是否过期
        boolean showHint = isDataExpired(TimeConstants.getThirtyMinutesMillis(), time, timeLong);
        // The 30-minute check only adds a hint to the upload sheet; after three hours the upload
        // is replaced by a dialog to delete or keep the record.
        boolean showDelete = isDataExpired(TimeConstants.getThreeHoursMillis(), time, timeLong);

        if (showDelete) {
            dialog = new AlertDialogFragment2.Builder(getContext()).setContent("亲爱的孕妈妈，您要上传的监护数据距离现在间隔太久，不能正确的反应您现在的胎儿状态，请您重新监护，并及时上传！").setPositiveText("删除").setNegativeText("暂存").setCancelable(false).setListener(this::onDeleteDialogResult).create();
            dialog.show(mActivity.getSupportFragmentManager(), null);
        } else {
            // The upload sheet is created by route path and must be a BottomSheetDialogFragment.
            // It gets showHint, fragmentType 1 and the sync's cache key as cacheIdentity.
            com.google.android.material.bottomsheet.BottomSheetDialogFragment fragment = (com.google.android.material.bottomsheet.BottomSheetDialogFragment) ARouter.getInstance().build("/upload/upload_fragment").navigation();
            Bundle args = new Bundle();
            args.putBoolean("showHint", showHint);
            args.putInt("fragmentType", 1);
            args.putString("cacheIdentity", data.getString("cacheKey"));
            fragment.setArguments(args);
            fragment.show(mActivity.getSupportFragmentManager(), "TAG_QUESTIONNAIRE");
        }
    }

    /**
     * Only which == -1 deletes the local record and closes the dialog; other choices are not
     * handled here.
     */
    private void onDeleteDialogResult(String result, int which) {
        if (which == -1) {
            deleteLocalData();
            dialog.dismiss();
        }
    }

    private void onDismissPrompt(View v) {
        promptLayer.hidden();
    }

    //数据是否过期
    private boolean isDataExpired(long thresholdTime, long saveMonitorTime, long timeLong) {
        // Measures from the end of the session, not its start. Example: started 10:00, timeLong 20
        // minutes, now 11:00. extraTime is 40 minutes, which passes the 30-minute threshold but
        // not the three-hour one.
        long currentTime = System.currentTimeMillis();
        long extraTime = currentTime - saveMonitorTime - timeLong;
        return extraTime > thresholdTime;
    }

    /**
     * Clears busy because the sync attempt is over. Retry syncs again; cancel asks for
     * confirmation, and that prompt can still sync.
     */
    private void showSyncFailPrompt(String title, String message) {
        busy = false;
        promptLayer.show(PromptLayer.ICON_ERROR, title, message, "重试", "取消", this::onSyncRetry, this::onSyncCancelPrompt);
    }

    //同步数据
    private void onSyncRetry(View v) {
        promptLayer.show(PromptLayer.ICON_ALARM, "同步数据", "请勿断开与设备的连接，正在为您同步数据...", null, null);
        syncMonitorData();
    }
    private void onSyncCancelPrompt(View v) {
        promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "未同步数据将无法上传，您确认要取消？", "同步", "取消", this::onSyncCancelSync, this::onDismissCancel);
    }
    private void onSyncCancelSync(View v) {
        promptLayer.show(PromptLayer.ICON_ALARM, "同步数据", "请勿断开与设备的连接，正在为您同步数据...", null, null);
        syncMonitorData();
    }
    private void onDismissCancel(View v) {
        promptLayer.hidden();
    }

    //上传数据
    private void uploadData() {
        // Creates the uploader and its listener only on the first call, then looks up the current
        // record by gravida and the manager's cache key. An empty key or a missing record ends in
        // the failure prompt.
        promptLayer.show(PromptLayer.ICON_ALARM, "数据上传", "请勿断开与设备的连接，正在为您上传数据...", null, null);

        busy = true;
        promptLayer.hidden();

        if (fileUploader == null) {
            fileUploader = new MonitorFileUploader();
            fileUploader.setListener(uploadListener);
        }

        int gravidaId = UserStorage.getGravidaId();
        String cacheKey = DeviceMonitorManager.getInstance().getCacheKey();
        if (cacheKey != null && cacheKey.length() > 0) {
            MonitorData monitorData = monitorDataProvider.findMonitorDataByIdentity(gravidaId, cacheKey);
            if (monitorData != null) { //有监护数据
                promptLayer.show(PromptLayer.ICON_LOADING, "上传数据", "正在上传数据，请不要断开与设备的连接...", null, null);
                // Upload results come back through uploadListener and MonitorHandler.
                fileUploader.startUpload(mActivity, monitorData.getFileName(), getResources().getInteger(R.integer.realtime_monitor_sampling_rate));
            } else { //无监护数据
                showUploadFailPrompt();
            }
        } else {
            showUploadFailPrompt();
        }
    }

    /**
     * Two requests from other screens: upload keeps the event's map as eventData for
     * uploadMonitorResult, and delete removes the current record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MonitorDataEvent event) {
        if (event.getId() == MonitorDataEvent.UPLOAD_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT) {
            // Unchecked cast: the event data must be a String-to-String map holding symptom,
            // remark and babyCode.
            eventData = (Map<String, String>) event.getData();
            uploadData();
        }
        if (event.getId() == MonitorDataEvent.DELETE_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT) {
            deleteLocalData();
        }
    }

    /**
     * Success requires a record for the current key and a successful database delete. The file
     * result is not checked. A file name starting with "Temp_" is removed from the temp directory,
     * and any other from the regular one.
     */
    private void deleteLocalData() {
        int gravidaId = UserStorage.getGravidaId();
        boolean isSuccess = false;
        String cacheKey = DeviceMonitorManager.getInstance().getCacheKey();
        MonitorData monitorData = monitorDataProvider.findMonitorDataByIdentity(gravidaId, cacheKey);
        String fileName = monitorData != null ? monitorData.getFileName() : null;
        if (monitorData != null && monitorDataProvider.deleteByIdentity(gravidaId, cacheKey)) {
            if (fileName.substring(0, 5).equals("Temp_")) {
                FileUtils.deleteFile(MonitorDataWriter.getTempDirPath(mActivity) + fileName);
            } else {
                FileUtils.deleteFile(MonitorDataWriter.getDirPath(mActivity) + fileName);
            }
            isSuccess = true;

        }
        if (isSuccess) {
            promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "删除成功", "确认", this::onDeleteConfirm);
        } else {
            promptLayer.show(PromptLayer.ICON_ALARM, "温馨提示", "删除失败", "确认", this::onDeleteDismiss);
        }
    }

    /**
     * After a successful delete the device record is removed without retry.
     */
    private void onDeleteConfirm(View v) {
        DeviceMonitorManager.getInstance().removeRecord(false);
        promptLayer.hidden();
    }

    private void onDeleteDismiss(View v) {
        promptLayer.hidden();
    }

    /**
     * Upload callbacks are turned into Messages so MonitorHandler handles them on its own looper.
     */
    private OnUploadMonitorFileListener uploadListener = (what, result, monitorDataId) -> sendResultMessage(what, result, monitorDataId);

    /**
     * what chooses the handler branch: 0 for success, 1 for a server result code, and anything
     * else for a failure.
     */
    private void sendResultMessage(int what, String result, int monitorDataId) {
        Message message = new Message();
        message.what = what;
        Bundle data = new Bundle();
        data.putString("result", result);
        data.putInt("monitorDataId", monitorDataId);
        message.setData(data);
        handler.sendMessage(message);
    }

    //提示购买套餐
    private void showPurchasePrompt() {
        // Offered when an upload reports an expired plan while the business type is online;
        // confirming opens the payment route.
        promptLayer.show(PromptLayer.ICON_ERROR, "温馨提示", "您当前没有可用的套餐，请及时购买", "现在购买", "稍后再说", this::onPurchaseConfirm, this::onPurchaseDismiss);
    }

    private void onPurchaseConfirm(View v) {
        ARouter.getInstance().build("/pay_service/pay_service_activity").navigation(getContext(), null);
        promptLayer.hidden();
    }

    private void onPurchaseDismiss(View v) {
        promptLayer.hidden();
    }

    /**
     * Holds symptom, remark and babyCode from the upload request event. It is assigned only in
     * onEventBusCome, and uploadMonitorResult reads it after a successful upload.
     */
    private Map<String, String> eventData; //症状记录相关信息

    /**
     * Handles upload results posted by sendResultMessage on the looper of the thread that created
     * the fragment.
     */
    private static class MonitorHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment alive; messages
         * that arrive after collection are dropped.
         */
        private WeakReference<RealTimeMonitorFragment> fragmentRef;

        public MonitorHandler(RealTimeMonitorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) return;

            RealTimeMonitorFragment fragment = fragmentRef.get();
            // The default branch comes first but only catches values other than 0 and 1, which all
            // show the upload failure prompt.
            switch (msg.what) {
                default: //上传失败
                    fragment.showUploadFailPrompt();
                    break;
                case 0: //上传成功
                    fragment.busy = false;
                    int monitorDataId = msg.getData().getInt("monitorDataId");
                    int gravidaId = UserStorage.getGravidaId();
                    String cacheKey = DeviceMonitorManager.getInstance().getCacheKey();

                    if (cacheKey != null && cacheKey.length() > 0) {
                        // Success is final only once the local row is stamped with the current
                        // time and the server's monitorDataId. Only then is the device record
                        // dropped, NOTIFY_UPLOAD_SUCCEED posted and the symptom record saved.
                        boolean result = fragment.monitorDataProvider.updateUploadState(gravidaId, cacheKey, DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), monitorDataId);
                        if (result) {
                            DeviceMonitorManager.getInstance().removeRecord(false);

                            fragment.showPromptWithResId(1, R.string.fetalmonitor_upload_result_succeed);

                            //通知上传成功
                            Bundle data = new Bundle();
                            data.putString("cacheKey", cacheKey);
                            data.putInt("monitorDataId", monitorDataId);
                            EventBus.getDefault().post(new MonitorDataEvent<>(MonitorDataEvent.NOTIFY_UPLOAD_SUCCEED, data));
                            fragment.uploadMonitorResult(monitorDataId);
                        } else {
                            fragment.showPromptWithResId(2, R.string.modify_uploaded_state_fail_for_fetalmonitor);
                        }
                    } else {
                        fragment.showUploadFailPrompt();
                    }
                    break;
                // The result string must be numeric, or Integer.valueOf throws. An empty or null
                // result shows the generic failure; unlisted codes show the retry prompt.
                case 1: //上传结果
                    fragment.busy = false;

                    String result = msg.getData().getString("result");

                    if (result != null && result.length() > 0) {
                        int rst = Integer.valueOf(result);
                        switch (rst) {
                            case -3: // 设备未在使用
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_not_use_device);
                                // Codes -3 and -16 also clear the gravida's stored device id
                                // through bindDeviceData.
                                fragment.bindDeviceData();
                                break;
                            case -12: // 设备停用
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_stop_use);
                                break;
                            case -13: // 不是服务端时间
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_not_server_time);
                                break;
                            case -15: // 当前套餐被冻结
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_lease_service_frozen);
                                break;
                            case -16: // 当前套餐已过期
                                // For an expired plan, online business shows the purchase prompt;
                                // otherwise only the expiry message is shown. Both paths clear the
                                // device id.
                                if (BusinessType.isOnline()) {
                                    fragment.showPurchasePrompt();
                                    fragment.bindDeviceData();
                                } else {
                                    fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_lease_service_expire);
                                    fragment.bindDeviceData();
                                }
                                break;
                            case -17: // 套餐异常
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_lease_service_exception);
                                break;
                            case -18: // 当前套餐已提前停止使用
                                fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_lease_service_pre_stop);
                                break;
                            default:
                                fragment.showUploadFailPrompt();
                                break;
                        }
                    } else {
                        fragment.showPromptWithResId(2, R.string.fetalmonitor_upload_result_fail);
                    }
                    break;
            }
        }
    }

    /**
     * Saves the symptom fields from eventData against the new monitorDataId; bindToLifecycle ties
     * the request to this fragment's lifecycle.
     */
    private void uploadMonitorResult(int monitorDataId) {
        MonitorSymptomRecordRepository repository = new MonitorSymptomRecordRepository();
        repository.saveSymptomRecord(monitorDataId, eventData.get("symptom"), eventData.get("remark"), eventData.get("babyCode"))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HttpObservable<>());
    }


    private void bindDeviceData() {
        // Clears the device id only when the current gravida has a non-empty one, and writes an
        // empty string for the stored gravida id.
        if (!StringUtils.isEmpty(GravidaDao.getCurrentGravida().getDeviceId())) {
            new GravidaDao().updateDeviceId(UserStorage.getGravidaId(), "");
        }
    }
    /**
     * Clears busy; retry runs uploadData again with the eventData already stored.
     */
    private void showUploadFailPrompt() {
        busy = false;
        promptLayer.show(PromptLayer.ICON_ERROR, "上传失败", "您可以选择重试，也可以在取消后，在监护记录的未上传列表中重新尝试上传。", "重试", "取消", this::onUploadRetry, this::onUploadCancel);
    }
    private void onUploadRetry(View v) {
        promptLayer.show(PromptLayer.ICON_LOADING, "数据上传", "请勿断开与设备的连接，正在为您上传数据...", null, null);
        uploadData();
    }
    private void onUploadCancel(View v) {
        promptLayer.hidden();
    }

    //处理设备返回的数据
    private void onDeviceDataReceived(byte[] data) {
        // The first byte selects the packet type. The start and stop result needs at least 3
        // bytes, byte 1 for success and byte 2 for the monitoring state; the marker result needs
        // at least 2.
        switch (data[0] & 0xFF) {
            case 0x09: //监护启停的结果
                onoffControls.pauseRetry();
                busy = false;

                promptLayer.hidden();

                // Example: {0x09, 0x01, 0x01} means started successfully, so the chart is cleared
                // and the address recorded. {0x09, 0x01, 0x00} with effective data and stopping
                // false starts a sync.
                boolean isMonitoring = (data[2] & 0xFF) == 0x01;
                boolean succeed = (data[1] & 0xFF) == 0x01;

                // A successful start clears the old trace and records the device address; any
                // report that monitoring is on only switches the icon.
                if (isMonitoring) { //正在监护
                    if (succeed) { //刚才启动了监护
                        showToastIfVisible("监护启动成功.");

                        atlasView.clear();

                        String address = DeviceMonitorManager.getInstance().getCacheKey();
                        if (address != null) {
                            deviceAddress = address;
                        }
                    }
                    updateMonitorMenuIcon(true);
                } else { //没有监护
                    //监护已结束，有有效数据时同步
                    if (atlasView.hasEffectiveData() && !stopping && succeed) {
                        // A session stopped through onStopConfirm has stopping set and is not
                        // synced here.
                        promptLayer.show(PromptLayer.ICON_LOADING, "同步数据", "监护结束，请勿断开与设备的连接，正在为您同步数据...", null, null);
                        syncMonitorData();
                    }
                    updateMonitorMenuIcon(false);
                }
                break;
            case 0x10: //收到打标指令返回的信息
                // Byte 1 equal to 1 confirms the marker; any other value shows the too-frequent
                // message.
                showToastIfVisible((data[1] & 0xFF) == 1 ? "打标成功。" : "您的打标频率太快了。");
                break;
        }
    }

    private void onDismissClick(View v) {
        promptLayer.hidden();
    }

    /**
     * type is passed straight to the prompt layer as its icon type, with a single close button.
     */
    private void showPromptWithResId(int type, int resId) {
        promptLayer.show(type, "温馨提示", getResources().getString(resId), "关闭", this::onDismissClick);
    }

    /**
     * Set in onConfigurationChanged and cleared in onInitial; dispatchKeyEvent and onLeave use it
     * to force portrait.
     */
    private boolean landscape = false; //标志位：是否为横屏

    @Override
    public void onLeave() {
        super.onLeave();
        // From here on, toasts and sync notifications are suppressed until onInitial runs again.
        detached = true;
        satelliteMenu.hiddenMenu();
        //切换为竖屏
        if (landscape)
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returning true consumes the event. Busy shows a wait toast, and landscape first goes back to
     * portrait; both can apply to the same key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (busy) {
            showToastIfVisible("正在与设备交互中，请耐心等待。");
            result = true;
        }

        if (landscape) {
            //切换为竖屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            result = true;
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (atlasView != null)
            atlasView.destroy();

        // Pairs with the registration in onActivityCreatedProxy.
        EventBus.getDefault().unregister(this);
    }

    // ---------------------------------------------    事件回调    ----------------------------------------------
    private RealTimeMonitorAtlasViewBase.OnRealTimeMonitorListener monitorListener = new RealTimeMonitorAtlasViewBase.OnRealTimeMonitorListener() {
        // A start time above 0 is used as is, and 0 means now. A negative value is treated as a
        // lost device: a toast is posted to the UI thread and null is returned, which the chart
        // must handle.
        @Override
        public Date getStartMonitorTime() {
            long startMonitorTime = DeviceMonitorManager.getInstance().getStartMonitorTime();
            if (startMonitorTime > 0) {
                return new Date(startMonitorTime);
            } else if (startMonitorTime == 0) {
                return new Date();
            } else {
                mActivity.runOnUiThread(this::showDeviceLost);

                return null;
            }
        }

        private void showDeviceLost() {
            ToastUtil.show("设备失去连接。");
        }

        @Override
        public int getSpeed() {
            return SpeedConfig.getSpeed();
        }

        @Override
        public boolean getTimeType() {
            return TimeModeConfig.getTimeType() == 0;
        }

        // Shows the page as 1-based, for example page 0 of 5 as "1/5".
        @Override
        public void onPageInfoChanged() {
            if (atlasView != null) {
                floatBar.setBottomText((atlasView.getCurrentPage() + 1) + "/" + atlasView.getPageTotoal());
            }
        }

        // Replaces the speed text on the float bar's top line with the elapsed time.
        @Override
        public void onTimeChanged(int time) {
            floatBar.setTopText("监护时长: " + formatDuration(time));
        }

        // Only state 1 acts, after the icon is reset. Example with a 20-minute minimum: 1199 s
        // drops the session and 1200 s syncs. The max-time message needs exactly maxTime * 60
        // seconds; any other length past the minimum counts as a normal end.
        @Override
        public void onStop(int state, int timeInSeconds) {
            updateMonitorMenuIcon(false);

            if (state == 1) {
                int threshold = MonitorConfig.getMinMonitorMinutes();
                int maxTime = MonitorConfig.getMaxMonitorMinutes();
                if (timeInSeconds < threshold * 60) { //时间不足xx分钟
                    promptLayer.show(PromptLayer.ICON_ALARM, "监护停止", "监护已停止，您监护的时长不足" + threshold + "分钟，会影响医生对您的诊断，此次监护将不保存。", "确认", this::dismissPrompt);
                } else {
                    if (timeInSeconds == maxTime * 60) { //达到了最大时长
                        promptLayer.show(PromptLayer.ICON_ALARM, "监护停止", "您监护的时间已达最大时长" + maxTime + "分钟，请勿断开与设备的连接，正在为您同步数据...", null, null);
                        syncMonitorData();
                    } else { //正常结束
                        promptLayer.show(PromptLayer.ICON_ALARM, "监护结束", "监护结束，请勿断开与设备的连接，正在为您同步数据...", null, null);
                        syncMonitorData();
                    }
                }
            }
        }
        private void dismissPrompt(View v) {
            promptLayer.hidden();
        }

        // The chart reports a missing trace with a position, and the disconnect popup is shown
        // there.
        @Override
        public void onAtlasMissing(int posX, int posY) {
            showAtlasMissingDialog(posX, posY);
        }

        //格式时长
        public String formatDuration(long duration) {
            // Example: 3725 s gives hours 1, minutes 2, seconds 5, formatted "01:02:05".
            long hours = duration / 60 / 60;
            long temp = duration - hours * 60 * 60;
            long minutes = 0;
            if (temp > 0) {
                minutes = temp / 60;
            }
            // Below 60 s the seconds are the whole duration and hours and minutes are 0, so 45 s
            // gives "00:45".
            long seconds = duration;
            if (duration >= 60) {
                seconds = seconds % 60;
            }
            // The hours field is left out when it is 0, and each field below 10 gets a leading
            // zero.
            String result = "";
            if (hours != 0) {
                result = hours > 9 ? hours + ":" : "0" + hours + ":";
            }
            result += minutes == 0 ? "00:" : minutes > 9 ? minutes + ":" : "0" + minutes + ":";
            result += seconds == 0 ? "00" : seconds > 9 ? seconds : "0" + seconds;

            return result;
        }
    };
}
