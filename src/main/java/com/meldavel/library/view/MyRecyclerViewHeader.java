/*
 * Header view for a PtrFrameLayout pull-to-refresh. It holds one centred grey title whose text is
 * replaced by the PtrUIHandler callbacks as a refresh runs: a pull prompt on reset and prepare, a
 * refreshing text on begin, a done text on complete. While the user drags in the prepare state,
 * onUIPositionChange switches between the pull prompt and the release prompt by comparing the drag
 * position with the frame's refresh offset. A second, hidden TextView exists only to carry the
 * last-update id.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: tells the user to pull, to release, and that the list is refreshing.
 */
public class MyRecyclerViewHeader extends FrameLayout implements PtrUIHandler {
    private final TextView mTitle;

    public MyRecyclerViewHeader(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Converts 50dp to pixels and truncates, e.g. at density 2.0 the title row is 100px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mTitle.setText("下拉刷新");
        // MyRecyclerView styles the title and the last-update line by these ids.
        mTitle.setId(com.meldavel.library.R.id.ptr_classic_header_rotate_view_header_title);
        // Kept GONE so it takes no space; it is added only so that a lookup by the last-update id
        // finds a view.
        TextView lastUpdate = new TextView(context);
        lastUpdate.setId(com.meldavel.library.R.id.ptr_classic_header_rotate_view_header_last_update);
        lastUpdate.setVisibility(GONE);
        addView(lastUpdate);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a drag with the finger still down in the prepare state changes the text; after
        // release the begin, complete and reset callbacks set it.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        // With offsetToRefresh 120, a position of 100 keeps the pull prompt and 130 shows the
        // release prompt; reaching exactly 120 already counts as release.
        mTitle.setText(currentPos < offsetToRefresh ? "下拉刷新" : "释放立即刷新");
    }
}
