/*
 * Shows one photo full screen: the "photo" argument is appended to the image host URL and loaded
 * with Glide into a square view as wide as the screen. The back view hands control to the
 * activity's back handling.
 */
package com.meldavel.module_pay_service.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.meldavel.library.ServerConfig;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.PayIconBaseBinding;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PhotoPreviewFragment extends Fragment {

    private PayIconBaseBinding binding;

    public static PhotoPreviewFragment newInstance(String photo) {

        Bundle args = new Bundle();
        args.putString("photo", photo);
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates with the fragment's own inflater and no parent; attachToRoot is false because
        // the framework attaches the returned root.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_photo_preview, null, false);
        // The image is decoded as a square of screen width by screen width, with one drawable used
        // for both placeholder and error, and no crossfade.
        RequestOptions options = new RequestOptions().dontAnimate()
                .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth())
                .placeholder(R.drawable.ic_childcare_article_list_def)
                .error(R.drawable.ic_childcare_article_list_def)
                ;
        // The argument is a relative path, concatenated to the host with no separator added.
        String url = ServerConfig.ServerUrls.getImageHost() + getArguments().getString("photo");
        Glide.with(getContext()).load(url).apply(options).into(binding.photoView);
        binding.photoView.setClickable(true);
        binding.backView.setOnClickListener(this::onBackClick);
        return binding.getRoot();
    }

    private void onBackClick(View view) {

        getActivity().onBackPressed();
    }
}
