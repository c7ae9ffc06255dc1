/*
 * Hosts the vertical blood sugar screen: a VerticalViewPager whose two pages, a BloodSugarFragment
 * and a RecordChartFragment, and a DrawerView are wired together by VerticalBloodSugarViewModel in
 * setupViews. The back key and the back button follow one rule: while the drawer is shown they run
 * drawerView.start(), otherwise they open a confirmation dialog whose answer arrives in
 * onDialogDone and may finish the activity. A popup menu driven by the same ClickHandlers class
 * opens BloodSugarHistoryFragment, BloodSugarSetFragment, a Bluetooth check or the view model's
 * step dialog. EventBus is registered in onCreateView and unregistered in onDestroyView, and a
 * bitmap captured on each pause becomes a still background when the view is destroyed, then is
 * recycled in onDestroy.
 */
package com.meldavel.monitor.fragment;

import android.bluetooth.BluetoothAdapter;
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
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.bean.eventbus.BloodSugarEvent;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.AbstractBloodSugarBinding;
import com.meldavel.monitor.databinding.PopupMenuBinding;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarSetFragment;
import com.meldavel.monitor.helper.BloodSugarHelper;
import com.meldavel.monitor.viewmodel.VerticalBloodSugarContract;
import com.meldavel.monitor.viewmodel.VerticalBloodSugarViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * className：VerticalBloodSugarFragment
 * description：垂直显示的血糖界面
 */

public class VerticalBloodSugarFragment extends IdCardPermissionFragment implements SnackbarViewContract,
        VerticalBloodSugarContract.View {

    private VerticalViewPager viewPager;
    private RecordChartFragment detailFragment;
    private BloodSugarFragment bloodSugarFragment;
    private DrawerView drawerView;
    private AbstractBloodSugarBinding binding;
    private AlertDialogFragment dialog;
    /**
     * Set by the first finished transition animation, so viewModel.initialize() runs once per
     * fragment instance even if the callback fires again.
     */
    private boolean animationPlayed;
    /**
     * Frame captured in onPause; recycled in onResume, kept after onDestroyView as the container
     * background, and recycled for good in onDestroy.
     */
    private Bitmap snapshot = null;
    /**
     * Null until the menu is first opened; each showPopupWindow replaces it, so the menu handlers
     * always dismiss the latest popup.
     */
    private PopupWindow popupWindow;
    private VerticalBloodSugarViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before any view exists and unregistered in onDestroyView, so the two
        // subscriber methods receive events only while the view lives.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_blood_sugar, container, false);
        // This handler instance supplies backClickAction and hiddenClickAction to the main layout;
        // the popup gets its own instance later.
        binding.setPresenter(new ClickHandlers());

        viewModel = new VerticalBloodSugarViewModel(mActivity, this);
        binding.setViewModel(viewModel);
        // Ties the view model's work to this fragment's lifecycle.
        bindLifecycle(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initData();
        // setupViews uses binding and viewModel from onCreateView, so it must run after it.
        setupViews();
    }

    private void initData() {
    }

    private void setupViews() {
        // Built once and reused by the back button and the back key; its answer is recognised in
        // onDialogDone by the tag used when showing it.
        dialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.remind), mActivity.getResources().getString(R.string.are_you_give_up_sugar_test),
                mActivity.getResources().getString(R.string.yes), mActivity.getResources().getString(R.string.no), false);
        viewPager = binding.viewPager;
        drawerView = binding.drawer;

        bloodSugarFragment = new BloodSugarFragment();
        detailFragment = new RecordChartFragment();

        viewModel.initStepViews(mActivity);
        // The view model builds the pager; the child fragment manager nests both pages inside this
        // fragment.
        viewModel.setupPages(viewPager, drawerView, bloodSugarFragment, detailFragment, getChildFragmentManager());
    }

    @Override
    protected void onTransitionAnimationEnd(boolean isTransitionAnimationEnd) {
        // Only a finished animation not seen before starts initialization; an animation reported
        // as not ended is ignored.
        if (isTransitionAnimationEnd && !animationPlayed) {
            animationPlayed = true;
            viewModel.initialize();
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int animationMode, int preSnackBarBottomMargin) {
        // Snackbar requests from the view model are shown as toasts.
        ToastUtil.showToast(text.toString());
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        // Only the result pair 1000/1001 is handled; the extra "trendMapBundle" is handed to the
        // chart page to restore its state.
        if (requestCode == 1000 && resultCode == 1001) {
            Bundle trendMapBundle = data.getBundleExtra("trendMapBundle");
            detailFragment.restoreState(trendMapBundle);
        }
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Outside transition mode the measurement page reloads its data each time this fragment
        // becomes current.
        if (!getTransitionMode()) {
            bloodSugarFragment.refreshData();
        }

        // Data handed back from another screen goes to the chart page: while the pager shows page
        // 0 it becomes the chart's arguments and the pager moves to page 1; when the chart is
        // already showing it is loaded directly.
        if (getBackData() != null && detailFragment != null) {
            if (viewPager.getCurrentItem() == 0) {
                detailFragment.setArguments(getBackData());
                viewPager.setCurrentItem(1);
            } else {
                detailFragment.loadData(getBackData());
            }
        }
        initData();
    }

    /**
     * Click targets for both the main layout and the popup; the popup handlers dismiss popupWindow
     * first, so they need showPopupWindow to have run.
     */
    public class ClickHandlers {
        public final SafeConsumer<View> backClickAction;
        public final SafeConsumer<View> hiddenClickAction;

        public ClickHandlers() {
            // SafeConsumer wraps the methods that declare throws Exception so data binding can use
            // them as listeners.
            backClickAction = new SafeConsumer<>(this::onBackClick);
            hiddenClickAction = new SafeConsumer<>(this::onToggleClick);
        }

        private void onBackClick(View view) throws Exception {
            if (drawerView.isShown()) {
                drawerView.start();
            } else {
                dialog.show(getChildFragmentManager(), "alert-dialog-back-sugar");
            }
        }

        private void onToggleClick(View view) throws Exception {
            // While the drawer is not hidden the toggle acts on the drawer; only with it hidden
            // does the popup menu open.
            if (!drawerView.getHiddenState()) {
                drawerView.start();
            } else {
                showPopupWindow();
            }
        }

        public void onTrendClick(View v) {
            popupWindow.dismiss();
            forwardFragment(BloodSugarHistoryFragment.class);
        }

        public void onBluetoothClick(View v) {
            popupWindow.dismiss();
            // getDefaultAdapter returns null on devices without Bluetooth, which get a message
            // instead of the drawer.
            if (BluetoothAdapter.getDefaultAdapter() == null) {
                SnackbarUtils.showSnackbar(getActivity(), mActivity.getResources().getString(R.string.mobile_phone_not_support_bluetooth), 0, -1);
            } else {
                drawerView.start();
            }
        }

        public void onDeviceInfoClick(View v) {
            popupWindow.dismiss();
            // Nothing opens without a current operation from BloodSugarHelper; otherwise it is
            // passed as a Serializable under "operation".
            BloodSugarOperationAndAnalysis operation = BloodSugarHelper.getInstance().getOperation();
            if (operation != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("operation", operation);
                forwardFragment(BloodSugarSetFragment.class, bundle);
            }
        }

        public void onRemindClick(View view) {
            // The popup is handed to the view model rather than dismissed here.
            viewModel.showStepDialog(popupWindow);
        }
    }

    private void showPopupWindow() {
        // A fresh binding and handler object are built on every call, and the previous popupWindow
        // reference is overwritten.
        PopupMenuBinding popupMenuBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.popwindow_blood_sugar, null, false);
        ClickHandlers onClickListener = new ClickHandlers();
        popupMenuBinding.setActions(onClickListener);

        popupWindow = new PopupWindow(popupMenuBinding.getRoot(), mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        // Focusable plus a non-null background lets outside touches and the back key dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int width = popupWindow.getWidth();

        // x is screen width minus popup width minus the right margin, e.g. 1080 − 400 − 20 = 660
        // px; y is the top bar height plus an integer resource that differs for SDK 19 and above.
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, screenWidth - width - mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right), binding.topBar.getHeight() +
                    mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, screenWidth - width - mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right), binding.topBar.getHeight() +
                    mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        super.onDialogDone(tag, cancelled, message);
        // Every dialog result goes to the measurement page first, whatever its tag.
        if (bloodSugarFragment != null) {
            bloodSugarFragment.onDialogDone(tag, cancelled, message);
        }

        if (tag.equals("alert-dialog-back-sugar")) {
            // For the back confirmation only -1 finishes the activity; any other value just
            // dismisses the dialog.
            if (message == -1) {
                mActivity.finish();
            } else {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both branches return true, so a back key press never reaches the activity; only
                // the ACTION_UP event falls through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (drawerView.isShown()) {
                        drawerView.start();
                        return true;
                    } else {
                        dialog.show(getChildFragmentManager(), "alert-dialog-back-sugar");
                        return true;
                    }
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * POSTING runs the handler on the posting thread, which EventBus requires for
     * cancelEventDelivery.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveModifyCode(BloodSugarEvent<Integer> event) {
        // Both handlers take BloodSugarEvent, so every such event reaches both and the id picks
        // one: 1 here, 0 in receiveDeviceClose.
        if (event == null || event.getId() != 1) return;
        BloodSugarOperationAndAnalysis operation = BloodSugarHelper.getInstance().getOperation();
        if (operation != null) {
            operation.modifySNCode(event.getData());
        }
        // Stops the event from reaching lower-priority subscribers.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveDeviceClose(BloodSugarEvent event) {
        if (event == null || event.getId() != 0) return;
        BloodSugarOperationAndAnalysis operation = BloodSugarHelper.getInstance().getOperation();
        if (operation != null) {
            operation.closeDevice();
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }


    @Override
    public void onResume() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Captured before super.onPause; a view with a zero width or height yields null.
        snapshot = captureView(getView());
        super.onPause();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size at 4 bytes per pixel, so a
     * 1080 × 1920 view costs about 8.3 MB.
     */
    public static Bitmap captureView(View v) {
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out again at its own size from origin 0,0 before drawing it.
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container's children are removed and the last snapshot becomes its background,
        // leaving a still image where the live views were.
        BitmapDrawable drawable = new BitmapDrawable(snapshot);
        ViewGroup vg = mActivity.findViewById(R.id.llyt_vertical_blood_sugar);
        if (vg != null) {
            vg.removeAllViews();
            vg.setBackgroundDrawable(drawable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放Bitmap内存
        if (snapshot != null && !snapshot.isRecycled()) {
            // The background is cleared before recycling so the container no longer draws the
            // recycled bitmap.
            ViewGroup vg = mActivity.findViewById(R.id.llyt_vertical_blood_sugar);
            if (vg != null) vg.setBackgroundDrawable(null);

            snapshot.recycle();
        }
        snapshot = null;
        // Closes any step dialog the view model still shows.
        viewModel.dismissStepDialog();
    }
}
