/*
 * Shows the "more settings" screen as a grouped list and sends taps on its rows to sub-screens, a
 * password-gated demo-mode toggle, a log upload and an app upgrade check. loadSettings builds
 * mMoreSettings, and both the click listener and demo() rely on its row order, which shifts by one
 * when the current gravida id equals the root id and the device-settings row is added. The log
 * upload collects matching files from getDirectory() and sends them through a Volley request.
 * mLoadingDialog stays up until one of the two response listeners dismisses it. The AppUpgrade
 * helper is created on the first upgrade tap and released in onDestroy.
 */
package com.meldavel.gravidaedition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.AppUpgrade;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSettingFragment extends FragmentPageBase {

    private GroupListView mGlvSettings;
    /**
     * Rows in display order, separator included; the click handler and demo() find rows by fixed
     * index, so adding, removing or reordering rows here means changing those indices too.
     */
    private List<ListItem> mMoreSettings;
    /**
     * Built in initView and used only for the log upload: uploadLog shows it, and either response
     * listener dismisses it.
     */
    private LoadingDialogFragment mLoadingDialog;
    /**
     * Stays null until the first upgrade tap, so onDestroy has to null-check it before release.
     */
    private AppUpgrade mUpgrade;

    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    /**
     * Maps list positions to actions, including the separator's position, which matches no branch
     * and so does nothing.
     */
    private GroupItemClickListener mItemClickListenerAdapter = new GroupItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                ListItem clickItem, int position, long id) {

            if (position == 0) {
                // 消息设置
                ToastUtil.show(mActivity, "暂未开放", Toast.LENGTH_SHORT);
            } else if (position == 1) {
                // 图谱设置
                forwardFragment(AtlasSettingFragment.class);
            } else if (position == 2) {
                // 指南设置
                ToastUtil.show(mActivity, "暂未开放", Toast.LENGTH_SHORT);
            } else if (position == 3) {
                // 蓝牙模式
                forwardFragment(BluetoothModeFragment.class);
            }

            // For the root account every row after the device-settings row sits one position
            // lower, so decrementing maps the shared tail onto the non-root numbering: root demo
            // at 6 becomes 5, and root upgrade at 9 becomes 8.
            if (MyApplication.getInstance().getGravidaId() == MyApplication.getInstance().getRootGravidaId()) {
                // 设备设置
                if (position == 4) {
                    forwardFragment(DeviceWriteDeviceListFragment.class);
                }
                // Position 4 has already been handled above, and after the decrement it becomes 3,
                // which the checks below ignore, so no second action fires.
                position--;
            }
            if (position == 5) {
                // 演示模式
                demo();
            } else if (position == 6) {
                // 日志上传
                uploadLog();
            } else if (position == 7) {
                // 缓存管理
                cacheManage();
            } else if (position == 8) {
                // 软件升级
                upgrade();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_setting, container,
                false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // initView looks up views through mActivity, so it runs after the superclass has finished
        // its own setup.
        initView();
    }

    private void initView() {
        mGlvSettings = (GroupListView) mActivity.findViewById(R.id.glv_more_settings);
        mGlvSettings.setItemClickListenerAdapter(mItemClickListenerAdapter);

        TopBar tbTop = (TopBar) mActivity.findViewById(R.id.tbar_more_setting_top);
        tbTop.setOnTopBarClickListener(mOnTopBarClickListener);

        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "感谢您对我们的支持, 正在上传日志中, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // The list is rebuilt from scratch on each call that passes this check, so the demo row's
        // value is read again from MyApplication.
        if (getCutoverMode()) {
            loadSettings();
        }
    }

    private void loadSettings() {
        Drawable direction = getResources().getDrawable(R.drawable.ic_direction_right);
        mMoreSettings = new ArrayList<>();
        mMoreSettings.add(new ListItem("消息设置", direction));
        mMoreSettings.add(new ListItem("图谱设置", direction));
        mMoreSettings.add(new ListItem("指南设置", direction));
        mMoreSettings.add(new ListItem("蓝牙模式", direction)); // 蓝牙模式设置
        // Same root check as the click handler; the two must stay in step or taps will land on the
        // wrong action.
        if (MyApplication.getInstance().getGravidaId() == MyApplication.getInstance().getRootGravidaId()) {
            mMoreSettings.add(new ListItem("设备设置", direction));
        }
        // The separator takes up an index in the list, which is why demo mode is at 6 or 5 and not
        // at 5 or 4.
        mMoreSettings.add(GroupListUtils.createSeparatorItem());
        mMoreSettings.add(new ListItem("演示模式", MyApplication.getInstance().getRealTimeMonitorDemoMode() ? "已打开" : "已关闭", direction));
        mMoreSettings.add(new ListItem("日志上传", direction));
        mMoreSettings.add(new ListItem("缓存管理", direction));

        mMoreSettings.add(new ListItem("软件升级", ClickUtil.getVersionName(mActivity), direction));

        GroupListViewAdapter mAdapter = new GroupListViewAdapter(mActivity, mGlvSettings, mMoreSettings);
        mGlvSettings.setAdapter(mAdapter);
    }

    // 演示模式
    private void demo() {
        final EditText editText = new EditText(mActivity);
        // Input is capped at 20 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        editText.setFilters(filters);
        new AlertDialog.Builder(mActivity).setTitle("请输入演示密码:").setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding whitespace is trimmed before the text is compared against
                        // the fixed literal; any other input only shows an error toast and changes
                        // nothing.
                        if (editText.getText().toString().trim().equals("mrjhb")) {
                            boolean demoFlag = MyApplication.getInstance().getRealTimeMonitorDemoMode();
                            MyApplication.getInstance().setRealTimeMonitorDemoMode(!demoFlag);
                            // Turning demo mode on sets the minimum time value to 1, and turning
                            // it off sets it to 20.
                            MyApplication.getInstance().setRealTimeMonitorMinTimeLong(!demoFlag ? 1 : 20);

                            // 设备设置项只对主账号显示, 演示模式项的位置随之变化
                            int index = 6;
                            // Root accounts have 4 base rows, the device row and the separator
                            // ahead of demo mode (index 6); other accounts lack the device row
                            // (index 5).
                            if (MyApplication.getInstance().getGravidaId() != MyApplication.getInstance().getRootGravidaId()) {
                                index = 5;
                            }
                            // Updating the row's operation value changes the "已打开/已关闭" text
                            // without rebuilding the list; the cast relies on that row being built
                            // with a value string in loadSettings.
                            ResolveItemOperationOfCommon operation = (ResolveItemOperationOfCommon) mMoreSettings.get(index).getOperation();
                            operation.setValue(!demoFlag ? "已打开" : "已关闭");
                            ToastUtil.show(mActivity, !demoFlag ? "演示模式已打开, 请在使用完后及时关闭." : "演示模式已关闭.", Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(mActivity, "演示密码输入错误!", Toast.LENGTH_LONG);
                        }
                    }

                }).setNegativeButton("取消", null).show();
    }

    // 日志上传
    private void uploadLog() {
        File file = new File(getDirectory());
        File[] subFile = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // The name is trimmed and lowercased before matching, so "Crash_A.LOG" is
                // accepted, but "soar.log.1" is rejected because it does not end in ".log".
                return (filename.trim().toLowerCase().startsWith("soar.log.") || filename.trim().toLowerCase().startsWith("crash")) && filename.trim().toLowerCase().endsWith(".log");
            }

        });
        // listFiles returns null when the directory does not exist or cannot be read; that case
        // and the no-match case both fall through to the "nothing to upload" toast.
        if (subFile != null && subFile.length > 0) {
            Map<String, List<File>> post = new HashMap<String, List<File>>();
            List<File> files = new ArrayList<File>();
            for (File f : subFile) {
                files.add(f);
            }
            post.put("logs", files);

            Map<String, String> head = new HashMap<String, String>();
            head.put("packageName", getPackageName(mActivity));
            head.put("userType", "0");
            head.put("userId", String.valueOf(MyApplication.getInstance().getUserInfo().getGravidaId()));
            // The files go in as request params under "logs", and the package name, user type "0"
            // and gravida id go in the body.
            new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("log/Upload")).setCacheEnabled(false).setHeaders(RequestParams.create()).setParams(post).setBody(RequestParams.create(head))
                    .setSuccessListener(mLogRequestResponseListener).setErrorListener(mLogUploadResponseErrorListener).execute(mActivity, JsonObject.class);
            // Shown after the request is dispatched; only the success or error listener closes it.
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
        } else {
            ToastUtil.show(mActivity, "暂无日志上传.", Toast.LENGTH_LONG);
        }
    }

    private String getDirectory() {
        String directoryPath = "";
        // With external storage mounted, logs are read from <external>/<package>/log/; otherwise
        // from the app's internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directoryPath = Environment.getExternalStorageDirectory() + "/" + getPackageName(mActivity) + "/log/";
        } else {
            directoryPath = mActivity.getFilesDir().toString();
        }
        return directoryPath;
    }

    // 缓存管理
    private void cacheManage() {
        forwardFragment(CacheManageFragment.class);
    }

    private String getPackageName(Context context) {
        String packageName = "";
        PackageManager localPackageManager = context.getPackageManager();
        try {
            // Looks up the app's own package; if the lookup throws, the empty string is returned
            // and is then used in paths and headers.
            packageName = localPackageManager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    // app升级
    private void upgrade() {
        // Created once and reused on later taps, so repeated checks share one AppUpgrade instance.
        if (mUpgrade == null) {
            mUpgrade = new AppUpgrade(mActivity, ServerConfig.environment.getBaseUrl() + mActivity.getResources().getString(R.string.upgrade_url));
        }
        mUpgrade.checkUpgrade(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUpgrade != null) {
            mUpgrade.release();
        }
    }

    private ResponseListener2<JsonObject> mLogRequestResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(JsonObject response) {
            // The dialog is closed before the result is read, and the state-loss-allowing call
            // keeps a reply that arrives after the fragment's state is saved from throwing.
            mLoadingDialog.dismissAllowingStateLoss();
            // A "result" of 1 means success; any other number shows the retry message.
            int result = response.get("result").getAsInt();
            ToastUtil.show(mActivity, result == 1 ? "日志上传成功, 感谢您的支持." : "日志上传失败, 请重试.", Toast.LENGTH_LONG);
        }
    };

    private ErrorResponseListener mLogUploadResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onErrorResponse(int errorCode, VolleyError error) {
            mLoadingDialog.dismissAllowingStateLoss();
            // Error code -1 gets the check-your-network message; every other code gets the generic
            // failure text.
            if (errorCode == -1) {
                ToastUtil.show(mActivity, "日志上传失败, 请检查您的网络是否可用.", Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, "日志上传失败.", Toast.LENGTH_LONG);
            }
        }
    };

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onLeftClick(View view) {
            backFragment();
        }

        @Override
        public void onRightClick(View view) {

        }
    };

}
