/*
 * Launch screen that checks storage permission and then phone permission, and only when both are
 * held routes on to the start page or the login screen. checkPermission runs from onCreate, from
 * onNewIntent, and again on return from the system settings page. A storage grant chains straight
 * into the phone request. A refusal shows one reusable, non-cancelable dialog whose positive
 * button opens this app's settings page and whose negative button closes the activity. startPage
 * reads the intent extras to choose between the login fragment and the start page. onIntent
 * records the session of a tapped chat notification, and onDestroy releases the three third-party
 * login helpers.
 */
package com.meldavel.gravidaedition.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.PermissionManager;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.fragment.StartPageFragment;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.my.thirdpartylogin.qq.QQLogin;
import com.meldavel.my.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.storage.importSp.ImportFromSharedPreferences;
import com.meldavel.user.UserStorage;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.DemoCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class StartActivity extends BaseTopActivity {
    /**
     * Request code for the settings screen. onActivityResult matches it to run the permission
     * check again when the user comes back.
     */
    private final int REQUEST_CODE_SET_PERMISSION = 1000;
    /**
     * Tag given to the permission dialog. The click listener ignores callbacks carrying any other
     * tag.
     */
    private final String DIALOG_TAG_PERMISSION_APPLY = "dialog_tag_permission_apply";
    private PermissionManager mPermissionManager;
    private AlertDialogFragment2 mPermissionDialog;
    /**
     * Positive opens the app details settings page for this package and waits for a result.
     * Negative finishes the activity. Any other button does nothing.
     */
    private AlertDialogClickListener dialogClickListener =
            (tag, btn) -> {
                if (tag.equals(DIALOG_TAG_PERMISSION_APPLY)) {
                    if (btn == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_CODE_SET_PERMISSION);
                    } else if (btn == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 进入应用自动跳转逻辑
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the no-title request above, this runs before super.onCreate and before any
        // content view, because window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        ImportFromSharedPreferences.invoke(this);

        DataBindingUtil.setContentView(this, R.layout.activity_start);

        //全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayUtil.setDisplayCutoutMode(getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        // Passes the launching intent so its extras reach startPage once both permission groups
        // are granted.
        checkPermission(getIntent());

        // Called with true, so a notification tap only records the session in DemoCache here. The
        // false branch, which opens the chat directly, is not taken from this call.
        onIntent(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent starts the permission flow again, and its extras are what startPage will
        // inspect.
        checkPermission(intent);
    }

    /**
     * 通知栏消息
     */
    private void onIntent(boolean defaultIntent) {
        Intent intent = getIntent();

        // Reads the message list the notification put in the intent. Only the first message's
        // session id is used.
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            IMMessage message = messages.get(0);
            String sessionId = message.getSessionId();

            if (sessionId.equals("bhj_0000002")){//系统消息
                return;
            }

            // With true, it marks the main task as launching and stores the session id for later.
            // With false, it clears that mark and opens the one-to-one chat at once.
            if (defaultIntent){
                DemoCache.setMainTaskLaunching(true);
                DemoCache.setSessionId(sessionId);
            }else {
                DemoCache.setMainTaskLaunching(false);

                NimUIKit.startP2PSession(this,sessionId,null);
            }
        }
    }

    /**
     * 权限检查
     */
    private void checkPermission(Intent adData) {
        mPermissionManager = PermissionManager.getInstance();

        //是否已授予存储空间权限
        boolean isStorageGranted = mPermissionManager.hasPermissions(this,
                PermissionManager.STORAGE_PERMISSIONS);

        //是否已授予电话权限
        boolean isPhoneGranted = mPermissionManager.hasPermissions(this,
                PermissionManager.PHONE_PERMISSIONS);

        // Storage is checked before phone, and the first missing group is requested. startPage
        // runs directly only when both groups are already held.
        if (!isStorageGranted) {
            requestPermission(mPermissionManager, adData, PermissionManager.STORAGE_PERMISSIONS);
        } else if (!isPhoneGranted) {
            requestPermission(mPermissionManager, adData, PermissionManager.PHONE_PERMISSIONS);
        } else {
            startPage(adData);
        }
    }

    /**
     * Requests one permission group. The listener tells the groups apart by comparing the array
     * reference with the PermissionManager constants, so callers pass those constants themselves.
     */
    private void requestPermission(PermissionManager mPermissionManager, Intent adData, String... permission) {
        mPermissionManager.requestPermissions(this,
                new PermissionManager.IPermissionResultListener() {
                    @Override
                    public void onResult(Boolean isExistPermission) {
                        // A storage grant moves on to the phone request. A user who grants both in
                        // turn therefore ends in startPage without another check.
                        if (permission == PermissionManager.STORAGE_PERMISSIONS) {
                            if (isExistPermission) {
                                requestPermission(mPermissionManager, adData, PermissionManager.PHONE_PERMISSIONS);
                            } else {
                                showPermissionDialog("请在设置-应用-安孕宝-权限中开启存储空间权限，以正常使用"
                                        + "安孕宝功能。");
                            }
                        } else {
                            // Phone grant leads to startPage. A phone refusal shows a message
                            // explaining why that permission is used.
                            if (permission == PermissionManager.PHONE_PERMISSIONS) {
                                if (isExistPermission) {
                                    startPage(adData);
                                } else {
                                    showPermissionDialog("安孕宝使用电话权限确认本机号码和设备ID，以保证账号登陆的安全性。"+
                                            "安孕宝不会拨打其它号码或终止通话。\n请在设置-应用-" +
                                            "安孕宝-权限中开启电话权限，以正常登陆" +
                                            "安孕宝。");
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoSupport() {
                        // Used when the manager reports that it cannot request permissions. The
                        // message names both groups.
                        showPermissionDialog("请在设置-应用-安孕宝" +
                                "-权限中开启存储空间权限，电话权限，以正常使用" +
                                "安孕宝功能。");
                    }
                },
                permission);
    }

    private void showPermissionDialog(String msg) {
        // The dialog is built once and reused, so later refusals only change the text it shows.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialogFragment2.Builder(this)
                    .setPositiveText("权限申请")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .setCancelable(false)
                    .create();
        }

        mPermissionDialog.showWithContent(getSupportFragmentManager(),
                DIALOG_TAG_PERMISSION_APPLY,
                msg);
    }

    /**
     * 检查是否启动引导页
     */
    private void startPage(Intent adData) {
        //数据库是否有建立
        GravidaDao gravidaDao = new GravidaDao();
        gravidaDao.exists(0);


        // With no extras, or with neither flag set, the start page is shown.
        if (adData != null && adData.getExtras() != null) {
            Bundle bundle = adData.getExtras();
            //消息通知
            if (bundle.containsKey("MessageNotify") && bundle.getBoolean("MessageNotify")) {
                // A notification launch opens login only when no login is stored or the stored id
                // is zero or less. In every case it returns without showing the start page.
                if (!UserStorage.isLoginState() || UserStorage.getGravidaId() <= 0) {
                    forwardFragment(LoginFragment.class, null, 0, 0, 0, 0, false);
                }
                return;
            }

            //退出登陆
            if (bundle.containsKey("loginOut") && bundle.getBoolean("loginOut")) {
                // A logout launch always goes to login, whatever is stored.
                forwardFragment(LoginFragment.class, null, 0, 0, 0, 0, false);
                return;
            }
        }

        forwardFragment(StartPageFragment.class, null, 0, 0, 0, 0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SET_PERMISSION:
                // Checks again with the activity's intent. If a permission is still refused, the
                // dialog reappears with the matching message.
                checkPermission(getIntent());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the context and resources the login singletons hold, so they do not keep this
        // activity after it is destroyed.
        QQLogin.getInstance().clearContext();
        WeChatLogin.getInstance().release();
        //释放资源
        WeiBoLogin.getInstance().clearContext();
    }
}
