/*
 * Adds a time heading above each RecyclerView item that starts a new time group. A
 * GroupTitleListener supplies each item's time in milliseconds, and an item heads a group when its
 * time exceeds the previous item's by more than groupInterval. getItemOffsets reserves
 * groupTitleHeight pixels above such items and onDraw writes the formatted time, centred, in that
 * space. Instances come only from Builder.
 */
package com.meldavel.library.view.customdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.util.DateUtils;

import java.util.Date;

public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    private int startPosition;
    @ColorInt
    private int titleColor = Color.WHITE;//标题文字颜色
    private int textSize = 40;//字体大小

    /**
     * One minute, since group times are used as Date milliseconds.
     */
    private long groupInterval = 60_000;//分组的时间间隔
    protected int groupTitleHeight = 80; //标题区域的高度

    private TextPaint textPaint = new TextPaint();
    private GroupTitleListener listener;

    private GroupHeaderDecoration(GroupTitleListener groupTitleListener) {
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(titleColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        listener = groupTitleListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //获取该 RecyclerView 显示的子控件数量
        final int count = parent.getChildCount();
        long currentTime;
        int viewRight = parent.getRight() - parent.getPaddingRight();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            //获得 RecyclerView 中的子控件在 Adapter 中的位置。这里通过位置判断是否是新的分组数据。
            final int position = parent.getChildAdapterPosition(view);
            currentTime = getGroupTime(position);
            // Items with no time, or less than groupInterval after the previous item, get no
            // heading; e.g. items 30 000 ms apart are skipped, while 90 000 ms apart go on to
            // isGroupHead.
            if (currentTime == 0 || (currentTime - getGroupTime(position - 1)) < groupInterval)
                continue;
            if (position == startPosition || isGroupHead(position)) {//是新数据
                float top = view.getTop();
                String str = DateUtils.format(new Date(currentTime), "yyyy-MM-dd HH:mm");
                float measureText = textPaint.measureText(str);
                // Centres the text between 0 and the parent's padded right edge; the baseline sits
                // 30 px above the item, inside the default 80 px gap from getItemOffsets.
                float offset = (viewRight - measureText) / 2;
                c.drawText(str, offset, top - 30,// 在子控件上方30像素处绘制
                        textPaint);
            }
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed can report a negative adapter position; getGroupTime turns it into
        // 0, so no gap is added.
        int position = parent.getChildAdapterPosition(view);
        if (getGroupTime(position) == 0) return;
        if (position == startPosition || isGroupHead(position)) {//判断该新item是否是新数据
            outRect.top = groupTitleHeight;//留出该区域绘制标题的文字
        }
    }

    /**
     * Returns 0 for position 0 or below and when no listener is set; otherwise the listener is
     * asked for position minus startPosition.
     */
    long getGroupTime(int position) {
        return position > 0 && listener != null ? listener.getGroupName(position - startPosition) : 0;
    }


    /**
     * Uses a strict greater-than, so a gap of exactly groupInterval passes onDraw's check yet
     * starts no group unless the position equals startPosition.
     */
    private boolean isGroupHead(int position) {
        if (position == startPosition)
            return true;
        long preGroupId = getGroupTime(position - 1);
        long groupId = getGroupTime(position);
        return groupId - preGroupId > groupInterval;
    }

    public static class Builder {

        private GroupHeaderDecoration decoration;

        private Builder(GroupTitleListener groupTitleListener) {
            decoration = new GroupHeaderDecoration(groupTitleListener);
        }

        public static Builder create(GroupTitleListener groupTitleListener) {
            return new Builder(groupTitleListener);
        }

        public Builder setTextSize(int textSize) {
            this.decoration.textSize = textSize;
            this.decoration.textPaint.setTextSize(this.decoration.textSize);
            return this;
        }

        /**
         * Sets startPosition, which is subtracted before asking the listener and always counts as
         * a group head.
         */
        public Builder setGroupInterval(int startPosition) {
            this.decoration.startPosition = startPosition;
            return this;
        }

        public Builder setTitleColor(@ColorInt int titleColor) {
            this.decoration.titleColor = titleColor;
            this.decoration.textPaint.setColor(this.decoration.titleColor);
            return this;
        }

        public GroupHeaderDecoration build() {
            return decoration;
        }
    }
}
