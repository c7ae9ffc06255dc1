/*
 * Shows a two-row cache settings list and clears stored monitoring data. The first row's value is
 * the summed size of the files behind the current gravida's uploaded MonitorData records, found
 * under the directory from getCacheDirectory. Tapping that row deletes each file and its database
 * record, then recomputes the size. The second row opens a confirmation dialog, and its value is
 * set through CacheHandler messages, which need groupItems built by initGroupList and cleanDialog
 * built by initDialogs. Both rows are reached by list position, so the order in which
 * initGroupList adds them is relied on elsewhere.
 */
package com.meldavel.my.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.SizeFormatUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.my.R;
import com.meldavel.my.databinding.GroupListBaseBinding;
import com.meldavel.storage.VolatileKeyManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CacheManageFragment extends PermissionCheckFragment {
    /**
     * Created with the fragment; the no-argument Handler constructor ties it to the Looper of the
     * thread that constructs the fragment, so its messages are handled on that thread.
     */
    private CacheHandler cacheHandler = new CacheHandler(this);

    private static class CacheHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a closed fragment reachable; handleMessage
         * drops the message once the fragment has been collected.
         */
        private WeakReference<CacheManageFragment> fragmentRef;

        public CacheHandler(CacheManageFragment fragment) {
            fragmentRef = new WeakReference<CacheManageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(fragmentRef == null || fragmentRef.get() == null) return;
            CacheManageFragment fragment = fragmentRef.get();
            // what 1 carries a size for the message row. what 2 ends a clear: it closes the
            // loading dialog, shows the success toast and sets the row to the fixed empty text.
            // Other codes are ignored.
            switch (msg.what) {
                case 1:
                    // msg.obj must be a boxed Double: it is unboxed and then truncated, so 1536.7
                    // becomes 1536 bytes before formatting; any other object type makes the cast
                    // throw.
                    fragment.updateMessageCache(SizeFormatUtils.formatSize((long) (double) msg.obj));
                    break;
                case 2:
                    fragment.cleanDialog.dismissAllowingStateLoss();
                    ToastUtil.show(R.layout.toast_succeed, Toast.LENGTH_LONG);
                    fragment.updateMessageCache("无");
                    break;
            }
        }
    }

    private List<GroupListItem> groupItems;
    private GroupListBaseBinding binding;
    private LoadingDialogFragment cleanDialog;     //清空缓存Dialog
    private AlertDialogFragment confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cache_manage, container, false);
        binding.setFragmentModel(new BackClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initDialogs();
    }

    private void initDialogs() {
        //清空缓存
        cleanDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), "正在清理, 请稍等...",
                getResources().getColor(R.color.alert_loading_dialog_color), false);
        confirmDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要清空缓存？", "是", "否", false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        initGroupList();
        emptyHook();
    }

    private void initGroupList() {
        // Cleared rather than replaced on a repeat call, so the same list is refilled and handed
        // to a fresh adapter below.
        if (groupItems == null) {
            groupItems = new ArrayList<>();
        }else {
            groupItems.clear();
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_direction_right);
        // Position 0 must stay the monitoring-data row and position 1 the message-cache row,
        // because clearCache and updateMessageCache fetch them by index. The size is computed
        // synchronously while the list is built.
        groupItems.add(new GroupListItem("监护数据", SizeFormatUtils.formatSize(calculateCacheSize()), drawable,
                new GroupListViewItemClickListenerAdapter() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int index, long id) {
                        clearCache();
                    }
                }));
        // Starts with an empty value; only updateMessageCache fills it in.
        groupItems.add(new GroupListItem("消息缓存", "",drawable ,
                new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int index, long id) {
                // Only shows the dialog; the answer arrives through onDialogDone under this same
                // tag.
                confirmDialog.show(getChildFragmentManager(), "alert-cache-manage-dialog");
            }
        }));
        binding.groupListView.setAdapter(new GroupListViewAdapter(mActivity, binding.groupListView, groupItems));

    }
    //计算缓存大小（按long累加）
    private long calculateCacheSize() {
        // Sums byte lengths as a long so large totals do not wrap. File.length returns 0 for a
        // missing file, so a record whose file is gone adds nothing: files of 1024 and 2048 bytes
        // plus one missing file give 3072.
        long cacheSize = 0;
        String FileNames ;
        String StoragePath = getCacheDirectory();
        MonitorDataDao monitorDataDao = new MonitorDataDao();
        List<MonitorData> adatas = monitorDataDao.listUploaded(GravidaDao.getCurrentGravida().getGravidaId());
        // A null or empty list leaves the size at 0.
        if(adatas != null && adatas.size() > 0)   {
            for (MonitorData data :adatas) {
                FileNames = data.getFileName();
                File file = new File(StoragePath + FileNames);
                if(file.length() > 0){
                    cacheSize += file.length();
                }
            }
        }
        return cacheSize;
    }

    private void clearCache() {
        // The loading dialog is shown and dismissed within this one call, because all deletion and
        // recounting below runs on the calling thread.
        cleanDialog.show(getChildFragmentManager(), "alert-cache-manage-loading-dialog");

        String StoragePath = getCacheDirectory();

        //获取监护数据表对象
        MonitorDataDao monitorDataDao = new MonitorDataDao();
        List<MonitorData> adatas = monitorDataDao.listUploaded(GravidaDao.getCurrentGravida().getGravidaId());
        if (adatas != null && adatas.size() > 0) {
            //对数据进行遍历
            int len = adatas.size();
            // Each record's file is deleted before its database row, with the path built from the
            // file name that row holds.
            for (int i = 0; i < len; i++) {
                FileUtils.deleteFile(StoragePath + adatas.get(i).getFileName());
                //删除数据库中对应的监护数据
                monitorDataDao.deleteMonitorData(adatas.get(i).getMonitorDataId());
            }
            // Set only when at least one record was removed.
            VolatileKeyManager.setReloadMonitorListState(0, true);
            //更新界面监护数据文件
            ResolveItemOperationOfCommon itemResolutionOperation =
                    (ResolveItemOperationOfCommon) groupItems.get(0).getOperation();
            // The row is refreshed by querying again instead of writing zero, so any record that
            // listUploaded still returns is counted.
            itemResolutionOperation.setValue(SizeFormatUtils.formatSize(calculateCacheSize()));
        }

        // Reached even when there were no records, so the success toast appears in that case too.
        ToastUtil.show(R.layout.toast_succeed, Toast.LENGTH_LONG);
        cleanDialog.dismissAllowingStateLoss();
    }
    //获取当前缓存路径
    private String getCacheDirectory() {
        // Any state other than removed, including unmounted, picks the external path; only
        // MEDIA_REMOVED falls back to internal files storage. Both paths end in a slash, so
        // callers append the bare file name.
        boolean ischanged = Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED);
        String  StoragePath ;
        if(!ischanged) {
            StoragePath = StorageUtil.getStoragePath() + "/" + ClickUtil.getDirName(mActivity) + "/monitordata/";
        }else {
            StoragePath = mActivity.getFilesDir().toString() + "/";
        }
        return StoragePath;
    }
    private void updateMessageCache(String message) {
        // Position 1 is the message-cache row from initGroupList; if that list has not been built
        // yet, this lookup throws.
        ResolveItemOperationOfCommon itemResolutionOperation =
                (ResolveItemOperationOfCommon) groupItems.get(1).getOperation();
        itemResolutionOperation.setValue(message);
    }

    private void emptyHook() {
    }

    public class BackClickHandler{
        /**
         * Bound to the layout as fragmentModel; clickListener routes the view's click to
         * backFragment.
         */
        public final SafeConsumer<View> clickListener = new SafeConsumer<View>(this::onBackClick);

        private void onBackClick(View view) throws Exception {
            backFragment();
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if(tag.equals("alert-cache-manage-dialog")){

        }
    }
}
