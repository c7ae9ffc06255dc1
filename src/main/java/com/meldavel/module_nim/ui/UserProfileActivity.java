/*
 * Shows another account's profile together with the per-contact controls for that conversation:
 * blacklist, pin, message mute, chat, message history, search and clearing history. The account
 * arrives in the account extra that start writes, and every SDK call on the page is keyed by it.
 * onCreate reads the current blacklist, pin and notify states, seeds the three toggles, and only
 * then attaches their listeners; each toggle then calls the SDK directly, with blacklist and mute
 * changes reported by a toast. The profile header is filled by setUserInfo, which falls back to an
 * async fetch when nothing is cached.
 */
package com.meldavel.module_nim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.customization.P2PSessionCustomization;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.MessageHistoryActivity;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public class UserProfileActivity extends BaseActivity {
    /**
     * Account shown on this page, read once from the intent in onCreate; it is dereferenced there
     * right away, so the page expects the extra to be present, as start always sets it.
     */
    private String mAccount;

    /**
     * Opens the page for one account, passed under the account key that onCreate reads back.
     */
    public static void start(Context context, final String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mAccount = getIntent().getStringExtra("account");
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        // For the fixed account bhj_0000001 the rl_top section is hidden.
        if (mAccount.equals("bhj_0000001")) {
            findViewById(R.id.rl_top).setVisibility(View.GONE);
        }
        NimUserInfo user = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(mAccount);
        setUserInfo(user);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        MyToggleButton btnBlack = (MyToggleButton) findViewById(R.id.btn_black);
        MyToggleButton btnTop = (MyToggleButton) findViewById(R.id.btn_top);
        MyToggleButton btnMsgNotice = (MyToggleButton) findViewById(R.id.btn_msg_notice);
        boolean black = NIMClient.getService(FriendService.class).isInBlackList(mAccount);

        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(mAccount, SessionTypeEnum.P2P);
        // Pinned means a recent contact exists and carries tag 1, the tag that both topMsg methods
        // set; with no recent contact the toggle starts off.
        boolean top = recent != null && CommonUtil.isTagSet(recent, 1);

        boolean msg = NIMClient.getService(FriendService.class).isNeedMessageNotify(mAccount);
        btnBlack.setToggle(black);
        btnTop.setToggle(top);
        // The toggle shows the inverse of isNeedMessageNotify, so on means muted; msgNotice sends
        // !on back to keep that meaning.
        btnMsgNotice.setToggle(!msg);
        // Opens the P2P chat with this account, using P2PSessionCustomization for the session
        // screen.
        findViewById(R.id.tv_sendMsg).setOnClickListener(view -> {
            /**
             * 聊天界面
             */
            NimUIKit.startChatting(this, mAccount, SessionTypeEnum.P2P,new P2PSessionCustomization(), null);
        });
        btnBlack.setOnToggleChanged(on -> {
            addToBlackList(on);
        });
        btnTop.setOnToggleChanged(on -> {
            topMsg(on);
        });
        btnMsgNotice.setOnToggleChanged(on -> {
            msgNotice(on);
        });
        findViewById(R.id.rl_message_history).setOnClickListener(view -> {
            MessageHistoryActivity.start(this, mAccount, SessionTypeEnum.P2P);
        });
        findViewById(R.id.rl_searchMsg).setOnClickListener(view -> {
            SearchMessageActivity.start(this, mAccount, SessionTypeEnum.P2P);
        });
        findViewById(R.id.rl_cleanMsg).setOnClickListener(view -> {
            cleanMsg();
        });
    }

    /**
     * A null user triggers an async fetch that re-enters this method once a profile arrives. With a null extension map,
     * nothing is filled in at all, including name and avatar.
     */
    private void setUserInfo(NimUserInfo user) {
        if (user != null) {
            CircleImageView ivHead = ((CircleImageView) findViewById(R.id.iv_head));
            TextView tvName = ((TextView) findViewById(R.id.tv_name));
            TextView tvNo = ((TextView) findViewById(R.id.tv_no));
            TextView tvType = ((TextView) findViewById(R.id.tv_type));
            // Gender value 2 selects the girl icon; every other value selects the boy icon.
            int sex = user.getGenderEnum().getValue() == 2 ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy;
            Map<String, Object> ext = user.getExtensionMap();
            if (ext != null) {
                String realName = (String) ext.get("realName");
                // Stays -1 when the userType key is absent, and no branch below matches -1, so
                // tvType keeps its layout text.
                int userType = -1;
                if (ext.containsKey("userType")) {
                    userType = (int) ext.get("userType");
                }

                String hospitalName = (String) ext.get("hospitalName");
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(com.netease.nim.uikit.R.drawable.nim_avatar_default)
                        .error(com.netease.nim.uikit.R.drawable.nim_avatar_default);
                // Skips the avatar load once the activity is finishing, since Glide.with ties the
                // request to this activity's lifecycle.
                if (!isFinishing())
                    Glide.with(this).asBitmap().load(user.getAvatar()).apply(options).into(ivHead);
                tvName.setText(user.getName());
                tvName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(sex), null, null, null);//放左边;
                tvNo.setText(String.format("微号：%s", mAccount));
                if (userType == 3) {
                    tvType.setText("客服");
                } else if (userType == 4) {
                    // Type 4 shows fixed text here whatever hospitalName holds; types 0 and 1
                    // prefix the hospital when one is given, for example hospital H with type 0
                    // gives H-孕妇.
                    tvType.setText("远程胎监师");
                } else if (userType == 0) {
                    if (TextUtils.isEmpty(hospitalName)) {
                        tvType.setText(String.format("%s", "孕妇"));
                    } else {
                        tvType.setText(String.format("%s-孕妇", hospitalName));
                    }
                } else if (userType == 2) {
                    tvType.setText("值班医生");
                } else if (userType == 1) {
                    if (TextUtils.isEmpty(hospitalName)) {
                        tvType.setText(String.format("%s", "医生"));
                    } else {
                        tvType.setText(String.format("%s-医生", hospitalName));
                    }
                }
            }
        } else {
            // 本地没有用户资料时异步获取
            NimUIKit.getUserInfoProvider().getUserInfoAsync(mAccount, new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo user, int code) {
                    if (user != null) {
                        setUserInfo(user);
                    }
                }
            });
        }
    }
    private void cleanMsg() {
        // Nothing is cleared unless OK is chosen; the stored history is cleared before the panel
        // helper is notified, so open lists drop messages that are already gone from storage.
        EasyAlertDialogHelper.createOkCancelDiolag(UserProfileActivity.this, "温馨提示", "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // 清空与当前联系人会话中的聊天记录
                NIMClient.getService(MsgService.class).clearChattingHistory(mAccount, SessionTypeEnum.P2P);
                // 清空历史界面中的消息记录
                MessageListPanelHelper.getInstance().notifyClearMessages(mAccount);
            }
        }).show();
    }
    /**
     * Sends !on because the SDK flag means notify while the toggle means mute; with on true,
     * notifications for this account are turned off. Code 408 shows the network-unavailable
     * string, and any other failure code is shown appended to the failure text.
     */
    private void msgNotice(boolean on) {
        NIMClient.getService(FriendService.class)
                .setMessageNotify(mAccount, !on)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // on false means mute was just turned off, so the off message is shown.
                        if (!on) {
                            ToastUtil.showToast("关闭消息免打扰成功");
                        } else {
                            ToastUtil.showToast("开启消息免打扰成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 408) {
                            ToastUtil.showToast(getString(R.string.network_is_not_available));
                        } else {
                            ToastUtil.showToast("on failed:" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }
    //置顶功能
    private void topMsg(boolean top) {
        // Pinning takes the same create-or-tag path with tag 1 as SettingsActivity.topMsg;
        // unpinning removes tag 1 and saves with notification, and does nothing when no recent
        // contact exists.
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(mAccount, SessionTypeEnum.P2P);
        if (top) {
            if (recent == null) {//如果会话不存在，自己创建一个
                NIMClient.getService(MsgService.class).createEmptyRecentContact(mAccount, SessionTypeEnum.P2P, 1, System.currentTimeMillis(), true);
            } else {
                CommonUtil.addTag(recent, 1);//如果会话存在
                NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
            }
        } else {
            if (recent != null) {
                CommonUtil.removeTag(recent, 1);//如果会话存在
                NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
            }
        }
    }
    /**
     * 加入黑名单
     */
    private void addToBlackList(boolean on) {
        // on adds the account to the blacklist and off removes it; both paths report through
        // ToastHelper, where code 408 maps to the network-unavailable string and any other code is
        // appended to the failure text.
        if (on) {
            //加入黑名单
            NIMClient.getService(FriendService.class)
                    .addToBlackList(mAccount)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            ToastHelper.showToast(UserProfileActivity.this, "加入黑名单成功");
                        }

                        @Override
                        public void onFailed(int code) {
                            if (code == 408) {
                                ToastHelper.showToast(UserProfileActivity.this, R.string.network_is_not_available);
                            } else {
                                ToastHelper.showToast(UserProfileActivity.this, "on failed：" + code);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        } else {
            //移除黑名单
            NIMClient.getService(FriendService.class)
                    .removeFromBlackList(mAccount)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            ToastHelper.showToast(UserProfileActivity.this, "移除黑名单成功");

                        }

                        @Override
                        public void onFailed(int code) {
                            if (code == 408) {
                                ToastHelper.showToast(UserProfileActivity.this, R.string.network_is_not_available);
                            } else {
                                ToastHelper.showToast(UserProfileActivity.this, "on failed:" + code);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        }
    }
}
