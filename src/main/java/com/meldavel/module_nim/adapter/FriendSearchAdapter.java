/*
 * Binds each IMContact in a search result list to a row showing avatar, nickname and online state.
 * The avatar loads through Glide as a bitmap from the server image base URL joined with the
 * contact's head portrait path. The default avatar is shown while loading and on error.
 */
package com.meldavel.module_nim.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.ServerConfig;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.bean.IMContact;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FriendSearchAdapter extends BaseQuickAdapter<IMContact, BaseViewHolder> {

    public FriendSearchAdapter(@Nullable List<IMContact> data) {
        super(R.layout.layout_friend_search_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMContact item) {
        CircleImageView head = (CircleImageView) helper.getView(R.id.iv_head);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(com.netease.nim.uikit.R.drawable.nim_avatar_default)
                .error(com.netease.nim.uikit.R.drawable.nim_avatar_default);

        Glide.with(mContext).asBitmap().load(ServerConfig.ServerUrls.getImageBaseUrl() + item.getHeadPortrait()).apply(options).into(head);

        // An empty online value shows the fixed offline text in brackets and reveals the cover
        // view; any other value is shown in brackets as given, so a value X becomes [X].
        helper
                .setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_online_state, String.format("[%s]", TextUtils.isEmpty(item.getOnLine()) ? "离线请留言" : item.getOnLine()))
                .setVisible(R.id.view_cover, TextUtils.isEmpty(item.getOnLine()));
    }
}
