/*
 * Screen that lists monitored users. It binds the presenter's top bar and list models into a
 * data-binding layout, and the presenter then drives the screen through the MonitorUserListView
 * callbacks: loading dialog, empty view, and opening the add or edit page. When the screen comes
 * back from another page, onInitial reads a "monitorUser" from the back data and passes it to
 * presenter.addUser.
 */
package com.meldavel.my.user.monitor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.my.R;
import com.meldavel.my.databinding.MonitorUserBinding;
import com.meldavel.my.user.listener.MonitorUserListView;
import com.meldavel.my.user.presenter.MonitorUserListPresenter;

/**
 * 监护用户列表
 */
public class MonitorUserListFragment extends PermissionCheckFragment implements MonitorUserListView {

    private MonitorUserBinding binding;
    private MonitorUserListPresenter presenter;
    private LoadingDialogFragment loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_user_list, container,
                false);

        // The presenter must exist before the binding can take its models, so it is created here.
        presenter = new MonitorUserListPresenter(getContext(), this);
        binding.setTopBarModel(presenter.getTopBarModel());
        binding.setMonitorUserListModel(presenter.getModel());

        bindLifecycle(presenter);

        // showLoadingDialog and dismissLoadingDialog use loadingDialog directly, so it is built
        // before presenter.initView can reach those callbacks.
        initLoadingDialog();

        presenter.initView();
        return binding.getRoot();
    }

    private void initLoadingDialog() {
        // Uses a spinning-ball indicator with an empty title, a color from the
        // alert_loading_dialog_color resource, and a size from the device_loading_size dimension.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Null when the returning page sent back nothing, so the method stops there.
        Bundle args = getBackData();
        if (args == null) {
            return;
        }
        if (args.containsKey("monitorUser")) {
            MonitorUser monitorUser = (MonitorUser) args.getSerializable("monitorUser");
            // A "monitorUser" key that holds null is ignored.
            if (monitorUser != null) {
                presenter.addUser(monitorUser);
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // "请稍后..." means "please wait".
        loadingDialog.showWithMessage(getChildFragmentManager(), "", "请稍后...");
    }

    @Override
    public void dismissLoadingDialog() {
        // dismissAllowingStateLoss does not throw if the fragment state was already saved.
        loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void hiddenEmptyView() {
        binding.emptyView.hidden();
    }

    @Override
    public void showEmptyView(Drawable icon, String info) {
        binding.emptyView.setRemindDrawale(icon);
        binding.emptyView.setRemindText(info);
        binding.emptyView.show(EmptyViewForIndicator.MODE_REMIND);
    }

    /**
     * 添加或者修改用户
     */
    @Override
    public void addOrUpdateUser(MonitorUser monitorUser) {
        Bundle data = new Bundle();
        // This is the same "monitorUser" key that onInitial reads from back data; fromUserList
        // marks the list page as the origin.
        data.putSerializable("monitorUser", monitorUser);
        data.putBoolean("fromUserList", true);

        forwardFragment(ProviderLocator.getInstance().getMonitorProvider().getInsertOrUpdateMonitorUserPage(), data);
    }
}
