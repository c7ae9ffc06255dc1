/*
 * Lists IMContacts in two row kinds chosen by each item's view type: 1 renders a section title,
 * and 0 renders a contact row with avatar, nickname and online state. Contact rows load the avatar
 * through Glide from the server image base URL plus the head portrait path, falling back to the
 * default avatar while loading and on error.
 */
package com.meldavel.module_nim.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.ServerConfig;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.bean.IMContact;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IMContactsAdapter extends BaseMultiItemQuickAdapter<IMContact, BaseViewHolder> {


    public IMContactsAdapter(List<IMContact> data) {
        super(data);
        // Type 0 maps to the contact layout and type 1 to the title layout; convert switches on
        // the same values, so any other type gets no binding.
        addItemType(0, R.layout.layout_im_contacts_item);
        addItemType(1, R.layout.layout_im_contacts_title);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMContact item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getTitleText());
                break;
            case 0:
                CircleImageView head = (CircleImageView) helper.getView(R.id.iv_head);
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(com.netease.nim.uikit.R.drawable.nim_avatar_default)
                        .error(com.netease.nim.uikit.R.drawable.nim_avatar_default);

                Glide.with(mContext).asBitmap().load(ServerConfig.ServerUrls.getImageBaseUrl() + item.getHeadPortrait()).apply(options).into(head);

                helper
                        .setText(R.id.tv_name, item.getNickName())
                        .setText(R.id.tv_online_state, String.format("[%s]", TextUtils.isEmpty(item.getOnLine()) ? "离线请留言" : item.getOnLine()))
                        .setVisible(R.id.view_cover, TextUtils.isEmpty(item.getOnLine())|| item.getOnLine().equals("离线请留言") );
                break;

        }
    }
}
