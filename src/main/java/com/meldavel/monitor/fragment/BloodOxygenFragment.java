/*
 * Hosts the blood-oxygen screen: onCreateView inflates the data-bound layout and creates a
 * BloodOxygenPresenter that gets this fragment as its view. onActivityCreatedProxy then wires the
 * chart pager, checks Bluetooth and hands the user-picker layout to the presenter. The picker
 * layout is inflated once and reused. Each tap on the user button builds a fresh PopupWindow
 * around it and dims the activity background. The presenter's onUserAdd and onUserSelected
 * callbacks close the popup, and its dismiss listener restores full opacity.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.DialogHelper;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BloodOxygenBaseBinding;
import com.meldavel.monitor.viewmodel.BloodOxygenContract;
import com.meldavel.monitor.viewmodel.BloodOxygenPresenter;

public class BloodOxygenFragment extends PermissionCheckFragment implements BloodOxygenContract.View {

    // 数据绑定实例
    private BloodOxygenBaseBinding binding;

    // 视图控制器
    private BloodOxygenPresenter viewModel;

    /**
     * Inflated once in initViews and shared by every popup built in showUserPopup, so
     * showUserPopup relies on initViews having run.
     */
    private View popupView;
    /**
     * Holds the most recent popup and stays null until the first tap, which is why both dismiss
     * callbacks check it first.
     */
    private PopupWindow userPopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 创建数据绑定实例
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_oxygen, container, false);
        viewModel = new BloodOxygenPresenter(mActivity, this);
        // 绑定点击事件
        binding.setFragment(new UserPopupHandler());
        // 绑定视图数据
        binding.setViewModel(viewModel);

        // 绑定声明周期
        bindLifecycle(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        initViews();
    }

    private void initViews() {

        // 绑定折线图Pager
        viewModel.bindChartPager(binding.vpBloodOxygenTest);

        // 检查蓝牙支持情况
        viewModel.checkBluetoothSupport();

        // 初始化选择用户弹出界面
        popupView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_weight_switch_account, null);
        viewModel.showUserPicker(popupView);
    }

    @Override
    public void onUserAdd() {

        if (null != userPopupWindow) {
            userPopupWindow.dismiss();
        }
    }

    @Override
    public void onUserSelected() {

        if (null != userPopupWindow) {
            userPopupWindow.dismiss();
        }
    }

    /**
     * Lets callers outside the fragment re-run the Bluetooth check once onCreateView has created
     * the presenter.
     */
    public void refreshData() {

        // 检查蓝牙支持情况
        viewModel.checkBluetoothSupport();
    }

    public class UserPopupHandler {

        /*** 选择孕妇 */
        public void showUserPopup(View v) {

            // A new window is built on every tap, with a fixed width taken from resources and a
            // height that wraps the list.
            userPopupWindow =
                new PopupWindow(popupView, getActivity().getResources().getDimensionPixelSize(R.dimen
                    .user_select_popup_window_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            userPopupWindow.setFocusable(true);
            // A non-null background lets the focusable popup close on touches outside it.
            userPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            int popupWindowWidth = userPopupWindow.getWidth();//获取弹出窗口的宽度
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            int windowWidth = d.getWidth();//获取手机窗口的宽度
            // Shifts the popup right from the anchor's left edge by half the unused width; a 1080
            // px window and a 600 px popup give (1080 - 600) / 2 = 240 px.
            int offsetWidth = (windowWidth - popupWindowWidth) / 2;

            DialogHelper.setBackgroundAlpha(getActivity(), 0.5f);
            // Any dismissal, including the ones from onUserAdd and onUserSelected, puts the
            // background alpha back to 1.0.
            userPopupWindow.setOnDismissListener(() -> resetBackgroundAlpha());

            userPopupWindow.showAsDropDown(binding.llButtons, offsetWidth, 0);
        }

        /* 恢复背景透明度 */
        private void resetBackgroundAlpha() {

            // 设置背景透明度
            DialogHelper.setBackgroundAlpha(getActivity(), 1.0f);
        }

        public void onSelectClick(View view) {

        }
    }
}
