/*
 * Shows the signed-in user's profile header and a two-entry settings list, and runs the avatar
 * change flow. onInitial fills the name, due date and avatar from the Gravida cached in
 * MyApplication. Tapping the avatar opens PictureSettings, which calls back into this fragment:
 * onReadyTakePictures for the camera check, getFileName for the target name, and setPicToView once
 * the picture is ready. setPicToView uploads the file. On success, the response listener renames
 * the local file to the server's name, saves that name to the database and the cached Gravida,
 * then reloads the avatar. A message with what == 1 also reloads the avatar.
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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.PictureSettings;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.dao.GravidaDao;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseWithHeadersListener;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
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

/**
 * Acts as the PictureSettings listener, so the picture panel drives the upload through the
 * callbacks below.
 */
public class MyFragment extends FragmentBottomBase implements View.OnClickListener,
        PictureSettings.OnPictureSettingsListener {

    /**
     * Tag under which the loading dialog is shown in the child fragment manager.
     */
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";
    /**
     * Set in onInitial and may be null before that or when no user is cached; getFileName checks
     * for null, but setHeadPortrait and the upload response listener use it directly.
     */
    private Gravida mGravida;

    private CircleImageView mIvHeadPortrait;
    private PictureSettings mPictureSettings;
    private LoadingDialogFragment mLoadingDialog;

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
        }

        @Override
        public void onRightClick(View v) {
            forwardFragment(MoreSettingFragment.class);
        }
    };

    private GroupListView mGlvSettings;

    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {
            // Positions follow the order the items are added in initView: 0 is personal settings,
            // 1 is the usage help entry.
            switch (position) {
                case 0:
                    forwardFragment(PersonalSettingFragment.class);
                    break;
                case 1:
                    forwardFragment(UseHelpFragment.class);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Sets up the camera permission with the base class; onReadyTakePictures later checks it
        // and calls requestPermission when it is missing.
        setPermissions(false, Manifest.permission.CAMERA, getResources().getString(R.string.camera));
        initView();
    }

    private void initView() {
        // Created once here and reused; postHeadPortrait shows it, and both the response listener
        // and the error listener dismiss it.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "正在努力更新头像...",
                getResources().getColor(R.color.alert_loading_dialog_color), false);

        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_my_top);
        topBar.setOnTopBarClickListener(mOnTopBarClickListener);

        Drawable directionRightDrawable = getResources().getDrawable(R.drawable.ic_direction_right);
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(new ListItem(getResources().getDrawable(R.drawable.ic_my_settings), "个人设置", "", directionRightDrawable));
        items.add(new ListItem(getResources().getDrawable(R.drawable.ic_my_help), "胎儿监护", "如何使用?", directionRightDrawable));

        mGlvSettings = (GroupListView) mActivity.findViewById(R.id.glv_my_settings);
        mGlvSettings.setAdapter(new GroupListViewAdapter(mActivity, mGlvSettings, items));
        mGlvSettings.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);

        mIvHeadPortrait = (CircleImageView) mActivity.findViewById(R.id.iv_my_top_headportrait);
        mIvHeadPortrait.setOnClickListener(this);
        // The picture panel is bound to the cover view and the avatar directory, and is given a
        // target width and height from ServerConfig.
        mPictureSettings = new PictureSettings(mActivity, (CoverView) mActivity.findViewById(R.id.cv_my_headportrait_sets),
                getResources().getString(R.string.user_headportrait_dir), ServerConfig.instance.getPictureWidth(),
                ServerConfig.instance.getPictureHeight());
        mPictureSettings.setListener(this);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        mGravida = MyApplication.getInstance().getUserInfo();
        // With no cached user, the header views keep their layout defaults.
        if (mGravida == null) {
            return;
        }
        if (!TextUtils.isEmpty(mGravida.getHeadPortrait())) {
            setHeadPortrait();
        }
        // Empty or null parts become "", so the composition below needs no null checks.
        String gravidaName = !TextUtils.isEmpty(mGravida.getGravidaName()) ? mGravida.getGravidaName() : "";
        String nickName = !TextUtils.isEmpty(mGravida.getNickName()) ? mGravida.getNickName() : "";
        // Both parts give "name(nick)", for example "Li" and "Mei" give "Li(Mei)"; only a nickname
        // gives the nickname; otherwise the real name, or "" when both are empty.
        if (nickName.length() > 0) {
            if (gravidaName.length() > 0) {
                nickName = gravidaName + "(" + nickName + ")";
            }
        } else {
            nickName = gravidaName;
        }
        ((TextView) mActivity.findViewById(R.id.tv_my_top_nickname)).setText(nickName);

        String dueDate = mGravida.getDueDate();
        // getDueDate must not be null here, and a non-empty value must have at least ten
        // characters, because substring(0, 10) keeps only the yyyy-MM-dd part.
        if (dueDate.length() > 0) {
            Date expectedDate = DateUtil.parseDate(dueDate, "yyyy-MM-dd");
            String gestationText = StoragePathUtil.getGestationText(expectedDate);
            ((TextView) mActivity.findViewById(R.id.tv_my_top_info))
                    .setText(String.format("预产期: %s%s", dueDate.substring(0, 10),
                            (TextUtils.isEmpty(gestationText) ? "" : "(" + gestationText + ")")));
        } else {
            ((TextView) mActivity.findViewById(R.id.tv_my_top_info)).setText("您还没有设置您的预产期哦.");
        }
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to PictureSettings first so a camera or crop result reaches the picture
        // panel before the base class handles it.
        mPictureSettings.onActivityResult(requestCode, resultCode, data);
        super.onParentActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActForResult(Intent intent, int requestCode) {
        // Lets PictureSettings start camera or gallery activities through this fragment.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that follows the previous one too closely, so the panel is not opened twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_my_top_headportrait:
                mPictureSettings.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReadyClose() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected List<Integer> getMenuIds() {
        // Ids of the bottom-bar buttons for the base class, in bar order.
        List<Integer> menuIds = new ArrayList<Integer>();
        menuIds.add(R.id.rbtn_my_bottom_message);
        menuIds.add(R.id.rbtn_my_bottom_monitor);
        menuIds.add(R.id.rbtn_my_bottom_realtime_monitor);
        menuIds.add(R.id.rbtn_my_bottom_found);
        menuIds.add(R.id.rbtn_my_bottom_my);

        return menuIds;
    }

    @Override
    protected Integer getRotationViewId() {
        // Id of the bottom-bar view that the base class rotates.
        return R.id.mpb_my_bottom_realtime_monitor;
    }

    @Override
    public boolean onReadyTakePictures() {
        boolean hasPermission = true;
        // Returns false and asks for the permission when the camera is not granted; the grant
        // happens asynchronously, so this call cannot go ahead with the picture.
        if (PermissionUtil.hasPermission(mActivity, Manifest.permission.CAMERA)) {

        } else {
            hasPermission = false;
            requestPermission();
        }
        return hasPermission;
    }

    @Override
    public String getFileName() {
        String fileName = null;
        // A user with no avatar gets a new name built from the resource pattern and a random UUID;
        // an existing avatar name is reused.
        if (mGravida == null || mGravida.getHeadPortrait() == null || mGravida.getHeadPortrait().length() <= 0) {
            fileName = String.format(mActivity.getResources().getString(R.string.user_headportrait_filename), UUID.randomUUID());
        } else {
            fileName = mGravida.getHeadPortrait();
        }
        return fileName;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Consumes only the key-down of Back while the picture panel is open and closes it;
        // everything else returns false so normal handling continues.
        if (mPictureSettings.isVisible() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mPictureSettings.close(false);
            result = true;
        }
        return result;
    }

    @Override
    public void onReceiveMessage(Message msg) {
        super.onReceiveMessage(msg);
        switch (msg.what) {
            case 1:
                updateHeadPortrait();
                break;
        }
    }

    private void updateHeadPortrait() {
        // After the avatar reload, the IM contact info cache is cleared so IM views do not keep
        // showing the old avatar.
        setHeadPortrait();
        IMHelper.instance.getIMKit().getContactService().clearAllContactInfoCache();
    }

    private void setHeadPortrait() {
        // Loads the avatar from the local file under the storage root. Memory and network caching
        // are both turned off, so a file replaced under the same name is read again.
        Picasso.with(mActivity).load(new File(StoragePathUtil.getRootPath(mActivity) + mGravida.getHeadPortrait())).a()
                .b(R.drawable.head_portrait).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .b().d().into(mIvHeadPortrait);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Cancels any pending avatar load when the fragment is left, so the load does not complete
        // into a hidden view.
        Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same cancel runs when the view is destroyed.
        Picasso.with(mActivity).cancelRequest(mIvHeadPortrait);
    }

    private ResponseWithHeadersListener<JsonObject> mUpdateHeadPortraitResponseListener = new ResponseWithHeadersListener<JsonObject>(this) {
        @Override
        public void onResponse(Map<String,String> headers, JsonObject response) {
            // A result of 1 means success, and the response then carries the server's file name
            // for the avatar.
            if (response.get("result").getAsInt() == 1) {
                String fileName = response.get("headPortrait").getAsString();

                String localFileName = mPictureSettings.getPictureFileName();
                // The file written by PictureSettings is moved to the server's name under the same
                // root, so setHeadPortrait finds it at root plus the new name.
                FileUtil.replaceFile(StoragePathUtil.getRootPath(mActivity) + localFileName, StoragePathUtil.getRootPath(mActivity)
                        + fileName);

                // The new name is saved to the database and to the cached Gravida before the
                // reload, because setHeadPortrait builds its path from mGravida.
                new GravidaDao().updateHeadPortrait(MyApplication.getInstance().getGravidaId(), fileName);
                mGravida.setHeadPortrait(fileName);
                updateHeadPortrait();
                ToastUtil.show(mActivity, "头像修改成功", Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, "头像修改失败", Toast.LENGTH_LONG);
            }

            // The dialog is dismissed on both success and failure; the state-loss variant also
            // works when the fragment state is already saved.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mUpdateHeadPortraitResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int type, VolleyError error) {
            // Dismissed before the toast, whatever the error type.
            mLoadingDialog.dismissAllowingStateLoss();

            // -1: network failure, -2: timeout
            if (type == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (type == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }
        }
    };

    private void postHeadPortrait() {
        // Shown before the request is built and dismissed only by the two listeners above.
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);

        Map<String, String> params = new HashMap<String, String>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));

        // The same root-plus-name path that PictureSettings wrote the picture to.
        File file = new File(StoragePathUtil.getRootPath(mActivity) + mPictureSettings.getPictureFileName());

        // Multipart upload with the gravidaId parameter and the picture as the headPortrait part;
        // caching is off, so each change is sent again.
        new VolleyRequestBuilder<JsonObject>()
                .setUrl(ApiUrl.getUrl("gravida/UpdateHeadPortrait"))
                .setHeaders(RequestParams.create())
                .setParams(RequestParams.create(params))
                .addFile("headPortrait", file)
                .setCacheable(false)
                .setResponseListener(mUpdateHeadPortraitResponseListener)
                .setErrorListener(mUpdateHeadPortraitResponseErrorListener)
                .execute(mActivity, JsonObject.class);
    }

    @Override
    public boolean setPicToView(Bitmap bitmap) {
        // The bitmap argument is not used; the upload reads the file on disk, and the method
        // returns true.
        postHeadPortrait();
        return true;
    }

}
