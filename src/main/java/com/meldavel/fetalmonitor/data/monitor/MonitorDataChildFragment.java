/*
 * Shows one tab of monitoring records in a pull-to-refresh list, with behaviour chosen by the
 * pager_index argument. Tab 0 shows a shimmer skeleton until data first arrives. Taps open a
 * detail screen on tabs 0 and 1 but only show a toast on tab 2, and long presses on tabs 1 and 2
 * go to the parent view. A MonitorDataChildViewModel loads the data and calls back through the
 * View contract methods, each guarded by a null check on the binding. The fragment listens on
 * EventBus between onCreateView and onDestroyView and reloads its tab after sync, after upload or
 * when new monitor messages arrive.
 */
package com.meldavel.fetalmonitor.data.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.activity.MonitorDataDetailActivity;
import com.meldavel.fetalmonitor.data.binding.MonitorDataChildBinding;
import com.meldavel.fetalmonitor.data.bean.MonitorDataItem;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataChildContract;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataChildViewModel;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataPageContract;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FragmentUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 监护数据列表展示. </br>
 */
public class MonitorDataChildFragment extends PermissionCheckFragment
        implements MonitorDataChildContract.View, MonitorDataPageContract.ChildView, SnackbarViewContract {

    /**
     * Created in onCreateView; until then it is null, which is what the contract methods below
     * check for.
     */
    private MonitorDataChildBinding binding;
    private MonitorDataChildContract.ViewModel viewModel;
    /**
     * Set from outside through setParentView and read only through getParentView, which withholds
     * it once the fragment is no longer alive.
     */
    private MonitorDataPageContract.ParentView parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        // EventBus throws if the same subscriber is registered twice without unregistering.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_data_children, container, false);

        // Missing arguments fall back to index 0, which is also the tab that shows the skeleton.
        int index = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("pager_index");
        }
        // Only tab 0 starts with the skeleton. refresh and showRemind hide it, and loadLatest uses
        // its visibility to tell whether the first load has finished.
        if (index == 0) {
            binding.skeletonLayout.setVisibility(View.VISIBLE);
            binding.skeletonLayout.setShimmerAngle(0);
            binding.skeletonLayout.setShimmerColor(Color.parseColor("#E9E9E9"));
            binding.skeletonLayout.startShimmerAnimation();
        }
        // The fragment is passed twice, as the View and as the snackbar contract. The click and
        // event handlers below branch on the index through viewModel.getPageIndex().
        viewModel = new MonitorDataChildViewModel(getActivity(), this, this, index);

        binding.setModel(viewModel.getChildModel());

        return binding.getRoot();
    }

    /**
     * Depends on the binding and view model built in onCreateView, so setupRecyclerView must not
     * run before that.
     */
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        // Item animations are off, so the partial update in notifyItemChanged(Bundle) redraws a
        // row without a change animation.
        binding.recyclerView.getRecyclerView().setItemAnimator(null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        binding.recyclerView.setAdapter(viewModel.getDataAdapter());
        binding.recyclerView.setOnMyRecyclerViewListener(refreshListener);
        binding.recyclerView.disableWhenHorizontalMove(true);

        binding.recyclerView.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        binding.recyclerView.setLastUpdateTimeTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        //加载更多
        binding.recyclerView.setLoadMoreMode(-1);
        // The mode -1 set just above keeps load-more off until the view model calls
        // setLoadMoreMode, which switches it to 1. clearData sets it back to -1.
        LoadMoreRecyclerView loadMoreRecyclerView = binding.recyclerView.getRecyclerView();
        loadMoreRecyclerView.removeItemDecoration(loadMoreRecyclerView.getItemDecoration());

        // Taps on the empty view go to onClick, which hides it and starts a refresh. The empty
        // view starts hidden.
        binding.emptyView.setOnEmptyViewClickListener(this::onClick);
        binding.emptyView.hidden();

        viewModel.getDataAdapter().setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Repeated fast taps are dropped, so a double tap does not open two detail
                // screens.
                if (!ClickUtil.isFastClick()) {
                    if ((viewModel.getPageIndex() == 0) || (viewModel.getPageIndex() == 1)) {
                        List<MonitorDataItem> monitorList = viewModel.getDataAdapter().getItems();
                        // The size check skips any position beyond the current item list.
                        if ((monitorList != null) && (monitorList.size() > position)) {
                            MonitorData item = monitorList.get(position).getMonitorListItem();
                            if (item != null) {
                                /**
                                 * 跳转到详情页
                                 */
                                Intent intentDetail = new Intent(getActivity(), MonitorDataDetailActivity.class);
                                // The record reaches MonitorDataDetailActivity as a Gson JSON
                                // string under the key monitorData, so that screen has to parse it
                                // back with the same field names.
                                intentDetail.putExtra("monitorData", new Gson().toJson(item));
                                getActivity().startActivity(intentDetail);
                            }
                        }
                    } else if (viewModel.getPageIndex() == 2) {
                        // Tab 2 has no detail screen; a tap there only shows this toast.
                        ToastUtil.show( "未同步数据不完整, 暂不支持查看.");
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses act only while the fragment is alive and a parent view is set. Tab
                // 0 is ignored. Tab 1 also passes the half-hour and three-hour flags, while tab 2
                // passes only start time, cache identity and file name.
                MonitorDataPageContract.ParentView parentView = getParentView();
                List<MonitorDataItem> monitorList = viewModel.getDataAdapter().getItems();
                if ((parentView != null) && (monitorList != null) && (monitorList.size() > position)) {
                    MonitorData item = monitorList.get(position).getMonitorListItem();
                    if ((viewModel.getPageIndex() != 0) && (item != null)) {
                        if (viewModel.getPageIndex() == 1) {
                            parentView.onClickForNotUploadItem(item.getStartMonitorTime(), item.getCacheIdentity(), item.getFileName(), item.isOverHalfAnHour(), item.isOver3Hour());
                        } else if (viewModel.getPageIndex() == 2) {
                            parentView.onClickForNotSyncItem(item.getStartMonitorTime(), item.getCacheIdentity(), item.getFileName());
                        }
                    }
                }
                // Returns true even when nothing was done, so every long press is consumed and no
                // normal click follows.
                return true;
            }
        });
    }

    public void setParentView(MonitorDataPageContract.ParentView parentView) {
        this.parentView = parentView;
    }

    /**
     * Returns null once FragmentUtils.isAlive reports the fragment gone, so every caller must
     * check for null.
     */
    public MonitorDataPageContract.ParentView getParentView() {
        if (FragmentUtils.isAlive(this)) {
            return parentView;
        } else {
            return null;
        }
    }

    /**
     * Retry tap from the empty view, ignored while a refresh is running. The list stays disabled
     * until a later refresh, resetData or showRemind enables it again.
     */
    private void onClick(View v) {
        Logger.log("onClick" );

        if (binding.recyclerView.isRefreshing()) {
            return;
        }

        binding.recyclerView.setEnabled(false);
        binding.emptyView.hidden();

        // autoRefresh is posted so that it runs on a later pass of the main message queue, after
        // the click handling returns.
        binding.recyclerView.post(binding.recyclerView::autoRefresh);
    }

    /**
     * 下拉刷新
     */
    private MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            Logger.log("onRefreshBegin" );
            // Data is requested 500 ms after the pull begins; the posted runnable calls
            // viewModel.getData on the main thread.
            binding.recyclerView.postDelayed(()->{loadData();}, 500);
        }

        private void loadData() {
            viewModel.getData();
        }

        @Override
        public void onLoadMoreBegin() {
            // Load-more always calls loadMoreUploaded, whatever the tab index.
            viewModel.loadMoreUploaded();
        }
    };

    @Override
    public HttpObservable<List<MonitorData>> getLatestMonitorData() {
        return new HttpObservable<List<MonitorData>>() {
        };
    }

    @Override
    public void refresh(List<MonitorDataItem> resultList) {
        // Ends the loading state: fills the list, re-enables it, stops and hides the skeleton, and
        // hides any reminder.
        if (binding != null) {
            binding.recyclerView.refresh(resultList);
            binding.recyclerView.setEnabled(true);

            binding.skeletonLayout.stopShimmerAnimation();
            binding.skeletonLayout.setVisibility(View.GONE);
            binding.emptyView.hidden();
        }
    }

    @Override
    public void stopRefresh() {
        if (binding != null) {
            binding.recyclerView.stopRefresh(true);
        }
    }

    @Override
    public void setLoadMoreMode() {
        if (binding != null) {
            binding.recyclerView.setLoadMoreMode(1);
        }
    }

    @Override
    public void stopLoadMore() {
        if (binding != null) {
            binding.recyclerView.stopLoadMore();
        }
    }

    @Override
    public void loadMoreData(List<MonitorDataItem> resultList) {
        if (binding != null) {
            binding.recyclerView.loadMoreData(resultList);
        }
    }

    @Override
    public void resetData(List<MonitorDataItem> resultList) {
        if (binding != null) {
            // Unlike refresh, this leaves the skeleton and the empty view as they are and only
            // replaces the list contents.
            binding.recyclerView.resetData(resultList);
            binding.recyclerView.setEnabled(true);
        }
    }

    @Override
    public void showRemind(int remindType, String content) {
        if (binding != null) {
            binding.skeletonLayout.stopShimmerAnimation();
            binding.skeletonLayout.setVisibility(View.GONE);

            // The empty view is disabled while the reminder appears, and enableViews turns it and
            // the list back on 1000 ms later.
            binding.emptyView.setEnabled(false);
            binding.emptyView.show(EmptyViewForIndicator.MODE_REMIND, content);
            binding.emptyView.postDelayed(this::enableViews, 1000);
        }
    }

    /**
     * Has no binding check; it runs only from the delayed post in showRemind, which first found a
     * binding.
     */
    private void enableViews(){
        binding.recyclerView.setEnabled(true);
        binding.emptyView.setEnabled(true);
    }

    @Override
    public void hideRemind() {
        if (binding != null) {
            binding.emptyView.hidden();
        }
    }

    @Override
    public void notifyItemChanged(Bundle bundle) {
        if (binding != null) {
            // Expects the row index under the key position and passes the whole bundle as the
            // change payload for a partial rebind of that row.
            binding.recyclerView.getRecyclerView().getAdapter().notifyItemChanged(bundle.getInt("position"), bundle);
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int msgRes, int bgRes) {
        // Snackbar requests become a plain toast of the text; the duration and resource arguments
        // are ignored.
        ToastUtil.show( text.toString());
    }

    @Override
    public void clearData() {
        if (binding != null) {
            // Resetting to null empties the list, and load-more is switched off again.
            binding.recyclerView.resetData(null);
            //不显示加载更多
            binding.recyclerView.setLoadMoreMode(-1);
        }
    }

    @Override
    public void loadLatest() {
        if (binding != null) {
            // While the skeleton is visible nothing has been shown yet, so data is fetched
            // directly without a pull animation; otherwise autoRefresh runs the normal pull path.
            if (binding.skeletonLayout.getVisibility() == View.VISIBLE) {
                if (viewModel != null) {
                    viewModel.getData();
                }
            } else {
                binding.recyclerView.autoRefresh();
            }
        }
    }

    @Override
    public void refreshNotUpload() {
        if (viewModel != null) {
            viewModel.refreshNotUpload();
        }
    }

    @Override
    public void refreshNotSync() {
        if (viewModel != null) {
            viewModel.refreshNotSync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MonitorDataEvent<Bundle> event) {
        // Sync success reloads tabs 1 and 2, and upload success reloads tabs 0 and 1, so tab 1
        // reloads on either event.
        if (event.getId() == MonitorDataEvent.NOTIFY_SYNC_SUCCEED) {
            if (viewModel.getPageIndex() == 1) {
                viewModel.getData();
            } else if (viewModel.getPageIndex() == 2) {
                viewModel.getData();
            }
        }

        if (event.getId() == MonitorDataEvent.NOTIFY_UPLOAD_SUCCEED) {
            if (viewModel.getPageIndex() == 0) {
                viewModel.getData();
            } else if (viewModel.getPageIndex() == 1) {
                viewModel.getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageServiceEvent<List<Message>> event) {
        // Only tab 0 reacts to new monitor messages, handling each message in the list separately.
        if (event.getId() == MessageServiceEvent.NOTIFY_NEW_MESSAGE_FOR_MONITOR_MESSAGE) {
            if (viewModel.getPageIndex() == 0) {
                for (Message item : event.getData()) {
                    // Each message's extra data is read as an integer record id, and
                    // Integer.valueOf throws NumberFormatException if it is not one. Records the
                    // database does not find are skipped.
                    MonitorData itemData = viewModel.getMonitorDbHelper().findMonitorData(Integer.valueOf(item.getExtraData()));
                    if (itemData != null) {
                        // If the adapter finds and replaces the row, only that row is notified.
                        // Otherwise the whole tab reloads, once for each such message.
                        Bundle bundle = viewModel.getDataAdapter().replaceItemBundle(itemData);
                        if (bundle != null) {
                            notifyItemChanged(bundle);
                        } else {
                            viewModel.getData();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the superclass teardown, matching the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
