/*
 * Wraps the mobile IM SDK behind one shared instance. init prepares the SDK and binds the UI and
 * notification customization classes, and login2 creates the kit for a user and signs in. The app
 * then asks this instance for fragments, unread counts and pinned or custom conversations. Results
 * and UI events go out through the registered IMListener, and look-and-feel values are pulled from
 * the registered IMCallback. The kit stays null until login2 runs, so most methods check it and
 * fall back to null, false, 0 or doing nothing; init must run first, because login2 reads the
 * appKey it stores.
 */
package com.meldavel.imbridge;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.meldavel.framework.view.MyRoundAngleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMHelper {
    /**
     * Eagerly created instance; the private constructor keeps it the only one, and
     * NotificationInitHelper reaches the kit through it.
     */
    public static final IMHelper instance = new IMHelper();

    private String appKey;
    /**
     * Assigned by login2 and not cleared in this class, so it is null before the first login; the
     * null checks throughout guard that state.
     */
    private YWIMKit imKit;
    /**
     * Created lazily by addPendingTopConversation and replayed by restorePendingTopConversations;
     * it holds each conversation at most once, as judged by equals.
     */
    private List<YWConversation> pendingTopConversations;
    /**
     * Source list for syncCustomConversations; while it is null, that call returns without doing
     * anything.
     */
    private List<CustomConversation> customConversations;
    private IMCallback callback;
    private IMListener listener;

    /**
     * Forwards only disconnects, passing the SDK's code to onConnectState; reconnect events are
     * ignored. One instance is kept so that each login can remove it and add it again.
     */
    private IYWConnectionListener connectionListener = new IYWConnectionListener() {
        @Override
        public void onDisconnect(int code, String s) {
            if (listener != null) {
                listener.onConnectState(code);
            }
        }

        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {

        }
    };
    /**
     * Reports the kit's total unread count on each change, reading the kit through getIMKit, which
     * login2 sets before it registers this listener.
     */
    private IYWConversationUnreadChangeListener unreadChangeListener = new IYWConversationUnreadChangeListener() {
        @Override
        public void onUnreadChange() {
            if (listener != null) {
                listener.onNewMessageNotify(IMHelper.this.getIMKit().getUnreadCount());
            }
        }
    };
    private Gson gson = new Gson();

    private IMHelper() {

    }

    /**
     * In the TCMS service process it stores the appKey, skips all setup and returns false. In any
     * other process it returns true and runs the smiley hook and advice bindings, but YWAPI.init
     * runs only in the main process.
     */
    public boolean init(Application application, String appKey) {
        boolean isSuccess = true;
        this.appKey = appKey;
        SysUtil.setApplication(application);
        if (SysUtil.isTCMSServiceProcess(application)) {
            isSuccess = false;
        } else {
            if (SysUtil.isMainProcess()) {
                YWAPI.init(application, appKey);
            }
            YWSmilyMgr.setSmilyInitNotify(new YWSmilyMgr.SmilyInitNotify() {
                @Override
                public void onDefaultSmilyInitOk() {
                    // The hook removes itself from inside its own callback, so it is dropped after
                    // its first call.
                    YWSmilyMgr.setSmilyInitNotify(null);
                }
            });
            registerAdvices();
        }
        return isSuccess;
    }

    /**
     * Binds each customization class to its SDK pointcut; init calls this before any login can
     * happen.
     */
    private void registerAdvices() {
        // 自定义会话列表界面
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT,
                CustomConversationListUI.class);
        // 自定义会话列表操作
        AdviceBinder.bindAdvice(
                PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
                CustomConversationListOperation.class);
        // 自定义聊天界面
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                CustomChattingUI.class);
        // 聊天窗口操作
        AdviceBinder.bindAdvice(
                PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                CustomChattingOperation.class);
        // 通知定制
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT,
                NotificationInitHelper.class);
    }

    /**
     * Creates the kit for this user and the stored appKey, re-registers both listeners,
     * initializes the profile helper and then logs in asynchronously. An exception thrown anywhere
     * in this setup is caught and reported as onLoginResult(false), the same result an SDK error
     * gives.
     */
    public void login2(String userId, String password) {
        try {
            imKit = (YWIMKit) YWAPI.getIMKitInstance(userId, appKey);
            // The kit has to be assigned before these calls, because both helpers read it.
            refreshConnectionListener();
            refreshUnreadChangeListener();
            UserProfileSampleHelper.init();
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
            // The outcome arrives later on this callback; progress updates are ignored.
            imKit.getLoginService().login(loginParam, new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    if (listener != null) {
                        listener.onLoginResult(true);
                        //登录后重新初始化通知设置
                        NotificationInitHelper.init();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onLoginResult(false);
                    }
                }

                @Override
                public void onProgress(int i) {

                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoginResult(false);
            }
        }
    }

    /**
     * Removing before adding means a second login does not leave the same listener registered
     * twice.
     */
    private void refreshConnectionListener() {
        if (imKit != null) {
            imKit.getIMCore().removeConnectionListener(connectionListener);
            imKit.getIMCore().addConnectionListener(connectionListener);
        }
    }

    /**
     * Logs out through the current kit. Before any login getIMKit returns null, so the call throws
     * and the catch reports onLoginOutResult(false).
     */
    public void logout2() {
        try {
            instance.getIMKit().getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    if (listener != null) {
                        listener.onLoginOutResult(true);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onLoginOutResult(false);
                    }
                }

                @Override
                public void onProgress(int i) {

                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoginOutResult(false);
            }
        }
    }

    /**
     * Returns true once the update is handed to the contact service. It returns false without
     * calling the service when either string is empty or no kit exists yet.
     */
    public boolean updateContactProfile(String userId, String url) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(url) && imKit != null) {
            imKit.getContactService().notifyContactProfileUpdate(userId, url);
            return true;
        }
        return false;
    }

    /**
     * Reads the conversation service through getIMKit without a null check, so it needs login2 to
     * have set the kit; remove-then-add avoids duplicate registration.
     */
    private void refreshUnreadChangeListener() {
        IYWConversationService conversationService = getIMKit().getConversationService();
        if (conversationService != null) {
            conversationService.removeTotalUnreadChangeListener(unreadChangeListener);
            conversationService.addTotalUnreadChangeListener(unreadChangeListener);
        }
    }

    public YWIMKit getIMKit() {
        return imKit;
    }

    /**
     * Returns null until login2 has created the kit.
     */
    public Fragment getConversationFragment() {
        if (imKit != null) {
            return imKit.getConversationFragment();
        }
        return null;
    }

    /**
     * Type 0 opens a one-to-one chat with userId under the given appKey. Type 1 treats userId as a
     * numeric tribe id, so "12345" becomes 12345L and a non-numeric value throws
     * NumberFormatException. Any other type, or a missing kit, yields null.
     */
    public Fragment getChattingFragment(int type, String userId, String appKey) {
        Fragment fragment = null;
        if (imKit != null) {
            switch (type) {
                case 0:
                    //单聊页面
                    fragment = imKit.getChattingFragment(userId, appKey);
                    break;
                case 1:
                    fragment = imKit.getTribeChattingFragment(Long.parseLong(userId));
                    break;
                default:
                    break;
            }
        }
        return fragment;
    }

    /**
     * Adds a conversation only once. When the list reaches exactly two entries it is reversed, so
     * adding A then B leaves [B, A]; adding C afterwards appends it as [B, A, C] with no further
     * reversal.
     */
    public void addPendingTopConversation(YWConversation conversation) {
        if (pendingTopConversations == null) {
            pendingTopConversations = new ArrayList<>();
        }
        if (!pendingTopConversations.contains(conversation)) {
            pendingTopConversations.add(conversation);
            if (pendingTopConversations.size() == 2) {
                //有两个会话时反转列表顺序
                Collections.reverse(pendingTopConversations);
            }
        }
    }

    /**
     * Skips null and already pinned conversations; the kit must exist, since getIMKit is
     * dereferenced directly.
     */
    public void setConversationTop(YWConversation conversation) {
        if (conversation == null || conversation.isTop()) {
            //如果之前是置顶的状态，则不再进行二次置顶
            return;
        }
        getIMKit().getConversationService().setTopConversation(conversation);
    }

    /**
     * Replays the pins in list order. A conversation already on top is unpinned first, so each
     * pending conversation goes through setTopConversation again, unlike setConversationTop, which
     * skips pinned ones. It does nothing without a kit or with an empty list.
     */
    public void restorePendingTopConversations() {
        if (getIMKit() != null) {
            if (pendingTopConversations == null || pendingTopConversations.size() <= 0) {
                return;
            }
            for (int i = 0; i < pendingTopConversations.size(); i++) {
                if (pendingTopConversations.get(i).isTop()) {
                    getIMKit().getConversationService().removeTopConversation(pendingTopConversations.get(i));
                }
                getIMKit().getConversationService().setTopConversation(pendingTopConversations.get(i));
            }
        }
    }

    /**
     * Each getter below returns null or 0 when no callback is registered; NotificationInitHelper
     * treats an icon id of 0 as a cue to use its bundled drawable.
     */
    public void setCallback(IMCallback callback) {
        this.callback = callback;
    }

    public View getConversationListView() {
        return callback != null ? callback.getConversationListNotify() : null;
    }

    public int getAppIconResId() {
        return callback != null ? callback.getAppIcon() : 0;
    }

    public int getConversationBackgroundColor2() {
        return callback != null ? callback.getConversationBackgroundColor() : 0;
    }

    public int getDefaultConversationHeadPortraitResId2() {
        return callback != null ? callback.getDefaultConversationHeadPortraitResId() : 0;
    }

    public int getDefaultChattingHeadPortraitResId2() {
        return callback != null ? callback.getDefaultChattingHeadPortraitResId() : 0;
    }

    /**
     * Without a callback the request is dropped, and the view is not touched here.
     */
    public void loadHeadPortrait(Fragment fragment, String url, int width, int height, MyRoundAngleImageView view) {
        if (callback != null) {
            callback.loadHeadPortraint(fragment, url, width, height, view);
        }
    }

    /**
     * The flag is passed unchanged to the callback, which picks the bubble; without a callback the
     * result is 0.
     */
    public int getChattingBubble2(int isMine) {
        return callback != null ? callback.getChattingBubble(isMine) : 0;
    }

    public int getChattingBackgroundColor2() {
        return callback != null ? callback.getChattingBackgroundColor() : 0;
    }

    public void syncCustomConversations() {
        updateCustomConversations(customConversations);
    }

    /**
     * Creates or updates one SDK custom conversation for each entry. A null or empty list, or a
     * missing kit, returns at once.
     */
    public void updateCustomConversations(List<CustomConversation> conversations) {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        if (instance.getIMKit() == null) {
            return;
        }
        IYWConversationService conversationService = instance.getIMKit().getIMCore().getConversationService();
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            CustomConversation conversation = conversations.get(i);
            YWCustomConversationUpdateModel updateModel = new YWCustomConversationUpdateModel();
            //设置唯一标识
            updateModel.setIdentity(conversation.getId() + "@" + i);
            //设置自定义附加参数,json格式
            updateModel.setExtraData(gson.toJson(conversation));

            conversationService.updateOrCreateCustomConversation(updateModel);
        }
    }

    /**
     * Only one listener is held; a new one replaces the old, and null silences every notify method
     * as well as the login and logout results.
     */
    public void setListener(IMListener listener) {
        this.listener = listener;
    }

    /**
     * This and the notify methods below forward UI events to the registered listener; each one
     * does nothing while no listener is set.
     */
    public void notifyHeadPortraitClick(Bundle bundle) {
        if (listener != null) {
            listener.onHeadPortraitClick(bundle);
        }
    }

    public void notifyConversationItemClick(Bundle bundle) {
        if (listener != null) {
            listener.onConversationItemClick(bundle);
        }
    }

    public void notifyCustomConversationItemClick(String identify, String id) {
        if (listener != null) {
            listener.onCustomConversationItemClick(identify, id);
        }
    }

    public void notifyDismissPopupWindow(PopupWindow popupWindow, boolean refreshViewBeforeDismiss) {
        if (listener != null) {
            listener.onDismissPopupWindow(popupWindow, refreshViewBeforeDismiss);
        }
    }

    public void notifyGravidaMonitorDataSend() {
        if (listener != null) {
            listener.onGravidaMonitorDataSend();
        }
    }

    public void notifyMessageClick(String content) {
        if (listener != null) {
            listener.onMessageOnCklick(content);
        }
    }

    /**
     * Receives login and logout results, connection state (the SDK's disconnect code), unread
     * totals and UI events forwarded by IMHelper.
     */
    public interface IMListener {
        void onLoginResult(boolean isSuccess);

        void onLoginOutResult(boolean isSuccess);

        void onConnectState(int state);

        void onHeadPortraitClick(Bundle data);

        void onConversationItemClick(Bundle data);

        void onCustomConversationItemClick(String identity, String id);

        void onDismissPopupWindow(PopupWindow popupWindow, boolean refreshViewBeforeDismiss);

        void onGravidaMonitorDataSend();

        void onMessageOnCklick(String content);

        void onNewMessageNotify(int newCount);

        void onGetCacheSize(double cacheSize);

        void onClearCache(boolean isSuccess);
    }

    /**
     * Supplies app-specific resources and image loading; IMHelper substitutes 0 or null for the
     * values it forwards when none is registered.
     */
    public interface IMCallback {
        View getConversationListNotify();

        int getAppIcon();

        int getConversationBackgroundColor();

        int getDefaultConversationHeadPortraitResId();

        int getDefaultChattingHeadPortraitResId();

        String getTitleBackgroundColor();

        void loadHeadPortraint(Fragment fragment, String url, int width, int height, MyRoundAngleImageView view);

        int getChattingBubble(int isMine);

        int getChattingBackgroundColor();
    }
}
