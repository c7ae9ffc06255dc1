/*
 * Hosts the vertical sleep screen as a one-page pager holding a SleepFragment, asks for coarse
 * location permission and finishes the activity on back. It also keeps a bitmap snapshot of its
 * view: onPause draws it and onResume recycles it. onDestroyView shows the snapshot as the
 * background of the llyt_vertical_sleep container after clearing that container's children.
 * onDestroy removes that background and recycles the bitmap.
 */
package com.meldavel.monitor.fragment;

import android.Manifest;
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
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.databinding.AbstractSleepBinding;

import java.util.ArrayList;

public class VerticalSleepFragment extends IdCardPermissionFragment {

    AbstractSleepBinding binding;

    //睡眠监测页
    private SleepFragment sleepPage;
    private Bitmap snapshot = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_sleep, container, false);
        binding.setPresenter(new BackClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        requestLocationPermission();
        setupPager();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        requestLocationPermission();
    }

    private void setupPager() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        sleepPage = new SleepFragment();
        fragments.add(sleepPage);

        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);
    }

    private void requestLocationPermission() {
        setPermissions(true, Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getString(R.string.location));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes the sleep page only when this fragment is the activity's current one and the
        // page is attached.
        if (mActivity.getCurrentFragment() == this) {
            if (sleepPage != null && sleepPage.isAdded()) {
                sleepPage.refresh();
            }
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        // Recycling here frees the bitmap memory as soon as the live view is back.
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        snapshot = captureView(getView());

        super.onPause();
    }

    public static Bitmap captureView(View v) {
        // Returns null for a view that has not been laid out yet, so the snapshot may be null.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }

        // ARGB_8888 takes four bytes per pixel, so a 1080 x 1920 view costs 1080 * 1920 * 4 =
        // about 8.3 MB.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
            Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        // The view is laid out at the origin at its current size, so it draws into the bitmap from
        // its top-left corner.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);

        return b;
    }

    @Override
    public void onDestroyView() {
        // Removing the container's children and painting the snapshot as its background keeps the
        // last frame on screen while the view is torn down.
        BitmapDrawable background = new BitmapDrawable(snapshot);

        ViewGroup llyt = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_sleep);
        if (llyt != null) {
            llyt.removeAllViews();
            llyt.setBackgroundDrawable(background);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (snapshot != null && !snapshot.isRecycled()) {
            // The background is cleared before recycle so the container does not keep drawing a
            // recycled bitmap.
            ViewGroup llyt = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_sleep);
            if (llyt != null) {
                llyt.setBackgroundDrawable(null);
            }
            snapshot.recycle();
        }
        snapshot = null;

        super.onDestroy();
    }

    public class BackClickHandler {

        /**
         * SafeConsumer wraps onBackClick, which declares Exception, as a click command the layout
         * can bind to.
         */
        public final SafeConsumer<View> clickCommand = new SafeConsumer<>(this::onBackClick);

        private void onBackClick(View v) throws Exception {

            mActivity.finish();
        }
    }
}
