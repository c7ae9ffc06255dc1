/*
 * Hosts one instant-messaging conversation inside a page fragment. When the entry transition ends,
 * it reads the peer's ids from the forwarded bundle and checks the login state held by IMBridge.
 * It then does one of three things: embeds the kit's chat fragment in a holder layout, shows a
 * retry dialog, or asks the activity to log in and waits for message code 21. While the view
 * lives, it is registered on IMBridge for popup, avatar, monitor-data and message-click callbacks.
 * A tap on a custom monitor-data message fetches part info from the server and opens the detail
 * page with the result.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.CustomMonitorDataMessage;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.IMHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天窗口
 */
public class ChattingIMFragment extends FragmentPageBase implements IMBridge.OnDismissPopupWindowListener, IMBridge.OnGravidaMonitorDataSendListener, IMBridge.OnHeadPortraitClickClickListener, IMBridge.OnMessageClickListener {
    /**
     * Tag that onDialogDone matches to route the retry and back buttons of the login-wait dialog.
     */
    private static final String ALERT_DIAlOG_IM_LOGIN_LOADING = "alert-dialog_im_login_loading"; //正在登录IM系统等待对话框
    /**
     * Tag used only to show the loading dialog; the two network listeners below close it again.
     */
    private static final String ALERT_DIALOG_REQUEST_MONITORDATA_PARTINFO_LOADING = "alert-dialog-request-monitordata-partinfo-diagnose"; //消息点击加载等待对话框

    private String mUserId; //用户id
    private String mUserKey; //用户key
    /**
     * Set only by loadChatting, so it stays null until the login state is 1; every use here checks
     * for null first.
     */
    private com.alibaba.mobileim.kit.chat.ChattingFragment mChattingFragment; //阿里接口聊天界面
    private TopBar mTopBar;

    /**
     * Filled in by the IMBridge popup callback and read by dispatchKeyEvent to decide whether a
     * back press closes the popup or leaves the page.
     */
    private PopupWindow mPopWindow; //弹出对话框
    private boolean mPopWindowState = false; //对话框显示标签

    /**
     * Built once per onActivityCreatedProxy and reused for every message click.
     */
    private LoadingDialogFragment mRequestMonitorDataPartInfoLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatting_im, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Passes the microphone and camera permissions, each followed by its string resource
        // label.
        setPermissions(true, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio), Manifest.permission.CAMERA, getResources().getString(R.string.camera));

        mRequestMonitorDataPartInfoLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "获取数据信息...", getResources().getColor(R.color.alert_loading_dialog_color), false);

        // IMBridge keeps a reference to this fragment from here until onDestroyView sets every
        // listener back to null.
        IMBridge.instance.setOnDismissPopupWindowListener(this); //设置关闭窗口接口监听
        IMBridge.instance.setOnHeadPortraitClickClickListener(this); //头像点击监听
        IMBridge.instance.setOnGravidaMonitorDataSendListener(this); //请求检测数据监听
        IMBridge.instance.setOnMessageClickListener(this); //消息点击监听

        // The TopBar is looked up through the activity, not through this fragment's own view.
        mTopBar = (TopBar) mActivity.findViewById(R.id.tbar_chatting_im_top);
        mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);
    }

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            // Returns to the MessageFragment page specifically, not simply to the previous page.
            backFragment(MessageFragment.class);
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    @Override
    public void onInitial() {
        super.onInitial();

        //此行代码为了聊天窗口弹出时默认定位到最下面
        if (mChattingFragment != null) {
            mChattingFragment.scrollToBottom();
        }
    }

    @Override
    protected void onTransitionAnimationEnd(boolean isTransitionAnimation) {
        // Ids are read and login is checked only when the transition was animated; otherwise the
        // fields keep their earlier values.
        if (isTransitionAnimation) {
            mUserId = getForwardData().getString("userId");
            mUserKey = getForwardData().getString("appKey");
            String userName = getForwardData().getString("userName");

            // For a group conversation the bundle carries tribeName instead, so the title falls
            // back to it when userName is missing or empty.
            if (TextUtils.isEmpty(userName)) {
                userName = getForwardData().getString("tribeName");
            }

            mTopBar.setTitle(userName);
            checkLoginState();
        }
    }

    /**
     * 检查IM登陆状态
     */
    private void checkLoginState() {
        // 1: 已登录, 0: 正在登录
        if (IMBridge.instance.getLoginState() != 1) {
            // Any state other than 1 or 0 goes to the activity branch below.
            if (IMBridge.instance.getLoginState() == 0) {
                // Retry runs this check again through onDialogDone; the other button leaves the
                // page.
                AlertDialogFragment.newInstance("温馨提示", "您正在上线, 请稍后重试.", "重试", "返回", false)
                        .show(getChildFragmentManager(), ALERT_DIAlOG_IM_LOGIN_LOADING);
            } else {
                // 通知Activity重新登录IM
                Message msg = Message.obtain();
                // The activity's answer comes back to onReceiveMessage as code 21, which loads the
                // chat only if the state has become 1.
                msg.what = 20;
                mActivity.receiveMessage(msg);
            }
        } else {
            loadChatting(mUserId, mUserKey);
        }
    }

    private void loadChatting(String userId, String appKey) {
        mChattingFragment = (com.alibaba.mobileim.kit.chat.ChattingFragment) IMHelper.instance.getChattingFragment(0, userId, appKey);
        if (mChattingFragment != null) {
            //此行代码为了聊天窗口弹出时默认定位到最下面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChattingFragment.scrollToBottom();
                }
            }, 150);

            // Because this is a replace, a second call (for example after code 21) swaps out any
            // chat fragment already in the holder; allowing state loss lets the commit go through
            // even after state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.fly_chatting_im_holder, mChattingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);

        if (tag.equals(ALERT_DIAlOG_IM_LOGIN_LOADING)) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                checkLoginState();
            } else {
                backFragment();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down is consumed; every other key returns false.
        boolean workDone = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press only closes an open popup; the flag is cleared here so that the
            // next press leaves the page.
            if (mPopWindow != null && mPopWindowState) {
                mPopWindow.dismiss();
                mPopWindowState = false;
            } else {
                backFragment(MessageFragment.class);
            }
            workDone = true;
        }
        return workDone;
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results on to the embedded chat fragment; a result is dropped when no
        // chat has been loaded yet.
        if (mChattingFragment != null) {
            mChattingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean getKeyboardPatchEnabled() {
        return true;
    }

    @Override
    public void OnDismissPopupWindowListener(PopupWindow popupWindow, boolean popWindowState) {
        mPopWindow = popupWindow;
        mPopWindowState = popWindowState;
    }

    @Override
    public void OnHeadPortraitClickClickListener(Bundle bundle) {
        //头像点击
        forwardFragment(ChattingIMSettingFragment.class, bundle);
    }

    @Override
    public void onLeave() {
        // Leaving removes the embedded chat, so it is rebuilt by loadChatting on the next animated
        // entry.
        if (mChattingFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mChattingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the listeners stops IMBridge from calling into this fragment after its view is
        // gone.
        IMBridge.instance.setOnDismissPopupWindowListener(null);
        IMBridge.instance.setOnHeadPortraitClickClickListener(null);
        IMBridge.instance.setOnGravidaMonitorDataSendListener(null);
        IMBridge.instance.setOnMessageClickListener(null);

        if (mChattingFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mChattingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        super.onReceiveMessage(msg);
        switch (msg.what) {
            case 21:
                // If login has still not succeeded, nothing is loaded and no further prompt is
                // shown.
                if (IMBridge.instance.getLoginState() == 1) {
                    loadChatting(mUserId, mUserKey);
                }
                break;
        }
    }

    @Override
    public void OnGravidaMonitorDataSendListener() {
        forwardFragment(MonitorDataSelectionFragment.class);
    }

    @Override
    public void OnMessageClickListener(String data) {
        // Repeated fast taps are dropped, so one click starts at most one request.
        if (!ClickUtil.isFastClick()) {
            CustomMonitorDataMessage customMonitorDataMessage;
            try {
                // Gson returns null for null input, and the catch turns malformed JSON into null,
                // so both cases end in the invalid-message toast.
                customMonitorDataMessage = new Gson().fromJson(data, CustomMonitorDataMessage.class);
            } catch (JsonParseException e) {
                customMonitorDataMessage = null;
            }

            if (customMonitorDataMessage != null) {
                mRequestMonitorDataPartInfoLoadingDialog.show(getChildFragmentManager(), ALERT_DIALOG_REQUEST_MONITORDATA_PARTINFO_LOADING);

                Map<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("monitorDataId", String.valueOf(customMonitorDataMessage.getMonitorDataId()));

                // Exactly one of the two listeners below answers, and each one closes the loading
                // dialog.
                new VolleyRequestBuilder<MonitorData>()
                        .setUrl(ApiUrl.getUrl("monitordata/GetPartInfo"))
                        .setCommonParams(RequestParams.getCommonParams())
                        .setParams(RequestParams.getParams(mapParams))
                        .setShowLoading(true)
                        .setResponseListener(mRequestMonitorDataPartInfoResponseListener)
                        .setErrorListener(mRequestMonitorDataPartInfoResponseErrorListener)
                        .execute(mActivity, MonitorData.class);
            } else {
                ToastUtil.show(mActivity, "无效消息, 无法查看.", Toast.LENGTH_LONG);
            }
        }
    }

    private ResponseListener2<MonitorData> mRequestMonitorDataPartInfoResponseListener = new ResponseListener2<MonitorData>(this) {
        @Override
        public void onResponse(MonitorData response) {
            // A result of 1 sends the whole response, serialized back to JSON under "data", to
            // MonitorDetailFragment; any other result only shows a toast.
            if (response.getResult() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(response));

                forwardFragment(MonitorDetailFragment.class, bundle);
            } else {
                ToastUtil.show(mActivity, "数据失效, 无法查看.", Toast.LENGTH_LONG);
            }

            // Closed after forwarding; allowing state loss lets the dismiss succeed even after
            // state has been saved.
            mRequestMonitorDataPartInfoLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mRequestMonitorDataPartInfoResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int result, VolleyError volleyError) {
            mRequestMonitorDataPartInfoLoadingDialog.dismissAllowingStateLoss();

            // Result codes -1 and -2 get their own messages; every other code shows the generic
            // failure text.
            if (result == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (result == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }
        }
    };
}
