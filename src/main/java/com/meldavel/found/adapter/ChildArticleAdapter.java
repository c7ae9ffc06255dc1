/*
 * Renders each child-care article row: it sets the title and loads the cover image from the file
 * server with Glide, falling back to a default drawable when there is no cover. isForViewType
 * defers to isValidArticle, which accepts every article at every position, so this delegate claims
 * all rows of any adapter it is added to.
 */
package com.meldavel.found.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meldavel.found.R;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.ChildcareArticle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ChildArticleAdapter extends SimpleItemViewDelegate<ChildcareArticle> {

    @Override
    public void convert(final CommonViewHolder holder, ChildcareArticle bean, int position) {
        convertArticle(holder, bean, position);
    }

    @Override
    public boolean isForViewType(ChildcareArticle bean, int position) {
        return isValidArticle(bean, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_child_care_article_item;
    }

    /**
     * Called for each bind, including for recycled rows, so both branches must overwrite the image
     * left by the previous article.
     */
    public void convertArticle(final CommonViewHolder holder, final ChildcareArticle bean, final int position) {
        holder.setText(R.id.tv_article_title, bean.getTitle());
        ImageView imageView = holder.getItemView().findViewById(R.id.iv_child_article_icon);
        String cover = bean.getCover();
        if(!TextUtils.isEmpty(cover)) {
            // covers are stored in a folder named after the first 8 characters of the file name
            String p = cover.substring(0, 8);
            // Example: cover "abcdefgh_1.jpg" gives folder "abcdefgh" and URL fileServerUrl +
            // "abcdefgh/abcdefgh_1.jpg". A non-empty cover shorter than 8 characters makes
            // substring throw StringIndexOutOfBoundsException.
            String url = ServerConfig.ServerUrls.getFileServerUrl() + p + "/" + cover;
            imageView.post(() -> loadCover(imageView, url));
        } else {
            // Clearing first cancels any Glide request still pending on this recycled view, so a
            // late cover from another article cannot replace the default icon.
            imageView.post(() -> {
                Glide.with(imageView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.ic_childcare_article_list_def);
            });
        }
    }

    private static void loadCover(ImageView iv, String url) {
        // Both the placeholder and the error image are the list's default icon, so the row shows
        // the same fallback while loading and when the URL fails.
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.drawable.ic_childcare_article_list_def).error(R.drawable.ic_childcare_article_list_def).centerCrop().dontAnimate();
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    /**
     * Returns true for every article and position.
     */
    public boolean isValidArticle(ChildcareArticle bean, int position) {
        return true;
    }
}
