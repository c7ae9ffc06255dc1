/*
 * Implements the more-settings actions of sign-out and log upload. loginOut signs out of the IM
 * provider and the third-party logins, disconnects the fetal monitor device, unbinds the message
 * service, and then clears the login state. uploadLog collects matching log files from the app's
 * log directory and uploads them through the profile service, delivering the result to the view's
 * upload observer. The view is held weakly and read only when an upload actually starts.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.http.ProfileService;
import com.meldavel.my.thirdpartylogin.qq.QQLogin;
import com.meldavel.my.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.UserStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSettingViewModel extends BaseLifecycleViewModel implements MoreSettingContract.ViewModel {
    private final WeakReference<MoreSettingContract.View> viewRef;

    public MoreSettingViewModel(Context context, MoreSettingContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);
    }

    private MoreSettingContract.View getView() {
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }

    /**
     * Teardown runs in a fixed order before the login flag is cleared. QQ logout happens only when
     * QQLogin.init succeeds. In the shown code the method always returns true.
     */
    @Override
    public boolean loginOut() {
        ProviderLocator.getInstance().getImProvider().loginOut();
        if (QQLogin.getInstance().init(getContext())) {
            QQLogin.getInstance().logout();
        }
        //移除微信缓存信息
        WeChatLogin.getInstance().release();
        //移除新浪登录缓存信息
        WeiBoLogin.getInstance().logout();
        //退出当前胎动仪设备
        ProviderLocator.getInstance().getFetalMonitorProvider().disconnectDevice();
        //unbind service
        ProviderLocator.getInstance().getMessageServiceProvider().unBindService();
        // The gravida id is reset to -1 only when remember-password is off, so a remembered
        // account keeps its id after sign-out.
        UserStorage.setLoginState(false);
        if (!UserStorage.isRememberPassword())
            UserStorage.setGravidaId(-1);
        return true;
    }

    /**
     * Returns false when the directory has no matching files or cannot be listed (listFiles gives
     * null then). Returns true once the upload has been subscribed, which is not the same as the
     * upload having succeeded.
     */
    @Override
    public boolean uploadLog() {
        // 获取日志目录中的文件
        File logDirectory = new File(getLogDirectory());
        File[] logFiles = logDirectory.listFiles(MoreSettingViewModel::isLogFile);
        // 检查日志目录是否存在或为空
        if (logFiles == null || logFiles.length <= 0) {
            return false;
        } else {
            // 创建文件参数
            Map<String, List<File>> files = new HashMap<>();
            List<File> logList = new ArrayList<>();
            for (File logFile : logFiles) {
                logList.add(logFile);
            }
            files.put("logs", logList);
            // The request's Disposable goes to the view's observer, and bindToLifecycle ends the
            // upload with the component's lifecycle.
            HttpObservable subscriber = getView().uploadLogObserver();
            new ProfileService().uploadLogs(getAppPackageName(getContext()), logList)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(subscriber, disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(subscriber);
            return true;
        }
    }

    /**
     * Used as a FilenameFilter, so the first argument is the directory. The name is trimmed and
     * lowercased, must start with "soar.log." or "crash", and must end with ".log". For example,
     * "Crash_01.LOG" matches but "soar.log.1.txt" does not.
     */
    private static boolean isLogFile(File file, String s) {
        return (s.trim().toLowerCase().startsWith("soar.log.") || s.trim().toLowerCase().startsWith("crash"))
                && s.trim().toLowerCase().endsWith(".log");
    }

    private static void bindDisposable(HttpObservable subscriber, Disposable d) throws Exception {
        subscriber.doOnSubscribe(d);
    }

    /**
     * Uses root + "/" + package + "/log/" when external storage is mounted, and otherwise the
     * app's internal files directory.
     */
    private String getLogDirectory() {
        String value = StorageUtil.getRootPath() + "/" + getAppPackageName(getContext()) + "/log/";
        String sdstate = Environment.getExternalStorageState();
        if (!sdstate.equals(Environment.MEDIA_MOUNTED)) {
            value = getContext().getFilesDir().toString();
        }
        return value;
    }

    /**
     * Returns "" if the package cannot be found; the log path then becomes root + "//log/".
     */
    private String getAppPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo applicationInfo;
        String appPackageName = "";
        try {
            applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appPackageName = applicationInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appPackageName;
    }
}
