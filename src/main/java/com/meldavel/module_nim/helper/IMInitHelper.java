/*
 * Sets up the messaging SDK and its UI kit for the application and connects server notifications
 * to app state. init styles the UI kit, loads stored preferences and starts the SDK with options
 * built from them. Only in the main process does it register parsers, view holders, filters,
 * listeners and three observers. The observers update the launcher badge, post NIMEvent codes 8
 * and 9 on the EventBus, and pass order messages from one fixed account to checkDeviceChange and
 * checkTokenError, which update the stored device id or show account dialogs.
 */
package com.meldavel.module_nim.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.meldavel.user.UserStorage;
import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.notify.DeviceChangeInfo;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.meldavel.library.bean.state.NotifyType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.RxHttp;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.http.service.CheckTokenContract;
import com.meldavel.library.util.AlertDialogManager;
import com.meldavel.module_nim.NimDemoLocationProvider;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.attachment.GravidaDataAttachment;
import com.meldavel.module_nim.attachment.LocationAttachment;
import com.meldavel.module_nim.attachment.MsgViewHolderGravidaData;
import com.meldavel.module_nim.attachment.OrderMsgAttachment;
import com.meldavel.module_nim.attachment.StickerAttachment;
import com.meldavel.module_nim.config.UserPreferences;
import com.meldavel.module_nim.customization.P2PSessionCustomization;
import com.meldavel.module_nim.ui.SettingsActivity;
import com.meldavel.module_nim.ui.UserProfileActivity;
import com.meldavel.module_nim.viewholdeer.MsgViewHolderFile;
import com.meldavel.module_nim.viewholdeer.MsgViewHolderLocation;
import com.meldavel.module_nim.viewholdeer.MsgViewHolderSticker;
import com.meldavel.module_nim.viewholdeer.MsgViewHolderTip;
import com.meldavel.module_nim.viewholdeer.OrderMsgHolder;
import com.meldavel.okhttp.RetrofitManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IMInitHelper {

    /**
     * 设置开发者定义的通知栏消息回调。
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeRevokeMsgTip(String nick, IMMessage message) {
            return MessageRevokeTip.getRevokeTipContent(message, nick);
        }

        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }
    };

    public static void init(Application application) {
        Logger.log("IMInitHelper--init");

        // Styling is applied first, before the SDK or UI kit is initialised.
        setUIStyle();// 设置UIKit界面风格

        // UserPreferences must be ready before the next call, because getSDKOptions runs as its
        // argument and reads and stores the notification config through UserPreferences.
        UserPreferences.init(application);
        NIMClient.init(application, null, getSDKOptions());

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(application)) {
            NimUIKit.init(application);
            setSessionListener();
            NimUIKit.setCommonP2PSessionCustomization(new P2PSessionCustomization());
            // 监听消息撤回
            NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
            // 设置地理位置提供者
            NimUIKit.setLocationProvider(new NimDemoLocationProvider());
            // Every message may be forwarded. The revoke filter below logs each call and returns
            // false for every message.
            NimUIKit.setMsgForwardFilter(message -> true); // 设置转发过滤器
            NimUIKit.setMsgRevokeFilter(message -> { // 设置撤回过滤器
                Logger.log("setMsgRevokeFilter");
                return false;
            });
            // A row tap and an avatar tap both open the profile of the tapped account; long
            // presses do nothing.
            NimUIKit.setContactEventListener(new ContactEventListener() { // 设置联系人列表点击事件
                @Override
                public void onItemClick(Context context, String account) {

                    UserProfileActivity.start(context, account);
                }

                @Override
                public void onItemLongClick(Context context, String account) {
                }

                @Override
                public void onAvatarClick(Context context, String account) {
                    UserProfileActivity.start(context, account);
                }
            });

            // The parser turns custom message JSON into the attachment classes named on the next
            // lines. Each registration pairs one attachment class with the view holder that draws
            // it in the chat list.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
            NimUIKit.registerMsgItemViewHolder(GravidaDataAttachment.class, MsgViewHolderGravidaData.class);
            NimUIKit.registerMsgItemViewHolder(LocationAttachment.class, MsgViewHolderLocation.class);
            NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
            NimUIKit.registerMsgItemViewHolder(OrderMsgAttachment.class, OrderMsgHolder.class);
            NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
            // 最近联系人列表定制
            NimUIKit.setRecentCustomization(getRecentCustomization());
            // 在线状态定制
            NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());

            // 设置未读消息过滤器
            registerIMMessageFilter();

            /**
             * 监听最近消息变化
             */
            Observer<List<RecentContact>> messageObserver = recents -> {
                // On every change to the recent-contact list, the launcher badge is set to the
                // SDK's total unread count, not just the counts of the changed contacts.
                ShortcutBadger.applyCount(application, NIMClient.getService(MsgService.class).getTotalUnreadCount());

                // If the newest recent contact is bhj_0000002, code 9 is posted with a null
                // payload. The receive observer below posts the same code with order data, so code
                // 9 listeners must accept both.
                if(recents != null && recents.size() > 0 && recents.get(0).getContactId().equals("bhj_0000002")){
                    EventBus.getDefault().post(new NIMEvent<>(9, null));
                }
            };
            // Passing true registers the observer; the same call with false removes it.
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);

            /**
             * 被踢／登录多端冲突
             */
            Observer<StatusCode> statusObserver = code -> {
                // Only statuses for which wontAutoLoginForever is true post code 8; all other
                // status changes are only ignored.
                if (code.wontAutoLoginForever()) {
                    Logger.log("wontAutoLoginOnEvent:" + code.getValue());
                    EventBus.getDefault().post(new NIMEvent<>(8, null));
                }
            };
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);

            /**
             * 接受通知信息
             */
            Observer<List<IMMessage>> receiveMessageObserver = messages -> {
                Logger.log("receiveMessage ");
                // Every message in the batch is inspected, but only those whose session is
                // "bhj_0000001".
                if(messages != null) for (IMMessage message : messages) if(message.getSessionId().equals("bhj_0000001")){
                    MsgAttachment attachment = message.getAttachment();
                    // Only order attachments are handled. The raw JSON is posted as code 9 and
                    // then converted into a NotifyAttach, which both checks receive and which each
                    // of them drops at once when it is null.
                    if(attachment instanceof OrderMsgAttachment){
                        String data = ((OrderMsgAttachment)attachment).getData();
                        Logger.log(data);
                        EventBus.getDefault().post(new NIMEvent<>(9, data));
                        NotifyAttach msgAttach = OrderMsgHelper.msg2NotifyAttach(data);
                        // At most one of the two checks can act on a given notification, since
                        // checkDeviceChange needs DeviceChangeInfo data and checkTokenError needs
                        // String data.
                        checkDeviceChange(msgAttach);
                        checkTokenError(msgAttach);
                    }
                }
            };
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, true);
        }
    }

    /**
     * Acts only when the notification data is a String. A password change starts a server token
     * check, while a disabled or deleted account shows an account-frozen dialog with an exit
     * button. Other subtypes do nothing.
     */
    private static void checkTokenError(NotifyAttach msgAttach) {
        if(msgAttach == null) return;
        if (msgAttach.getData() instanceof String) {
            if (msgAttach.getSubType() == NotifyType.USER_PASSWORD_CHANGE.getValue()) {
                testToken();
            }else if (msgAttach.getSubType() == NotifyType.USER_DISABLE.getValue()) {
                AlertDialogManager.getInstance()
                        .setMessage("您的账号已被冻结")
                        .setButtonText("退出")
                        .show();
            }else if (msgAttach.getSubType() == NotifyType.USER_DELETE.getValue()) {
                AlertDialogManager.getInstance()
                        .setMessage("您的账号已被冻结")
                        .setButtonText("退出")
                        .show();
            }
        }
    }

    /**
     * Runs the token check on the IO scheduler and handles the result on the main thread. Success
     * needs no action. An error first goes through AuthErrorHttpCallback's own handling, then
     * shows a dialog saying the password was changed and offering to log in again.
     */
    private static void testToken(){
        CheckTokenContract checkTokenContract = RetrofitManager.getSecondaryRetrofit()
                .create(CheckTokenContract.class);
        RxHttp.subscribe(checkTokenContract.testToken()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new AuthErrorHttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AlertDialogManager.getInstance()
                                .setMessage("您的密码已被修改，如非本人操作，请尽快找回")
                                .setButtonText("重新登录")
                                .show();
                    }
                });
    }

    /**
     * Acts only when the notification data is a DeviceChangeInfo whose approval state equals
     * AGREE. Approved activation or replacement stores the new device id for
     * UserStorage.getGravidaId(). An approved return or a successful return refund writes an empty
     * device id. Any other subtype or state leaves the database as it was.
     */
    private static void  checkDeviceChange(NotifyAttach msgAttach){
        if(msgAttach == null) return;
        if (msgAttach.getData() instanceof DeviceChangeInfo) {
            GravidaDao gravidaDao = new GravidaDao();
            if(msgAttach.getSubType() == NotifyType.DEVICE_ACTIVATION_APPROVAL_RESULT.getValue()
                    && ((DeviceChangeInfo) msgAttach.getData()).getApproveState() == DeviceApproveState.AGREE.getValue()){
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(),((DeviceChangeInfo) msgAttach.getData()).getDeviceId() );
            }else if(msgAttach.getSubType() == NotifyType.DEVICE_REPLACE_APPROVAL_RESULT.getValue()
                    && ((DeviceChangeInfo) msgAttach.getData()).getApproveState() == DeviceApproveState.AGREE.getValue()){
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(),((DeviceChangeInfo) msgAttach.getData()).getDeviceId() );
            }else if(msgAttach.getSubType() == NotifyType.DEVICE_RETURN_APPROVAL_RESULT.getValue()
                    && ((DeviceChangeInfo) msgAttach.getData()).getApproveState() == DeviceApproveState.AGREE.getValue()){
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(),"" );
            }else if(msgAttach.getSubType() == NotifyType.DEVICE_RETURN_REFUND_SUCCEED.getValue()
                    && ((DeviceChangeInfo) msgAttach.getData()).getApproveState() == DeviceApproveState.AGREE.getValue()){
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(),"" );
            }
        }
    }

    /**
     * 设置UIKit界面风格
     */
    private static void setUIStyle() {
        // 设置文本消息背景
        // 左边消息的背景
        NimUIKit.leftBackgroundRes_style1 = R.drawable.nim_message_item_left_selector;
        // 右边消息的背景
        NimUIKit.rightBackgroundRes_style1 = R.drawable.nim_message_item_right_selector;
        // 位置消息左边的背景
        NimUIKit.leftBackgroundRes_style2 = R.drawable.nim_location_message_item_left_selector;
        // 位置消息右边的背景
        NimUIKit.rightBackgroundRes_style2 = R.drawable.nim_location_message_item_right_selector;

        NimUIKit.toolbarColor = 0xFFFB6E94;
        NimUIKit.timeMessageRes = R.drawable.nim_bg_message_tip;
        NimUIKit.timeMessageTextColor = 0xFF333333;

        NimUIKit.easyAlertDialogTitleViewBackgroundRes = R.drawable.shape_title_bg;
        NimUIKit.easyAlertDialogBtnTextColor = 0xFFFB699C;
        NimUIKit.checkedRes = R.drawable.ic_nim_checked;
        NimUIKit.circular_btn_bg = R.drawable.shape_circular_btn_bg;
        NimUIKit.emptyBackground = R.drawable.ic_load_data_null;
        NimUIKit.dialog_title_res = R.drawable.shape_nim_dialog_title_bg;
    }

    private static RecentCustomization getRecentCustomization() {
        // Overrides the digest text of recent-contact rows for the app's custom attachments and
        // uses the default digest for everything else.
        return new DefaultRecentCustomization() {
            @Override
            public String getDefaultDigest(RecentContact recent) {
                if(recent.getAttachment() instanceof GravidaDataAttachment){
                    return "[监护数据]";
                }

                if(recent.getAttachment() instanceof LocationAttachment){
                    return "[位置分享]";
                }
                if(recent.getAttachment() instanceof StickerAttachment){
                    return "[贴图]";
                }
                if(recent.getAttachment() instanceof OrderMsgAttachment){

                    // The order data is parsed as JSON and its "message" field is shown; for
                    // example, {"message":"Paid"} gives Paid. Malformed JSON gives the fixed order
                    // label, and valid JSON without that field falls through to the default
                    // digest.
                    String data = ((OrderMsgAttachment) recent.getAttachment()).data;
                    try {
                        JSONObject jsonObject= new JSONObject( data);
                        if(jsonObject.has("message")){
                            return jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        return "[订单消息]";
                    }

                }
                return super.getDefaultDigest(recent);
            }
        };
    }

    private static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();
        options.shouldConsiderRevokedMessageUnreadCount = true;//撤回消息计入未读数

        // 定制通知栏提醒文案
        options.messageNotifierCustomization = messageNotifierCustomization;

        // 通知栏选项配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationFolded = true;
        config.downTimeEnableNotification = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;

        // 读取用户提醒偏好设置
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        // With no saved config, the defaults above are used. With a saved config, the user's own
        // settings are kept except entrance, folding and colour, which are copied from config; of
        // those three, config sets only notificationFolded here.
        if (userConfig == null) {
            userConfig = config;
        } else {
            userConfig.notificationEntrance = config.notificationEntrance;
            userConfig.notificationFolded = config.notificationFolded;
            userConfig.notificationColor = config.notificationColor;
        }

        // 保存用户偏好设置
        UserPreferences.setStatusConfig(userConfig);
        // The merged config has just been stored and is also what the SDK receives, so later
        // starts begin from the same values.
        options.statusBarNotificationConfig = userConfig;
        options.appKey = "YOUR_NIM_APP_KEY";
        // 配置第三方推送接入配置
        MixPushConfig mixPushConfig = new MixPushConfig();
        mixPushConfig.xmAppId = "YOUR_XIAOMI_APP_ID";
        mixPushConfig.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        mixPushConfig.xmCertificateName = "xiaomi";
        mixPushConfig.hwCertificateName = "huawei";
        options.mixPushConfig = mixPushConfig;

        return options;
    }

    private static void setSessionListener() {

        // Avatar taps open a profile or the settings screen; long presses and ack-message taps do
        // nothing.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Incoming robot messages whose attachment marks them as sent by the robot ignore
                // the avatar tap. The cast is guarded by the robot type check.
                if (message.getMsgType() == MsgTypeEnum.robot && message.getDirect() == MsgDirectionEnum.In) {
                    RobotAttachment attachment = (RobotAttachment) message.getAttachment();
                    if (attachment.isRobotSend()) { // 机器人发送的消息
                        return;
                    }
                }

                // Otherwise, an incoming message opens the sender's profile and an outgoing one
                // opens the settings screen.
                if(message.getDirect() == MsgDirectionEnum.In){
                    UserProfileActivity.start(context, message.getFromAccount());
                }else{
                    context.startActivity(new Intent(context, SettingsActivity.class));
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        });
    }

    private static void registerIMMessageFilter(){

        // shouldIgnore reads the preference again on each call, so a change takes effect without
        // registering the filter again.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // When the stored ignore preference is on, every message is ignored whatever its
                // sender or type; when it is off, none is.
                if(UserPreferences.getMsgIgnore()) {
                    return true;
                }else{
                    return false;
                }
            }
        });

    }
}
