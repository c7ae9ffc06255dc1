/*
 * Shows the user's bound device ID as a single row in a pull-to-refresh list. A pull to refresh or
 * a tap on the empty view calls loadDevices. It fetches the device ID, saves it to the local
 * gravida record, and resets the list to one entry; on an error it stops the refresh and shows a
 * retry message in the empty view. bindView must be called before any load, since loadDevices uses
 * the binding and recyclerView. The top bar's right action opens the device activation record page
 * only when the business type is online, and shows an explanatory dialog otherwise.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.view.LoadMoreRecyclerView;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.my.R;
import com.meldavel.my.bean.MyDeviceBean;
import com.meldavel.my.databinding.TopBarRecyclerBinding;
import com.meldavel.my.device.DeviceAdapter;
import com.meldavel.my.device.DeviceIconModel;
import com.meldavel.my.device.IMyDeviceContract;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyDeviceViewModel extends TopBarViewModel {
    private MyRecyclerView recyclerView;
    private TopBarRecyclerBinding binding;
    private DeviceAdapter adapter;
    private ProfileService httpClient;
    /**
     * Exposed to the layout through getEmptyState; its icon is set only when an error is shown.
     */
    private DeviceIconModel emptyState;

    private WeakReference<IMyDeviceContract.DeviceView> viewRef;

    public MyDeviceViewModel(Context context, IMyDeviceContract.DeviceView deviceView) {
        super(context);
        this.viewRef = new WeakReference<>(deviceView);
        emptyState = new DeviceIconModel();
        adapter = new DeviceAdapter(context);
        httpClient = new ProfileService();
    }

    /**
     * Wires the list and empty view; bindView itself sends no request. Loading starts from a
     * refresh or an empty-view click.
     */
    public void bindView(TopBarRecyclerBinding binding) {
        this.binding = binding;
        this.recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnMyRecyclerViewListener(refreshListener);
        recyclerView.disableWhenHorizontalMove(true);
        recyclerView.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        recyclerView.setLastUpdateTimeTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));
        // No handling is attached to load-more: onLoadMoreBegin below is empty, and only refresh
        // triggers a load.
        recyclerView.setLoadMoreMode(-1);
        LoadMoreRecyclerView rv = recyclerView.getRecyclerView();
        // Removes the decoration the inner list currently reports, so rows are drawn without it.
        rv.removeItemDecoration(rv.getItemDecoration());
        binding.emptyView.setOnEmptyViewClickListener(v -> MyDeviceViewModel.this.onClick(v));
        binding.emptyView.hidden();
    }

    /**
     * A field initializer, so it exists before bindView registers it as the list's listener.
     */
    private MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadDevices();
        }

        @Override
        public void onLoadMoreBegin() {
        }
    };

    private void loadDevices() {
        // Hides any earlier error first, even when the request is then skipped because the view is
        // gone.
        binding.emptyView.hidden();
        if (viewRef == null || viewRef.get() == null) return;
        HttpObservable subscriber = viewRef.get().getMyDeviceData();
        httpClient.getDeviceId()
                .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(subscriber, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<MyDeviceBean>() {
                    @Override
                    public void onValue(MyDeviceBean bean) {
                        // Saved before the list is updated; a failed save only shows a toast, and
                        // the list still updates.
                        MyDeviceViewModel.this.saveDeviceId(bean.getDeviceId());
                        List<String> deviceIds = new ArrayList<>();
                        // The list always gets exactly one row: a null or empty ID becomes a
                        // single "" entry, for example null gives [""].
                        if (!TextUtils.isEmpty(bean.getDeviceId()))
                            deviceIds.add(bean.getDeviceId());
                        else
                            deviceIds.add("");
                        recyclerView.resetData(deviceIds);
                        // Both the success and the error path end the refresh, so the pull
                        // indicator never stays open.
                        recyclerView.stopRefresh(true);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<MyDeviceBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The empty view below becomes the retry target, through onClick.
                        recyclerView.stopRefresh(true);
                        showEmptyState("网络错误，请点击重试.");
                    }
                })
                .subscribe(subscriber);
    }

    private static void bindDisposable(HttpObservable subscriber, Disposable d) throws Exception {
        subscriber.doOnSubscribe(d);
    }


    /**
     * The DAO returns false on failure, and the only feedback is a toast.
     */
    private void saveDeviceId(String deviceId) {
        if (!new GravidaDao().updateDeviceId(UserStorage.getGravidaId(), deviceId)) {
            ToastUtil.show("更新关联信息失败");
        }
    }

    /**
     * Only the empty view's id triggers a reload; clicks from any other view are ignored.
     */
    private void onClick(View v) {
        if (v.getId() == R.id.empty_view) {
            loadDevices();
        }
    }

    /**
     * The icon goes to the bound model and the message to the empty view itself.
     */
    private void showEmptyState(String message) {
        emptyState.icon.set(AppCompatResources.getDrawable(getContext(), com.meldavel.my.R.drawable.ic_load_data_null));
        binding.emptyView.show(0, message);
    }

    public DeviceIconModel getEmptyState() {
        return emptyState;
    }


    /**
     * The base action runs first, then BusinessType decides between navigating and showing the
     * dialog.
     */
    @Override
    protected void onTopBarRightAction() {
        super.onTopBarRightAction();
        if(BusinessType.isOnline()){
            ARouter.getInstance().build("/device_activate/device_record_activity").navigation();
        }else{
            showUnavailableDialog();
        }
    }

    /**
     * The context must be a FragmentActivity, because its support FragmentManager hosts the
     * dialog.
     */
    private void showUnavailableDialog() {
        AlertDialogFragment.newInstance("提示", "您无法使用该业务功能，如有相关业务需求，请联系为您办理服务的工作人员。", "确定", null, false, false)
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
    }
}
