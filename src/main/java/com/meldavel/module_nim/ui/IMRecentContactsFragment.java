/*
 * Hosts the IM recent contacts list behind a login step. On view creation it injects account and
 * token through ARouter, registers for EventBus, requests runtime permissions and tries to log in.
 * A successful login embeds the UIKit RecentContactsFragment, pins three fixed sessions, starts
 * the contact fetch and subscribes to online state. A 302 failure triggers one credential refresh
 * from the server, which is stored and retried. EventBus events can restart login, show the error
 * page or insert messages locally. The fields account, token, loginTime and hasAccount are shared
 * between these paths.
 */
package com.meldavel.module_nim.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.library.view.TopBar;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.customization.P2PSessionCustomization;
import com.meldavel.module_nim.databinding.FragmentImRecentContactsBinding;
import com.meldavel.module_nim.http.MessageServices;
import com.meldavel.module_nim.viewModel.IMContactsViewModel;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.DemoCache;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.impl.cache.OnlineStateCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/nim/recent_contacts_fragment")
public class IMRecentContactsFragment extends PermissionCheckFragment{
    private RecentContactsFragment mFragment;
    private FragmentImRecentContactsBinding mBinding;
    private EmptyViewForIndicator mViewError;
    @Autowired(name = "account")
    public String account;
    @Autowired(name = "token")
    public String token;
    /**
     * Time of the last login attempt, used to ignore repeats within one second. It is reset to 0
     * before a credential refresh so the retry is not blocked.
     */
    public long loginTime;
    private IMContactsViewModel mViewModel;
    /**
     * Becomes true as soon as a login is attempted with a non-empty account, before the result is
     * known. It gates the settings button.
     */
    public boolean hasAccount=false;

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, because login reads account and token.
        ARouter.getInstance().inject(this);
        // onCreateView can run again for the same instance, and EventBus throws when an object is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_im_recent_contacts, container, false);
        mViewModel=new IMContactsViewModel(getContext());
        // Every friend list result reruns onEvent, so the online state subscriptions are rebuilt
        // with the new accounts.
        mViewModel.firendObservable.observe(this, contacts -> {
            onEvent();
        });
        mBinding.setViewModel(mViewModel);
        if (PermissionUtil.needCheckPermission()) {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // RxPermissions emits one Boolean that is true only if every listed permission is
            // granted. A denial only shows a toast, and setup continues.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        ToastUtil.show("权限被拒绝可能导致部分功能无法正常使用");
                    }
                }
            });
        }
        initView();
        return mBinding.getRoot();
    }

    private void initView() {

        mBinding.topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                if (!hasAccount) {
                    ToastUtil.show("您还没有登录");
                    return;
                }
                startActivity(new Intent(getContext(), SettingsActivity.class));
            }
        });
        mViewError = mBinding.viewError;
        mViewError.setLoadingDrawable(new BallSpinFadeLoaderIndicator(), getResources().getColor(R.color.loading_color), mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size));
        mViewError.setOnEmptyViewClickListener(view -> {
            login(false);
        });
        login(false);
    }

    /**
     * hasUpDateIM marks a retry made after a credential refresh. It stops a second 302 from
     * starting another refresh.
     */
    private void login(boolean hasUpDateIM) {

        // Example: a retry tap 400 ms after the previous attempt shows the error page without
        // logging in.
        if (System.currentTimeMillis() - loginTime < 1000) {
            showErrorPager();
            return;
        }
        loginTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(account)) {
            showErrorPager();
            ToastUtil.show("IM帐号不存在");
            return;
        }
        // Puts the empty view into its loading state; each result path later hides it or shows the
        // error page.
        mViewError.show(1);

        Logger.log("account--" + account);
        hasAccount = true;
        DemoCache.setAccount(account);
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {

                Logger.log("登录成功");
                // Adds the child list only on the first success; later successes just hide the
                // empty view.
                addContactFragment();
                // 将固定会话置顶
                topMsg("bhj_0000001");
                topMsg("bhj_0000002");
                topMsg("bhj_0000003");

                mViewModel.getService();
                onEvent();
                // Opens a chat that was queued in DemoCache, then clears the flag so it opens only
                // once.
                if (DemoCache.isMainTaskLaunching()){
                    NimUIKit.startP2PSession(getContext(), DemoCache.getSessionId(), null);
                    DemoCache.setMainTaskLaunching(false);
                }
            }

            @Override
            public void onFailed(int code) {
                mViewError.hidden();
                Logger.log("登录失败onFailed" + code);

                // Only a first-attempt 302 triggers a refresh, and loginTime is cleared so the
                // throttle passes the follow-up login(true). Any other failure, or a second 302,
                // shows the error page.
                if (code == 302 && !hasUpDateIM) {
                    loginTime = 0;
                    upDataIM();
                } else {
                    showErrorPager();
                }
            }

            @Override
            public void onException(Throwable exception) {
                mViewError.hidden();
                Logger.log("onException" + exception.getMessage());
                showErrorPager();
            }
        });
    }
    @SuppressLint("CheckResult")
    private void upDataIM() {
        MessageServices messageServices = new MessageServices();
        messageServices.updateIM()
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // Both values come from the JSON response; if either is empty, the error page
                    // is shown and no login is attempted.
                    String chatId = json.get("chatId").getAsString();
                    String chatKey = json.get("chatKey").getAsString();

                    if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatKey)) {
                        showErrorPager();
                        return;
                    }

                    // Saves the new credentials on the stored record of the current user, so later
                    // sessions read the refreshed values.
                    GravidaDao gravidaDao = new GravidaDao();
                    Gravida gravida = gravidaDao.getGravida(UserStorage.getGravidaId());
                    gravida.setChatId(chatId);
                    gravida.setChatKey(chatKey);
                    gravidaDao.save(gravida);

                    account = chatId;
                    // The chat id is used directly as the account, while the token is the
                    // decrypted chat key.
                    token = CryptoHelper.decryptWithAltKey(chatKey);
                    // Passing true means a further 302 ends at the error page instead of looping
                    // back here.
                    login(true);

                }, throwable -> {
                    showErrorPager();
                }, () -> {

                });
    }

    private void showErrorPager() {
        mViewError.setVisibility(View.VISIBLE);
        mViewError.setRemindText("连接聊天系统失败, 点击重试");
        mViewError.setRemindDrawale(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
    }

    /**
     * getAccounts runs on every call, so subscriptions refresh even when the observer registration
     * below is skipped because ON_LINE_OBSERVABLE.hasObservers() holds.
     */
    private void onEvent(){

        getAccounts();
        // 监听在线状态变化
        if (OnlineStateCache.ON_LINE_OBSERVABLE.hasObservers()) {
            return;
        }
        // For each event, every tracked view model account equal to the publisher is cached in
        // ON_LINE_MAP, which IMContactsActivity also reads. The set removes duplicates before
        // UIKit is notified, and only when online state is enabled.
        OnlineStateCache.ON_LINE_OBSERVABLE.observe(this, events -> {
            Set<String> updateAccounts = new HashSet<>();
            for (int i = 0; i < events.size(); i++) {
                Event event = events.get(i);
                for (int j = 0; j < mViewModel.accounts.size(); j++) {
                    String account = mViewModel.accounts.get(j);
                    if (event.getPublisherAccount().equals(account)) {

                        updateAccounts.add(account);
                        OnlineStateCache.ON_LINE_MAP.put(account, event);
                    }
                }
            }

            // 联系人状态有变化的，通知联系人列表变化
            if (NimUIKit.enableOnlineState()) {
                NimUIKit.getOnlineStateChangeObservable().notifyOnlineStateChange(updateAccounts);
            }
        });
    }

    /**
     * Builds the account list from all friends plus the non-friend peers of recent P2P sessions
     * (team sessions are skipped). The view model's accounts are then added. The query result
     * arrives asynchronously in the callback.
     */
    private void getAccounts() {
        List accounts = new ArrayList<>();
        for (NimUserInfo userInfo : NimUIKit.getContactProvider().getUserInfoOfMyFriends()) {
            accounts.add(userInfo.getAccount());
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> list, Throwable e) {
                if (list != null && !list.isEmpty()) {
                    for (RecentContact contact : list) {
                        if (contact.getSessionType() == SessionTypeEnum.Team) {
                            continue;
                        }

                        String id = contact.getContactId();
                        if (!NimUIKit.getContactProvider().isMyFriend(id)) {
                            Logger.log("accounts:" + id);
                            accounts.add(id);
                        }
                    }
                }
                // Subscribes only when both the gathered accounts and the view model accounts are
                // non-empty; otherwise nothing is subscribed on this pass.
                if (!accounts.isEmpty() && !mViewModel.getAccounts().isEmpty()) {
                    accounts.addAll(mViewModel.getAccounts());
                    OnlineStateCache.subscribeEvent(accounts);
                }
            }
        });
    }

    /**
     * Creates the child list only once. Later calls only hide the empty view, so the callback
     * below is set a single time.
     */
    private void addContactFragment() {
        if (mFragment != null) {
            mViewError.hidden();
            return;
        }
        mFragment = new RecentContactsFragment();
        getChildFragmentManager().beginTransaction().add(R.id.recent_contacts_fragment, mFragment).commit();
        mFragment.setCallback(new RecentContactsCallback() {

            @Override
            public void onRecentContactsLoaded() {
                mViewError.hidden();
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Any unread change posts a MessageServiceEvent with id 0 and refreshes the online
                // subscriptions.
                EventBus.getDefault().post(new MessageServiceEvent<>(0));
                onEvent();
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Two fixed ids open dedicated screens; every other contact opens a P2P chat with
                // the custom session settings.
                if (recent.getContactId().equals("bhj_0000002")) {
                    startActivity(new Intent(mActivity, ChatMonitorActivity.class));
                } else if (recent.getContactId().equals("bhj_0000003")){
                    startActivity(new Intent(getContext(), IMContactsActivity.class));
                } else {
                    NimUIKit.startChatting(mActivity, recent.getContactId(), SessionTypeEnum.P2P, new P2PSessionCustomization(), null);
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }

    /**
     * Tags the P2P session with 1L so the list can treat it as pinned. When no session exists, an
     * empty one is created with the tag and the current time; otherwise the tag is added and the
     * change is pushed to listeners.
     */
    private void topMsg(String tid) {
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(tid, SessionTypeEnum.P2P);
        if (recent == null) {

            NIMClient.getService(MsgService.class).createEmptyRecentContact(tid, SessionTypeEnum.P2P, 1L, System.currentTimeMillis(), true);
        } else {
            CommonUtil.addTag(recent, 1L);
            NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
        }
    }

    /**
     * 将消息服务收到的消息插入本地会话
     *
     * @param event 消息服务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyMessageStateChanged(MessageServiceEvent<List<Message>> event) {

        if (event == null)
            return;

        // Only events with id 3 are handled: the content of each message becomes a local text
        // message.
        if (event.getId() == 3) {
            for (int i = 0; i < event.getData().size(); i++) {
                sendMsg(event.getData().get(i).getContent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventstartActivity(NIMEvent event) {

        // Id 7 restarts login without a prior refresh; id 8 shows the error page.
        if (event.getId() == 7) {
            login(false);
        } else if (event.getId() == 8) {
            showErrorPager();
        }
    }

    private void sendMsg(String msgStr) {
        //消息内容
        IMMessage message = MessageBuilder.createTextMessage("bhj_0000002", SessionTypeEnum.P2P, msgStr);
        // The message is stored in the local session with the fixed account and is not sent.
        NIMClient.getService(MsgService.class).insertLocalMessage(message, "bhj_0000002");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
