/*
 * Serves as the base for device-detail pages in a ViewPager. It inflates the shared detail layout
 * and binds it to the view model that a subclass supplies through getViewModel. It then loads that
 * model's data lazily when the page becomes visible. The dataLoaded and viewCreated flags decide
 * when setUserVisibleHint starts a load, and loadData marks the page as loaded while clearing the
 * model. Both network observers it hands out are bare HttpObservable instances with no handling of
 * their own.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.DeviceDetailBindingBase;
import com.meldavel.monitor.viewmodel.MonitorDataContract;
import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.library.ui.base.PermissionCheckFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseMonitorDataFragment extends PermissionCheckFragment implements MonitorDataContract.AdviceView,
        MonitorDataContract.DataView {
    protected MonitorDetailViewModel viewModel;
    /**
     * Set once a load has started or loadData has run; after that, only a bundle carrying
     * "recordData" triggers another load.
     */
    protected boolean dataLoaded;
    //Fragment的view加载完毕的标记
    private boolean viewCreated;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DeviceDetailBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_device_detail, container, false);
        getViewModel().bind(binding);
        viewCreated = true;
        // Replays the visibility hint, because a hint that arrived before the view existed was
        // ignored while viewCreated was false.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

    }

    /**
     * viewpager切换到当前页面时来这里加载当前页面数据
     *
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //判读是否有预加载数据
        Bundle bundle = getArguments();
        boolean hasRecordData = bundle != null && (RecordData) bundle.getSerializable("recordData") != null;

        // Example: the first visible call after the view is built loads; a later call with no
        // "recordData" and dataLoaded true does nothing.
        if ((!dataLoaded || hasRecordData) && viewCreated && isVisibleToUser) {
            dataLoaded = true;
            getViewModel().initData(getArguments());
            // Cleared after initData has been given the arguments, so the same preloaded record
            // cannot trigger a second load.
            if (bundle != null) {
                bundle.clear();
            }
        }
    }

    public void loadData() {
        dataLoaded = true;
        getViewModel().clearData();
    }

    protected abstract MonitorDetailViewModel getViewModel();

    @Override
    public HttpObservable<List<RecordData>> getMonitorDataObserver() {
        return new HttpObservable<List<RecordData>>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<RecordData> value) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    @Override
    public HttpObservable<List<MonitorDoctorAdviceData>> getDoctorAdviceObserver() {
        return new HttpObservable<>();
    }
}
