/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.contact.ContactProvider;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/** Entry of the UI kit: set-up, login, the chat screen and the app's customizations. */
public final class NimUIKit {
    // Resources and colours the app gives the kit's screens.
    public static int leftBackgroundRes_style1;
    public static int rightBackgroundRes_style1;
    public static int leftBackgroundRes_style2;
    public static int rightBackgroundRes_style2;
    public static int toolbarColor;
    public static int timeMessageRes;
    public static int timeMessageTextColor;
    public static int easyAlertDialogTitleViewBackgroundRes;
    public static int easyAlertDialogBtnTextColor;
    public static int checkedRes;
    public static int circular_btn_bg;
    public static int emptyBackground;
    public static int dialog_title_res;

    private static Context context;
    private static String account;
    private static SessionCustomization commonP2PSessionCustomization;
    private static LocationProvider locationProvider;
    private static SessionEventListener sessionListener;
    private static RecentCustomization recentCustomization;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static ContactProvider contactProvider = new ContactProvider();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();
    private static Class<? extends MsgViewHolderBase> tipViewHolder;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        account = null;
        userInfoProvider = new UserInfoProvider();
        contactProvider = new ContactProvider();
        viewHolders.clear();
        tipViewHolder = null;
        ScreenUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    /** Logs in through the SDK and remembers the account for the kit's screens. */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                if (callback != null) callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) callback.onException(exception);
            }
        });
        return future;
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startChatting(context, account, SessionTypeEnum.P2P, commonP2PSessionCustomization, anchor);
    }

    /**
     * Ignores sessionType and always opens the P2P chat screen, unlike the NIM UI kit, which opens
     * its team chat screen for team sessions.
     */
    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, IMMessage anchor) {
        P2PMessageActivity.start(context, id, customization, anchor);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /**
     * The filter is ignored in this stub, unlike the NIM UI kit, which stores it and consults it
     * when messages are forwarded.
     */
    public static void setMsgForwardFilter(MsgForwardFilter filter) {
    }

    /**
     * The filter is ignored in this stub, unlike the NIM UI kit, which stores it and consults it
     * when messages are revoked.
     */
    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }

    /**
     * The listener is ignored in this stub, unlike the NIM UI kit, which stores it and calls it on
     * contact events such as a click on an avatar.
     */
    public static void setContactEventListener(ContactEventListener listener) {
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    /** The holder that shows a message: text, tip, or the one registered for its attachment. */
    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipViewHolder != null ? tipViewHolder : MsgViewHolderText.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> e : viewHolders.entrySet()) {
                if (e.getKey().isInstance(attachment)) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("nim_uikit", Context.MODE_PRIVATE);
    }

    public static boolean isEarPhoneModeEnable() {
        return context != null && prefs().getBoolean("earphone_mode", false);
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        if (context != null) prefs().edit().putBoolean("earphone_mode", enable).apply();
    }
}
