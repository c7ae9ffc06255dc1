/*
 * Supplies one banner page per article: createView builds a bare ImageView and keeps it in a
 * field, and UpdateUI fills it with the article's cover loaded through Glide, or with a default
 * color and drawable when there is no cover. createView must run first, since binding uses the
 * view and context it stores.
 */
package com.meldavel.monitor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.monitor.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ArticleCoverHolder implements Holder {

    private ImageView mImageView;
    private Context mContext;

    @Override
    public View createView(Context context) {
        mContext = context;
        mImageView = new ImageView(context);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        bindArticle(context, position, (ChildcareArticle)data);
    }

    public void bindArticle(Context context, int position, ChildcareArticle bean){
        if (bean!=null){
            String cover = bean.getCover();
            if (!TextUtils.isEmpty(cover)){
                // 封面名前8位作为图片所在目录
                String tableType = cover.substring(0, 8);
                String url = ServerConfig.ServerUrls.getImageBaseUrl() + tableType + "/" + cover;
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .dontAnimate();
                Glide.with(context).load(url).apply(options).into(mImageView);
            }else{
                // Cancels any earlier Glide load into this reused view so it cannot later
                // overwrite the placeholder.
                Glide.with(context).clear(mImageView);
                mImageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.def_image_color));
                mImageView.setImageResource(R.drawable.bg_lib_def_image);
            }
        }else{
            mImageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.def_image_color));
            mImageView.setImageResource(R.drawable.bg_lib_def_image);
        }
    }
}
