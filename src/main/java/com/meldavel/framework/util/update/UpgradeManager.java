/*
 * Runs an in-app upgrade with a dialog at each step: it checks a URL for version info, offers the
 * update, downloads the package with progress, then installs it. checkUpdate and startDownload
 * start worker threads that receive this manager and an UpgradeHandler. The message codes the
 * handler receives drive the next step: 0 check failed, 1 version JSON, 3 progress, 4 download
 * failed, 5 download done. Each dialog is a default AlertDialog unless the builder supplied a
 * custom view, whose buttons then get the listeners instead. finishUpgrade closes every dialog and
 * stops both threads.
 */
package com.meldavel.framework.util.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.dialog.DialogCancelHelper;
import com.meldavel.framework.view.dialog.DialogClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 检测更新及下载管理
 *
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class UpgradeManager {

    /**
     * 发现新版本的Dialog
     */
    private AlertDialog updateAvailableDialog;
    /**
     * 已是最新版本的Dialog
     */
    private AlertDialog latestVersionDialog;
    /**
     * 正在下载的Dialog(自定义View)
     */
    private AlertDialog downloadingDialog;
    /**
     * 强制更新的Dialog
     */
    private AlertDialog forceUpdateDialog;
    /**
     * 正在下载的ProgressDialog
     */
    private ProgressDialog progressDialog;


    /**
     * Custom layouts and their buttons, copied from the builder; a null layout makes the matching
     * dialog fall back to the default AlertDialog.
     */
    private View checkFailedView;
    private View checkFailedRetryButton;
    private View checkFailedCancelButton;
    private View updateAvailableView;
    private View updateNowButton;
    private View updateLaterButton;
    private View latestVersionView;
    private View latestVersionButton;
    private View downloadingView;
    private View downloadPauseButton;
    private View downloadBackgroundButton;
    private View downloadCancelButton;
    private View downloadErrorView;
    private View downloadErrorRetryButton;
    private View downloadErrorCancelButton;
    private View forceUpdateView;
    private View forceUpdateButton;
    private View forceExitButton;

    private IUpgradeListener listener;
    /**
     * Cleared by stopCheck while it waits for the check thread, then set back to true; threads can
     * read it through isCheckAllowed.
     */
    private volatile boolean checkAllowed = true;
    /**
     * Same pattern as checkAllowed, for the download thread, and exposed through
     * isDownloadAllowed.
     */
    private volatile boolean downloadAllowed = true;
    private String checkUrl;
    //后台更新时在通知栏显示进度
    private UpgradeNotification backgroundNotifier;
    private UpgradeCheckThread checkThread;
    private UpgradeHandler handler;
    private DownloadThread downloadThread;
    /**
     * 是否手动检测
     */
    private boolean manualCheck = false;
    /**
     * When false, showDownloadDialog shows nothing; the background download and resume paths clear
     * it so that a restarted thread runs without a new dialog.
     */
    private boolean progressEnabled = true;
    /**
     * 是否强制更新标记
     */
    private boolean forceUpdate = false;

    /**
     * Every dialog is built on this context, and it is also used for FileProvider, the package
     * manager and the settings intent.
     */
    private Context context;
    private UpgradeInfo upgradeInfo;

    /**
     * Picks the save directory once: <storage root>/<package>/apk/ when external storage is
     * mounted, otherwise the app's private files directory. Both paths end in a slash, because
     * file paths are later built by plain string concatenation with the file name.
     */
    private UpgradeManager(Context context) {
        this.context = context;
        String saveDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            saveDir = StorageUtil.getStorageRoot() + "/" + ClickUtil.getPackageName(context) + "/apk/";
        } else {
            saveDir = context.getFilesDir().toString() + "/";
        }
        upgradeInfo = new UpgradeInfo();
        upgradeInfo.setSaveDir(saveDir);
        // A Handler built with no looper argument binds to the calling thread's Looper, so build()
        // must run on a thread that has one, normally the main thread.
        handler = new UpgradeHandler(this);
    }

    /**
     * Collects options and views, then copies them into a new manager in build().
     */
    public static class UpgradeBuilder {

        private Context context;

        private String checkUrl;
        // 手动检测
        private boolean manualCheck;
        // 通知管理
        private UpgradeNotification backgroundNotifier;

        private View checkFailedView;
        private View checkFailedRetryButton;
        private View checkFailedCancelButton;
        private View updateAvailableView;
        private View updateNowButton;
        private View updateLaterButton;
        private View latestVersionView;
        private View latestVersionButton;
        private View downloadingView;        //显示百分比的view
        private View downloadPauseButton;
        private View downloadBackgroundButton;
        private View downloadCancelButton;
        private View downloadErrorView;
        private View downloadErrorRetryButton;
        private View downloadErrorCancelButton;
        private View forceUpdateView;
        private View forceUpdateButton;
        private View forceExitButton;

        private IUpgradeListener listener;

        public UpgradeBuilder(Context context) {
            this.context = context;
        }

        public UpgradeBuilder setCheckUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        public UpgradeBuilder setManualCheck(boolean manualCheck) {
            this.manualCheck = manualCheck;
            return this;
        }

        public UpgradeBuilder setBackgroundNotifier(UpgradeNotification notifier) {
            this.backgroundNotifier = notifier;
            return this;
        }

        public UpgradeBuilder setUpdateAvailableViews(View updateAvailableView, View updateNowButton, View updateLaterButton) {
            this.updateAvailableView = updateAvailableView;
            this.updateNowButton = updateNowButton;
            this.updateLaterButton = updateLaterButton;
            return this;
        }

        public UpgradeBuilder setDownloadingViews(View downloadingView, View downloadPauseButton, View downloadBackgroundButton, View downloadCancelButton) {
            this.downloadingView = downloadingView;
            this.downloadPauseButton = downloadPauseButton;
            this.downloadBackgroundButton = downloadBackgroundButton;
            this.downloadCancelButton = downloadCancelButton;
            return this;
        }

        public UpgradeBuilder setListener(IUpgradeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call returns a new manager with its own handler and UpgradeInfo; values are copied,
         * so later builder changes do not reach a manager that is already built.
         */
        public UpgradeManager build() {
            UpgradeManager manager = new UpgradeManager(context);
            manager.checkUrl = checkUrl;    //检查新版本url
            manager.manualCheck = manualCheck;
            manager.backgroundNotifier = backgroundNotifier;
            manager.checkFailedView = checkFailedView;
            manager.checkFailedRetryButton = checkFailedRetryButton;
            manager.checkFailedCancelButton = checkFailedCancelButton;
            manager.updateAvailableView = updateAvailableView;       //view转为dialog
            manager.updateNowButton = updateNowButton;
            manager.updateLaterButton = updateLaterButton;
            manager.latestVersionView = latestVersionView;
            manager.latestVersionButton = latestVersionButton;
            manager.downloadingView = downloadingView;
            manager.downloadPauseButton = downloadPauseButton;
            manager.downloadBackgroundButton = downloadBackgroundButton;
            manager.downloadCancelButton = downloadCancelButton;
            manager.downloadErrorView = downloadErrorView;
            manager.downloadErrorRetryButton = downloadErrorRetryButton;
            manager.downloadErrorCancelButton = downloadErrorCancelButton;
            manager.forceUpdateView = forceUpdateView;
            manager.forceUpdateButton = forceUpdateButton;
            manager.forceExitButton = forceExitButton;
            manager.listener = listener;
            return manager;
        }

    }

    /**
     * 检查是否有更新
     */
    public void checkUpdate() {
        //强制停止已存在的check
        stopCheck();
        // A fresh thread is made each time, because a Java Thread cannot be started twice; it gets
        // the same handler and URL on every retry.
        checkThread = new UpgradeCheckThread(this, handler, checkUrl);
        checkThread.start();
    }

    /**
     * 下载新版本
     */
    private void startDownload() {
        if (listener != null) {
            // Called on every start, including retries, resumes and background restarts, before
            // any earlier thread is stopped.
            listener.startUpgrade();  //下载正式开始时的回调
        }
        // Joins any running download thread first, so that at most one download thread is held at
        // a time.
        stopDownload();
        // Shows nothing if progressEnabled is false, yet the download still starts below.
        showDownloadDialog();
        // The thread receives the same upgradeInfo object whose paused flag the pause handlers
        // change.
        downloadThread = new DownloadThread(this, handler, upgradeInfo);
        downloadThread.start();
    }

    /**
     * 停止检查更新
     */
    private void stopCheck() {
        if (checkThread != null) {
            // The flag is cleared before join so that a running thread reading isCheckAllowed can
            // stop; join then blocks the caller until the thread ends.
            checkAllowed = false;
            try {
                checkThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkThread = null;
        }
        // Reset even when no thread existed, so the next check starts out allowed.
        checkAllowed = true;
    }

    /**
     * 停止下载升级
     */
    private void stopDownload() {
        if (downloadThread != null) {
            downloadAllowed = false;
            try {
                downloadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            downloadThread = null;
        }
        // Reset after the join, so the download that startDownload creates next is allowed again.
        downloadAllowed = true;
    }

    /**
     * 结束更新
     */
    public void finishUpgrade() {
        // Order: listener, notification, every dialog, size reset, then both threads are stopped
        // and joined.
        if (listener != null) {
            listener.upgradeFinished();
        }
        if (backgroundNotifier != null) {
            backgroundNotifier.setShowProgress(false);
            backgroundNotifier.cancel();
        }
        if (updateAvailableDialog != null && updateAvailableDialog.isShowing()) {
            updateAvailableDialog.dismiss();
        }
        //不是手动检测
        if (latestVersionDialog != null && latestVersionDialog.isShowing() && !manualCheck) {
            latestVersionDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        if (forceUpdateDialog != null && forceUpdateDialog.isShowing()) {
            forceUpdateDialog.dismiss();
        }

        // Only the size is reset; the file name and save directory are kept, so installApk, which
        // runs right after this in installAfterDownload, still finds the downloaded file.
        upgradeInfo.setSize(0);
        stopCheck();
        stopDownload();
    }

    /**
     * 返回检查是否允许
     *
     * @return
     */
    public boolean isCheckAllowed() {
        return checkAllowed;
    }

    /**
     * 返回下载是否允许
     *
     * @return
     */
    public boolean isDownloadAllowed() {
        return downloadAllowed;
    }

    /**
     * 返回后台通知器
     *
     * @return
     */
    public UpgradeNotification getBackgroundNotifier() {
        return backgroundNotifier;
    }

    /**
     * 解析版本信息json
     *
     * @param obj
     */
    private void parseVersionJson(Object obj) {
        // msg.obj must be a JSONObject or the cast throws. A missing key gives an empty string
        // from optString and 0 from optInt, and onVersionInfo treats either as no update.
        JSONObject vertionObj = (JSONObject) obj;
        onVersionInfo(vertionObj.optString("versionName"),
                vertionObj.optString("versionCode"),
                vertionObj.optString("content"),
                vertionObj.optString("downloadUrl"),
                vertionObj.optString("forceState"),
                vertionObj.optInt("size"));
    }


    /**
     * 获取版本信息进行更新
     */
    public void onVersionInfo(String versionName, String versionCode, String content, String downloadUrl, String forceState, int size) {
        // The file name is the text after the last slash, for example a/b/app-2.1.apk gives
        // app-2.1.apk. With no slash, lastIndexOf returns -1, so the whole string is kept; an
        // empty URL gives an empty name.
        upgradeInfo.setFileName(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
        upgradeInfo.setDownloadUrl(downloadUrl);

        File saveDirFile = new File(upgradeInfo.getSaveDir());
        // Creates the save directory and any missing parents on first use; the result of mkdirs is
        // not checked.
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }
        // Deletes any leftover file with the same name before deciding whether to offer the
        // update.
        deleteApkFile();
        //版本不同且下载信息有效时提示更新
        if (!ClickUtil.getVersionName(context.getApplicationContext()).equals(versionName) && downloadUrl.length() > 0 && size > 0) {
            if (listener != null) {
                // The listener hears about the version only when an update is offered.
                listener.versionInfo(new VersionInfo(versionName, versionCode, content, downloadUrl, forceState, size));
            }
            // Only the exact string "1" marks a forced update.
            forceUpdate = "1".equals(forceState);
            showUpdateAvailableDialog();
        } else {
            showLatestVersionDialog();
        }
    }

    /**
     * 下载完成安装
     */
    private void installAfterDownload() {
        // finishUpgrade runs first, closing the progress UI and stopping the threads, and then the
        // saved file is handed to the installer.
        finishUpgrade();
        installApk();
    }

    /**
     * 显示 检查失败的提示框
     */
    private void showCheckFailedDialog() {
        // These listeners are created before the dialog exists and receive it through setDialog
        // once it has been shown.
        DialogClickListener retryListener = DialogClickListener.create((dialogInterface, which) -> this.retryCheck(dialogInterface, which));
        DialogClickListener cancelListener = DialogClickListener.create((dialogInterface, which) -> this.cancelCheck(dialogInterface, which));
        DialogCancelHelper cancelHelper = DialogCancelHelper.create(dialogInterface -> this.onCheckDialogCancel(dialogInterface));
        AlertDialog checkFailedDialog;
        //未自定义View时使用默认样式
        if (checkFailedView == null) {
            checkFailedDialog = new AlertDialog.Builder(context)
                    .setTitle("检查更新")
                    .setMessage("获取新版本信息失败,请检查您的网络是否可用.")
                    .setPositiveButton("重试", retryListener)
                    .setNegativeButton("取消", cancelListener)
                    .create();
        } else {
            checkFailedDialog = new AlertDialog.Builder(context)
                    .setView(checkFailedView)
                    .create();
            if (checkFailedRetryButton != null) {
                // Copied into a local variable that is never reassigned, so the lambda can capture
                // it.
                AlertDialog dialogTemp = checkFailedDialog;
                checkFailedRetryButton.setOnClickListener(view -> this.onCheckRetryClick(dialogTemp, view));
            }
            if (checkFailedCancelButton != null) {
                AlertDialog dialogTemp = checkFailedDialog;
                checkFailedCancelButton.setOnClickListener(view -> this.onCheckCancelClick(dialogTemp, view));
            }
            // A transparent window background lets the custom view's own background show through.
            makeDialogTransparent(checkFailedDialog);
        }
        // Back press or an outside touch goes through onCheckDialogCancel, which ends the upgrade
        // just as Cancel does.
        checkFailedDialog.setOnCancelListener(cancelHelper);
        checkFailedDialog.show();
        retryListener.setDialog(checkFailedDialog);
        cancelListener.setDialog(checkFailedDialog);
        cancelHelper.setDialog(checkFailedDialog);
    }

    private void retryCheck(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Starts a new check, which first stops and replaces any old check thread.
        checkUpdate();
    }

    private void cancelCheck(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishUpgrade();
    }

    private void onCheckDialogCancel(DialogInterface dialog) {
        dialog.dismiss();
        finishUpgrade();
    }

    private void onCheckRetryClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        checkUpdate();
    }

    private void onCheckCancelClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        finishUpgrade();
    }

    /**
     * 显示 发现新版本的提示框
     */
    private void showUpdateAvailableDialog() {
        DialogClickListener updateListener = DialogClickListener.create((dialog, which) -> this.startUpdateFromDialog(dialog, which));
        DialogClickListener cancelListener = DialogClickListener.create((dialog, which) -> this.skipUpdate(dialog, which));
        // Built once and then reused. A reused dialog keeps the button listeners it was built
        // with; the new listeners made above are given the dialog but are not attached to any
        // button.
        if (updateAvailableDialog == null) {
            if (updateAvailableView == null) {
                updateAvailableDialog = new AlertDialog.Builder(context)
                        .setTitle("检查更新")
                        .setMessage("发现新版本,是否现在更新?")
                        .setPositiveButton("开始更新", updateListener)
                        .setNegativeButton("取消", cancelListener)
                        .create();
            } else {
                updateAvailableDialog = new AlertDialog.Builder(context)
                        .setView(updateAvailableView)
                        .create();
                if (updateNowButton != null) {
                    updateNowButton.setOnClickListener(view -> this.onUpdateNowClick(view));
                }
                if (updateLaterButton != null) {
                    updateLaterButton.setOnClickListener(view -> this.onUpdateLaterClick(view));
                }
                makeDialogTransparent(updateAvailableDialog);
            }
        }
        // Not cancelable, so the user has to choose update or cancel.
        updateAvailableDialog.setCancelable(false);
        updateAvailableDialog.show();
        updateListener.setDialog(updateAvailableDialog);
        cancelListener.setDialog(updateAvailableDialog);
    }

    private void startUpdateFromDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set back to true so the download dialog appears even if an earlier background or resume
        // step had cleared the flag.
        progressEnabled = true;
        startDownload();
    }

    private void skipUpdate(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For a forced update this shows the force dialog instead of ending.
        cancelUpdate();
    }

    private void onUpdateNowClick(View v) {
        updateAvailableDialog.dismiss();
        progressEnabled = true;
        startDownload();
    }

    private void onUpdateLaterClick(View v) {
        updateAvailableDialog.dismiss();
        cancelUpdate();
    }

    // 显示 已是最新版本的提示框
    private void showLatestVersionDialog() {
        // Only a manual check shows this dialog; an automatic check ends without any message.
        // finishUpgrade runs in both cases.
        if (manualCheck) {
            if (latestVersionDialog == null) {
                if (latestVersionView == null) {
                    // The null listener on the positive button still closes the dialog, because
                    // AlertDialog dismisses on any button click.
                    latestVersionDialog = new AlertDialog.Builder(context)
                            .setTitle("检查更新")
                            .setMessage("您使用的已是最新版本!")
                            .setPositiveButton("确认", null)
                            .create();
                } else {
                    latestVersionDialog = new AlertDialog.Builder(context)
                            .setView(latestVersionView)
                            .create();
                    if (latestVersionButton != null) {
                        latestVersionButton.setOnClickListener(view -> this.onLatestConfirmClick(view));
                    }
                    makeDialogTransparent(latestVersionDialog);
                }
            }
            latestVersionDialog.show();
        }
        finishUpgrade();
    }

    private void onLatestConfirmClick(View v) {
        latestVersionDialog.dismiss();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showDownloadDialog() {
        // Returns without showing anything after background download or resume has cleared
        // progressEnabled; the caller still starts the download.
        if (!progressEnabled) {
            return;
        }
        DialogClickListener backgroundListener = DialogClickListener.create((dialog, which) -> this.onBackgroundConfirm(dialog, which));
        DialogClickListener cancelListener = DialogClickListener.create((dialog, which) -> this.onDownloadCancelDialog(dialog, which));
        // The default path builds a new ProgressDialog with a 0 to 100 bar each time, and
        // onDownloadProgress feeds it. A custom view gets no progress updates from this class.
        if (downloadingView == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在更新");
            progressDialog.setMessage("正在下载中...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            // Added with a null listener, then its click handler is replaced after show():
            // getButton returns the button only once the dialog is shown, and a direct
            // OnClickListener keeps the dialog open when the button is clicked.
            progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "暂停更新", (DialogInterface.OnClickListener) null);
            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "后台更新", backgroundListener);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", cancelListener);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Button pauseButton = progressDialog.getButton(ProgressDialog.BUTTON_NEUTRAL);
            pauseButton.setOnClickListener(v -> {
                onPauseButtonClick(v);
            });
        } else {
            // Built once and reused, along with its button listeners, on every later download.
            if (downloadingDialog == null) {
                downloadingDialog = new AlertDialog.Builder(context)
                        .setView(downloadingView)
                        .create();
                if (downloadPauseButton != null) {
                    downloadPauseButton.setOnClickListener(view -> this.onResumeButtonClick(view));
                }
                if (downloadBackgroundButton != null) {
                    downloadBackgroundButton.setOnClickListener(view -> this.onBackgroundButtonClick(view));
                }
                if (downloadCancelButton != null) {
                    downloadCancelButton.setOnClickListener(view -> this.onCancelButtonClick(view));
                }
                downloadingDialog.setCancelable(false);
                makeDialogTransparent(downloadingDialog);
            }
            downloadingDialog.show();
        }
    }

    private void onBackgroundConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        startBackgroundDownload();
    }

    private void onDownloadCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelUpdate();
    }

    private void onPauseButtonClick(View v) {
        // Passes the current paused flag, and setDownloadPaused(true) resumes while
        // setDownloadPaused(false) pauses, so each click toggles the state.
        setDownloadPaused(upgradeInfo.isPaused());
    }

    private void onResumeButtonClick(View v) {
        setDownloadPaused(upgradeInfo.isPaused());
    }

    private void onBackgroundButtonClick(View v) {
        downloadingDialog.dismiss();
        startBackgroundDownload();
    }

    private void onCancelButtonClick(View v) {
        downloadingDialog.dismiss();
        cancelUpdate();
    }

    /**
     * 显示 下载失败提示
     */
    private void showDownloadFailedDialog() {
        // Closes whichever progress dialog is open before the error dialog appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        DialogClickListener retryListener = DialogClickListener.create((dialog, which) -> this.retryDownload(dialog, which));
        DialogClickListener cancelListener = DialogClickListener.create((dialog, which) -> this.cancelDownloadRetry(dialog, which));
        DialogCancelHelper cancelHelper = DialogCancelHelper.create(dialog -> this.onDownloadFailedCancel(dialog));
        AlertDialog downloadErrorDialog;
        if (downloadErrorView == null) {
            downloadErrorDialog = new AlertDialog.Builder(context)
                    .setTitle("正在下载")
                    .setMessage("下载最新版本失败,请检查您的网络是否可用.")
                    .setPositiveButton("重试", retryListener)
                    .setNegativeButton("取消", cancelListener)
                    .create();
        } else {
            downloadErrorDialog = new AlertDialog.Builder(context)
                    .setView(downloadingView)
                    .create();
            makeDialogTransparent(downloadingDialog);
            if (downloadErrorRetryButton != null) {
                AlertDialog dialogTemp = downloadErrorDialog;
                downloadErrorRetryButton.setOnClickListener(view -> this.onDownloadRetryClick(dialogTemp, view));
            }
            if (downloadErrorCancelButton != null) {
                AlertDialog dialogTemp = downloadErrorDialog;
                downloadErrorCancelButton.setOnClickListener(view -> this.onDownloadCancelClick(dialogTemp, view));
            }
        }
        // This dialog stays cancelable; back press goes through onDownloadFailedCancel and ends
        // the upgrade.
        downloadErrorDialog.show();
        retryListener.setDialog(downloadErrorDialog);
        cancelListener.setDialog(downloadErrorDialog);
        cancelHelper.setDialog(downloadErrorDialog);
    }

    private void retryDownload(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Turns the progress dialog back on for the retried download.
        progressEnabled = true;
        startDownload();
    }

    private void cancelDownloadRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishUpgrade();
    }

    private void onDownloadFailedCancel(DialogInterface dialog) {
        dialog.dismiss();
        finishUpgrade();
    }

    private void onDownloadRetryClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        progressEnabled = true;
        startDownload();
    }

    private void onDownloadCancelClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        finishUpgrade();
    }

    /**
     * 显示 强制更新的对话框
     */
    private void showForceUpdateDialog() {
        DialogClickListener updateListener = DialogClickListener.create((dialog, which) -> this.onForceUpdateConfirm(dialog, which));
        DialogClickListener exitListener = DialogClickListener.create((dialog, which) -> this.onForceExit(dialog, which));
        if (forceUpdateDialog == null) {
            if (forceUpdateView == null) {
                forceUpdateDialog = new AlertDialog.Builder(context)
                        .setTitle("温馨提醒")
                        .setMessage("您必须更新应用到最新版本，才能正常使用应用程序。")
                        .setPositiveButton("更新应用", updateListener)
                        .setNegativeButton("关闭应用", exitListener)
                        .create();
            } else {
                forceUpdateDialog = new AlertDialog.Builder(context)
                        .setView(forceUpdateView)
                        .create();
                if (forceUpdateButton != null) {
                    forceUpdateButton.setOnClickListener(view -> this.onForceUpdateButtonClick(view));
                }
                if (forceExitButton != null) {
                    forceExitButton.setOnClickListener(view -> this.onForceExitButtonClick(view));
                }
                makeDialogTransparent(forceUpdateDialog);
            }
        }
        // Not cancelable, which leaves only update or exit.
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.show();
        updateListener.setDialog(forceUpdateDialog);
        exitListener.setDialog(forceUpdateDialog);
    }

    private void onForceUpdateConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Resumes through restartDownload, which removes the background notification and shows
        // progress again.
        restartDownload();
    }

    private void onForceExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        exitApp();
    }

    private void onForceUpdateButtonClick(View v) {
        forceUpdateDialog.dismiss();
        restartDownload();
    }

    private void onForceExitButtonClick(View v) {
        forceUpdateDialog.dismiss();
        exitApp();
    }

    /**
     * 在更新中，用于更新进度百分比
     *
     * @param percent
     */
    private void onDownloadProgress(int percent) {
        // percent comes from msg.arg1 of message 3. The listener receives it even when no progress
        // dialog exists, as during a background download.
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
        if (listener != null) {
            listener.downloading(percent);
        }
    }

    /**
     * The parameter is the state being left: true resumes, false pauses. The listener receives
     * !paused, the new paused state. Resuming clears progressEnabled and calls startDownload,
     * which replaces the thread without opening a new dialog. Pausing only sets upgradeInfo's flag
     * and relabels the button; it does not stop the thread here.
     */
    private void setDownloadPaused(boolean paused) {
        if (listener != null) {
            listener.downloadPause(!paused);
        }
        if (paused) {
            progressEnabled = false;
            upgradeInfo.setPaused(false);
            if (progressDialog != null) {
                Button pauseButton = progressDialog.getButton(ProgressDialog.BUTTON_NEUTRAL);
                pauseButton.setText("暂停更新");
            }
            startDownload();
        } else {
            progressEnabled = false;
            upgradeInfo.setPaused(true);
            if (progressDialog != null) {
                Button resumeButton = progressDialog.getButton(ProgressDialog.BUTTON_NEUTRAL);
                resumeButton.setText("开始更新");
            }
        }
    }

    /**
     * 后台通知更新
     */
    private void startBackgroundDownload() {
        // Creates a default notifier when the builder supplied none.
        if (backgroundNotifier == null) {
            backgroundNotifier = new UpgradeNotification(context);
        }
        //设置后台更新在通知栏显示更新进度的百分比
        backgroundNotifier.setShowProgress(true);
        backgroundNotifier.show();
        // Cleared so startDownload skips the dialog; from here on, the only progress this class
        // passes on goes to the listener.
        progressEnabled = false;
        // Clears the pause flag, so a paused download resumes in the background.
        upgradeInfo.setPaused(false);
        startDownload();
    }

    /**
     * 取消更新
     */
    public void cancelUpdate() {
        // For a forced update, cancelling is refused: setDownloadPaused(false) takes the pause
        // branch, then the force dialog is shown instead of finishing.
        if (forceUpdate) {
            setDownloadPaused(false);
            showForceUpdateDialog();
        } else {
            finishUpgrade();
        }
    }

    /**
     * 重新开始下载更新
     */
    private void restartDownload() {
        // Drops the background notification, shows the progress dialog, then
        // setDownloadPaused(true) takes the resume branch. That branch clears progressEnabled
        // before startDownload, so the inner showDownloadDialog call returns without opening a
        // second dialog.
        if (backgroundNotifier != null) {
            backgroundNotifier.setShowProgress(false);
            backgroundNotifier.cancel();
        }
        progressEnabled = true;
        showDownloadDialog();
        setDownloadPaused(true);
    }

    private void exitApp() {
        // Cleans up dialogs and threads before the process is killed.
        finishUpgrade();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 删除已下载的apk
     */
    private void deleteApkFile() {
        // The path is built by concatenation, which relies on saveDir ending in a slash; the
        // result of delete is not checked.
        File apkFile = new File(upgradeInfo.getSaveDir() + upgradeInfo.getFileName());
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * 安装
     */
    public void installApk() {
        String strApkPath = upgradeInfo.getSaveDir() + upgradeInfo.getFileName();
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            uri = FileProvider.getUriForFile(context, ClickUtil.getPackageName(context) + ".fileProvider", new File(strApkPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager packageManager = context.getPackageManager();
                // From API 26, installing needs the user's consent for this app; without it the
                // user is sent to settings, and the install is not retried here.
                if (!packageManager.canRequestPackageInstalls()) {
                    ToastUtil.show("您需要将应用设置为允许未知来源安装。");
                    openUnknownSourcesSettings();
                    return;
                }
            }
        } else {
            uri = Uri.fromFile(new File(strApkPath));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PackageManager packageManager = context.getPackageManager();
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer is started only if some activity resolves the intent, which avoids
        // ActivityNotFoundException; otherwise nothing happens.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        if (infos.size() > 0) {
            context.startActivity(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The result comes back to the activity's onActivityResult with code 1000, not to this
            // class.
            activity.startActivityForResult(intent, 1000);
        } else {
            context.startActivity(intent);
        }
    }


    private void makeDialogTransparent(AlertDialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Callbacks from the manager: startUpgrade on every download start, upgradeFinished from
     * finishUpgrade, downloading with each percent, downloadPause with the new paused state, and
     * versionInfo only when an update is offered.
     */
    public interface IUpgradeListener {

        /**
         * 开始下载
         */
        void startUpgrade();

        /**
         * 升级引擎结束
         */
        void upgradeFinished();

        /**
         * 更新
         *
         * @param percent
         */
        void downloading(int percent);

        /**
         * 下载暂停/开始 回调
         *
         * @param paused
         */
        void downloadPause(boolean paused);

        /**
         * 版本信息
         *
         * @param json
         */
        void versionInfo(VersionInfo json);
    }

    /**
     * Holds the manager weakly so queued messages do not keep it reachable; messages that arrive
     * after it is collected are dropped, as are codes other than 0, 1, 3, 4 and 5.
     */
    public static class UpgradeHandler extends Handler {

        private WeakReference<UpgradeManager> managerRef;

        public UpgradeHandler(UpgradeManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            UpgradeManager manager = managerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case 0:
                        manager.showCheckFailedDialog();
                        break;
                    case 1: {
                        // msg.obj is expected to be the version JSONObject.
                        manager.parseVersionJson(msg.obj);
                        break;
                    }
                    case 3:
                        // arg1 carries the download percent.
                        manager.onDownloadProgress(msg.arg1);
                        break;
                    case 4:
                        manager.showDownloadFailedDialog();
                        break;
                    case 5: {
                        manager.installAfterDownload();
                        break;
                    }
                }
            }
        }
    }
}
