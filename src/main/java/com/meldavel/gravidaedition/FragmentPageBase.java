/*
 * Base page fragment that adds runtime permission requests and page analytics on top of
 * FragmentBase. Subclasses register pairs of permission and description through setPermissions
 * after onActivityCreatedProxy has created the map, and onInitial then requests them when
 * automatic checking is on. If the result is a denial, the descriptions of the permissions still
 * missing are joined into one alert, whose positive button opens this app's system settings page.
 * onResume and onPause report page start and end to MobclickAgent under the class name.
 */
package com.meldavel.gravidaedition;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.view.FragmentBase;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment基类
 * 
 */
public class FragmentPageBase extends FragmentBase {

	/**
	 * Tag for the permission alert; onDialogDone matches on this tag.
	 */
	public static final String ALERT_CHECK_PERMISSION_DIALOG = "alert-fragment-pagebase-check-permission-dialog";
	private AlertDialogFragment mAlertCheckPermissionDialog;
	private PermissionUtil mPermissionUtils;
	
	/**
	 * Defaults to true; setPermissions overwrites it only when it is given valid pairs.
	 */
	private boolean mAutoCheck = true;
	/**
	 * Maps each permission name to the description shown to the user; as a HashMap it does not
	 * keep the order in which permissions were registered.
	 */
	private Map<String, String> mPermissions;
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		
		super.onActivityCreatedProxy(savedInstanceState);
		
		mPermissions = new HashMap<String, String>();
		
	}
	
	/**
	 * 设置权限
	 * @param autoCheck 是否自动申请权限
	 * @param permissionAndDesc 权限与其描述成对排列
	 */
	public void setPermissions(boolean autoCheck, String... permissionAndDesc) {
		
		// Null or odd-length input is ignored entirely, including the autoCheck flag; for example,
		// (true, perm, desc) adds one pair, while (true, perm) changes nothing.
		if (permissionAndDesc != null && permissionAndDesc.length % 2 == 0) {
			
			mAutoCheck = autoCheck;
			
			for (int i = 0; i < permissionAndDesc.length; i+=2) {
				
				// A repeated permission keeps the last description given for it.
				mPermissions.put(permissionAndDesc[i], permissionAndDesc[i+1]);
			}
		}
	}
	
	@Override
	public void onInitial() {

		super.onInitial();
		
		if (mAutoCheck && mPermissions.size() > 0) {
			
			requestPermission();
		}
	}

	/**
	 * 动态权限申请
	 */
	public void requestPermission() {
		
		// The helper and its listener are created once and reused on later calls.
		if (mPermissionUtils == null) {
			
			mPermissionUtils = new PermissionUtil(mActivity);
			mPermissionUtils.setResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
				
				@Override
				public void onResult(Boolean isAllowed) {
					
					// Only a denied result triggers the follow-up check.
					if (!isAllowed) {
						
						nextCheck();
					}
				}

				@Override
				public void onNoSupport() {
				}
			});
		}
		
		// All registered permissions are requested together in one call.
		mPermissionUtils.requestPermissions(mPermissions.keySet().toArray(new String[mPermissions.size()]));
	}
	
	/**
	 * 检查其它权限
	 */
	private void nextCheck() {
		
		if (mPermissions != null && mPermissions.size() > 0) {
			
			StringBuilder uncheckedPermission = new StringBuilder("");
			String[] permissions = mPermissions.keySet().toArray(new String[mPermissions.size()]);
			
			for (int i = 0; i < mPermissions.size(); i++) {
				
				if (!PermissionUtil.hasPermission(mActivity, permissions[i])) {
					
					// Each missing permission adds its description followed by the separator 、.
					uncheckedPermission.append(mPermissions.get(permissions[i])).append("、");
				}
			}
			
			if (!TextUtils.isEmpty(uncheckedPermission)) {
				
				// Drops the trailing separator; for example, A、B、 becomes A、B.
				showCheckPermissionAlerDialog(uncheckedPermission.substring(0, uncheckedPermission.length() - 1));
			}
		}
	}
	
	/**
	 * 缺少权限提示弹窗
	 */
	private void showCheckPermissionAlerDialog(String errorPermission) {
		
		String promptStr = "当前缺少\"" + errorPermission + "\"权限, 会影响您的正常使用, 请在系统设置中开启。";

		// The dialog is created once and reused on later checks.
		if (mAlertCheckPermissionDialog == null) {
			
			mAlertCheckPermissionDialog = AlertDialogFragment.newInstance("温馨提示", promptStr, "设置", "取消", false, true);
		}

		// The isAdded check keeps the same dialog from being shown twice.
		if (!mAlertCheckPermissionDialog.isAdded()) {
			
			mAlertCheckPermissionDialog.show(getChildFragmentManager(), ALERT_CHECK_PERMISSION_DIALOG, promptStr);
		}
	}
	
	@Override
	public void onDialogDone(String tag, boolean cancelled, int message) {

		super.onDialogDone(tag, cancelled, message);

		// Only the positive button of this alert acts here; other buttons and other tags get only
		// the base handling.
		if (tag.equals(ALERT_CHECK_PERMISSION_DIALOG) && message == AlertDialog.BUTTON_POSITIVE) {
			
			// 打开本应用的系统设置页
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {

		super.onPause();
		
		MobclickAgent.onPageEnd(getClass().getName()); 
	}
}
