/*
 * Shows a chat peer's profile and conversation settings: avatar, name, a role description, a
 * do-not-disturb toggle, a clear-history row and a send-message button. Each time the page shows,
 * onInitial reads the peer's ids from the forwarded bundle and resolves the contact service,
 * contact, receive flag and conversation through IMBridge. It then starts an asynchronous profile
 * fetch whose extra JSON is passed through mHandler to update the name and description. A toggle
 * tap sends a change to the contact service, and MsgRecTypeCallback reads the stored flag back
 * before redrawing the toggle. Clearing history first waits for the confirm dialog, whose answer
 * arrives in onDialogDone.
 */
package com.meldavel.gravidaedition;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.meldavel.framework.view.MyToggleButton;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.MessageExtraInfo;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.IMHelper;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置
 */
public class ChattingIMSettingFragment extends FragmentPageBase implements View.OnClickListener {

    /**
     * Handler code carrying the fetched profile's extra JSON string.
     */
    private final static int MSG_GET_USER_EXTRA_INFO = 1;
    /**
     * Tag of the clear-history confirm dialog, matched in onDialogDone.
     */
    private static final String DIALOG = "alert_dialog_chat_set"; //对话框标签

    /**
     * May be null when IMBridge cannot build a conversation; clearing then reports failure.
     */
    private YWConversation mConversation; //会话
    /**
     * The toggle acts only when both the contact service and the contact are non-null.
     */
    private IYWContactService mContactService;
    private IYWContact mContact;
    private String mUserId; // 用户id
    private String mUserAppkey; // 用户Appkey
    private String mUserName; // 用户姓名
    /**
     * A flag of 1 shows the toggle off and any other value shows it on; onInitial resets it to 2,
     * so a peer with no contact shows the toggle on.
     */
    private int mMessageRecFlag = 2; // 消息免打扰标示

    private ImageView mIvHeadPortrait; // 用户头像
    private TextView mTvName, mTvDescription;
    private MyToggleButton mTgBtnMsgNotify;
    private AlertDialogFragment mAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatting_im_setting, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are looked up through the activity, not through this fragment's own view.
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_chatting_im_setting_top);
        topBar.setOnTopBarClickListener(mOnTopBarClickListener);

        // 清空聊天记录
        mActivity.findViewById(R.id.rlyt_chatting_im_setting_clear).setOnClickListener(this); // 清空聊天记录栏
        mActivity.findViewById(R.id.btn_chatting_im_setting_sendmsg).setOnClickListener(this); // 发消息按钮

        mIvHeadPortrait = (ImageView) mActivity.findViewById(R.id.iv_chatting_im_setting_headportrait); // 用户头像
        mTvName = (TextView) mActivity.findViewById(R.id.tv_chatting_im_setting_name); // 用户姓名
        mTvDescription = (TextView) mActivity.findViewById(R.id.tv_chatting_im_setting_description); // 用户医院、大夫

        mTgBtnMsgNotify = (MyToggleButton) mActivity.findViewById(R.id.mtgbtn_chatting_im_setting_notify);
        mTgBtnMsgNotify.setOnClickListener(this);

        // Built once here and reused for every clear request.
        mAlertDialog = AlertDialogFragment.newInstance("温馨提示:", "清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？", "确定", "取消", true, false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        Bundle bundle = getForwardData();

        // Read again on every onInitial, so the page always shows the most recently forwarded
        // peer.
        mUserId = bundle.getString("userId");
        mUserAppkey = bundle.getString("appKey");
        mUserName = bundle.getString("userName");

        String userHeadIcon = bundle.getString("headUrl");

        mTvName.setText(bundle.getString("userName"));
        // The description stays blank until the profile fetch answers.
        mTvDescription.setText("");

        if (!TextUtils.isEmpty(userHeadIcon)) {
            // NO_CACHE and NO_STORE keep the avatar from being read from or written to Picasso's
            // memory cache, so every visit loads it again.
            Picasso.with(mActivity).load(userHeadIcon).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .a(R.drawable.ic_im_def_headportrait_round)
                    .b(R.drawable.ic_im_def_headportrait_round)
                    .b().d()
                    .into(mIvHeadPortrait);
        } else {
            mIvHeadPortrait.setImageResource(R.drawable.ic_im_def_headportrait_round);
        }

        // 获取联系人服务
        mContactService = IMBridge.instance.getContactService(mUserId, mUserAppkey);
        // Reset before the lookups so that a contact or flag from a previously shown peer cannot
        // carry over.
        mContact = null;
        mMessageRecFlag = 2;

        if (mContactService != null) {
            mContact = IMBridge.instance.getContact(mContactService, mUserId, mUserAppkey);

            if (mContact != null) {
                // 获取当前接收消息免打扰类型
                mMessageRecFlag = IMBridge.instance.getMessageRecFlag(mUserId, mUserAppkey);
            }
        }

        // The conversation is requested even when the contact is null, using the app's own key
        // from ServerConfig.
        mConversation = IMBridge.instance.getConversation(mUserId, mUserAppkey, ServerConfig.instance.getAppKey(), mContact);

        if (mMessageRecFlag != 1) {
            mTgBtnMsgNotify.setToggleOn();
        } else {
            mTgBtnMsgNotify.setToggleOff();
        }

        getUserInfo(mUserId, mUserAppkey);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mtgbtn_chatting_im_setting_notify: // 消息免打扰
                setMessageNotify();
                break;
            case R.id.rlyt_chatting_im_setting_clear: // 清空聊天记录
                clearMsgRecord();
                break;
            case R.id.btn_chatting_im_setting_sendmsg:
                // Carries the keys that ChattingIMFragment reads; with no tribeName, its title is
                // the userName.
                Bundle bundle = new Bundle();
                bundle.putString("userId", mUserId);
                bundle.putString("appKey", mUserAppkey);
                bundle.putString("userName", mUserName);
                forwardFragment(ChattingIMFragment.class ,bundle);
                break;
        }
    }

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    /**
     * 消息免打扰设置
     */
    public void setMessageNotify() {
        if (mContactService != null && mContact != null) {
            // Flips the flag: a current value of 1 requests 2, and any other value requests 1. The
            // toggle is redrawn only when the callback succeeds.
            if (mMessageRecFlag != 1) {
                mContactService.setContactMsgRecType(mContact,
                        1, 10, new MsgRecTypeCallback());
            } else {
                mContactService.setContactMsgRecType(mContact,
                        2, 10, new MsgRecTypeCallback());
            }
        }
    }

    /**
     * 清除聊天记录
     */
    public void clearMsgRecord() {
        // The choice arrives in onDialogDone under the DIALOG tag.
        mAlertDialog.show(mActivity.getSupportFragmentManager(), DIALOG, "清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？");
    }

    /**
     * 设置消息免打扰
     *
     */
    private class MsgRecTypeCallback implements IWxCallback {

        @Override
        public void onError(int arg0, String errMsg) {
            // On failure, the flag and the toggle keep their previous state.
            ToastUtil.show(mActivity, "设置失败:" + errMsg, Toast.LENGTH_LONG);
        }

        @Override
        public void onProgress(int arg0) {

        }

        @Override
        public void onSuccess(Object... arg0) {
            if (mContactService != null) {
                if (mContact != null) {
                    // Reads back the stored flag instead of assuming the requested value; when the
                    // contact is null, it looks the flag up by id and key.
                    mMessageRecFlag = mContactService.getMsgRecFlagForContact(mContact);
                } else {
                    mMessageRecFlag = mContactService.getMsgRecFlagForContact(mUserId, mUserAppkey);
                }

                if (mMessageRecFlag != 1) {
                    mTgBtnMsgNotify.setToggleOn();
                } else {
                    mTgBtnMsgNotify.setToggleOff();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean workDone = false;
        // Unlike the chat page, back simply returns to the previous page; other keys go to the
        // base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backFragment();
            workDone = true;
        } else {
            workDone = super.dispatchKeyEvent(event);
        }

        return workDone;
    }

    private void getUserInfo(String userId, String appKey) {
        List<String> userList = new ArrayList<String>();
        userList.add(userId);
        // Asks for one profile; the answer is handed to mHandler, so the text views are changed in
        // handleMessage rather than inside this callback.
        IMHelper.instance.getIMKit().getContactService().fetchUserProfile(userList, appKey, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Only the first profile's extra is used; an empty result or an error leaves the
                // bundle name and a blank description.
                if (result != null && result.length > 0) {
                    @SuppressWarnings("unchecked")
                    List<YWProfileInfo> list = (List<YWProfileInfo>)result[0];

                    if (list.size() > 0) {
                        String data = list.get(0).extra;

                        Message msg = Message.obtain();
                        msg.what = MSG_GET_USER_EXTRA_INFO;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_GET_USER_EXTRA_INFO) {
                String extraInfo = (String)msg.obj;
                // A null extra makes Gson return null, so the views are left unchanged.
                MessageExtraInfo userExtraInfo = new Gson().fromJson(extraInfo, MessageExtraInfo.class);

                if (userExtraInfo != null) {
                    mTvDescription.setText(setDescription(userExtraInfo));
                    mTvName.setText(getName(userExtraInfo.getRealName(), mUserName));
                }
            }
        }
    };

    /**
     * Combines the two names. For example, name "Amy" with realname "Lin" gives "Amy(Lin)", and
     * equal names give "Amy". A null name falls back to realname, and when both are null the
     * result is "".
     */
    private String getName(String realname, String name) {
        String temp = null;
        if (name != null) {
            if (realname != null && !name.equals(realname)) {
                temp = name + "(" + realname + ")";
            } else {
                temp = name;
            }
        } else {
            if (realname != null) {
                temp = realname;
            } else {
                temp = name;
            }
        }

        if (temp == null) {
            temp = "";
        }

        return temp;
    }

    /**
     * User types 0 and 1 put the hospital name before a two-space dash separator and a role word.
     * Types 2 to 4 are fixed role words, and any other type gives an empty string.
     */
    private String setDescription(MessageExtraInfo userExtraInfo) {
        String description = "";

        switch (userExtraInfo.getUserType()) {
            case 0:
                description = userExtraInfo.getHospitalName() + "  -  " + "孕妈妈";
                break;
            case 1:
                description = userExtraInfo.getHospitalName() + "  -  " + "医生";
                break;
            case 2:
                description = "值班医生";
                break;
            case 3:
                description = "客服";
                break;
            case 4:
                description = "胎监师";
                break;
        }
        return description;
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (tag.equals(DIALOG)) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                // On confirm, every message is deleted through the conversation's loader, and the
                // contact profile is refreshed for the logged-in user's own chat id.
                if (mConversation != null) {
                    mConversation.getMessageLoader().deleteAllMessage();
                    IMHelper.instance.updateContactProfile(MyApplication.getInstance().getUserInfo().getChatId(), ServerConfig.instance.getAppKey());
                    ToastUtil.show(mActivity, "记录已清空", Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(mActivity, "清空失败", Toast.LENGTH_LONG);
                }

                // The dialog is closed on both branches, with state loss allowed.
                mAlertDialog.dismissAllowingStateLoss();
            } else {
                mAlertDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Cancels a pending avatar load so that it does not write into the view after the page is
        // left.
        Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
    }
}
