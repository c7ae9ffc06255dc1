/*
 * Hosts the weight measurement screen: a vertical pager holding WeightFragment and a
 * RecordTrendFragment, plus a drawer, all wired together by WeightViewModel. The top bar's back
 * and more buttons, the back key and a popup menu all act through WeightClickHandler. They operate
 * the drawer while it is shown, and otherwise ask before leaving or open the menu. The view model
 * resumes once, after the first enter transition, and is released in onDestroy. A bitmap of the
 * view is captured on pause and left as the root container's background while the view is torn
 * down.
 */
package com.meldavel.monitor.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.ItemSelectorBinding;
import com.meldavel.monitor.databinding.WeightBinding;
import com.meldavel.monitor.viewmodel.WeightViewModel;

public class WeightPagerFragment extends IdCardPermissionFragment implements  SnackbarViewContract {

    private WeightBinding binding;

    private RecordTrendFragment weightDataFragment;
    private WeightFragment weightFragment;
    private VerticalViewPager pager;
    private DrawerView drawer;
    /**
     * Guards presenter.resume() so it runs only after the first enter transition.
     */
    private boolean animationDone;
    /**
     * Created in setupPager and shown under the tag that onDialogDone checks.
     */
    private AlertDialogFragment backDialog;

    private WeightViewModel presenter;

    private Bitmap snapshot = null;

    private PopupWindow popupWindow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_vertical_weight,
                container, false);
        binding.setViewModel(new WeightClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initState();
        setupPager();

    }

    private void setupPager() {
        backDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.remind),
                mActivity.getResources().getString(R.string.are_you_give_up_weight_test), mActivity.getResources().getString(R.string.yes),
                mActivity.getResources().getString(R.string.no), false);


        pager = binding.viewPager;

        // The trend page starts with an empty Bundle, which onInitial may replace with data passed
        // back.
        weightFragment = new WeightFragment();
        weightDataFragment = new RecordTrendFragment();
        Bundle allDataArgument = new Bundle();
        weightDataFragment.setArguments(allDataArgument);
        drawer = binding.drawer;
        presenter = new WeightViewModel(mActivity,this);
        bindLifecycle(presenter);
        // The view model receives the pager, drawer, both pages and the child fragment manager, so
        // page setup happens there rather than in this fragment.
        presenter.bind(pager, drawer, weightFragment, weightDataFragment, getChildFragmentManager());

    }

    @Override
    protected void onTransitionAnimationEnd(boolean isTransitionIn) {
        if(isTransitionIn){
            // Only an enter transition counts, and only its first end resumes the view model;
            // later transitions leave it alone.
            if (!animationDone) {
                animationDone = true;
                presenter.resume();
            }
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int duration, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // Messages requested as snackbars appear as toasts on this screen.
        ToastUtil.showToast(message.toString());
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);

        // Only the 1000/1001 request/result pair is handled. Its trendMapBundle extra restores the
        // trend page's state.
        if((requestCode==1000&&resultCode==1001)){
            Bundle _bundle = data.getBundleExtra("trendMapBundle");
            weightDataFragment.restoreState(_bundle);
        }
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // With transition mode off, the measuring page fetches its data. Back data then goes to
        // the trend page: it is set as arguments before scrolling to page 1 if page 0 is showing,
        // or loaded directly if page 1 already is.
        if(!getTransitionMode()){
            weightFragment.fetchData();
        }
        if(getBackData()!=null&&weightDataFragment!=null){
            if(pager.getCurrentItem()==0){
                weightDataFragment.setArguments(getBackData());
                pager.setCurrentItem(1);
            }else {
                weightDataFragment.loadData(getBackData());
            }
        }
        initState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showPopupMenu() {
        ItemSelectorBinding view = DataBindingUtil.inflate(
                LayoutInflater.from(
                mActivity), R.layout.popwindow_weight, null, false);
        // A separate handler instance backs the popup; its menu methods still use this fragment's
        // popupWindow and drawer.
        view.setPresenter(new WeightClickHandler());

        popupWindow = new PopupWindow(
                view.getRoot(),
                mActivity.getResources().getDimensionPixelSize(
                        R.dimen.device_opration_popupWindow_width
                ),
                WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int screenWidth = mActivity.getWindowManager()
                .getDefaultDisplay().getWidth();
        // 设置在窗口固定位置显示
        int width = popupWindow.getWidth();
        // This right-aligns the popup: a 1080-pixel screen, a popup width of 400 and a right
        // margin of 24 give x = 1080 - 400 - 24 = 656.
        int x = screenWidth
                - width
                - mActivity.getResources().getDimensionPixelSize(
                R.dimen.device_opration_popupWindow_right);

        // On API 19 and up, the popup's top sits at the top bar's height plus one integer resource
        // offset; older versions add a different integer resource instead.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, x,
                    binding.topBar.getHeight()
                        + mActivity.getResources().getInteger(
                        R.integer.detection_popwindow_height_low));
        } else {
            int y = binding.topBar.getHeight()
                                + mActivity.getResources().getInteger(
                                R.integer.detection_popwindow_height);
            popupWindow.showAtLocation(binding.topBar, Gravity.NO_GRAVITY, x, y);
        }
    }

    public class WeightClickHandler {

        public final SafeConsumer<View> backPressClick=new SafeConsumer<>(this::handleBackPress);

        public final SafeConsumer<View> moreClick=new SafeConsumer<>(this::handleMoreClick);

        private void handleBackPress(View view) throws Exception {
            // While the drawer is shown, back and more both call drawer.start(); only when it is
            // hidden do they open the leave dialog or the menu.
            if (drawer.isShown()) {
                drawer.start();
            } else {
                backDialog.show(getChildFragmentManager(),
                        "alert-dialog-back-weight");
            }
        }

        private void handleMoreClick(View view) throws Exception {
            if (drawer.isShown()) {
                drawer.start();
            } else {
                showPopupMenu();
            }
        }


        /**
         * Both menu items dismiss the popup first, so they depend on showPopupMenu having set
         * popupWindow.
         */
        public void onHistoryMenuClick(View view){
            // 隐藏弹窗
            popupWindow.dismiss();
            forwardFragment(WeightHistoryFragment.class);
        }

        public void onBluetoothMenuClick(View view){
            // 隐藏弹窗
            popupWindow.dismiss();
            // 获取本地蓝牙适配器
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            // getDefaultAdapter returns null on a device without Bluetooth, so a snackbar is shown
            // instead of opening the drawer.
            if (mBluetoothAdapter == null) {
                SnackbarUtils.showSnackbar(getActivity(),
                        mActivity.getResources().getString(R.string.mobile_phone_not_support_bluetooth), 0, -1);
            } else {
                drawer.start();


            }
        }

    }

    private void initState() {

    }


    @Override
    public void onDialogDone(@NonNull String tag, boolean cancelled, int which){
        super.onDialogDone(tag,cancelled,which);
        // Only the back dialog's tag is handled: which == -1 finishes the activity, and any other
        // value just dismisses the dialog.
        if (tag.equals("alert-dialog-back-weight")) {
            if (which == -1) {
                mActivity.finish();
            } else {
                backDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 监听Activity上的按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // This makes the same choice as the back button: the drawer takes the key while shown,
            // and otherwise the leave dialog appears. The key-down event is consumed either way.
            if (drawer.isShown()) {
                drawer.start();
            } else {
                backDialog.show(getChildFragmentManager(),
                        "alert-dialog-back-weight");
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        if (null != snapshot && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Stores null when the view has no size; the null checks in onResume and onDestroy cover
        // that.
        snapshot = captureView(getView());

        super.onPause();
    }

    /**
     * 截图
     */
    public static Bitmap captureView(View view) {
        // Zero width or height gives null. Otherwise the view is laid out at its own size from the
        // origin and drawn onto a new ARGB_8888 bitmap of 4 bytes per pixel.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
            return screenshot;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        Drawable BitmapDrawable = new BitmapDrawable(
                snapshot);

        // The children are removed and the captured frame becomes the background, so the last
        // image stays visible while the view is torn down.
        if (null != mActivity.findViewById(R.id.llyt_vertical_weight)) {

            ViewGroup rootViewGroup = (ViewGroup) mActivity
                    .findViewById(R.id.llyt_vertical_weight);

            // 根据id号，删除所有子View。
            rootViewGroup.removeAllViews();

            rootViewGroup.setBackgroundDrawable(BitmapDrawable);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        // The background is cleared before recycle so the container never draws a recycled bitmap,
        // which throws.
        if ((null != snapshot) && !snapshot.isRecycled()) {

            // 先清除背景再recycle
            if (null != mActivity.findViewById(R.id.llyt_vertical_weight)) {
                ViewGroup rootViewGroup = (ViewGroup) mActivity
                        .findViewById(R.id.llyt_vertical_weight);
                rootViewGroup.setBackgroundDrawable(null);
            }

            snapshot.recycle();

        }
        snapshot = null;
        // The view model is released after the snapshot cleanup and before the base class finishes
        // destruction.
        presenter.release();
        super.onDestroy();

    }

}
