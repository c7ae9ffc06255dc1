/*
 * Hosts the app's main page container and wires app-wide services around it. onCreate applies the
 * theme and layout, starts an upgrade check, binds the message and fetal-monitor services, picks
 * the first page from the launch intent, registers IM state listeners and requests permissions.
 * onStart re-logs into IM when needed, onRestart re-prompts for storage access, and onDestroy
 * unbinds both services and clears the IM listeners. Messages from receiveMessage and dialog
 * results from onDialogDone are both routed here, either to the message listener, to service
 * restarts, or to dialogs that re-login or open the system settings.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.meldavel.framework.util.AppUpgrade;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.SharedPreferencesUtil;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.BindServiceCallback;
import com.meldavel.gravidaedition.messageservice.BindMessageService;
import com.meldavel.gravidaedition.messageservice.BindMessageServiceListener;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;

public class MainActivity extends FragmentActivityBase {

    //更新功能
    private AppUpgrade mUpgrade;
    /**
     * Created in onCreate and handed to the message service. It is also used for message codes 6
     * and 7 and for the unread count, which is why those paths check it for null.
     */
    private BindMessageServiceListener mBindMessageServiceListener;

    private AlertDialogFragment mAlertDialog;
    private LoadingDialogFragment mLoadingDialog;
    /**
     * These tags are used both to show a dialog and to pick its branch in onDialogDone, so a
     * dialog shown under another tag gets no handling here.
     */
    private final static String ALERT_OPENIM_REMIND_DIALOG = "alert-openim-remind-dialog";
    private final static String ALERT_OPENIM_LOADING_DIALOG = "alert-openim-diagnose-dialog";
    private final static String ALERT_CHECK_PERMISSION_DIALOG = "alert-check-permission-dialog";
    private AlertDialogFragment mAlertCheckPermissionDialog;
    private PermissionUtil mPermissionUtils;


    /**
     * 连接服务器提示
     */
    private IMBridge.OnConnectionStateNotifyListener mOnConnectionStateNotifyListener = new IMBridge.OnConnectionStateNotifyListener() {
        @Override
        public void onNotify(int error) {
            // 账号在其他地方登录
            if (error == -3) {
                // showAlerDialog skips the call if the alert is already added, so repeated
                // notifications do not stack dialogs.
                showAlerDialog("您的账号已在其他地方登录.");
            }
        }
    };

    private IMBridge.OnLoginStateChangedNotifyListener mOnLoginStateChangedNotifyListener = new IMBridge.OnLoginStateChangedNotifyListener() {
        @Override
        public void OnResultNotify() {
            // The re-login spinner is closed only on a successful login (status 1) while it is
            // shown. dismissAllowingStateLoss lets it close even after the activity state has been
            // saved.
            if (IMBridge.instance.getLoginStatus() == 1 && getLoadingDialog() != null && getLoadingDialog().isAdded()) {
                getLoadingDialog().dismissAllowingStateLoss();
            }
            // Both pages are told to refresh (code 21) whatever the login result, provided they
            // exist.
            MainActivity.this.sendMessageForFragment(MessageFragment.class.getName());
            MainActivity.this.sendMessageForFragment(ChattingIMFragment.class.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the layout is inflated, or the views would not get the
        // custom style.
        setTheme(R.style.CustomTheme);
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this);

        mUpgrade = new AppUpgrade(this, ServerConfig.instance.getBaseUrl() + getResources().getString(R.string.upgrade_url));
        mUpgrade.check(false);

        // The listener has to exist before startMessageService, which passes this field to the
        // service; swapping the two lines would pass null.
        mBindMessageServiceListener = new BindMessageServiceListener(this);
        startMessageService();
        startMontorService();

        startPage(getIntent());

        //监听IM登录状态与连接状态
        IMBridge.instance.setOnLoginStateChangedNotifyListener(mOnLoginStateChangedNotifyListener);
        IMBridge.instance.setOnConnectionStateNotifyListener(mOnConnectionStateNotifyListener);
        checkPermission();
    }

    /**
     * PermissionUtil and its callback are created once, and later calls only re-request. The
     * warning appears only when the request reports failure and storage is still missing, so a
     * denied phone or location permission alone shows nothing.
     */
    private void  checkPermission(){
        if (mPermissionUtils == null) {
            mPermissionUtils = new PermissionUtil(this);
            mPermissionUtils.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
                @Override
                public void onResult(Boolean flag) {
                    if (!flag && !PermissionUtil.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                     showCheckPermissionAlerDialog();
                    }
                }
            });
        }
        mPermissionUtils.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void showCheckPermissionAlerDialog(){
        // The dialog is built lazily and reused. The isAdded check stops a second copy when both
        // the permission callback and onRestart ask for it.
        if (mAlertCheckPermissionDialog == null) {
            mAlertCheckPermissionDialog = AlertDialogFragment.newInstance("温馨提示",
                    "当前缺少存储权限, 将影响您的正常使用, 请在系统设置中开启。",
                    "设置", "", false);
        }
        if (!mAlertCheckPermissionDialog.isAdded()) {
            mAlertCheckPermissionDialog.show(getSupportFragmentManager(), ALERT_CHECK_PERMISSION_DIALOG);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //判断权限申请是否开启，没开启再次提示
        if (!PermissionUtil.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showCheckPermissionAlerDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startPage(intent);
    }

    /**
     * 根据启动参数打开对应页面
     * @param intent
     */
    private void startPage(Intent intent){
        SharedPreferencesUtil.init(getResources().getString(R.string.sharedpreferences_name));
        GravidaDao gravidaDao=new GravidaDao();
        // Preferences are initialised and the DAO is reset on each call, on create and on every
        // new intent.
        gravidaDao.reset(0);
        // Only extras with MessageNotify set to true divert the flow; absent or false values fall
        // through to StartFragment. For example, MessageNotify=true with gravidaId 0 opens
        // LoginFragment instead of MessageFragment.
        if (null != intent
                && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("MessageNotify")) {
                boolean hasNewMessage = bundle.getBoolean("MessageNotify");
                if (hasNewMessage) {
                    if (!MyApplication.getInstance().getLoginState()
                            || MyApplication.getInstance().getGravidaId() <= 0) {
                        this.jumpFragment(LoginFragment.class, null, 0, 0, 0, 0, getFragmentCount(), false);
                        return;
                    }
                    this.forwardFragment(MessageFragment.class, null,  0, 0, 0, 0, true);
                    return;
                }
            }
        }
        this.jumpFragment(StartFragment.class, null, 0, 0, 0, 0, 0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 999 with informed-consent state "1" opens DeviceConnectFragment. The
        // isEmpty check keeps equals from running on null.
        if (resultCode == 999) {
            String informocontent = MyApplication.getInstance().getUserInfo().getInformedConsentState();
            if (!TextUtils.isEmpty(informocontent) && informocontent.equals("1") ) {
                this.forwardFragment(DeviceConnectFragment.class, null, 0, 0, 0, 0, true);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both bindings are released and the IM singleton's listeners are set to null, so it stops
        // calling back into a destroyed activity.
        super.onDestroy();

        //取消message 绑定服务
        BindMessageService.getInstance().unbindService();
        //取消胎心仪绑定服务
        BindMonitorService.getInstance().unbind();
        //取消版本升级
        if (mUpgrade != null) {
            mUpgrade.cancel();
        }
        IMBridge.instance.setOnLoginStateChangedNotifyListener((IMBridge.OnLoginStateChangedNotifyListener) null);
        IMBridge.instance.setOnConnectionStateNotifyListener((IMBridge.OnConnectionStateNotifyListener) null);
    }

    /**
     * 每个Activity 需实现 获取在容器放置Fragment id
     */
    @Override
    protected int getPlaceHolder() {
        return R.id.llyt_main_container;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the page starts while the app reports a login, IM login is retried unless its
        // status is already 1.
        if (MyApplication.getInstance().getLoginState()) {
            if (IMBridge.instance.getLoginStatus() != 1) {
                IMBridge.instance.login(this);
            }
        }
    }

    @Override
    public void receiveMessage(Message msg) {
        // Codes 6 and 7 go to the message listener, 20 shows the offline alert, and 22 or 23
        // rebind the monitor or message service. Any other code is ignored.
        switch (msg.what) {
            case 6:
            case 7:
                if (mBindMessageServiceListener != null) {
                    mBindMessageServiceListener.handleMessage(msg);
                }
                break;
            case 20:
                showAlerDialog("您目前不在线哦, 先上线吧.");
                break;
            case 22:
                startMontorService();
                break;
            case 23:
                startMessageService();
                break;
            default:
                break;
        }
    }

    private void startMontorService() {
        BindMonitorService.getInstance()
                .start(this, new BindServiceCallback(this));
    }

    private void startMessageService() {
        BindMessageService.getInstance()
                .start(this, mBindMessageServiceListener);
    }

    /**
     * Sums app messages and IM messages, e.g. 2 + 3 gives 5. It returns 0 before onCreate has
     * created the listener, even if IM has unread items.
     */
    public int getUnReadMessageCount() {
        if (mBindMessageServiceListener == null) {
            return 0;
        }

        return mBindMessageServiceListener.getUnreadCount() + IMBridge.instance.getUnreadCount();
    }


    private void showAlerDialog(String msg) {
        // If the alert is already shown or getVisibleState is false, the message is dropped rather
        // than queued.
        if (!this.getAlerDialog().isAdded() && getVisibleState()) {
            this.getAlerDialog().show(this.getSupportFragmentManager(),
                    ALERT_OPENIM_REMIND_DIALOG, msg);
        }
    }

    private AlertDialogFragment getAlerDialog() {
        if (mAlertDialog == null) {
            // The body is left empty because the text is passed in at show time by showAlerDialog.
            mAlertDialog = AlertDialogFragment.newInstance("温馨提示",
                    "", "重新上线", "一会儿再说", false);
        }
        return mAlertDialog;
    }

    private LoadingDialogFragment getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(),
                    "重新上线中, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), true);
        }
        return mLoadingDialog;
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        // The current page sees every dialog result first, then the activity handles its own tags.
        // The cast expects that page to be a FragmentPageBase.
        FragmentPageBase fragmentPageBase = (FragmentPageBase) this.getCurrentFragment();
        if (fragmentPageBase != null) {
            fragmentPageBase.onDialogDone(tag, cancelled, which);
        }
        if (tag.equals(ALERT_OPENIM_REMIND_DIALOG)) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The spinner and the login start together. mOnLoginStateChangedNotifyListener
                    // later dismisses the spinner once the login succeeds.
                    if (!this.getLoadingDialog().isAdded() && getVisibleState()) {
                        this.getLoadingDialog().show(this.getSupportFragmentManager(),
                                ALERT_OPENIM_LOADING_DIALOG);

                        IMBridge.instance.login(this);
                    }
                    break;
                // This result logs out of IM instead of retrying.
                case -99999:
                    IMBridge.instance.logout();
                    break;
                default:
                    break;
            }
        }else if(tag.equals(ALERT_CHECK_PERMISSION_DIALOG)) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Opens this app's system detail page, where the user can grant storage access
                    // by hand.
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                    break;
                default:
                    break;
            }
        }

    }

    private void sendMessageForFragment(String fragmetName) {
        // Pages are looked up by a tag equal to their class name. If no such page exists, nothing
        // is sent.
        FragmentPageBase fragmentPageBase = (FragmentPageBase) this.getSupportFragmentManager().findFragmentByTag(fragmetName);
        if (fragmentPageBase != null) {
            Message msg = Message.obtain();
            msg.what = 21;
            fragmentPageBase.onReceiveMessage(msg);
        }

    }
}
