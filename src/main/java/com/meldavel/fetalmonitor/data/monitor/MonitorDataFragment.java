/*
 * Shows the user's fetal-monitoring records in three tab pages (uploaded, not uploaded, not
 * synced) and handles what happens when an item on those pages is clicked. Each page is a
 * MonitorDataChildFragment that calls back into this fragment through the ParentView contract.
 * This fragment decides when a page reloads, deletes a local record together with its file, or
 * runs an upload. An upload needs two steps: the user first picks an item and opens the upload
 * sheet, and the upload starts later when an event bus message arrives with extra form values,
 * using the selection kept in fields. Results from the uploader go through a Handler; on success
 * the code updates the database, posts an event and sends the form values to the server.
 */
package com.meldavel.fetalmonitor.data.monitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.user.UserStorage;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.binding.MonitorDataTabBinding;
import com.meldavel.fetalmonitor.data.bean.MonitorDataPageBean;
import com.meldavel.fetalmonitor.data.adapter.MonitorDataPagerAdapter;
import com.meldavel.fetalmonitor.data.http.MonitorDeviceApi;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataPageContract;
import com.meldavel.framework.util.StringUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.FragmentUtils;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.LifecycleActivity;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;
import com.meldavel.library.util.fetalmonitor.MonitorFileUploader;
import com.meldavel.library.util.fetalmonitor.OnUploadMonitorFileListener;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.SuperViewPager;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.storage.VolatileKeyManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监护列表界面
 */

@Route(path = "/fetal_monitor_data/monitor_data_fragment")
public class MonitorDataFragment extends PermissionCheckFragment implements MonitorDataPageContract.ParentView {

    /**
     * Filled in setupTabs in tab order. Indices 0, 1 and 2 are the same indices that
     * refreshCurrentPage and VolatileKeyManager use for each page.
     */
    private List<MonitorDataPageBean> pages;
    private MonitorDataDao monitorDataProvider;
    private TabLayout tabLayout;
    private SuperViewPager viewPager;
    private MonitorDataTabBinding binding;

    /**
     * Starts at 0, so an onPageSelected(0) call matches this value and causes no reload.
     */
    private int currentPageIndex = 0;

    /**
     * Identity and file of the upload in progress. retryUpload sends these same values again, and
     * the result handler uses cacheIdentity to mark the local record as uploaded.
     */
    private String cacheIdentity;
    private String fileName;

    /**
     * The item chosen in the not-uploaded prompt, kept until the event bus delete or upload
     * message arrives.
     */
    private String selectedCacheIdentity;
    private String selectedFileName;

    /**
     * True while an upload runs, and dispatchKeyEvent consumes keys while it is set. Results,
     * errors and onVisible clear it.
     */
    private boolean uploading = false;
    /**
     * Form values read by key (symptom, remark, babyCode), taken from the upload event and sent by
     * submitMonitorData once the file upload succeeds.
     */
    private Map<String, String> uploadParams;

    /**
     * Set at the end of onVisible. setUserVisibleHint triggers a refresh only after this is true.
     */
    private boolean initialized = false;

    //region 上传数据
    private MonitorFileUploader uploader;
    /**
     * Wraps each uploader callback in a Message carrying the result string and server id, so
     * handleMessage runs on the handler's Looper. The handler field is read when a callback
     * arrives, not when this listener is built.
     */
    private OnUploadMonitorFileListener uploadListener = new OnUploadMonitorFileListener() {
        @Override
        public void onNotify(int what, String result, int monitorDataId) {
            Message msg = new Message();
            msg.what = what;

            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putInt("monitorDataId", monitorDataId);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    };

    /**
     * Static class holding a weak reference, so queued messages do not keep the fragment alive.
     * what 0 is handled as success with a server record id, what 1 as failure with a result
     * string, and any other value as a generic error.
     */
    private static class UploadResultHandler extends Handler {

        private WeakReference<MonitorDataFragment> fragmentRef;

        UploadResultHandler(MonitorDataFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // Drops the message once the fragment has been garbage collected.
            if (fragmentRef == null || fragmentRef.get() == null)
                return;

            MonitorDataFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 0:
                    fragment.uploading = false;

                    int monitorDataId = msg.getData().getInt("monitorDataId");
                    int gravidaId = UserStorage.getGravidaId();
                    // With no identity there is no local record to mark, so this is reported as an
                    // upload error with a retry tip.
                    if (fragment.cacheIdentity == null || fragment.cacheIdentity.length() <= 0) {
                        fragment.showUploadError(UPLOAD_TIP);
                        return;
                    }

                    // Stores the current time and the server id against the local record. The
                    // success event and the symptom submission run only when this update succeeds.
                    boolean success = fragment.monitorDataProvider.updateUploadState(gravidaId, fragment.cacheIdentity, DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"), monitorDataId);
                    if (success) {
                        fragment.showHintDialog(1, R.string.fetalmonitor_upload_result_succeed);
                        Bundle bundle = new Bundle();
                        bundle.putString("cacheKey", fragment.cacheIdentity);
                        bundle.putInt("monitorDataId", monitorDataId);
                        EventBus.getDefault().post(new MonitorDataEvent<>(MonitorDataEvent.NOTIFY_UPLOAD_SUCCEED, bundle));

                        // Reads uploadParams, which onEventBusCome sets before it calls
                        // startUpload.
                        fragment.submitMonitorData(monitorDataId);
                    } else {
                        fragment.showHintDialog(2, R.string.modify_uploaded_state_fail_for_fetalmonitor);
                    }
                    break;
                case 1:
                    fragment.uploading = false;

                    String result = msg.getData().getString("result");
                    // An empty or null result is treated as a network failure and shows a message
                    // of its own.
                    if (result == null || result.length() <= 0) {
                        fragment.showUploadError(UPLOAD_TIP_L);
                        return;
                    }

                    //负数值是错误码
                    int tag = Integer.valueOf(result);
                    // Known negative codes each show their own string resource, and -3 and -16
                    // also clear the stored device id. For example, the result "-12" parses to -12
                    // and shows the stop-use message. Any other value gets the generic retry tip.
                    switch (tag) {
                        case -3:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_not_use_device);
                            fragment.requestDeviceId();
                            break;
                        case -12:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_stop_use);
                            break;
                        case -13:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_not_server_time);
                            break;

                        case -15:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_lease_service_frozen);
                            break;
                        case -16:
                            // For -16, online business mode offers the purchase prompt, while
                            // other modes show the expiry message. Both branches clear the device
                            // id.
                            if (BusinessType.isOnline()) {
                                fragment.showNoPackageHint();
                                fragment.requestDeviceId();
                            } else {
                                fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_lease_service_expire);
                                fragment.requestDeviceId();
                            }
                            break;
                        case -17:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_lease_service_exception);
                            break;
                        case -18:
                            fragment.showHintDialog(2, R.string.fetalmonitor_upload_result_lease_service_pre_stop);
                            break;
                        default:
                            fragment.showUploadError(UPLOAD_TIP);
                            break;
                    }
                    break;
                default:
                    fragment.showUploadError(UPLOAD_TIP);
                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the fragment.
     */
    private UploadResultHandler handler = new UploadResultHandler(this);
    private static final String UPLOAD_TIP = "您可以尝试重试.";
    private static final String UPLOAD_TIP_L = "上传失败, 请检查您的网络是否正常.";
    //endregion

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked first because onCreateView can run again on the same instance while the
        // registration is still active; it is removed only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_data, container, false);

        setupTabs(binding.tabNavigation, binding.vpDataPager);
        monitorDataProvider = new MonitorDataDao();

        return binding.getRoot();
    }

    /**
     * 设置子界面
     */
    public void setupTabs(TabLayout tabLayout, SuperViewPager viewPager) {

        // Resets VolatileKeyManager's list-refresh records before the pages are built.
        VolatileKeyManager.resetMonitorListRefreshList();

        this.tabLayout = tabLayout;
        this.viewPager = viewPager;

        pages = new ArrayList<>();
        pages.add(new MonitorDataPageBean("已上传", createPageFragment(0)));
        pages.add(new MonitorDataPageBean("未上传", createPageFragment(1)));
        pages.add(new MonitorDataPageBean("未同步", createPageFragment(2)));

        // Passes the hosting activity's fragment manager, not this fragment's child manager, and
        // requires the context to be a LifecycleActivity.
        MonitorDataPagerAdapter adapter = new MonitorDataPagerAdapter(((LifecycleActivity) getContext()).getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The limit equals the page count (3), so every child page stays created and getChildView
        // can reach any of them.
        viewPager.setOffscreenPageLimit(pages.size());   //缓存相应个数的view
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns null once this fragment is no longer alive, and every caller checks for null before
     * using the page.
     */
    private MonitorDataPageContract.ChildView getChildView(int index) {
        if (FragmentUtils.isAlive(this))
            return pages.get(index).getPageFragment();
        return null;
    }

    /**
     * pager_index tells the child which list it shows, and setParentView lets it call the click
     * callbacks on this fragment.
     */
    private MonitorDataChildFragment createPageFragment(int index) {

        MonitorDataChildFragment fragment = new MonitorDataChildFragment();
        fragment.setParentView(this);

        Bundle bundle = new Bundle();
        bundle.putInt("pager_index", index);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // First refresh after the activity is created. Later refreshes come from
        // setUserVisibleHint once initialized is true.
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (initialized && isVisibleToUser) {
            onVisible();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Reloads only when the selected page actually changes, and refreshCurrentPage still
            // applies the time-interval rule.
            if (position != currentPageIndex) {
                currentPageIndex = position;
                refreshCurrentPage(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Clears the uploaded page and its flags when VolatileKeyManager reports it for reload, then
     * queues a refresh of the current page.
     */
    private void onVisible() {
        //重置是否在上传的状态
        uploading = false;

        //有修改过，清空已上传页的数据
        boolean isRefresh = VolatileKeyManager.hasReloadMonitorList(0);
        if (isRefresh) {
            MonitorDataPageContract.ChildView childView = getChildView(0);
            if (childView != null) {
                childView.clearData();
            }
            VolatileKeyManager.clearMonitorListRefreshList(0);
            VolatileKeyManager.setReloadMonitorListState(0, false);
        }

        // Runs on the view's message queue instead of inline, after onVisible has returned.
        viewPager.post(() -> refreshList());
        initialized = true;
    }

    private void refreshList() {
        refreshCurrentPage(!initialized);
    }

    /**
     * Reloads when the page was never refreshed (time 0), when forced, or when more than the
     * configured interval in milliseconds has passed. For example, a last refresh at 10000, now
     * 70000 and an interval of 60000 gives 60000 > 60000, which is false, so there is no reload.
     */
    private void refreshCurrentPage(boolean forceRefresh) {

        //间隔时间控制
        long lastRefreshTime = VolatileKeyManager.getMonitorListLastRefreshTime(currentPageIndex);
        boolean reload = (lastRefreshTime == 0) || forceRefresh;
        if (!reload) {
            Date date = new Date();
            long currentTime = date.getTime();
            long intervalMillis = getResources().getInteger(R.integer.monitor_refresh_interval_time);
            reload = (currentTime - lastRefreshTime) > intervalMillis;
        }
        if (reload) {
            // Each page has its own reload call: the latest data for page 0, the not-uploaded list
            // for page 1 and the not-synced list for page 2.
            if (currentPageIndex == 0) {
                MonitorDataPageContract.ChildView childView = getChildView(0);
                if (childView != null) {
                    childView.loadLatest();
                }
            } else if (currentPageIndex == 1) {
                MonitorDataPageContract.ChildView childView = getChildView(1);
                if (childView != null) {
                    childView.refreshNotUpload();
                }
            } else if (currentPageIndex == 2) {
                MonitorDataPageContract.ChildView childView = getChildView(2);
                if (childView != null) {
                    childView.refreshNotSync();
                }
            }
        }
    }

    @Override
    public void onClickForNotUploadItem(String monitorTime, String cacheIdentity, String fileName, boolean showHint, boolean tooLong) {

        // A record that is too old can only be deleted or kept. The selection fields are not set
        // on this path, so no later upload event refers to it.
        if (tooLong) {
            new AlertDialogFragment2.Builder(getContext())
                    .setContent("亲爱的孕妈妈，您要上传的监护数据距离现在间隔太久，不能正确的反应您现在的胎儿状态，请您重新监护，并及时上传！")
                    .setPositiveText("删除").setNegativeText("暂存")
                    .setCancelable(false)
                    .setListener((text, btnId) -> onDialogAction(cacheIdentity, fileName, text, btnId))
                    .create()
                    .show(mActivity.getSupportFragmentManager(), null);
        } else {
            // Saved for onEventBusCome, which deletes or uploads this item when the matching event
            // arrives.
            this.selectedCacheIdentity = cacheIdentity;
            this.selectedFileName = fileName;

            binding.plMonitorDataPrompt.show(PromptLayer.ICON_ALARM, "温馨提示",
                    "您选择的是一条您在" + monitorTime + "监护的未上传数据, 您可以选择上传或删除本条数据.",
                    "上传", "删除", "取消",
                    view -> showUploadSheet(showHint, cacheIdentity, view),
                    view -> onDeleteClicked(cacheIdentity, fileName, view),
                    this::onHideDialog
            );
        }
    }

    /**
     * Only the delete button removes the record; the keep button leaves it in place.
     */
    private void onDialogAction(String cacheIdentity, String fileName, String text, int btnId) {
        // -1 为确认按钮（删除）
        if (btnId == -1) {
            deleteMonitorFile(cacheIdentity, fileName);
        }
    }

    private void showUploadSheet(boolean showHint, String cacheIdentity, View v) {
        binding.plMonitorDataPrompt.hidden();

        // Opens the upload sheet through its route and passes it showHint, fragmentType 0 and the
        // identity. The upload starts only when an UPLOAD_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT
        // event arrives.
        BottomSheetDialogFragment dialog = (BottomSheetDialogFragment) ARouter.getInstance().build("/upload/upload_fragment").navigation();
        Bundle arguments = new Bundle();
        arguments.putBoolean("showHint", showHint);
        arguments.putInt("fragmentType", 0);
        arguments.putString("cacheIdentity", cacheIdentity);
        dialog.setArguments(arguments);
        dialog.show(mActivity.getSupportFragmentManager(), "TAG_QUESTIONNAIRE");
    }

    private void onDeleteClicked(String cacheIdentity, String fileName, View v) {
        deleteMonitorFile(cacheIdentity, fileName);
    }

    private void onHideDialog(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    /**
     * Runs on the main thread. Delete needs both selection fields to be set. Upload takes the
     * event data as the form map and starts with the current selection, and startUpload reports a
     * missing identity or file name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MonitorDataEvent event) {

        if (event.getId() == MonitorDataEvent.DELETE_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT) {

            if (TextUtils.isEmpty(selectedCacheIdentity)) return;
            if (TextUtils.isEmpty(selectedFileName)) return;

            deleteMonitorFile(selectedCacheIdentity, selectedFileName);

        } else if (event.getId() == MonitorDataEvent.UPLOAD_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT) {

            // Unchecked cast; submitMonitorData later reads the symptom, remark and babyCode keys
            // from this map.
            uploadParams = (Map<String, String>) event.getData();
            startUpload(selectedCacheIdentity, selectedFileName);

        }
    }

    @Override
    public void onClickForNotSyncItem(String monitorTime, String cacheIdentity, String fileName) {

        // Blocks actions only when monitoring is running and the clicked record's identity equals
        // the one currently being recorded.
        boolean isMonitorState = ProviderLocator.getInstance().getFetalMonitorProvider().getMonitorState();
        String currentIdentity = ProviderLocator.getInstance().getFetalMonitorProvider().getCurrentCacheIdentity();
        boolean isForbidden = isMonitorState && (currentIdentity != null && currentIdentity.equals(cacheIdentity));
        if (isForbidden)
            ToastUtil.show("您选择的数据正在监护中, 停止监护后才可操作.");
        else {
            binding.plMonitorDataPrompt.show(PromptLayer.ICON_ALARM, "温馨提示",
                    "您选择的是一条您在" + monitorTime + "监护的数据, 由于没有与设备同步数据, 无法上传.",
                    "删除", "取消",
                    view -> onDeleteConfirmed(cacheIdentity, fileName, view),
                    view -> onCancelDialog(view));
        }
    }

    private void onDeleteConfirmed(String cacheIdentity, String fileName, View v) {
        deleteMonitorFile(cacheIdentity, fileName);
    }

    private void onCancelDialog(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    //region 上传数据
    private void startUpload(String cacheIdentity, String fileName) {

        // Stored before the checks below so that retryUpload resends the same values. The uploader
        // is created once and reused with the same listener.
        this.cacheIdentity = cacheIdentity;
        this.fileName = fileName;

        uploading = true;
        binding.plMonitorDataPrompt.hidden();

        if (uploader == null) {
            uploader = new MonitorFileUploader();
            uploader.setListener(uploadListener);
        }

        if (this.cacheIdentity == null || this.cacheIdentity.length() <= 0) {
            showUploadError("上传信息不完整.");
            return;
        }
        if (this.fileName == null || this.fileName.length() <= 0) {
            showUploadError("上传信息不完整.");
            return;
        }

        // The loading prompt stays up until a result reaches the handler. The sampling rate comes
        // from resources.
        binding.plMonitorDataPrompt.show(PromptLayer.ICON_LOADING, "上传数据", "正在为您上传数据...", null, null);
        uploader.startUpload(mActivity, this.fileName, getResources().getInteger(R.integer.realtime_monitor_sampling_rate));
    }
    //endregion

    private void deleteMonitorFile(String cacheIdentity, String fileName) {
        // Deletes the database row first and removes the file only if that succeeds. The first
        // five characters of the name choose the folder: names starting with Temp_ are deleted
        // from the temp directory, all others from the main data directory.
        int gravidaId = UserStorage.getGravidaId();
        boolean success = monitorDataProvider.deleteByIdentity(gravidaId, cacheIdentity);
        if (success) {

            String fileType = fileName.substring(0, 5);
            if (fileType.equals("Temp_")) {
                FileUtils.deleteFile(MonitorDataWriter.getTempDirPath(mActivity) + fileName);
            } else {
                FileUtils.deleteFile(MonitorDataWriter.getDirPath(mActivity) + fileName);
            }

            // Forced reload, so the deleted row disappears whatever the refresh interval.
            refreshCurrentPage(true);
        }

        // Both outcomes reuse the same icon and differ only in the message text.
        if (success) {
            binding.plMonitorDataPrompt.show(PromptLayer.ICON_CORRECT, "温馨提示", "删除成功", "确认", this::dismissDeleteSuccess);
        } else {
            binding.plMonitorDataPrompt.show(PromptLayer.ICON_CORRECT, "温馨提示", "删除失败", "确认", this::dismissDeleteFailure);
        }
    }

    private void dismissDeleteSuccess(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    private void dismissDeleteFailure(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    /**
     * Clears uploading so keys work again while the error prompt shows. Retry calls startUpload
     * with the stored identity and file name.
     */
    private void showUploadError(String text) {
        uploading = false;

        binding.plMonitorDataPrompt.show(PromptLayer.ICON_ERROR, "上传失败", text, "重试", "取消",
                view -> retryUpload(view),
                view -> dismissUploadError(view));
    }

    private void retryUpload(View v) {
        uploading = true;
        binding.plMonitorDataPrompt.show(PromptLayer.ICON_LOADING, "数据上传", "正在为您上传数据...", null, null);
        startUpload(cacheIdentity, fileName);
    }

    private void dismissUploadError(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    @SuppressLint("CheckResult")
    private void submitMonitorData(int serverId) {

        // Sends the form values against the server id returned by the upload. The subscription is
        // tied to the fragment lifecycle, and results go to a default HttpObservable.
        MonitorDeviceApi api = new MonitorDeviceApi();
        api.saveMonitorSymptomRecord(serverId,
                uploadParams.get("symptom"),
                uploadParams.get("remark"),
                uploadParams.get("babyCode")
        )
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HttpObservable<>());
    }

    private void showHintDialog(int type, int resId) {
        binding.plMonitorDataPrompt.show(type, "温馨提示", getResources().getString(resId), "关闭", this::dismissHintDialog);
    }

    private void dismissHintDialog(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    /**
     * Only clears: when the current gravida has a device id stored, it writes an empty one in its
     * place.
     */
    private void requestDeviceId() {
        //清掉本地设备ID记录
        String deviceId = GravidaDao.getCurrentGravida().getDeviceId();
        boolean isSet = !StringUtils.isEmpty(deviceId);
        if (isSet) {
            GravidaDao provider = new GravidaDao();
            provider.updateDeviceId(UserStorage.getGravidaId(), "");
        }
    }

    private void showNoPackageHint() {
        binding.plMonitorDataPrompt.show(PromptLayer.ICON_ERROR, TITLE, "您当前没有可用的套餐，请及时购买", "现在购买", "稍后再说",
                this::openPayService, this::dismissNoPackageHint
        );
    }

    private static final String TITLE = "温馨提示";

    private void openPayService(View v) {
        ARouter.getInstance().build("/pay_service/pay_service_activity").navigation(getContext(), null);
        binding.plMonitorDataPrompt.hidden();
    }

    private void dismissNoPackageHint(View v) {
        binding.plMonitorDataPrompt.hidden();
    }

    /**
     * Returning true consumes the key, so no key press takes effect during an upload. Returning
     * false leaves normal key handling in place.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //上传数据时拦截按键
        if (uploading) {
            ToastUtil.show("正在上传数据, 请耐心等待.");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
