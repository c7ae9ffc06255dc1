/*
 * Backs the "my" page: it fills the header with the current gravida's name, avatar and due date,
 * snaps the collapsing top bar back to full when the scroll view returns to the top, and turns
 * menu taps into screen launches. Nearly every click handler first drops rapid repeat taps through
 * ClickUtil, then starts an activity directly or through an ARouter path. The pay-service and scan
 * entries also require BusinessType.isOnline(), otherwise they show the same "unavailable" dialog.
 * The scan entry first asks for camera permission and only starts the scan provider once it is
 * granted. Several handlers cast the stored context, so it must be an activity.
 */
package com.meldavel.my.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.R;
import com.meldavel.my.activity.MonitorUserActivity;
import com.meldavel.my.activity.MoreSettingActivity;
import com.meldavel.my.activity.MyMedicalHistoryActivity;
import com.meldavel.my.activity.PersonalSettingActivity;
import com.meldavel.my.device.MyDeviceActivity;
import com.meldavel.my.fragment.MyBehavior;
import com.meldavel.my.lease.activity.LeaseManageActivity;
import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * 我的页面View Model
 */
public class MyViewModel extends BaseLifecycleViewModel {

    /**
     * The context is kept by the base class and later cast to Activity, FragmentActivity or
     * BaseActivity, so it should be the hosting BaseActivity.
     */
    public MyViewModel(Context context) {
        super(context);
    }

    /**
     * 绑定用户信息
     */
    public void bindUserInfo(CircleImageView civUserAvatar, TextView tvUserName, TextView tvDueDate, NestedScrollView nestedScrollView) {
        // May be null when no gravida is stored; every read below guards against that and falls
        // back to empty text.
        Gravida gravida = GravidaDao.getCurrentGravida();

        // The due date is drawn first and independently of the name logic; if it cannot be shown,
        // tvDueDate keeps its previous text.
        showDueDate(gravida, tvDueDate);

        // Missing values become "" so the TextUtils.isEmpty checks below treat null and empty
        // alike.
        String userName = gravida == null ? "" : gravida.getGravidaName();
        String nickName = gravida == null ? "" : gravida.getNickName();
        // Both present, e.g. name "Li" and nick "Lily", gives "Li(Lily)"; only a nick gives
        // "Lily"; only a name keeps "Li"; neither gives "".
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(nickName)) {
            userName = String.format("%s(%s)", userName, nickName);
        }
        else {
            if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(nickName)) {
                userName = nickName;
            }
            else if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(nickName)) {
                //do nothing
            }
            else {
                userName = "";
            }
        }
        // Always set, even to "", so the view never shows a stale name from an earlier bind.
        tvUserName.setText(userName);

        //加载头像
        String headUrl = ServerConfig.ServerUrls.getFileUrl() + (gravida == null ? "" : gravida.getHeadPortrait());
        // The same default round avatar serves as placeholder and error image, so a missing or
        // unreachable head portrait still shows a picture.
        com.bumptech.glide.request.RequestOptions transRequestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.ic_im_def_headportrait_round)
                .error(R.drawable.ic_im_def_headportrait_round)
                .centerCrop()
                .dontAnimate();
        // Glide is tied to the view model's context, so the request follows that context's
        // lifecycle.
        Glide.with(getContext())
                .load(headUrl)
                .apply(transRequestOptions)
                .into(civUserAvatar);

        // The cast picks the NestedScrollView listener overload; each scroll event is forwarded to
        // onScrollChanged.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY)
                -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Reached only through the listener set in bindUserInfo; assumes the context is a BaseActivity
     * whose layout contains rlyt_top_my inside a CoordinatorLayout, because the cast would fail
     * otherwise.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only an exact return to the top triggers the snap; any other offset leaves the top bar
        // as its behavior placed it.
        if (scrollY == 0) {
            //自动滑到顶部
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((BaseActivity)getContext()).findViewById(R.id.rlyt_top_my).getLayoutParams();
            // The behavior attached to the top bar's layout params decides how it collapses; only
            // a MyBehavior knows animateToFull.
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null && behavior instanceof MyBehavior) {
                ((MyBehavior)behavior).animateToFull();
            }
        }

    }

    /**
     * 显示 孕期或月经周数的形式
     * @param tvDueDate
     */
    public void showDueDate(Gravida gravida, TextView tvDueDate) {
        //预产期
        if (gravida != null && !TextUtils.isEmpty(gravida.getDueDate())) {
            // Due dates are stored as "yyyy-MM-dd"; a value that does not parse yields null and
            // nothing is shown.
            Date gestationalWeeksDate = DateUtils.parseDate(gravida.getDueDate(), "yyyy-MM-dd");
            if (gestationalWeeksDate != null) {
                // Weeks come back either as "W+D" or as plain weeks; an empty result also leaves
                // the text unchanged.
                String strGestationalWeeks = CipherUtils.formatGestationalWeeks(gestationalWeeksDate);
                if (!TextUtils.isEmpty(strGestationalWeeks)) {
                    String dueWeeks = "";
                    // "12+3" splits into ["12","3"] and becomes "12周+3", and plain "12" becomes
                    // "12周". A trailing plus such as "12+" splits to a single part and falls to
                    // the else branch, giving "12+周".
                    if (strGestationalWeeks.contains("+")) {
                        String[] weeks = strGestationalWeeks.split("\\+");
                        if (weeks.length > 1) {
                            dueWeeks = String.format("%s周+%s", weeks[0], weeks[1]);
                        }
                        else {
                            dueWeeks = String.format("%s周", strGestationalWeeks);
                        }
                    }
                    else {
                        dueWeeks = String.format("%s周", strGestationalWeeks);
                    }

                    // Only the date's dashes become dots, so a stored "yyyy-MM-dd" shows as
                    // "yyyy.MM.dd" followed by the weeks in brackets.
                    tvDueDate.setText(String.format("预产期%s(%s)", gravida.getDueDate().replace("-", "."), dueWeeks));
                }
            }
        }
    }

    /**
     * 缴费服务
     * @param view
     */
    public void onPayServiceClick(View view) {
        // Returns silently on a rapid repeat tap so the target screen is not opened twice.
        if (ClickUtil.isFastClick())
            return;

        // Offline business type blocks this feature and explains why in a dialog instead of
        // navigating.
        if (BusinessType.isOnline()) {
            ARouter.getInstance()
                    .build("/pay_service/pay_service_activity")
                    .navigation(getContext(), null);
        }
        else {
            showUnavailableDialog();
        }
    }

    /**
     * 显示业务不可用的Dialog
     */
    private void showUnavailableDialog() {
        // Single confirm button, no cancel button and no listener; the two false flags are passed
        // straight to AlertDialogFragment. Requires a FragmentActivity context to reach its
        // fragment manager.
        AlertDialogFragment.newInstance("提示",
                "您无法使用该业务功能，如有相关业务需求，请联系为您办理服务的工作人员。", "确定", null, false, false)
                .show(((FragmentActivity)getContext()).getSupportFragmentManager(), null);
    }

    /**
     * 扫码
     * @param view
     */
    public void onScanClick(View view) {
        if (ClickUtil.isFastClick())
            return;

        // Same online gate as the pay service; the permission flow below runs only when it passes.
        if (BusinessType.isOnline()) {
            PermissionUtil permissionUtil = new PermissionUtil(getContext());
            // The listener is registered before requestPermissions so the outcome of that request
            // has somewhere to go.
            permissionUtil.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
                @Override
                public void onResult(Boolean isFull) {
                    // A partial result shows the settings dialog only if CAMERA itself is still
                    // missing; if the camera was granted but the result is not full, nothing
                    // happens.
                    if (!isFull) {
                        if (!PermissionUtil.checkPermission(getContext(), android.Manifest.permission.CAMERA)) {
                            showCameraPermissionDialog();
                        }
                    }
                    else {

                        // Scanning starts only on a full grant, with the context cast to Activity.
                        ProviderLocator.getInstance()
                                .getScanProvider()
                                .startScan((Activity)getContext());
                    }
                }

                @Override
                public void onNoSupport() {
                    // Treated like a refusal: the user is pointed to system settings.
                    showCameraPermissionDialog();
                }
            });

            permissionUtil.requestPermissions(android.Manifest.permission.CAMERA);
        }
        else {
            showUnavailableDialog();
        }
    }

    //显示打开相机权限的对话框
    private void showCameraPermissionDialog() {
        // Positive "设置" and negative "取消" buttons; the message text is passed again as the show
        // tag, which openAppSettings receives as callBackTag.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance("温馨提示", "当前缺少相机权限, 请在系统设置中打开所需权限.",
                "设置", "取消", false, false);
        fragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(),
                null, "当前缺少相机权限, 请在系统设置中打开所需权限.");
        // Every button press and back key ends up in openAppSettings; that method decides from
        // nWhich whether to act.
        fragment.setOnButtonClickListener(this::openAppSettings);
    }

    //打开系统设置的详情
    private void openAppSettings(String callBackTag, boolean bKeyBack, int nWhich) {
        // Only a nWhich of -1 opens settings; every other button value, including cancel, falls
        // through and does nothing.
        if (nWhich == -1) {
            // Opens the system detail page for this app's own package, built from the "package"
            // scheme and the context's package name.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            getContext().startActivity(intent);
        }
    }

    /**
     * 打开更多设置
     */
    public void openMoreSettings() {
        // Unlike the click handlers, this has no repeat-tap guard itself; onMoreSettingClick
        // supplies it.
        getContext().startActivity(new Intent(getContext(), MoreSettingActivity.class));
    }

    /**
     * 打开月经期页面
     * @param view
     */
    public void openMenstrualPeriod(View view) {
        if (ClickUtil.isFastClick())
            return;

        // The four cycle-stage entries share one "/rn/rn_activity" route and module; they differ
        // only in the screen name and the key, which is the module name, an underscore and the
        // screen.
        ARouter.getInstance()
                .build("/rn/rn_activity")
                .withString("moduleName", "MenstrualPeriodLogin")
                .withString("screen", "mp")
                .withString("key", "MenstrualPeriodLogin_mp")
                .navigation();
    }

    /**
     * 打开备孕期页面
     * @param view
     */
    public void openPreparePregnancy(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/rn/rn_activity")
                .withString("moduleName", "MenstrualPeriodLogin")
                .withString("screen", "preparePregnancy")
                .withString("key", "MenstrualPeriodLogin_preparePregnancy")
                .navigation();
    }

    /**
     * 打开孕期页面
     * @param view
     */
    public void openPregnancy(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/rn/rn_activity")
                .withString("moduleName", "MenstrualPeriodLogin")
                .withString("screen", "pregnancy")
                .withString("key", "MenstrualPeriodLogin_pregnancy")
                .navigation();
    }

    /**
     * 打开产后恢复期的页面
     * @param view
     */
    public void openMother(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/rn/rn_activity")
                .withString("moduleName", "MenstrualPeriodLogin")
                .withString("screen", "mother")
                .withString("key", "MenstrualPeriodLogin_mother")
                .navigation();
    }

    /**
     * 打开我的设备
     * @param view
     */
    public void openMyDevice(View view) {
        if (ClickUtil.isFastClick())
            return;

        getContext().startActivity(new Intent(getContext(), MyDeviceActivity.class));
    }

    /**
     * 打开租赁管理
     * @param view
     */
    public void openLeaseManage(View view) {
        if (ClickUtil.isFastClick())
            return;

        getContext().startActivity(new Intent(getContext(), LeaseManageActivity.class));
    }

    /**
     * 打开知情同意
     * @param view
     */
    public void openInformedConsent(View view) {
        if (ClickUtil.isFastClick())
            return;

        // Opened with the fixed request code 999, so the calling activity gets a result back; the
        // flag asks the target to open on its doctor tab.
        ARouter.getInstance()
                .build("/monitor/informed_consent_activity")
                .withBoolean("toDoctorFragment", true)
                .navigation((Activity)getContext(), 999, null);
    }

    /**
     * 打开商品管理
     * @param view
     */
    public void openGoodsList(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/pay_service/goods_activity")
                .navigation(getContext(), null);
    }

    /**
     * 打开监测信息
     * @param view
     */
    public void openMonitorInfo(View view) {
        if (ClickUtil.isFastClick())
            return;

        // fromSetting tells the monitor-info screen it was opened from this page.
        ARouter.getInstance()
                .build("/pay_service/monitor_info_activity")
                .withBoolean("fromSetting", true)
                .navigation(getContext(), null);
    }

    /**
     * 打开订单管理
     * @param view
     */
    public void openOrderManage(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/pay_service/order_manage_activity")
                .navigation(getContext(), null);
    }

    /**
     * 打开问卷调查
     * @param view
     */
    public void openQuestionnaire(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/pay_service/questionnaire_activity")
                .navigation(getContext(), null);
    }

    /**
     * 打开我的病史
     * @param view
     */
    public void openMedicalHistory(View view) {
        if (ClickUtil.isFastClick())
            return;

        getContext().startActivity(new Intent(getContext(), MyMedicalHistoryActivity.class));
    }

    /**
     * 打开监护人信息
     * @param view
     */
    public void openMonitorUser(View view) {
        if (ClickUtil.isFastClick())
            return;

        getContext().startActivity(new Intent(getContext(), MonitorUserActivity.class));
    }

    /**
     * 打开个人设置
     * @param view
     */
    public void openPersonalSetting(View view) {
        // Started for a result with request code 111, so the BaseActivity receives what the
        // personal setting screen returns.
        if (ClickUtil.isFastClick())
            return;

        ((BaseActivity)getContext()).startActivityForResult(new Intent(getContext(), PersonalSettingActivity.class),
                111);
    }

    /**
     * 打开我的收藏
     * @param view
     */
    public void openCollection(View view) {
        if (ClickUtil.isFastClick())
            return;

        // The collection, comments and posts entries all open the same
        // "/library/not_open_activity" route, differing only in the page title it shows; each uses
        // request code 999.
        ARouter.getInstance()
                .build("/library/not_open_activity")
                .withString("pageTitle", "我的收藏")
                .navigation((Activity)getContext(), 999, null);
    }

    /**
     * 打开我的评论
     * @param view
     */
    public void openMyComments(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/library/not_open_activity")
                .withString("pageTitle", "我的评论")
                .navigation((Activity)getContext(), 999, null);
    }

    /**
     * 打开我的帖子
     * @param view
     */
    public void openMyPosts(View view) {
        if (ClickUtil.isFastClick())
            return;

        ARouter.getInstance()
                .build("/library/not_open_activity")
                .withString("pageTitle", "我的帖子")
                .navigation((Activity)getContext(), 999, null);
    }

    /**
     * 打开常见问题
     * @param view
     */
    public void openFaq(View view) {
        if (ClickUtil.isFastClick())
            return;

        // The FAQ page URL is the server base URL followed by a fixed H5 path, shown in the shared
        // web activity.
        ARouter.getInstance()
                .build("/library/common_web_activity")
                .withString("webTitle", "常见问题")
                .withString("webUrl", ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/problem.html")
                .navigation((Activity)getContext(), 999, null);

    }

    /**
     * 更多设置
     * @param view
     */
    public void onMoreSettingClick(View view) {
        // Adds the repeat-tap guard that openMoreSettings lacks, then delegates to it.
        if (ClickUtil.isFastClick())
            return;

        openMoreSettings();

    }
}
