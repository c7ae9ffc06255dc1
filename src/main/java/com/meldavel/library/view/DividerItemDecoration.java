/*
 * Draws a drawable divider between the items of a linear RecyclerView list, either below each item
 * or to its right. getItemOffsets reserves a gap the size of the divider's intrinsic height or
 * width, and onDraw paints the divider into that gap, using the orientation from setOrientation.
 * With no divider set, no gap is reserved and nothing is drawn.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.log.Logger;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private int orientation;
    private Drawable divider;
    private boolean showLastDivider;


    public DividerItemDecoration(Context context, int orientation) {
        setOrientation(orientation);

    }

    /**
     * Only LinearLayout.HORIZONTAL or VERTICAL pass; anything else throws, so the draw methods
     * never see another orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }

        if (orientation == LinearLayout.VERTICAL) {// 如果是纵向
            drawVertical(c, parent);
        } else { // 如果是横向
            drawHorizontal(c, parent);
        }
        Logger.debug("----2" + (divider == null));
    }


    /**
     * Dividers span the parent's width inside its padding and start just below each child's bottom
     * margin; e.g. child bottom 200, bottomMargin 8 and intrinsic height 2 give top 208 and bottom
     * 210.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Counts attached children, not adapter items, so with showLastDivider false the skipped
        // divider belongs to the last child on screen; e.g. 5 visible children draw 4 dividers.
        final int childCount = parent.getChildCount() - (showLastDivider ? 0 : 1);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView mRecyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Mirrors drawVertical: dividers span the padded height and start at each child's right edge
     * plus its rightMargin.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount() - (showLastDivider ? 0 : 1);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * The gap is reserved after every item, the last one included, whatever showLastDivider says.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) return;
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
