package com.meldavel.module_nim.viewholdeer;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A tip (e.g. a message taken back): its text in the middle of the list, in the time-label style.
 */
public class MsgViewHolderTip extends MsgViewHolderText {

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        if (NimUIKit.timeMessageRes != 0) {
            bodyTextView.setBackgroundResource(NimUIKit.timeMessageRes);
        }
        if (NimUIKit.timeMessageTextColor != 0) {
            bodyTextView.setTextColor(NimUIKit.timeMessageTextColor);
        }
    }
}
