/*
 * Pages through a list of photo paths passed in the intent, one PhotoPreviewFragment per path,
 * with the page number as each page's title; it shows no top bar.
 */
package com.meldavel.module_pay_service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.adapter.PagerFragmentAdapter;
import com.meldavel.module_pay_service.databinding.ViewPagerBinding;
import com.meldavel.module_pay_service.ui.fragment.PhotoPreviewFragment;

import java.util.ArrayList;

/**
 * 商品图片: the photos of one goods item, one page each (extra "photos", paths on the image host).
 */
public class GoodsPhotoActivity extends LoadingActivity<BaseViewModel, ViewPagerBinding> {

    public static void start(Activity activity, ArrayList<String> photos) {
        // The list travels as a string-array-list extra under the key onCreate reads back.
        activity.startActivity(new Intent(activity, GoodsPhotoActivity.class).putStringArrayListExtra("photos", photos));
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        // The photo pages have their own back button.
        return null;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_goods_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        // A missing extra gives zero pages instead of a null dereference in the loop.
        int count = photos == null ? 0 : photos.size();
        Fragment[] pages = new Fragment[count];
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            pages[i] = PhotoPreviewFragment.newInstance(photos.get(i));
            // Titles count from 1: three photos give 1, 2 and 3.
            titles[i] = String.valueOf(i + 1);
        }
        // Fragments and titles are index-aligned arrays, so page i shows photo i under title i+1.
        mBindingView.viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), pages, titles));
    }
}
