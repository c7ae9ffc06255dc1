package com.meldavel.module_nim.viewholdeer;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.module_nim.attachment.StickerAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker message: the picture assets/sticker/<catalog>/<chartlet>, or "[贴图]" when the app
 * does not carry that sticker.
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {
    private ImageView image;
    private TextView text;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        image = new ImageView(context);
        text = new TextView(context);
        contentContainer.addView(image);
        contentContainer.addView(text);
    }

    @Override
    protected void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        String path = "sticker/" + attachment.data.getCatalog() + "/" + attachment.data.getChartlet();
        try (InputStream in = context.getAssets().open(path)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            text.setText("");
        } catch (IOException e) {
            image.setImageDrawable(null);
            text.setText("[贴图]");
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
