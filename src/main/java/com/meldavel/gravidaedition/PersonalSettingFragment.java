/*
 * Shows and edits the signed-in user's profile as a grouped list. The list has seven rows: head
 * portrait, nickname, sex, due date, bound phone, password and bound device, plus a logout button
 * in the footer. onInitial loads the user record from GravidaDao and initSettings turns it into
 * rows in a fixed order, and the click switch and the response listeners rely on that order. Each
 * edit either forwards to another page, opens a date drawer, or sends a Volley request with an
 * encrypted body. The request's listener then updates the database, the in-memory record and the
 * visible row together. Logging out ends the IM and third-party sessions, disconnects devices,
 * clears the login state and returns to the login page.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.RequestQueueHelper;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.CircleImageItem;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCircleImage;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.picasso.ImageViewProxy;
import com.meldavel.gravidaedition.business.util.picasso.ImageViewProxyCallback;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.heart.BindHeartRateSevice;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.storage.GravidaDao;
import com.meldavel.gravidaedition.thirdpartylogin.qq.QQLogin;
import com.meldavel.gravidaedition.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DrawerView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.ScaleImageView;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.IMHelper;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PersonalSettingFragment extends FragmentPageBase implements View.OnClickListener, PictureSettings.OnPictureSettingsListener {
    /**
     * Tags that identify each dialog. onDialogDone switches on them to tell which dialog finished,
     * so each must stay distinct.
     */
    private static final String ALERT_LOGIN_OUT_DIALOG = "alert-loginout";
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";
    private static final String ALERT_DISCONNECT_DEVICE_DIALOG = "alert-disconnect-device";

    /**
     * The left top-bar button pops back a page. The right button has no action on this page.
     */
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {
        }

    };

    private GroupListView mGlvSettings;
    /**
     * In-memory copy of the user record. The response listeners update it alongside the database
     * so rows and later requests see new values. It is null only when no record exists for the
     * stored id, and onInitial then logs out.
     */
    private Gravida mGravida;
    /**
     * Backing rows for mGlvSettings, filled by initSettings in a fixed order. Indexes 0, 3 and 6
     * are read directly elsewhere (portrait, due date, device), so reordering rows breaks those
     * lookups.
     */
    private List<ListItem> mGroupListViewSettings;
    private PictureSettings mPicSettings;
    private GravidaDao mGravidaDbHelper;
    private LoadingDialogFragment mLoadingDialog;
    private AlertDialogFragment mLoginOutDialog;
    private AlertDialogFragment mDisconnectDeviceDialog;
    /**
     * Kept so setDeviceId can change the device row's value without searching the list.
     */
    private ListItem mDeviceItem;
    private DrawerView mDrawerView;
    /**
     * Starts as the ViewStub. showDatePickerDialog replaces it with the inflated view on first
     * use, and that swap is how later calls know the wheel is already set up.
     */
    private View mDueDateHolder;
    /**
     * Null until the stub is inflated. The confirm handler reads it, and that handler can only
     * fire after inflation, since its buttons are wired at that moment.
     */
    private DateWheelView mDueDateWheelView;

    private GroupItemClickListener mGroupListViewItemClickListener = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, ListItem item, int position, long arg4) {
            // Positions follow the add order in initSettings: 0 portrait, 1 nickname, 2 sex, 3 due
            // date, 4 phone, 5 password, 6 device.
            switch (position) {
                case 0:
                    mPicSettings.show();
                    break;
                case 1:
                    setNickName();
                    break;
                case 2:
                    setSex();
                    break;
                case 3:
                    showDatePickerDialog();
                    break;
                case 4:
                    setBindMobilephone();
                    break;
                case 5:
                    forwardFragment(ModifyPasswordFragment.class);
                    break;
                case 6:
                    updateDeviceId();
                    break;
            }
        }

        @Override
        public void onItemValueClick(View v, ListItem item, int index) {
            // Only index 0, the portrait image, reacts. It opens a zoomed preview when the local
            // file exists, and otherwise opens the picture picker.
            switch (index) {
                case 0:
                    boolean hasHeadportrait = true;
                    String headportrait = mGravida.getHeadPortrait();
                    // The portrait counts as present only when the record names a file and that
                    // file exists under the app storage path. An empty name and a missing file
                    // both fall back to picking a new picture.
                    if (headportrait != null && headportrait.length() > 0) {
                        String path = StoragePathUtil.getStoragePath(mActivity);
                        if (!new File(path + headportrait).exists()) {
                            hasHeadportrait = false;
                        }
                    } else {
                        hasHeadportrait = false;
                    }
                    if (hasHeadportrait) {
                        int[] location = new int[2];
                        v.getLocationInWindow(location);

                        // The preview is anchored at the horizontal centre and top of the tapped
                        // view in window coordinates. For example, a 100px-wide view at x=40 gives
                        // an anchor x of 90.
                        ScaleImageView siv = ScaleImageView.newInstance(location[0] + v.getWidth() / 2, location[1], item.getBitmap());
                        // commitAllowingStateLoss lets the preview be added even after the
                        // fragment state has been saved, instead of throwing.
                        getChildFragmentManager().beginTransaction().add(siv, "").commitAllowingStateLoss();

                    } else {
                        mPicSettings.show();
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_personal_settings, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Registers the camera permission with its display name, so the requestPermission call in
        // onReadyTakePictures knows what to ask for.
        setPermissions(false, Manifest.permission.CAMERA, getResources().getString((R.string.camera)));
        initView();
    }

    private void initView() {
        // The dialogs are created once here and reused on every show through the child fragment
        // manager.
        mLoginOutDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要退出?", "是", "否", false);
        mDisconnectDeviceDialog = AlertDialogFragment.newInstance("温馨提示", "您正在监护中, 退出当前帐号将会断开与设备的连接, 您确定要退出?",
                "是", "否", false);
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", getResources()
                .getColor(R.color.alert_loading_dialog_color), false);
        mGroupListViewSettings = new ArrayList<ListItem>();
        mGlvSettings = (GroupListView) mActivity.findViewById(R.id.glv_my_personal_settings);
        mGlvSettings.setItemClickListenerAdapter(mGroupListViewItemClickListener);
        // The picker is bound to the cover view, the portrait directory and the portrait size from
        // ServerConfig. Its callbacks come back to this fragment through setListener.
        mPicSettings = new PictureSettings(mActivity,
                (CoverView) mActivity.findViewById(R.id.cv_my_personal_settings_headportrait_sets),
                getResources().getString((R.string.user_headportrait_dir)), ServerConfig.config.getHeadPortraitWidth(),
                ServerConfig.config.getHeadPortraitHeight());
        mPicSettings.setListener(this);

        mGravidaDbHelper = new GravidaDao();

        TopBar tbMain = (TopBar) mActivity.findViewById(R.id.tbar_my_personal_settings_top);
        tbMain.setOnTopBarClickListener(mOnTopBarClickListener);

        // The logout button lives in a list footer, and its clicks arrive through onClick.
        View vw = View.inflate(mActivity, R.layout.lv_my_personal_settings_footer, null);
        vw.findViewById(R.id.btn_my_personal_settings_loginout).setOnClickListener(this);
        mGlvSettings.addFooterView(vw);

        mDrawerView = (DrawerView) mActivity.findViewById(R.id.dv_my_personal_settings);
        // Holds the unexpanded ViewStub here; showDatePickerDialog inflates it when first needed.
        mDueDateHolder = mActivity.findViewById(R.id.vs_my_personal_settings_duedate);
    }

    @Override
    public void onInitial() {
        super.onInitial();

        // The record is re-read each time onInitial runs, so values changed on the edit pages show
        // up on return.
        mGravida = new GravidaDao().getGravida(MyApplication.getInstance().getGravidaId());
        if (mGravida != null) {
            initSettings();
        } else {
            // With no record for the stored id there is nothing to show, so the session is ended
            // instead.
            loginOut();
        }

    }

    @SuppressWarnings("unchecked")
    private void initSettings() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_direction_right);
        // Cleared first so repeated onInitial calls rebuild the rows rather than appending
        // duplicates.
        mGroupListViewSettings.clear();

        String nickName = "";

        if (mGravida.getNickName() != null && mGravida.getNickName().length() > 0) {
            nickName = mGravida.getNickName();
        }

        CircleImageItem itemHeadPortrait = new CircleImageItem(getResources().getDimensionPixelSize(
                R.dimen.personal_settings_headportrait));
        itemHeadPortrait.setTitle("头像");
        itemHeadPortrait.setDrawable(getResources().getDrawable(R.drawable.head_portrait));
        itemHeadPortrait.setItemOperation(new ResolveItemOperationOfCircleImage());
        mGroupListViewSettings.add(itemHeadPortrait);

        ListItem itemNickName = new ListItem("昵称", nickName, drawable);
        mGroupListViewSettings.add(itemNickName);

        // Only "1" shows the man label. Any other value, including null, shows the woman label.
        ListItem itemSex = new ListItem("性别", mGravida.getSex() != null && mGravida.getSex().equals("1") ? getResources()
                .getString(R.string.man) : getResources().getString(R.string.woman), drawable);
        mGroupListViewSettings.add(itemSex);

        // Keeps only the first ten characters, the yyyy-MM-dd part of a longer timestamp. A null
        // or empty date shows an empty value.
        ListItem itemDueDate = new ListItem("预产期", mGravida.getDueDate() != null && mGravida.getDueDate().length() > 0 ? mGravida.getDueDate().substring(0, 10) : "", drawable);
        mGroupListViewSettings.add(itemDueDate);

        ListItem itemBindMobilephone = new ListItem("修改绑定手机", mGravida.getMobilePhone(), drawable);
        mGroupListViewSettings.add(itemBindMobilephone);

        ListItem itemModifyPassword = new ListItem("修改密码", drawable);
        mGroupListViewSettings.add(itemModifyPassword);

        mDeviceItem = new ListItem("我的设备", getDeviceId(mGravida.getDeviceId()), drawable);
        mGroupListViewSettings.add(mDeviceItem);

        // A new adapter is built from the finished row list on every call.
        mGlvSettings.setAdapter(new GroupListViewAdapter(mActivity, mGlvSettings, mGroupListViewSettings));
        // The portrait is loaded after the adapter is set, because its target is row 0.
        setHeadPortrait();
    }

    private String getDeviceId(String deviceId) {
        // Null and empty ids both display the placeholder "无".
        return deviceId == null || deviceId.length() <= 0 ? "无" : deviceId;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped, so one burst of taps opens one
        // dialog or sends one request.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_my_personal_settings_loginout:
                // Only this monitor state shows the warning about disconnecting the device. Every
                // other state gets the plain logout confirmation.
                if (BindMonitorService.getInstance().getMonitorState() == -99999996) {
                    mDisconnectDeviceDialog.show(getChildFragmentManager(), ALERT_DISCONNECT_DEVICE_DIALOG);
                } else {
                    mLoginOutDialog.show(getChildFragmentManager(), ALERT_LOGIN_OUT_DIALOG);
                }
                break;
            case R.id.tv_viewstub_duedate_comfirm:
                String newDueDate = mDueDateWheelView.getCurrentValue();
                // Values of ten or more characters are cut to the first ten. The result is
                // compared with the stored date, so picking the same date sends no request.
                if (newDueDate != null && newDueDate.length() > 9) {
                    newDueDate = newDueDate.substring(0, 10);
                }
                if (mGravida.getDueDate() == null || !mGravida.getDueDate().equals(newDueDate)) {
                    updateDueDate(newDueDate);
                }
                // The drawer closes whether or not a request was sent.
                mDrawerView.hidden();
                break;
            case R.id.tv_viewstub_duedate_cancel:
                mDrawerView.hidden();
                break;
            default:
                break;
        }
    }

    private void setNickName() {
        String nickName = mGravida.getNickName();
        Bundle args = new Bundle();
        // A null nickname is passed on as an empty string.
        args.putString("nickName", (nickName == null ? "" : nickName));
        forwardFragment(SetNickNameFragment.class, args);
    }

    private void setSex() {
        String str = mGravida.getSex();
        // A null sex maps to false and only "1" maps to true, matching the label logic in
        // initSettings.
        boolean sex = (str == null ? false : str.equals("1"));
        Bundle args = new Bundle();
        args.putBoolean("sex", sex);
        forwardFragment(SetSexFragment.class, args);
    }

    private void showDatePickerDialog() {
        // When the holder view was not found, nothing happens.
        if (mDueDateHolder != null) {
            String sLMP = mGravida.getDueDate();
            Date lmp = null;
            // A null or empty stored date leaves lmp null, and today is then used for both the
            // range and the selection.
            if (sLMP != null && sLMP.length() > 0) {
                lmp = DateUtil.parseDate(sLMP, "yyyy-MM-dd");
            }

            Date currDate = new Date();
            // A class-name check tells whether the holder is still the stub. The first call
            // inflates and configures the wheel; later calls only move its selection.
            if (mDueDateHolder.getClass().getName().equals(ViewStub.class.getName())) {
                mDueDateHolder = ((ViewStub) mDueDateHolder).inflate();
                mDueDateWheelView = (DateWheelView) mDueDateHolder.findViewById(R.id.dv_viewstub_duedate_date);

                mDueDateHolder.findViewById(R.id.tv_viewstub_duedate_comfirm).setOnClickListener(this);
                mDueDateHolder.findViewById(R.id.tv_viewstub_duedate_cancel).setOnClickListener(this);

                long minDate;
                long maxDate;

                // minDate is the earlier of today and the due date. For a due date 100 days ahead,
                // minDate is today.
                if (lmp != null && currDate.getTime() >= lmp.getTime()) {
                    minDate = lmp.getTime();
                } else {
                    minDate = currDate.getTime();
                }

                // maxDate is the later of the two. For a due date 100 days ahead, maxDate is the
                // due date.
                if (lmp != null && currDate.getTime() <= lmp.getTime()) {
                    maxDate = lmp.getTime();
                } else {
                    maxDate = currDate.getTime();
                }

                // 63072000000 ms is 730 × 86,400,000 ms, so the range is widened by 730 days on
                // each side.
                minDate = minDate - 63072000000L * 1; // 两年前
                maxDate = maxDate + 63072000000L * 1; // 两年后

                mDueDateWheelView.reset(lmp == null ?
                                currDate : lmp,
                        new Date(minDate),
                        new Date(maxDate));
            } else {
                // On later calls the range set at inflation stays; only the selection moves to the
                // due date or today.
                mDueDateWheelView.setSelection(lmp != null ?
                        lmp : currDate);
            }

            mDrawerView.start();
        }
    }

    private void updateDueDate(String date) {
        // The loading dialog is shown before the request is sent; both listeners dismiss it.
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在努力修改预产期, 请稍等...");
        Map<String, String> params = new HashMap<String, String>();

        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("dueDate", date);

        // The request carries the default params from RequestParams with the encrypted map as its
        // body. Caching is off, so each update reaches the server.
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("gravida/UpdateDueDate"))
                .params(RequestParams.getDefault())
                .body(RequestParams.encrypt(params))
                .setShouldCache(false)
                .setResponseListener(mUpdateDueDateResponseListener)
                .setErrorListener(mUpdateDueDateResponseErrorListener)
                .send(mActivity, JsonObject.class);
    }

    private ResponseListener2<JsonObject> mUpdateDueDateResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            // A result of 1 is success; any other value shows the failure toast.
            if (response.get("result").getAsInt() == 1) {
                // The database is written with the wheel's current value. Only when that write
                // succeeds are the record and the row updated, and the new due date is taken from
                // the parsed response headers.
                if (mGravidaDbHelper.updateDueDate(MyApplication.getInstance().getGravidaId(),
                        mDueDateWheelView.getCurrentValue())) {
                    Map<String, String> assist = RequestParams.parse(headers);
                    // Row 3 is the due-date row; setting the value on its item operation changes
                    // the visible text.
                    mGravida.setDueDate(assist.get("dueDate"));
                    ((ResolveItemOperationOfCommon) mGroupListViewSettings.get(3).getItemOperation())
                            .setValue(mGravida.getDueDate());
                    ToastUtil.show(mActivity, "预产期修改成功", 1);
                }
            } else {
                ToastUtil.show(mActivity, "预产期修改失败", 1);
            }

            // Reached on both the success and failure branches, so the dialog never stays open
            // after a reply.
            mLoadingDialog.dismissAllowingStateLoss();
        }

    };

    private ErrorResponseListener mUpdateDueDateResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onErrorResponse(int responseCode, VolleyError arg0) {
            // The dialog is dismissed first. Codes -1 and -2 each get their own message resource,
            // and any other code gets the generic failure message.
            mLoadingDialog.dismissAllowingStateLoss();
            if (responseCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), 1);
            } else if (responseCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), 1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), 1);
            }
        }

    };

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);

        // Both tags lead to the same action, but only when which is -1. Any other value just lets
        // the dialog close.
        switch (tag) {
            case ALERT_LOGIN_OUT_DIALOG:
                if (which == -1) {
                    // The monitor is disconnected before loginOut tears down the session.
                    BindMonitorService.getInstance().disconnect();
                    loginOut();
                }
                break;
            case ALERT_DISCONNECT_DEVICE_DIALOG:
                if (which == -1) {
                    BindMonitorService.getInstance().disconnect();
                    loginOut();
                }
                break;
            default:
                break;
        }
    }

    private void loginOut() {
        //退出即时通讯账号
        IMBridge.instance.logout2();

        //退出第三方账号
        QQLogin.getInstance().logout();
        // WeChat is released here, while QQ and Weibo are logged out.
        WeChatLogin.getInstance().release();
        WeiBoLogin.getInstance().logout();

        //取消当前页面的Volley请求
        RequestQueueHelper.getInstance().cancelAll(MyApplication.getInstance().getCurrentPageName());

        //清除登录状态
        MyApplication.getInstance().setLoginState(false);
        // The stored id is reset to -1 only when remember-password is off; otherwise it stays for
        // the next login.
        if (!MyApplication.getInstance().getRememberPassword()) {
            MyApplication.getInstance().setGravidaId(-1);
        }

        // Returns to LoginFragment first, then unbinds and closes the heart-rate service.
        clearFragment(LoginFragment.class);
        BindHeartRateSevice.getInstance().unbind();
        BindHeartRateSevice.getInstance().close();
    }

    private void setBindMobilephone() {
        Bundle args = new Bundle();
        // The phone is passed as stored and may be null.
        args.putString("mobilePhone", mGravida.getMobilePhone());
        forwardFragment(BindMobilephoneFragment.class, args);
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results reach the picker before the base class sees them.
        mPicSettings.onActivityResult(requestCode, resultCode, data);
        super.onParentActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean setPicToView(Bitmap picture) {
        postHeadPortrait();
        return true;
    }

    private void postHeadPortrait() {
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在上传您的头像, 请稍等...");
        Map<String, String> params = new HashMap<String, String>();

        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));

        // The file part is the storage path plus the picker's current file name. It is sent with
        // upload rather than send, with caching off.
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("gravida/UpdateHeadPortrait"))
                .params(RequestParams.getDefault())
                .body(RequestParams.encrypt(params))
                .file("headPortrait", new File(StoragePathUtil.getStoragePath(mActivity) + mPicSettings.getCurrentFileName()))
                .setShouldCache(false)
                .setResponseListener(mUpdateHeadPortraitResponseListener)
                .setErrorListener(mUpdateHeadPortraitResponseErrorListener)
                .upload(mActivity, JsonObject.class);
    }

    private ResponseListener2<JsonObject> mUpdateHeadPortraitResponseListener = new ResponseListener2<JsonObject>(
            this) {

        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            // On success the server returns a new file name. The local file is copied under that
            // name so setHeadPortrait can find it once the database and record point to it.
            if (response.get("result").getAsInt() == 1) {
                String newFileName = response.get("headPortrait").getAsString();

                String oldFileName = mPicSettings.getCurrentFileName();
                FileUtil.copyFile(StoragePathUtil.getStoragePath(mActivity) + oldFileName, StoragePathUtil
                        .getStoragePath(mActivity) + newFileName);

                new GravidaDao().updateHeadPortrait(MyApplication.getInstance().getGravidaId(), newFileName);

                mGravida.setHeadPortrait(newFileName);

                // Reloads the portrait from disk and clears the IM contact cache.
                updateHeadPortrait();
                ToastUtil.show(mActivity, "头像修改成功", 1);
            } else {
                ToastUtil.show(mActivity, "头像修改失败", 1);
            }

            mLoadingDialog.dismissAllowingStateLoss();
        }

    };

    private ErrorResponseListener mUpdateHeadPortraitResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onErrorResponse(int responseCode, VolleyError arg0) {
            mLoadingDialog.dismissAllowingStateLoss();
            // Codes -1 and -2 each get their own message resource; any other code gets the generic
            // failure message.
            if (responseCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), 1);
            } else if (responseCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), 1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), 1);
            }
        }

    };

    @Override
    public void startActForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReadyClose() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean onReadyTakePictures() {
        // Picture taking proceeds only with the camera permission. Otherwise a request is started
        // and false holds the picker back.
        if (PermissionUtil.hasPermission(mActivity, Manifest.permission.CAMERA)) {
            return true;
        }

        requestPermission();
        return false;

    }

    @Override
    public String getFileName() {
        // An existing portrait name is reused, so a new picture replaces the same local file.
        // Without one, a fresh name is formatted from the resource pattern and a random UUID.
        if (mGravida != null && mGravida.getHeadPortrait() != null && mGravida.getHeadPortrait().length() > 0) {
            return mGravida.getHeadPortrait();
        }

        return String.format(mActivity.getResources().getString(R.string.user_headportrait_filename),
                UUID.randomUUID());
    }

    @Override
    public void onLeave() {
        // The null check covers a leave that happens before initView created the picker.
        if (mPicSettings != null) {
            mPicSettings.close(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key down closes a visible picker. Otherwise, while the drawer is open, the event
        // closes it. Returning true consumes the event; false passes it on.
        if (mPicSettings.isVisible() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mPicSettings.close(false);
        } else if (mDrawerView != null && !mDrawerView.getHiddenState()) {
            mDrawerView.hidden();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            // Message 1 refreshes the portrait; other codes are ignored.
            case 1:
                updateHeadPortrait();
                break;

        }
    }

    private void updateHeadPortrait() {
        // 更新头像
        setHeadPortrait();
        // 清除用户信息缓存
        IMHelper.instance.getIMKit().getContactService().clearAllContactInfoCache();
    }

    private void setHeadPortrait() {
        int px = getResources().getDimensionPixelSize(R.dimen.personal_settings_headportrait);
        // 以列表第一项作为头像的显示目标
        ImageViewProxy imageLoader = new ImageViewProxy(mActivity, mGroupListViewSettings.get(0));

        // Loads from the local file and skips Picasso's memory and network caches, so a file
        // replaced under the same name is read again rather than shown stale. The image is resized
        // to a px-by-px square and delivered through the proxy wrapping row 0.
        Picasso.with(mActivity).load(new File(StoragePathUtil.getStoragePath(mActivity) + mGravida.getHeadPortrait()))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .resize(px, px).d().a().b(R.drawable.head_portrait)
                .into(imageLoader, new ImageViewProxyCallback(imageLoader));
    }

    private void updateDeviceId() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));

        // Uses execute, and the loading dialog is shown after the request is queued; both
        // listeners dismiss it.
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("monitordata/GetDeviceId"))
                .params(RequestParams.getDefault())
                .body(RequestParams.encrypt(params))
                .setShouldCache(false)
                .setResponseListener(mUpdateDeviceIdResponseListener)
                .setErrorListener(mUpdateDeviceIdResponseErrorListener)
                .execute(mActivity, JsonObject.class);
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "正在更新您的绑定信息...");
    }

    private ResponseListener2<JsonObject> mUpdateDeviceIdResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            String deviceId = response.get("deviceId").getAsString();

            // A non-empty id is saved. An empty one is saved as "" and the user is told no fetal
            // monitor is bound.
            if (!TextUtils.isEmpty(deviceId)) {
                setDeviceId(deviceId);
            } else {
                setDeviceId("");
                ToastUtil.show(mActivity, "您还没有绑定胎监仪", 1);
            }
            mLoadingDialog.dismissAllowingStateLoss();
        }

    };

    private ErrorResponseListener mUpdateDeviceIdResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onErrorResponse(int responseCode, VolleyError arg0) {
            // Codes -1 and -2 each get their own message resource; any other code gets the generic
            // failure message.
            mLoadingDialog.dismissAllowingStateLoss();
            if (responseCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), 1);
            } else if (responseCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), 1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), 1);
            }
        }

    };

    @SuppressWarnings("unchecked")
    private void setDeviceId(String deviceId) {
        // The database is written first. The row and record change only if that write succeeds,
        // and the success animation plays only for a non-empty id.
        boolean isSuccess = new GravidaDao().updateDeviceId(MyApplication.getInstance().getGravidaId(), deviceId);
        if (isSuccess) {
            if (!TextUtils.isEmpty(deviceId)) {
                mLoadingDialog.showSucceed();
            }
            if (mDeviceItem != null) {
                mDeviceItem.setValue((CharSequence) deviceId);
                ((ResolveItemOperationOfCommon) mGroupListViewSettings.get(6).getItemOperation())
                        .setValue(getDeviceId(deviceId));
            }
            if (mGravida != null) {
                mGravida.setDeviceId(deviceId);

                // The Bluetooth mode is toggled after the record holds the new id.
                BindMonitorService.getInstance().toggleBluetoothMode(mActivity);
            }
        } else {
            ToastUtil.show(mActivity, "更新绑定信息失败", 1);
        }
    }
}
