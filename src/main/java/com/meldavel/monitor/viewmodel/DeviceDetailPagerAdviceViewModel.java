/*
 * Drives the doctor advice tab of a device detail screen. initView inflates the layout, wires a
 * RecyclerView with an adapter and registers adviceCallback with the shared
 * MonitorDetailAdviceHelper. Requests start from pull-to-refresh or from a tap on the empty view,
 * and both use the helper's current record id. Results come back through the callback, which
 * either fills the list or shows an empty state. initView must run before getRootView,
 * updateEmptyView or any callback, because all of them use binding.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.MonitorDoctorAdviceAdapter;
import com.meldavel.monitor.databinding.DeviceDetailPagerAdviceBinding;
import com.meldavel.monitor.helper.IMonitorDetailAdviceCallback;
import com.meldavel.monitor.helper.MonitorDetailAdviceHelper;
import com.meldavel.monitor.model.DeviceDetailPagerAdviceModel;
import com.meldavel.okhttp.HttpRequestException;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 设备详情-建议
 */
public class DeviceDetailPagerAdviceViewModel extends BaseLifecycleViewModel {

    private MonitorDetailAdviceHelper helper;
    private DeviceDetailPagerAdviceBinding binding;
    private DeviceDetailPagerAdviceModel model;
    /**
     * This is true only after a successful request returned at least one advice, and
     * updateEmptyView reads it.
     */
    private boolean hasData;
    private MonitorDoctorAdviceAdapter adapter;


    public DeviceDetailPagerAdviceViewModel(Context context, MonitorDetailAdviceHelper helper) {
        super(context);
        this.helper = helper;
        model = new DeviceDetailPagerAdviceModel();
    }

    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.layout_device_detail_pager_advice_view, null, false);
        adapter = new MonitorDoctorAdviceAdapter(getContext());
        binding.setAdviceModel(model);

        binding.emptyView.setOnEmptyViewClickListener(this::onClick);

        binding.adviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.adviceList.setAdapter(adapter);

        // Registering the callback here routes the helper's request results to this instance's
        // list and empty view.
        helper.setAdviceCallback(adviceCallback);

        binding.adviceList.setLoadMoreMode(-1);
        binding.adviceList.setOnMyRecyclerViewListener(new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Without a current record there is nothing to request, so the refresh indicator
                // is stopped at once.
                if (helper.getRecord() != null) {
                    helper.requestAdvice(helper.getRecord().getMonitorRecordId());
                } else {
                    binding.adviceList.stopRefresh(true);
                }
            }
        });
    }

    private IMonitorDetailAdviceCallback adviceCallback = new IMonitorDetailAdviceCallback() {
        @Override
        public void startRequest() {

        }

        @Override
        public void requestSuccess(List<MonitorDoctorAdviceData> data) {
            // 请求成功

            if (data != null && data.size() > 0) {
                hasData = true;
                binding.emptyView.hidden();
                // Adjacent items that fall in the same minute share one visible time label.
                List<MonitorDoctorAdviceData> resultList = markDateVisible(data);
                binding.adviceList.resetData(resultList);
            } else {
                hasData = false;
                binding.adviceList.resetData(new ArrayList<MonitorDoctorAdviceData>());
                // An empty result clears the list and shows the empty view with the fixed state 2.
                showEmptyState(2);
            }
            // The refresh indicator is stopped in both branches, so a pull always ends.
            binding.adviceList.stopRefresh(true);
        }

        @Override
        public void requestFail(Throwable throwable) {
            // 请求失败
            hasData = false;

            binding.adviceList.resetData(new ArrayList<MonitorDoctorAdviceData>());

            // The throwable must be an HttpRequestException, because any other type makes this
            // cast throw ClassCastException.
            HttpRequestException httpRequestException = (HttpRequestException) throwable;
            showEmptyState(httpRequestException.getHttpState());
            binding.adviceList.stopRefresh(true);
        }
    };


    /**
     * 根据是否显示及有无建议来隐藏空视图
     */
    public void updateEmptyView(boolean isShowing) {
        // While the tab is showing and has no data, the empty view is left as it is; in every
        // other case it is hidden.
        if (isShowing) {
            if (hasData) {
                binding.emptyView.hidden();
            }
        } else {
            binding.emptyView.hidden();
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.empty_view) {
            if (helper != null && helper.getRecord() != null) {
                helper.requestAdvice(helper.getRecord().getMonitorRecordId());
            }
        }
    }

    /**
     * Changes the given list in place and returns the same list. addTime needs a space between
     * date and time, and only the hour and minute are compared, not the date. So 07:36:16 followed
     * by 07:36:50 hides the second label, and a later 07:37:02 shows its label again.
     */
    private List<MonitorDoctorAdviceData> markDateVisible(List<MonitorDoctorAdviceData> data) {

        String lastMinTime = "";
        for (MonitorDoctorAdviceData bean : data) {
            String time = bean.getAddTime().split(" ")[1];// 07:36:16
            String min = time.split(":")[0] + ":" + time.split(":")[1];
            if (lastMinTime.equals(min)) {
                bean.setDateVisible(false);
                continue;
            }
            bean.setDateVisible(true);
            lastMinTime = min;
        }
        return data;
    }

    /**
     * 根据不同的状态来显示不同的内容
     * 请求空的、请求无网络、请求错误等情况
     */
    private void showEmptyState(int state) {
        // The helper maps the state code to an icon and a text: the icon goes into the model and
        // the text goes to the empty view.
        HttpResultBean httpResultBean = HttpResultHelper.createResultBean(getContext(), state, false);
        model.emptyIcon.set(httpResultBean.getResultDrawable());
        binding.emptyView.show(0, httpResultBean.getResultText());
    }

    public View getRootView() {
        return binding.getRoot();
    }

}
