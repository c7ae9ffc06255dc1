/*
 * Starts a search for the weight scale once location permission is held. onSearchClick takes the
 * context from the tapped view, plus its fragment manager when it is a FragmentActivity. It then
 * searches at once or asks PermissionManager and acts on the answer. A search shows the tip, sets
 * searchState to -1 and calls start then scan on the operation from WeightManager. A refusal or
 * unsupported request shows one reusable permission dialog.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.PermissionManager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.weight.WeightOperationAndAnalysis;
import com.meldavel.monitor.helper.WeightManager;

/**
 * 体重秤搜索的ViewModel
 */
public class WeightSearchViewModel extends BaseLifecycleViewModel{
    private int                              searchState;
    private WeightOperationAndAnalysis       analysis;
    /**
     * Taken from the tapped view on each click and passed to the operation's start.
     */
    private Context                          context;

    private AlertDialogFragment      permissionDialog;  //校验权限的dialog
    /**
     * Only replaced when the tapped view's context is a FragmentActivity.
     */
    private FragmentManager          fragmentManager;   //帮助执行PermissionDialog

    public ObservableField<String>   tipText = new ObservableField<>();     //提示文字
    public ObservableField<Boolean>  tipVisible = new ObservableField<>();  //提示框是否显示

    public void onSearchClick(View view){
        context = view.getContext();
        if(context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        PermissionManager mgr = PermissionManager.getInstance();
        //  有权限
        if(mgr.hasPermission(context, PermissionManager.LOCATION)) {
            showSearchTip();
            searchState = -1;
            startSearch();
        } else {
            // 检测权限
            mgr.requestPermission(context, new PermissionManager.IPermissionResultListener() {
                @Override
                public void onResult(Boolean hasPermission) {

                    if(hasPermission) {
                        showSearchTip();
                        searchState = -1;
                        startSearch();

                    } else {
                        showPermissionDialog();
                    }
                }

                @Override
                public void onNoSupport() {
                    showPermissionDialog();
                }
            }, PermissionManager.LOCATION);

        }
    }

    /**
     * The dialog is built once and reused; isAdded stops it being shown a second time while it is
     * already showing.
     */
    private void showPermissionDialog() {
        if(permissionDialog == null) {
            permissionDialog = AlertDialogFragment.newInstance("温馨提示",
                    "当前缺少位置权限, 请在系统设置中打开所需权限.",
                    "设置", "取消", false, true);

        }

        if(permissionDialog.isAdded()) return;

        permissionDialog.show(fragmentManager, "alert-fragment-pagebase-checkIDCard-permission-dialog", "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    /**
     * start(context) runs before scan on the operation from WeightManager.getInstance().
     */
    private void startSearch(){
        analysis = WeightManager.getInstance().getOperation();
        analysis.start(context);
        analysis.scan();

    }

    /**
     * 显示搜索中的提示
     */
    public void showSearchTip(){
        // Text comes from the application resources, so it does not depend on the view context.
        tipText.set(AppFramework.getApplication().getResources().getString(R.string.device_search_be));
        tipVisible.set(true);
    }

    /**
     * Passes no context to the base class.
     */
    protected WeightSearchViewModel() {
        super(null);
    }
}
