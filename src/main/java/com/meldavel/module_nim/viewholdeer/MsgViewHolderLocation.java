/*
 * Binds a chat message carrying a LocationAttachment. It shows the place's title and subtitle in
 * one text view and sizes that view from a background drawable scaled to half the screen width. On
 * tap it hands the coordinates to the location provider registered with NimUIKitImpl. The base
 * class calls getContentResId, then inflateContentView, then bindContentView, so addressText is
 * set before binding reads it.
 */
package com.meldavel.module_nim.viewholdeer;

import android.widget.TextView;

import com.meldavel.module_nim.attachment.LocationAttachment;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class MsgViewHolderLocation extends MsgViewHolderBase {

    public TextView addressText;

    public MsgViewHolderLocation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    protected void inflateContentView() {
        addressText = (TextView) view.findViewById(R.id.message_item_location_address);
    }

    @Override
    protected void bindContentView() {
        LocationAttachment location = (LocationAttachment) message.getAttachment();

        // Title and subtitle are joined with no separator, unlike the map label built on click,
        // which puts them on two lines.
        addressText.setText(location.getData().getTitle() + location.getData().getSubTitle());

        // With a 1080-pixel-wide screen the edge passed in is 540; bounds[0] becomes the width,
        // and if bounds[1] were 400 the height would be 152 after truncation.
        int[] bounds = ImageUtil.getBoundWithLength(getLocationDefEdge(), R.drawable.nim_location_bk,
                true);

        int bkWidth = bounds[0];
        // the item is 38% of the background image's height
        int bkHeight = (int) (bounds[1] * 0.38);
        setLayoutParams(
                bkWidth,
                bkHeight,
                addressText);
    }

    @Override
    protected void onItemClick() {
        // When no provider is registered, a tap does nothing.
        if (NimUIKitImpl.getLocationProvider() != null) {
            LocationAttachment location = (LocationAttachment) message.getAttachment();
            // openMap takes longitude before latitude, the reverse of the usual spoken order.
            NimUIKitImpl.getLocationProvider().openMap(context, location.getData().getLongitude(), location.getData().getLatitude(),
                    String.format("%s\n%s", location.getData().getTitle(), location.getData().getSubTitle()));
        }
    }


    @Override
    protected int leftBackground() {
        return NimUIKit.leftBackgroundRes_style2;
    }

    @Override
    protected int rightBackground() {
        return NimUIKit.rightBackgroundRes_style2;
    }

    public static int getLocationDefEdge() {
        // Half the screen width, truncated toward zero, so a 1081-pixel screen gives 540.
        return  (int) (ScreenUtil.screenWidth * 0.50d);
    }
}
