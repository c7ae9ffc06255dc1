/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A text message: the message's content in a bubble. */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        bodyTextView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        bodyTextView.setTextSize(16);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(getDisplayText());
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
