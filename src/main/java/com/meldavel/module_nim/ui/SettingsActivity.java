/*
 * Shows the signed-in account's profile header and the messaging settings screen, reading and
 * writing notification options through UserPreferences and applying each change to NIMClient right
 * away. onCreate binds the layout, fills the profile and cache size, and seeds every toggle from
 * stored values before any listener is attached. Each notification toggle then follows the same
 * read-modify-write order: fetch the stored StatusBarNotificationConfig, change one field, save
 * it, and apply it to the SDK. The do-not-disturb range is edited in NoDisturbActivity and comes
 * back through onActivityResult under request code 1, which updates the stored config, the SDK and
 * the noDisturbTime label together.
 */
package com.meldavel.module_nim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.config.UserPreferences;
import com.meldavel.module_nim.databinding.ActivityImSettingsBinding;
import com.meldavel.module_nim.viewModel.SettingsViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.DemoCache;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Set once in onCreate; every later view update, including the profile and SDK callbacks, goes
     * through this binding.
     */
    ActivityImSettingsBinding mBinding;
    /**
     * Label text for the do-not-disturb range, either the formatted begin-end pair or the fixed
     * closed text; it is handed to NoDisturbActivity as the current value and rewritten when that
     * screen replies.
     */
    private String noDisturbTime;

    /**
     * Reloads the profile header on every resume so profile changes made on other screens show on
     * return; on first launch this runs right after the load already done in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBinding != null) {
            initUserInfo();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_im_settings);
        mBinding.setViewModel(new SettingsViewModel(this));
        initUserInfo();
        getSDKDirCacheSize();
        mBinding.topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The range is shown only when a config exists and its toggle is on; with begin 22:00 and
        // end 07:00 the label reads 22:00到07:00.
        if (UserPreferences.getStatusConfig() != null && UserPreferences.getStatusConfig().downTimeToggle) {
            noDisturbTime = String.format("%s到%s", UserPreferences.getStatusConfig().downTimeBegin, UserPreferences.getStatusConfig().downTimeEnd);
        } else {
            noDisturbTime = "已关闭";
        }
        mBinding.tvDisturb.setText(noDisturbTime);

        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // Toggle states are seeded from storage here, before any of the change listeners below are
        // attached.
        mBinding.btnMessageNotify.setToggle(UserPreferences.getNotificationToggle());
        mBinding.btnPushShowNoDetail.setToggle(config.hideContent);
        mBinding.btnToggle1.setToggle(config.ring);
        mBinding.btnToggle2.setToggle(config.vibrate);
        // The earphone toggle reads its state from NimUIKit rather than UserPreferences, and its
        // listener writes back to NimUIKit as well.
        mBinding.btnToggle3.setToggle(NimUIKit.isEarPhoneModeEnable());
        mBinding.btnMsgIgnore.setToggle(UserPreferences.getMsgIgnore());
        findViewById(R.id.rl_userinfo).setOnClickListener(view -> {
            ARouter.getInstance().build("/my/personal_setting_activity")
                    .withTransition(R.anim.activity_in_left, R.anim.activity_exit_left)
                    .navigation();
        });
        mBinding.btnMessageNotify.setOnToggleChanged(this::setMessageNotify);
        mBinding.btnPushShowNoDetail.setOnToggleChanged(this::updateShowPushNoDetail);
        // Request code 1 here must match the case handled in onActivityResult; the stored config
        // and the current label are passed along as the starting values.
        mBinding.btnPushDisturb.setOnClickListener(v -> NoDisturbActivity
                .startActivityForResult(SettingsActivity.this, UserPreferences.getStatusConfig(), noDisturbTime, 1));

        // Ring and vibrate each fetch the stored config again instead of reusing config from
        // above, so a field saved by another toggle in the meantime is not overwritten with an
        // older copy.
        mBinding.btnToggle1.setOnToggleChanged(isChecked -> {
            StatusBarNotificationConfig config1 = UserPreferences.getStatusConfig();
            config1.ring = isChecked;
            // 更新配置
            UserPreferences.setStatusConfig(config1);
            NIMClient.updateStatusBarNotificationConfig(config1);
        });
        mBinding.btnToggle2.setOnToggleChanged(isChecked -> {
            StatusBarNotificationConfig config12 = UserPreferences.getStatusConfig();
            config12.vibrate = isChecked;
            // 更新配置
            UserPreferences.setStatusConfig(config12);
            NIMClient.updateStatusBarNotificationConfig(config12);
        });
        mBinding.btnToggle3.setOnToggleChanged(NimUIKit::setEarPhoneModeEnable);
        mBinding.btnMsgIgnore.setOnToggleChanged(UserPreferences::setMsgIgnore);
        mBinding.rlCleanMsg.setOnClickListener(view -> {
            // Clears the whole local message database first, then pins three fixed accounts again
            // through topMsg, so the pins are applied after the clear has been issued.
            NIMClient.getService(MsgService.class).clearMsgDatabase(true);
            ToastUtil.showToast("聊天记录已清空");
            topMsg("bhj_0000001");//置顶
            topMsg("bhj_0000002");//置顶
            topMsg("bhj_0000003");//置顶
        });
        mBinding.rlCleanCache.setOnClickListener(view -> {
            cleanCache();
        });
    }
    //置顶功能
    private void topMsg(String account) {
        // Pins a P2P conversation with tag 1: with no recent contact it creates an empty one that
        // already carries the tag and is stamped with the current time, otherwise it adds the tag
        // to the existing one and saves it with notification. UserProfileActivity checks the same
        // tag to seed its pin toggle.
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(account, SessionTypeEnum.P2P);
        if (recent == null) {//如果会话不存在，自己创建一个
            NIMClient.getService(MsgService.class).createEmptyRecentContact(account, SessionTypeEnum.P2P, 1, System.currentTimeMillis(), true);
        } else {
            CommonUtil.addTag(recent, 1);//如果会话存在
            NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
        }
    }
    private void initUserInfo() {
        // Looks up the cached profile of the signed-in account; a cache miss is handled by the
        // async branch in setUserInfo.
        NimUserInfo user = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        setUserInfo(user);
    }

    /**
     * Fills the header from a profile, or, when the profile is null, fetches it asynchronously and
     * calls itself again only with a non-null result, so a failed fetch leaves the header
     * unchanged.
     */
    private void setUserInfo(NimUserInfo user) {
        if (user != null) {
            // Gender value 2 selects the girl icon; every other value selects the boy icon.
            int sex = user.getGenderEnum().getValue() == 2 ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy;
            Map<String, Object> ext = user.getExtensionMap();
            String realName = (String) ext.get("realName");
            // Stays -1 when the extension map has no userType key; no branch below matches -1, so
            // tvType keeps whatever text it had.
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
                Glide.with(this).asBitmap().load(user.getAvatar()).apply(options).into(mBinding.ivHead);
            mBinding.tvName.setText(user.getName());
            mBinding.tvName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(sex), null, null, null);//放左边;
            mBinding.tvNo.setText(String.format("微号：%s", DemoCache.getAccount()));
            // Role label by userType: 3 and 2 use fixed text, while 4, 0 and 1 depend on
            // hospitalName; for example userType 1 with hospital H gives H-医生 and with no hospital
            // gives 医生 alone, and type 4 without a hospital shows realName instead.
            if (userType == 3) {
                mBinding.tvType.setText("客服");
            } else if (userType == 4) {
                if (TextUtils.isEmpty(hospitalName)) {
                    mBinding.tvType.setText(String.format("%s", realName));
                }else {
                    mBinding.tvType.setText(String.format("%s-%s", hospitalName, "远程胎监师"));
                }
            }else if (userType == 0){
                if (TextUtils.isEmpty(hospitalName)) {
                    mBinding.tvType.setText(String.format("%s", "孕妇"));
                }else {
                    mBinding.tvType.setText(String.format("%s-孕妇", hospitalName));
                }
            }else if (userType == 2){
                mBinding.tvType.setText("值班医生");
            }else if (userType == 1){
                if (TextUtils.isEmpty(hospitalName)) {
                    mBinding.tvType.setText(String.format("%s", "医生"));
                }else {
                    mBinding.tvType.setText(String.format("%s-医生", hospitalName));
                }
            }
            // llError is hidden only after a profile has been rendered.
            mBinding.llError.setVisibility(View.GONE);
        } else {
            // 本地没有用户资料时异步获取
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo user, int code) {
                    if (user != null) {
                        setUserInfo(user);
                    }
                }
            });
        }
    }
    /**
     * Same read-modify-write order as the ring and vibrate toggles: the stored config is updated
     * first, then the same object is applied to the SDK, and a toast confirms.
     */
    private void updateShowPushNoDetail(boolean checkState) {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        config.hideContent = checkState;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
        ToastUtil.showToast("设置成功");
    }
    /**
     * Asks for confirmation first; only the OK action clears the SDK caches, for the same five
     * file types and the same 0L bounds that getSDKDirCacheSize measures.
     */
    private void cleanCache() {
        EasyAlertDialogHelper.createOkCancelDiolag(SettingsActivity.this, "温馨提示", "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                List<DirCacheFileType> types = new ArrayList<>();
                types.add(DirCacheFileType.AUDIO);
                types.add(DirCacheFileType.THUMB);
                types.add(DirCacheFileType.IMAGE);
                types.add(DirCacheFileType.VIDEO);
                types.add(DirCacheFileType.OTHER);
                NIMClient.getService(MiscService.class).clearDirCache(types, 0L, 0L).setCallback(new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void v, Throwable e) {
                        // Resets the label to zero in the same format getSDKDirCacheSize writes,
                        // whatever result code comes back.
                        mBinding.tvCache.setText("0.00 M");
                    }
                });
            }
        }).show();
    }

    /**
     * 获取缓存大小
     */
    private void getSDKDirCacheSize() {
        List<DirCacheFileType> types = new ArrayList<>();
        types.add(DirCacheFileType.AUDIO);
        types.add(DirCacheFileType.THUMB);
        types.add(DirCacheFileType.IMAGE);
        types.add(DirCacheFileType.VIDEO);
        types.add(DirCacheFileType.OTHER);
        NIMClient.getService(MiscService.class).getSizeOfDirCache(types, 0L, 0L).setCallback(new RequestCallbackWrapper<Long>() {

            @Override
            public void onResult(int code, Long size, Throwable e) {
                // A null size leaves the cache label untouched.
                if (size == null) {
                    return;
                }
                // Size arrives in bytes and is shown in megabytes with two decimals: 1572864 /
                // 1024 / 1024 = 1.5, shown as 1.50 M.
                mBinding.tvCache.setText(String.format("%.2f M", size.longValue() / 1024f / 1024f));
            }
        });
    }

    /**
     * 是否消息提醒
     */
    private void setMessageNotify(boolean checkState) {
        // 保存开关状态
        UserPreferences.setNotificationToggle(checkState);
        // The choice is saved to preferences first and then applied to the SDK, so the stored
        // value and the live setting agree.
        NIMClient.toggleNotification(checkState);
    }

    /**
     * 是否消息免打扰
     */
    private void setNoDisturbTime(boolean checkState) {
        // Turns the do-not-disturb range on or off without touching its begin and end times,
        // writing the toggle both to its own preference and into the stored config before applying
        // that config to the SDK.
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        UserPreferences.setDownTimeToggle(checkState);
        config.downTimeToggle = checkState;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1, the NoDisturbActivity launch, is handled; any
        // other result leaves the settings unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setNoDisturbTime(data);
                    break;
            }
        }
    }

    /**
     * 设置免打扰时间
     */
    private void setNoDisturbTime(Intent data) {
        // A missing EXTRA_ISCHECKED counts as off. When on, begin and end come from the reply and
        // form the label; when off, both times are set to null and the label returns to the closed
        // text.
        boolean checkState = data.getBooleanExtra("EXTRA_ISCHECKED", false);
        noDisturbTime = "已关闭";
        final StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (checkState) {
            config.downTimeBegin = data.getStringExtra("EXTRA_START_TIME");
            config.downTimeEnd = data.getStringExtra("EXTRA_END_TIME");
            noDisturbTime = String.format("%s到%s", config.downTimeBegin, config.downTimeEnd);
        } else {
            config.downTimeBegin = null;
            config.downTimeEnd = null;
        }
        mBinding.tvDisturb.setText(noDisturbTime);
        // The toggle is written both to its own preference and into the config before the config
        // is saved and applied, matching the order used in setNoDisturbTime(boolean).
        UserPreferences.setDownTimeToggle(checkState);
        config.downTimeToggle = checkState;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
