/*
 * Builds a settings screen as a grouped list whose rows open sub-pages, upload logs, switch demo
 * mode, save a lease reminder flag, open the privacy page and run an in-app upgrade check, with a
 * logout footer under the rows. onCreateView binds the view model and a LogoutHandler.
 * onActivityCreatedProxy then creates the loading dialog and fills the list, so the rows exist
 * only after that call. The view model is given this fragment as its contract view, and
 * uploadLogObserver returns the HTTP observer that shows the loading dialog and reports the upload
 * result. The upgrade flow keeps one UpgradeManager and one broadcast receiver in fields, shared
 * by the upgrade listener, the activity-result handler and onDestroy.
 */
package com.meldavel.my.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.util.update.VersionInfo;
import com.meldavel.framework.util.update.UpgradeManager;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.ActivityStack;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.my.R;
import com.meldavel.my.databinding.ModelBaseBinding;
import com.meldavel.my.databinding.MoreSettingBinding;
import com.meldavel.my.upgrade.MyUpgradeBroadcast;
import com.meldavel.my.upgrade.UpgradeNotification;
import com.meldavel.my.viewmodel.MoreSettingContract;
import com.meldavel.my.viewmodel.MoreSettingViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingFragment extends PermissionCheckFragment implements MoreSettingContract.View {

    private MoreSettingBinding binding;
    private MoreSettingContract.ViewModel viewModel;
    private LoadingDialogFragment loadingDialog;
    /**
     * Rows of the grouped list, kept so the demo-mode row can be found by id and relabelled after
     * the password dialog.
     */
    private List<GroupListItem> settingItems;

    /**
     * Replaced on each upgrade tap; onParentActivityResult and onInstallPermissionResult call
     * installApk on it, so they expect an upgrade to have been started first.
     */
    private UpgradeManager upgradeManager;
    /**
     * Receiver for the download_stop action; the old one is unregistered before each new upgrade
     * replaces it.
     */
    private MyUpgradeBroadcast upgradeBroadcast;
    /**
     * Built once on first need and reused each time install permission is still missing.
     */
    private AlertDialogFragment2 unauthorizedDialog;
    /**
     * A single listener instance, handed to the unauthorized-install dialog.
     */
    private AlertDialogClickListener installDialogListener = this::onInstallPermissionResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more_setting, container, false);
        // The view model receives this fragment as its contract view.
        viewModel = new MoreSettingViewModel(mActivity, this);
        LogoutHandler handler = new LogoutHandler();
        // The layout's presenter gets one LogoutHandler; initSettingItems makes a second one for
        // the list footer.
        binding.setPresenter(handler);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Created once here; the observer from uploadLogObserver shows and dismisses it for every
        // upload.
        loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), "感谢您对我们的支持, 正在上传日志中, 请稍等...",
                getContext().getResources().getColor(R.color.alert_loading_dialog_color), false);
        initSettingItems();
    }

    private void initSettingItems() {
        // The order of the add calls below is the order the rows appear in.
        settingItems = new ArrayList<>();

        ModelBaseBinding footerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.lv_my_more_settings_footer, null, false);
        footerBinding.setModel(new LogoutHandler());
        // The footer is added to the list before setAdapter is called at the end of this method.
        binding.groupListView.addFooterView(footerBinding.getRoot());

        // One right-arrow drawable shared by every navigable row.
        Drawable defaultFlag = getContext().getResources().getDrawable(R.drawable.ic_direction_right);

        // 清除缓存
        settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.my_more_setting_cache), "", defaultFlag, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                forwardFragment(CacheManageFragment.class);
            }
        }));

        // 上传日志
        settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.my_more_setting_upload_log), "", defaultFlag, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                // A false result shows the no-logs toast; otherwise progress and the outcome
                // arrive through uploadLogObserver.
                if (!viewModel.uploadLog()) {
                    ToastUtil.show("暂无日志上传.");
                }
            }
        }));

        // 分隔列表
        settingItems.add(GroupListItemFactory.createDivider());

        //蓝牙模式
        settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.my_more_setting_bluetooth_mode), "", defaultFlag, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                forwardFragment(BluetoothModeFragment.class);
            }
        }));

        // 设备设置
        if (UserStorage.getGravidaId() == MonitorConfig.getConfigId(114)) {
            settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.my_more_setting_device_set), "", defaultFlag, new GroupListViewItemClickListenerAdapter() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                    forwardFragment(ProviderLocator.getInstance().getFetalMonitorProvider().getDeviceRootSettingPage());
                }
            }));
        }

        // Given an id so onDemoPasswordEntered can find this row in settingItems; its value text
        // starts as opened or closed from the current demo flag.
        GroupListItem item = new GroupListItem(R.id.more_setting_demo_mode,
                getContext().getResources().getString(R.string.demo_mode),
                MonitorConfig.isDemoMode() ? "已打开" : "已关闭", defaultFlag,
                new GroupListViewItemClickListenerAdapter() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                        showDemoModeDialog();
                    }
                });

        settingItems.add(item);

        // The lease reminder toggle is added only if a current gravida exists; its first state
        // comes from the stored flag.
        Gravida gravida = GravidaDao.getCurrentGravida();
        if (gravida != null) {
            // Each flip writes the new state to the database for this gravida.
            settingItems.add(GroupListItemFactory.createToggleItem("租期提醒", gravida.getLeaseRemindState(), (toggleButton, isChecked) -> {
                saveLeaseRemind(gravida, toggleButton, isChecked);
            }));
        }

        // 隐私政策
        settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.my_more_setting_privacy_policy), "", defaultFlag, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                // Routes to the privacy page, passing a URL built from the configured web host.
                ARouter.getInstance().build("/app/privacy_activity").withString("webUrl", ServerConfig.ServerUrls.getWebHost() + "/net/h5/privacy.html").navigation();
            }
        }));

        // 升级
        settingItems.add(new GroupListItem(getContext().getResources().getString(R.string.online_upgrade), ClickUtil.getVersionName(mActivity), defaultFlag, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem itemData, int position, long id) {
                startUpgrade2();
            }
        }));

        // 设置适配器
        binding.groupListView.setAdapter(new GroupListViewAdapter(getContext().getApplicationContext(), binding.groupListView, settingItems));
    }

    /**
     * Only the gravida id and the new state reach the DAO; the toggle button itself is not used.
     */
    private static void saveLeaseRemind(Gravida gravida, MyToggleButton toggleButton, boolean isChecked) {
        GravidaDao gravidaDao = new GravidaDao();
        gravidaDao.updateLeaseRemind(gravida.getGravidaId(), isChecked);
    }

    /**
     * Builds a manual-check UpgradeManager wired to an update-available layout, a downloading
     * layout and a listener, then swaps in a fresh receiver and starts the check. The listener
     * registers the receiver when an upgrade starts and unregisters it when the upgrade finishes.
     */
    private void startUpgrade2() {
        Context context = getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_stop");

        View upgradeEditionCheck = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_edition_check, null);
        View upgradeDownload = LayoutInflater.from(context).inflate(R.layout.layout_upgrade_download, null);
        ProgressBar progressBar = upgradeDownload.findViewById(R.id.pb_upgrade_progress);
        // Captured here so the downloading callback can update them.
        TextView valueProgressText = upgradeDownload.findViewById(R.id.tv_progress_value);

        //获取url
        String checkUrl = ServerConfig.ServerUrls.getUpgradeHost() + getResources().getString(R.string.upgrade_url);

        upgradeManager = new UpgradeManager.UpgradeBuilder(context)
                .setManualCheck(true)
                .setCheckUrl(checkUrl)
                .setBackgroundNotifier(new UpgradeNotification(context))
                .setUpdateAvailableViews(upgradeEditionCheck,
                        upgradeEditionCheck.findViewById(R.id.btn_upgrade),
                        upgradeEditionCheck.findViewById(R.id.iv_upgrade_close))
                .setDownloadingViews(upgradeDownload, null,
                        upgradeDownload.findViewById(R.id.btn_background_upgrade),
                        upgradeDownload.findViewById(R.id.iv_upgrade_close))
                .setListener(new UpgradeManager.IUpgradeListener() {
                    @Override
                    public void versionInfo(VersionInfo upgradeInfo) {
                        // Fills the update-available layout with the reported version details.
                        bindVersionInfo(upgradeInfo,
                                upgradeEditionCheck.findViewById(R.id.tv_upgrade_title),
                                upgradeEditionCheck.findViewById(R.id.tv_upgrade_desc),
                                upgradeEditionCheck.findViewById(R.id.tv_upgrade_version));
                    }

                    @Override
                    public void startUpgrade() {
                        try {
                            // Reads the upgradeBroadcast field when the callback runs, which by
                            // then holds the receiver created after build(); any exception is
                            // swallowed so the upgrade goes on.
                            getContext().registerReceiver(upgradeBroadcast, intentFilter);
                        } catch (Exception e) {
                            // Do not process exceptions
                        }
                    }

                    @Override
                    public void downloadPause(boolean isBackground) {
                    }

                    @Override
                    public void downloading(int progress) {
                        // Example: progress 42 sets the bar to 42 and the text to "42%".
                        progressBar.setProgress(progress);
                        valueProgressText.setText(String.valueOf(progress + "%"));
                    }

                    @Override
                    public void upgradeFinished() {
                        try {
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException, which the empty catch absorbs.
                            getContext().unregisterReceiver(upgradeBroadcast);
                        } catch (Exception e) {
                        }
                    }
                })
                .build();

        // Any earlier receiver is unregistered before the field is replaced, so it is not left
        // registered.
        releaseUpgradeBroadcast();
        upgradeBroadcast = new MyUpgradeBroadcast(upgradeManager);
        // The check starts only after the receiver field is set, because startUpgrade registers
        // that field.
        upgradeManager.checkUpdate();
    }

    private void releaseUpgradeBroadcast() {
        // The field is never cleared, so a later call unregisters again and relies on the catch.
        if (upgradeBroadcast != null) {
            try {
                getContext().unregisterReceiver(upgradeBroadcast);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the receiver is released while the context is still
        // available.
        releaseUpgradeBroadcast();
        super.onDestroy();
    }

    /**
     * The caller passes the tv_upgrade_desc view as downloadUrl; it gets the download URL and
     * scrolls. Example: version name "1.0" is shown as "1.0版本".
     */
    private void bindVersionInfo(VersionInfo info, TextView title, TextView downloadUrl, TextView versionName) {
        // The font asset is loaded again on every call.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/CATOON_FONT.TTF");
        title.setTypeface(typeface);
        downloadUrl.setText(info.getDownloadUrl());
        downloadUrl.setMovementMethod(new ScrollingMovementMethod());
        versionName.setText(String.format("%s版本", info.getVersionName()));
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        // canRequestPackageInstalls exists only from API 26, so results are handled only on O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only request code 1000 is handled here; other codes go no further than super.
            if (requestCode == 1000) {
                boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    upgradeManager.installApk();
                } else {
                    if (unauthorizedDialog == null) {
                        unauthorizedDialog = new AlertDialogFragment2.Builder(mActivity)
                                .setContent("您未授权允许安装未知来源的应用, 无法升级. ")
                                .setPositiveText("设置").setListener(installDialogListener)
                                .setNegativeText("放弃升级").create();
                    }
                    // This tag must match the one onInstallPermissionResult checks.
                    unauthorizedDialog.show(getChildFragmentManager(), "alert-unauthorized-install-apk-dialog");
                }
            }
        }
    }

    private void onInstallPermissionResult(String tag, int whichButton) {
        // Only the positive button of that tagged dialog calls installApk; the negative button
        // does nothing here.
        if (tag.equals("alert-unauthorized-install-apk-dialog") && whichButton == DialogInterface.BUTTON_POSITIVE) {
            upgradeManager.installApk();
        }
    }

    @Override
    public HttpObservable<JsonObject> uploadLogObserver() {
        return new HttpObservable<JsonObject>() {

            @Override
            public void doOnSubscribe(Disposable d) {
                // Shown when the upload subscribes; both result paths below dismiss it.
                loadingDialog.show(getChildFragmentManager(), "alert-diagnose-dialog");
            }

            @Override
            public void onNext(JsonObject result) {
                // dismissAllowingStateLoss avoids an exception when the result arrives after the
                // fragment's state is saved.
                loadingDialog.dismissAllowingStateLoss();
                // A "result" value of 1 gives the success toast and any other int the failure
                // toast; the body needs an int "result" field.
                ToastUtil.show(result.get("result").getAsInt() == 1 ? "日志上传成功, 感谢您的支持." : "日志上传失败, 请重试.");
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismissAllowingStateLoss();
                HttpRequestException exception = (HttpRequestException) e;
                // An HTTP state of -1 selects the message asking the user to check the network;
                // any other state gets the plain failure toast.
                if (exception.getHttpState() == -1) {
                    ToastUtil.show("日志上传失败, 请检查您的网络是否可用.");
                } else {
                    ToastUtil.show("日志上传失败.");
                }
            }
        };
    }

    private void showDemoModeDialog() {
        final EditText inputServer = new EditText(getContext());
        // Input is capped at 20 characters.
        InputFilter[] filter = {new InputFilter.LengthFilter(20)};
        inputServer.setFilters(filter);

        new AlertDialog.Builder(getContext()).setTitle("请输入演示密码:")
                .setView(inputServer)
                .setPositiveButton("确定", (di, e) -> onDemoPasswordEntered(inputServer, di, e))
                .setNegativeButton("取消", null).show()
                .setOnDismissListener((di) -> toggleKeyboard(di));
    }

    /**
     * A matching password flips demo mode and sets the demo value to 1 when turning on and 20 when
     * turning off; the row label and a toast then follow the new state. Example: demo off and the
     * right input gives demo on, value 1 and the label opened. A wrong input changes nothing.
     */
    private void onDemoPasswordEntered(EditText inputEditText, DialogInterface di, int e) {
        // Trimmed, so leading and trailing spaces are ignored.
        String inputDemoPwd = inputEditText.getText().toString().trim();
        if (inputDemoPwd.equals("mrjhb")) {
            boolean demoOpen = !MonitorConfig.isDemoMode();
            MonitorConfig.setDemoMode(demoOpen);
            MonitorConfig.setDemoValue(demoOpen ? 1 : 20);

            GroupListItem item = GroupListItemFactory.findItemById(settingItems, R.id.more_setting_demo_mode);
            // If the row is not found the mode still changes, but no label update or toast
            // follows.
            if (item != null) {
                ResolveItemOperationOfCommon itemOperation = (ResolveItemOperationOfCommon) item.getOperation();
                itemOperation.setValue(demoOpen ? "已打开" : "已关闭");
                ToastUtil.show(demoOpen ? "演示模式已打开, 请在使用完后及时关闭." : "演示模式已关闭.");
            }
        } else {
            ToastUtil.show("演示密码输入错误!");
        }
    }

    private void toggleKeyboard(DialogInterface di) {
        // toggleSoftInput with HIDE_NOT_ALWAYS flips the keyboard state; it does not only hide it.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Bound both as the layout presenter and as the list footer model; clickListener finishes the
     * host activity and onLogoutClick logs out.
     */
    public class LogoutHandler {
        /**
         * SafeConsumer wraps the lambda because finishActivity declares throws Exception.
         */
        public final SafeConsumer<View> clickListener = new SafeConsumer<>(view -> finishActivity(view));

        public void onLogoutClick(View view) {
            // Nothing happens unless loginOut reports success.
            boolean logoutOK = viewModel.loginOut();
            if (logoutOK) {
                // Other activities are finished first, the start activity is launched with
                // loginOut set to true and a fade transition, and this activity is finished last.
                ActivityStack.getInstance().finishOtherActivities(getActivity());
                Intent intent = new Intent(getContext(), ProviderLocator.getInstance().getAppProvider().getStartActivity());
                intent.putExtra("loginOut", true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_transition_anim_fade_enter,
                        R.anim.activity_transition_anim_fade_exit);
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        }

        private void finishActivity(View v) throws Exception {
            mActivity.finish();
        }

    }
}
