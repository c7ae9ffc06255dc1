/*
 * Fragment base that asks for a configured set of runtime permissions and, when some stay denied,
 * shows a dialog naming them that can open the app's system settings page. Permissions are
 * registered as permission/label pairs in a map created during activity creation. onInitial starts
 * the request when auto-checking is on, the result listener gathers the labels of missing
 * permissions, and the dialog callback launches settings. The fragment also reports page start and
 * end to analytics on resume and pause.
 */
package com.meldavel.library.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionCheckFragment extends PageBaseFragment{

    public static final String ALERT_CHECK_PERMISSION_DIALOG =  "alert-fragment-pagebase-checkIDCard-permission-dialog";

    private AlertDialogFragment mAlertCheckPermissionDialog;

    /**
     * Maps each permission string to the label shown in the missing-permission message. It is
     * created in onActivityCreatedProxy, so setPermissions must run after that.
     */
    private Map<String, String> mPermissions;

    private PermissionUtil mPermissionUtils;
    private boolean  mAutoCheck = true;

    public PermissionCheckFragment(){

    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        mPermissions = new HashMap<>();
    }

    /**
     * Takes alternating permission/label arguments, e.g. (CAMERA, label1, RECORD_AUDIO, label2). A
     * null or odd-length argument list is ignored entirely, autoCheck included, and a repeated
     * permission keeps its last label.
     */
    public void setPermissions(final boolean autoCheck, String ...permissionNames){

        if (permissionNames == null || permissionNames.length % 2 != 0)
            return;
        mAutoCheck = autoCheck;
        for(int i=0; i<permissionNames.length; i+=2){
            mPermissions.put(permissionNames[i], permissionNames[i+1]);
        }
    }

    @Override
    public void onInitial() {
        super.onInitial();
        if (mAutoCheck && mPermissions != null && mPermissions.size() > 0){
            requestPermission();
        }
    }

    public void requestPermission(){
        // The helper and its listener are built once and reused on later requests.
        if (mPermissionUtils == null){
            mPermissionUtils = new PermissionUtil(mActivity);
            mPermissionUtils.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
                @Override
                public void onResult(Boolean granted) {
                    if (!granted){
                        nextCheck();
                    }
                }

                @Override
                public void onNoSupport() {
                    showCheckPermissionAlerDialog("相机，麦克风，外部存储权限");
                }
            });
        }
        //请求权限
        mPermissionUtils.requestPermissions(mPermissions.keySet().toArray(new String[mPermissions.size()]));
    }

    private void nextCheck(){
        if (mPermissions == null || mPermissions.size() <= 0)
            return;
        String[] permissions = mPermissions.keySet().toArray(new String[mPermissions.size()]);
        // Labels of still-missing permissions are joined with a trailing separator, and the last
        // character is then cut; e.g. two missing give "A、B、" → "A、B".
        String text = "";
        for (int i = 0; i<mPermissions.size(); i++){
            if (!PermissionUtil.hasPermission(mActivity, permissions[i])){
                text += mPermissions.get(permissions[i]) + "、";
            }
        }
        if (!TextUtils.isEmpty(text)){
            showCheckPermissionAlerDialog(text.substring(0, text.length()-1));
        }
    }

    private void showCheckPermissionAlerDialog(String name){
        String message = "当前缺少"+name+"权限, 请在系统设置中打开所需权限.";
        if (mAlertCheckPermissionDialog == null){
            mAlertCheckPermissionDialog = AlertDialogFragment.newInstance("温馨提示", message, "设置", "取消", false, false);
        }
        // The dialog is created once, with the first message; this guard stops a second show while
        // it is still attached.
        if (mAlertCheckPermissionDialog.isAdded()){
            return;
        }

        mAlertCheckPermissionDialog.show(getChildFragmentManager(), ALERT_CHECK_PERMISSION_DIALOG, message);
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);

        if (tag.equals(ALERT_CHECK_PERMISSION_DIALOG)) {
            // Only the positive button acts: it opens this app's details screen in system
            // settings.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                startActivity(intent);
            }
        }
    }

    public List<View> allowRetainKeyboard() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
