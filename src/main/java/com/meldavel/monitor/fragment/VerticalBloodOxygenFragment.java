/*
 * Hosts a single BloodOxygenFragment inside a vertical pager and finishes the host activity on the
 * back key or the bound back click. onStart asks the child to refresh only when this fragment is
 * the activity's current one and the child is attached. On pause the fragment draws its own view
 * into a bitmap. When the view is destroyed, that bitmap becomes the background of the
 * llyt_vertical_blood_oxgen container. The bitmap is recycled again on resume or destroy.
 */
package com.meldavel.monitor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.databinding.BloodOxygenBindingBase;

import java.util.ArrayList;

/**
 * 竖排显示血氧界面
 */
public class VerticalBloodOxygenFragment extends IdCardPermissionFragment {
    private BloodOxygenBindingBase binding;
    private BloodOxygenFragment bloodOxygenFragment;
    /**
     * Holds a capture only between onPause and the following onResume or onDestroy, and is null
     * otherwise.
     */
    private Bitmap snapshot = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_blood_oxygen,
                container, false);
        binding.setFragmentModel(new BackClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        loadData();
        setupViewPager();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        loadData();
    }

    private void loadData() {

    }

    private void setupViewPager() {
        VerticalViewPager viewPager = binding.viewPager;
        ArrayList<Fragment> fragments = new ArrayList<>();
        bloodOxygenFragment = new BloodOxygenFragment();
        fragments.add(bloodOxygenFragment);
        viewPager.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the refresh while another fragment is current or before the child has been added
        // through the pager.
        if (mActivity.getCurrentFragment() == this && bloodOxygenFragment != null && bloodOxygenFragment.isAdded()) {
            bloodOxygenFragment.refreshData();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() { //释放暂停时保存的截屏
        // The view is visible again, so the paused capture is no longer needed and its memory is
        // released.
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
     * Returns null for a view with zero width or height; otherwise allocates 4 bytes per pixel, so
     * a 1080 x 1920 view takes 8,294,400 bytes.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out at the origin with its current size so that it draws into the
            // bitmap starting at (0, 0).
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // The container is emptied and given the last capture as its background, so the paused
        // frame stays on screen after the child views are removed.
        BitmapDrawable drawable = new BitmapDrawable(snapshot);
        ViewGroup rootView = mActivity.findViewById(R.id.llyt_vertical_blood_oxgen);
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setBackgroundDrawable(drawable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The background is cleared before the bitmap is recycled so the container never keeps a
        // recycled bitmap as its drawable.
        if (snapshot != null && !snapshot.isRecycled()) {
            ViewGroup rootView = mActivity.findViewById(R.id.llyt_vertical_blood_oxgen);
            if (rootView != null) {
                rootView.setBackgroundDrawable(null);
            }
            snapshot.recycle();
        }
        snapshot = null;
        super.onDestroy();
    }

    /**
     * Bound to the layout through setFragmentModel; its back click finishes the activity, the same
     * as the back key.
     */
    public class BackClickHandler {
        public final SafeConsumer<View> backClick = new SafeConsumer<>(this::onBackClick);

        private void onBackClick(View view) throws Exception {
            mActivity.finish();
        }
    }
}
