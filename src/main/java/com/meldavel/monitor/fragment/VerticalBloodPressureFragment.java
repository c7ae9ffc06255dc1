/*
 * Runs the vertical blood pressure screen, a pager with a BloodPressureFragment and a
 * RecordListFragment trend page plus a DrawerView. VerticalBloodPressureViewModel sets these up
 * and calls back through VerticalBloodPressureContract.View. The first finished entry transition
 * starts the view model's device list once. Later onInitial calls refresh the measurement child
 * and send data returned from other screens to the trend page. Back key and back click first act
 * on an open drawer, and otherwise ask for confirmation; a positive answer finishes the activity.
 * The start click opens a popup with history, Bluetooth and guide actions. On pause the view is
 * captured as a bitmap, which becomes the llyt_vertical_blood_pressure container's background once
 * the view is destroyed.
 */
package com.meldavel.monitor.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.DrawerView;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.ActionBarBinding;
import com.meldavel.monitor.databinding.DrawerBindingBase;
import com.meldavel.monitor.viewmodel.VerticalBloodPressureContract;
import com.meldavel.monitor.viewmodel.VerticalBloodPressureViewModel;

/**
 * 竖排显示血压界面
 */
public class VerticalBloodPressureFragment extends IdCardPermissionFragment implements SnackbarViewContract, VerticalBloodPressureContract.View {

    /**
     * Guards initDeviceList so it runs only once, even if a first-enter transition end is reported
     * again.
     */
    private boolean transitionHandled;
    private DrawerBindingBase binding;
    private VerticalBloodPressureViewModel viewModel;
    private DrawerView drawerView;
    private BloodPressureFragment bloodPressureFragment;
    private RecordListFragment trendFragment;
    private PopupWindow popupWindow;
    private VerticalViewPager viewPager;
    private AlertDialogFragment alertDialog;
    private Bitmap snapshot = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_blood_pressure,
                container, false);
        viewModel = new VerticalBloodPressureViewModel(mActivity, this);
        binding.setDrawerFragmentModel(new BloodPressureClickHandler());
        binding.setDrawerViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        loadData();
        initViews();
    }

    private void loadData() {

    }

    private void initViews() {
        // Built once here and shown later with the tag "alert-dialog-back-pressure", which
        // onDialogDone matches to handle the answer.
        alertDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.remind),
                mActivity.getResources().getString(R.string.are_you_give_up_pressure_test),
                mActivity.getResources().getString(R.string.yes),
                mActivity.getResources().getString(R.string.no), false);
        viewPager = binding.viewPager;
        drawerView = binding.drawerView;
        bloodPressureFragment = new BloodPressureFragment();
        trendFragment = new RecordListFragment();
        // The trend page starts with empty arguments; onInitial may replace them with data handed
        // back to this screen.
        Bundle bundle = new Bundle();
        trendFragment.setArguments(bundle);
        // Step views are initialised before setup wires the pager, drawer and both child
        // fragments.
        viewModel.initStepViews(mActivity);
        viewModel.setup(viewPager, drawerView, bloodPressureFragment, trendFragment, getChildFragmentManager());
    }

    @Override
    protected void onTransitionAnimationEnd(boolean isFirstEnter) {
        if (isFirstEnter && !transitionHandled) {
            transitionHandled = true;
            viewModel.initDeviceList();
        }
    }

    @Override
    public void onInitial() {
        super.onInitial();
        if (!getTransitionMode()) {
            bloodPressureFragment.refreshView();
        }

        // On the first page, the back data is stored as the trend page's arguments before
        // switching to page 1; if that page is already shown, it loads the data directly.
        if (getBackData() != null && trendFragment != null) {
            if (viewPager.getCurrentItem() == 0) {
                trendFragment.setArguments(getBackData());
                viewPager.setCurrentItem(1);
            } else {
                trendFragment.loadData(getBackData());
            }
        }

        loadData();
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int permission, int descId, int iconId) {
        // Only the message is used and it is shown as a toast; the permission, description and
        // icon arguments are ignored.
        ToastUtil.show(message.toString());
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 1000 with result 1001 is handled, and the trend page is restored from
            // the "trendMapBundle" extra of the returned intent.
            case 1000:
                // 返回的数据
                if (resultCode == 1001) {
                    Bundle bundle = data.getBundleExtra("trendMapBundle");
                    trendFragment.restoreState(bundle);
                }
                break;
        }
    }

    private void showPopupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        ActionBarBinding popViewBinding = DataBindingUtil.inflate(layoutInflater,
                R.layout.popwindow_blood_pressure, null, false);
        popViewBinding.setActions(new BloodPressureClickHandler());
        popupWindow = new PopupWindow(popViewBinding.getRoot(),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Right-aligns the popup: screen width minus popup width minus a right margin, e.g. 1080 -
        // 400 - 20 = 660 px from the left.
        int offsetX = mActivity.getWindowManager().getDefaultDisplay().getWidth() - popupWindow.getWidth() - mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);
        // The vertical position is below the top bar plus a resource offset, and KitKat and newer
        // use the "_low" offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, offsetX, binding.topBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, offsetX, binding.topBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // Every dialog result is passed to the measurement child first, including the answer to
        // this screen's own back dialog.
        if (bloodPressureFragment != null) {
            bloodPressureFragment.onDialogDone(tag, cancelled, which);
        }
        if (tag.equals("alert-dialog-back-pressure")) { //退出当前测量界面对话框
            // A positive answer finishes the activity and returns without dismissing the dialog;
            // any other answer only dismisses it.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mActivity.finish();
                return;
            }
            alertDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() { //释放暂停时保存的截屏
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        super.onResume();
    }

    @Override
    public void onPause() { //截屏，作为fragment的背景
        snapshot = captureView(getView());
        super.onPause();
    }

    /**
     * Same capture as the blood oxygen screen: null for a zero-sized view, otherwise an ARGB_8888
     * bitmap of the whole view.
     */
    private static Bitmap captureView(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        BitmapDrawable drawable = new BitmapDrawable(snapshot);
        ViewGroup rootView = mActivity.findViewById(R.id.llyt_vertical_blood_pressure);
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setBackgroundDrawable(drawable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (snapshot != null && !snapshot.isRecycled()) {
            ViewGroup rootView = mActivity.findViewById(R.id.llyt_vertical_blood_pressure);
            if (rootView != null) {
                rootView.setBackgroundDrawable(null);
            }
            snapshot.recycle();
        }
        snapshot = null;
        super.onDestroy();
        // The step dialog is dismissed after the snapshot is released and the superclass has
        // finished its teardown.
        viewModel.dismissStepDialog();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Leaving this screen closes the action popup if it is still showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            // While the drawer is not hidden, back runs drawerView.start() instead of asking to
            // leave; the leave dialog appears only once the drawer is hidden.
            if (!drawerView.getHiddenState()) {
                drawerView.start();
            } else {
                alertDialog.show(getChildFragmentManager(), "alert-dialog-back-pressure");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Two instances are created, one bound to the drawer layout and one to the popup layout; both
     * act on this fragment's drawer, dialog and popup fields.
     */
    public class BloodPressureClickHandler {
        public final SafeConsumer<View> backClick = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<View> startClick = new SafeConsumer<>(this::onStartTestClick);

        private void onBackClick(View view) throws Exception {
            if (!drawerView.getHiddenState()) {
                drawerView.start();
            } else {
                alertDialog.show(getChildFragmentManager(), "alert-dialog-back-pressure");
            }
        }

        private void onStartTestClick(View view) throws Exception {
            if (!drawerView.getHiddenState()) {
                drawerView.start();
            } else {
                showPopupWindow();
            }
        }

        public void onHistoryClick(View v) {
            // These handlers are reached from the popup, so popupWindow has been created by
            // showPopupWindow before they run.
            popupWindow.dismiss();
            forwardFragment(BloodPressureHistoryFragment.class);
        }

        public void onBluetoothClick(View v) {
            popupWindow.dismiss();
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // No default adapter means the device has no Bluetooth, so a snackbar is shown and the
            // drawer is not opened.
            if (bluetoothAdapter == null) {
                SnackbarUtils.showSnackbar(VerticalBloodPressureFragment.this.getActivity(), mActivity.getResources().getString(R.string.mobile_phone_not_support_bluetooth), 0, -1);
                return;
            }
            drawerView.start();
        }

        public void onMorePopupClick(View v) {
            // The popup is passed to the view model without being dismissed here, unlike the other
            // popup actions.
            viewModel.showStepGuide(popupWindow);
        }
    }
}
