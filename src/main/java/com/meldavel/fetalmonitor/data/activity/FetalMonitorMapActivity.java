/*
 * Displays a fetal monitor chart, called the atlas, for a file named in the launching intent, with
 * a scrollable chart, a popup menu, a settings dialog and a floating page bar. onCreate binds the
 * view model and a ClickCommands instance to the layout, then posts initAtlas and loadAtlas so
 * they run after this method returns. Data reaches the atlas view through the observer from
 * getAtlasData or through drawAtlas. ActivityHandler reacts to message code 9999 on the main
 * thread by setting up the ordinate once, closing the loading dialog, refreshing the page bar text
 * and toggling the bar. A Timer-driven PageBarTimeoutTask hides the bar again, and the reload
 * dialog either retries loading or closes the screen.
 */
package com.meldavel.fetalmonitor.data.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.binding.FetalMonitorMapBinding;
import com.meldavel.fetalmonitor.data.binding.MapMenuBinding;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.fetalmonitor.data.view.MapSettingDialog;
import com.meldavel.fetalmonitor.data.viewmodel.FetalMonitorMapContract;
import com.meldavel.fetalmonitor.data.viewmodel.FetalMonitorMapViewModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorTimeMode;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.screenshort.activity.ScreenShortActivityV2;
import com.meldavel.library.ui.screenshort.faces.ScreenShareHelper;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.databinding.bindingadapter.scrollview.ScrollEvent;
import com.meldavel.library.view.FloatBar;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.SpeedConfig;
import com.meldavel.user.TimeModeConfig;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FetalMonitorMapActivity extends BaseActivity implements FetalMonitorMapContract.View {
    /**
     * The same tag shows the reload dialog and is matched in onDialogDone, so both uses must stay
     * in step or retry stops working.
     */
    private static final String ALERT_DIAlOG_ATLAS_RELOAD = "alert-dialog-atlas-reload";
    private static final String FETAL_MONITOR_MAP_LOADING_DIALOG = "fetal-monitor-map-loading-dialog";
    private FetalMonitorMapBinding mBinding;
    private FetalMonitorMapContract.ViewModel mViewModel;
    private MapSettingDialog mMapSettingDialog;
    private PopupWindow mMenuPopupWindow;
    private LoadingDialogFragment mLoadingDialog;
    private Handler mMainHandler;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Delay in milliseconds before the page bar hides itself after controlPageBar shows it: 3000
     * is three seconds.
     */
    private long PAGEBAR_SHOW_TIMEOUT = 3000;
    /**
     * A single Timer thread serves every PageBarTimeoutTask. It is cancelled in onDestroy, and
     * Timer.schedule throws IllegalStateException once its timer is cancelled.
     */
    private Timer mPageBarTimeoutTimer = new Timer();
    /**
     * Only the latest scheduled task is kept, so cancel calls reach just that one.
     */
    private PageBarTimeoutTask mPageBarTimeoutTask;
    /**
     * Parsed once from the "startMonitorTime" extra and handed to the layout through
     * startMonitorDateSupplier.
     */
    private Date mStartMonitorDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because ActivityHandler needs it when it initialises the ordinate view.
        mDisplayMetrics = DisplayUtil.getDisplayMetrics(this);

        final String fileName = getIntent().getStringExtra("fileName");

        mStartMonitorDate = DateUtils.parseDate(getIntent().getStringExtra("startMonitorTime"));

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_fetal_monitor_map);
        // The activity passes itself as the contract View, so the view model can call
        // getAtlasData, drawAtlas and showLoading back.
        mViewModel = new FetalMonitorMapViewModel(this, fileName);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());

        FetalMonitorMapModel fetalMonitorMapModel = mViewModel.getMapModel();
        ClickCommands commands = new ClickCommands();
        // The commands go into the shared map model because the menu popup and the settings dialog
        // bind that model, not the activity.
        fetalMonitorMapModel.setOnSaveSettingClickCommand(commands.saveSettingClick);
        fetalMonitorMapModel.setOnMenuClickCommand(commands.menuItemClick);
        mBinding.setFetalMonitorMapModel(mViewModel.getMapModel());

        mBinding.setMapState(commands);
        // Every page starts scrolled to the left edge. The page buttons repeat this call after
        // changing page.
        mBinding.scrollView.scrollTo(0, 0);

        // Posting to the scroll view defers this until after onCreate returns, when the holder
        // normally has its laid-out size. By then mMainHandler, assigned below, is already set
        // when it is passed to initParams.
        mBinding.scrollView.post(() -> {
            initAtlas();
            mViewModel.loadAtlas();
        });

        mMainHandler = new ActivityHandler(this);
    }

    private void initAtlas() {
        int frameHolderWidth = mBinding.frlytFetalHeartChartAtalasHolder.getWidth();
        int frameHolderHeight = mBinding.frlytFetalHeartChartAtalasHolder.getHeight();
        // The boolean argument is true only when the configured time mode equals
        // MonitorTimeMode.ABSOLUTE.
        mBinding.atalasView.initParams(frameHolderWidth, frameHolderHeight, (TimeModeConfig.getTimeMode() == MonitorTimeMode.ABSOLUTE.getValue()), this, mMainHandler);

        //使水平滚动在一开始时不显示滚动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A disabled bar also marks the first load: ActivityHandler sets up the ordinate and
            // enables the bar only while the bar is still disabled.
            mBinding.scrollView.setHorizontalScrollBarEnabled(false);
        }
    }

    private void showMenuPopupWindow() {
        // Each call inflates a new binding and PopupWindow and replaces the previous reference.
        final MapMenuBinding menuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_fetal_monitor_map_pop, null, false);
        menuBinding.setMapModel(mViewModel.getMapModel());
        mMenuPopupWindow = new PopupWindow(menuBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mMenuPopupWindow.setFocusable(true);
        // A focusable popup with a non-null background can be dismissed by the back key and by
        // touches outside it.
        mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The content is measured unconstrained before showing, so its measured width exists for
        // the x computation.
        menuBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Right-aligns the popup: screen width minus popup width minus the right-margin dimension.
        // For example, 1080 - 300 - 24 gives 756.
        int x = getWindowManager().getDefaultDisplay().getWidth() - menuBinding.getRoot().getMeasuredWidth() -
                getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);

        // The vertical position is the top bar height plus an integer resource offset, and a
        // different resource is used from KitKat on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mMenuPopupWindow.showAtLocation(mBinding.topBar, Gravity.NO_GRAVITY, x,
                    mBinding.topBar.getHeight() +
                            getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            mMenuPopupWindow.showAtLocation(mBinding.topBar, Gravity.NO_GRAVITY, x,
                    mBinding.topBar.getHeight() +
                            getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    private void dismissMenuPopupWindow() {
        // Relies on showMenuPopupWindow having run. The field stays null until then, and only
        // clicks inside the popup lead here.
        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
    }

    private void showMapSettingDialog() {
        // Created lazily once, then reused and shown again on later taps.
        if (mMapSettingDialog == null) {
            mMapSettingDialog = new MapSettingDialog(this, mViewModel.getMapModel());
        }

        if (!mMapSettingDialog.isShowing()) {
            mMapSettingDialog.show();
        }
    }

    private void dismissMapSettingDialog() {
        if (mMapSettingDialog != null && mMapSettingDialog.isShowing()) {
            mMapSettingDialog.dismiss();
        }
    }

    @Override
    public HttpObservable<FileData> getAtlasData() {
        // A new observer is built on each call. onNext skips a null FileData, and onError routes
        // to loadAtlasFail, which offers a reload.
        return new HttpObservable<FileData>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(FileData fileData) {
                updateAtlas(fileData);
            }

            private void updateAtlas(FileData fileData) {
                if (fileData != null) {
                    mBinding.atalasView.update(fileData);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadAtlasFail();
            }
        };
    }

    @Override
    public void drawAtlas(FileData fileData) {
        // Unlike the observer's updateAtlas, this path does no null check.
        mBinding.atalasView.update(fileData);
    }

    private void controlPageBar() {
        // Toggles the bar. Hiding it cancels the pending auto-hide, and showing it schedules a new
        // one.
        if (mBinding.floatBar.getDisplayStatus()) {
            mBinding.floatBar.controlMenu(false);
            if (mPageBarTimeoutTask != null) {
                mPageBarTimeoutTask.cancel();
            }
        } else {
            mBinding.floatBar.controlMenu(true);

            // A fresh task is needed because a TimerTask that was scheduled or cancelled cannot be
            // scheduled again.
            mPageBarTimeoutTask = new PageBarTimeoutTask(mBinding.floatBar);
            mPageBarTimeoutTimer.schedule(mPageBarTimeoutTask, PAGEBAR_SHOW_TIMEOUT);
        }
    }

    private void hidePageBar() {
        // Forces the bar hidden whatever its state; onPause uses this.
        mBinding.floatBar.controlMenu(false);
        if (mPageBarTimeoutTask != null) {
            mPageBarTimeoutTask.cancel();
        }
    }

    /**
     * Static with a weak reference, so messages waiting in the queue do not keep a finished
     * activity alive.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<FetalMonitorMapActivity> activityRef;

        public ActivityHandler(FetalMonitorMapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9999) {
                FetalMonitorMapActivity activity = activityRef.get();
                // Messages can arrive after the activity is gone or destroyed; those are dropped.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                // Runs once per activity: enabling the scroll bar below marks the ordinate as
                // initialised.
                if (!activity.mBinding.scrollView.isHorizontalScrollBarEnabled()) {

                    activity.mBinding.aovFetalHeartChartAtlasOrdinate.init(activity.mBinding.atalasView.getFhrY(),
                            activity.mBinding.atalasView.getTocoY(),
                            activity.mBinding.atalasView.getCellHeight(),
                            activity.mDisplayMetrics);
                    activity.mBinding.scrollView.setHorizontalScrollBarEnabled(true);
                    activity.mBinding.scrollView.setScrollbarFadingEnabled(true);
                }

                activity.dismissLoading();

                activity.showSucceedToast();

                // Top text shows the count from getFmCount. Bottom text shows the page as
                // current/total, for example "2/5".
                activity.mBinding.floatBar.setTopText("胎动: " + activity.mBinding.atalasView.getFmCount() + "次");
                activity.mBinding.floatBar.setBottomText(activity.mBinding.atalasView.getCurrentPage() + "/" + activity.mBinding.atalasView.getPageTotal());

                // This is a toggle: if the bar is already visible when the message arrives, the
                // bar is hidden.
                activity.controlPageBar();
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts to the bar to change it on the UI thread.
     */
    private static class PageBarTimeoutTask extends TimerTask {
        private WeakReference<FloatBar> barRef;

        public PageBarTimeoutTask(FloatBar bar) {
            this.barRef = new WeakReference<>(bar);
        }

        @Override
        public void run() {
            if (barRef != null && barRef.get() != null) {
                FloatBar bar = barRef.get();
                bar.post(() -> hideBar(bar));
            }
            // The task cancels itself after firing once.
            cancel();
        }

        private static void hideBar(FloatBar bar) {
            bar.controlMenu(false);
        }
    }

    private void showSucceedToast() {
        // Shown only while the screen is visible; 500 is the display duration argument.
        if (getVisibleState()) {
            ToastUtil.show(R.layout.toast_succeed, 500);
        }
    }

    private void loadAtlasFail() {
        // Loading closes in every case, but the reload dialog appears only while visible. Its
        // answer comes back through onDialogDone.
        dismissLoading();

        if (getVisibleState()) {
            AlertDialogFragment.newInstance(
                    "提示",
                    "图谱加载失败, 是否尝试重新加载?",
                    "是",
                    "否", false)
                    .show(getSupportFragmentManager(), ALERT_DIAlOG_ATLAS_RELOAD);
        }
    }

    @Override
    public void showLoading() {
        // Created once and reused. isAdded stops a second show while it is already attached.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
                    "正在加载图谱, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
        }
        if (!mLoadingDialog.isAdded() && getVisibleState()) {
            mLoadingDialog.show(getSupportFragmentManager(), FETAL_MONITOR_MAP_LOADING_DIALOG);
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            // dismissAllowingStateLoss is used because this also runs from onPause and from
            // handler messages, which may come after state is saved.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Bound to the layout as mapState. Each action is wrapped in SafeConsumer or SafeFunction, so
     * the methods below may declare Exception.
     */
    public class ClickCommands {
        public final SafeConsumer<View> menuPopupClick;

        public final SafeConsumer<View> menuItemClick;
        public final SafeConsumer<View> saveSettingClick;
        public final SafeConsumer<View> prePageClick;
        public final SafeConsumer<View> nextPageClick;
        public final SafeFunction<Void, Integer> integerSupplier;
        public final SafeFunction<Void, Date> startMonitorDateSupplier;
        public final SafeConsumer<ScrollEvent> scrollCheckClick;

        public ClickCommands() {
            menuPopupClick = new SafeConsumer<>(this::showMenuPopup);
            menuItemClick = new SafeConsumer<>(this::onMenuItemClick);
            saveSettingClick = new SafeConsumer<>(this::onSaveSettingClick);
            prePageClick = new SafeConsumer<>(this::onPrePageClick);
            nextPageClick = new SafeConsumer<>(this::onNextPageClick);
            integerSupplier = new SafeFunction<>(v -> provideInteger(v));
            startMonitorDateSupplier = new SafeFunction<>(this::getStartMonitorDate);
            scrollCheckClick = new SafeConsumer<>(this::onScrollChanged);
        }

        private void showMenuPopup(View v) throws Exception {
            showMenuPopupWindow();
        }

        private void onMenuItemClick(View v) throws Exception {
            // Rapid repeat taps are ignored.
            if (!ClickUtil.isFastClick()) {
                if (v.getId() == R.id.ll_map_setting) {
                    dismissMenuPopupWindow();
                    showMapSettingDialog();
                } else if (v.getId() == R.id.ll_monitor_share) {
                    dismissMenuPopupWindow();

                    // The path is the storage root plus "/sdcard/" and the current time in
                    // milliseconds plus ".jpg", for example root + "/sdcard/123.jpg".
                    String tempPictureName = StorageUtil.getStoragePath() + "/sdcard/";
                    tempPictureName += System.currentTimeMillis() + ".jpg";

                    // The JPEG is written before the share screen starts, which receives the same
                    // path in the "filePath" extra.
                    ScreenShareHelper.saveViewAsJpeg(mBinding.scrollView, new File(tempPictureName));

                    Intent intent = new Intent(FetalMonitorMapActivity.this, ScreenShortActivityV2.class);
                    intent.putExtra("filePath", tempPictureName);
                    intent.putExtra("title", "监护分享");
                    startActivity(intent);
                } else if (v.getId() == R.id.av_fetal_heart_chart_atlas) {
                    // Taps on the chart toggle the page bar.
                    controlPageBar();
                }
            }
        }

        private void onSaveSettingClick(View v) throws Exception {
            if (!ClickUtil.isFastClick()) {
                // saveSetting's return value picks the redraw. A result of 1 redraws with true, 2
                // with false, and any other value leaves the chart as it is.
                int sec = mViewModel.saveSetting();

                dismissMapSettingDialog();

                if (sec == 1) {
                    mBinding.atalasView.redraw(true, (TimeModeConfig.getTimeMode() == MonitorTimeMode.ABSOLUTE.getValue()));
                } else if (sec == 2) {
                    mBinding.atalasView.redraw(false, (TimeModeConfig.getTimeMode() == MonitorTimeMode.ABSOLUTE.getValue()));
                }
            }
        }

        private void onPrePageClick(View v) throws Exception {
            // setPrePage returns false on the first page. On success the loading dialog stays
            // until the handler, loadAtlasFail or onPause closes it.
            if (mBinding.atalasView.setPrePage()) {
                showLoading();
                mBinding.scrollView.scrollTo(0, 0);
            } else {
                ToastUtil.show("已经是第一页.");
            }
        }

        private void onNextPageClick(View v) throws Exception {
            // This mirrors onPrePageClick, and setNextPage returns false on the last page.
            if (mBinding.atalasView.setNextPage()) {
                showLoading();
                mBinding.scrollView.scrollTo(0, 0);
            } else {
                ToastUtil.show("已经是最后一页.");
            }
        }

        private Integer provideInteger(Void v) throws Exception {
            // The layout reads the speed setting through integerSupplier; the Void argument is
            // ignored.
            return SpeedConfig.getSettingValue();
        }

        private Date getStartMonitorDate(Void v) throws Exception {
            return mStartMonitorDate;
        }

        private void onScrollChanged(ScrollEvent scrollInfo) throws Exception {
            if (mBinding.scrollView.getChildAt(0).getWidth() - mBinding.scrollView.getWidth() != scrollInfo.getScrollX()) {
                scrollInfo.getScrollX();
            }
        }
    }

    @Override
    public void onDialogDone(String dialogTag, boolean isCancel, int buttonId) {
        // Results from dialogs with other tags are ignored.
        if (dialogTag.equals(ALERT_DIAlOG_ATLAS_RELOAD)) {
            // Button id -1 retries the load; any other button closes the screen.
            if (buttonId == -1) {
                mViewModel.loadAtlas();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending 9999 messages are dropped, so a paused screen gets no toast or page bar changes.
        // Loading and the page bar are hidden too.
        mMainHandler.removeMessages(9999);
        dismissLoading();
        hidePageBar();
    }

    @Override
    public void onDestroy() {
        // The atlas view is released and the Timer thread stopped, so neither outlives the
        // activity.
        if (mBinding.atalasView != null) {
            mBinding.atalasView.destroy();
        }
        mPageBarTimeoutTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out transition applies to every close, including the reload dialog's decline
        // path.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
