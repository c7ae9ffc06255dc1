/*
 * Shows a list of childcare articles, each row with a title and a cover image, and opens an
 * article's detail screen when its row is tapped. setArticles swaps in the list and redraws it.
 * Binding builds each cover URL from the image base URL and loads it with Glide, and falls back to
 * a default picture when the cover is empty.
 */
package com.meldavel.monitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.monitor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ChildcareArticleAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating, for Glide and for navigation. Navigation casts it to Activity, so it has
     * to be an Activity.
     */
    private Context context;
    private List<ChildcareArticle> articles;

    public ChildcareArticleAdapter(Context context) {
        this.context = context;
    }

    public void setArticles(List<ChildcareArticle> articles) {
        // The caller's list is kept as it is, not copied.
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setArticles is first called with a list.
        return articles != null ? articles.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public ArticleViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_selected_article_item, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ArticleViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_selected_article_icon);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_selected_article_title);

        ChildcareArticle article = articles.get(position);
        tvTitle.setText(article.getTitle());
        String cover = article.getCover();
        // With an empty cover, the image view shows the default cover.
        if (!TextUtils.isEmpty(cover)) {
            // The first eight characters of the cover name become a folder segment, so a non-empty
            // cover must be at least eight characters long. For example, cover "abcdefgh1.jpg"
            // gives the base URL plus "abcdefgh/abcdefgh1.jpg".
            String dayStr = cover.substring(0, 8);
            String coverUrl = ServerConfig.ServerUrls.getImageBaseUrl() + dayStr + "/" + cover;

            // The load is posted to the view's message queue instead of running right away.
            ivIcon.post(() -> loadCover(coverUrl, ivIcon));
        } else {
            ivIcon.post(() -> {
                // Clearing cancels any Glide load still pending from the row this view was
                // recycled from, so a late image cannot replace the default cover.
                Glide.with(context).clear(ivIcon);
                ivIcon.setImageResource(R.drawable.ic_childcare_article_list_def);
            });
        }

        holder.itemView.setOnClickListener(v -> {
            openArticle(article, v);
        });
    }

    private void loadCover(String coverUrl, ImageView ivIcon) {
        // The default drawable shows while loading and on failure; dontAnimate skips the fade-in.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_childcare_article_list_def)
                .error(R.drawable.ic_childcare_article_list_def)
                .centerCrop()
                .dontAnimate();
        Glide.with(context).load(coverUrl).apply(options).into(ivIcon);
    }

    private void openArticle(ChildcareArticle article, View view) {
        // Passes the article as a Serializable extra and starts the route for a result with
        // request code 999, so the result comes back to the hosting activity.
        ARouter.getInstance().build("/found/childcare_article_detail_activity")
                .withSerializable("article", article)
                .navigation((Activity) context, 999, null);
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        ArticleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
