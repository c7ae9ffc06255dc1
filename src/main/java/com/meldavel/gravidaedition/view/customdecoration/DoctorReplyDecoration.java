/*
 * Groups RecyclerView rows under text headings by reserving a band above the first row of each
 * group and drawing the group name in that band. Group names come from a GroupTitleListener,
 * queried with adapter positions shifted down by mHeaderCount. getItemOffsets creates the gap of
 * mGroupHeight pixels, and onDraw later paints the name inside it, so both use the same
 * first-in-group test. The constructor is private, so instances come only through Builder.create,
 * whose setters change the shared TextPaint before build returns the object.
 */
package com.meldavel.gravidaedition.view.customdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

/**
 * 头部状态条Item附加
 */
public class DoctorReplyDecoration extends RecyclerView.ItemDecoration {
    /**
     * headerView的数量
     */
    private int mHeaderCount;
    /**
     * 头部文本值大小
     */
    private int mTextSize = 40;

    /**
     * 头部状态条高度
     */
    protected int mGroupHeight = 80;
    /**
     * 头部文本色
     */
    @ColorInt
    private int mGroupTextColor = 0xffffffff;
    /**
     * 头部文本画笔
     */
    private TextPaint mTextPaint;
    /**
     * 监听器
     */
    private GroupTitleListener mGroupListener;

    private long mTime = 60 * 1000;

    private DoctorReplyDecoration(GroupTitleListener groupListener) {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        // The paint is set up from the field defaults here, so the Builder setters must also
        // update mTextPaint or a changed size or colour would never reach drawing.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mGroupTextColor);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mGroupListener = groupListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //处理位置
        int count = parent.getChildCount();
        int right = parent.getRight() - parent.getPaddingRight();
        for (int i = 0; i < count; i++) {
            View itemView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(itemView);
            // Only attached children are visited, so headings are drawn just for groups whose
            // first row is on screen.
            String groupName = getGroupName(position);
            //groupName为空时不绘制
            if (TextUtils.isEmpty(groupName)){
                continue;
            }
            //同一个组的第一个Item位置需要单独绘制
            if (!groupName.equals(getGroupName(position - 1))) {
                if (position == mHeaderCount || isFirstInGroup(position)) {
                    float top = itemView.getTop();
                    // The baseline sits 30 px above the row's top, inside the 80 px band from
                    // getItemOffsets; a row whose top is at 200 gets its text on y 170, with the
                    // 40 px default text rising to about 130.
                    float textY = top - 30;
                    float groupNameWidth = mTextPaint.measureText(groupName);
                    c.drawText(groupName, 20, textY, mTextPaint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition can return -1 for a view being removed; getGroupName then
        // returns "" and no gap is added.
        int top = mGroupHeight, position = parent.getChildAdapterPosition(view);
        //判断当前item中的信息是否存在
        String groupName = getGroupName(position);
        if (TextUtils.isEmpty(groupName)){
            return;
        }
        if (position == mHeaderCount || isFirstInGroup(position)) {
            // Only the top inset is set, and the other sides keep what the superclass wrote.
            outRect.top = top;
        }
    }

    String getGroupName(int position){
        if(position < 0 || mGroupListener == null){
            return "";
        }
        // Adapter positions below mHeaderCount reach the listener as negative indices, and the
        // listener must cope with them.
        return mGroupListener.getGroupName(position - mHeaderCount);
    }
    /**
     * header位置，或上一项的组名与当前组名不同时返回true
     */
    private boolean isFirstInGroup(int position) {
        if (position == mHeaderCount) {
            return true;
        } else {
            // Compares with the row above; for a first row at mHeaderCount 0 that is position -1,
            // which gives "".
            String shiftedName = getGroupName(position - 1);
            String name = getGroupName(position);
            return !shiftedName.equals(name);
        }
    }

    public static class Builder {
        private DoctorReplyDecoration decoration;

        private Builder(GroupTitleListener listener) {
            this.decoration = new DoctorReplyDecoration(listener);
        }

        public static Builder create(GroupTitleListener listener) {
            return new Builder(listener);
        }

        /**
         * 设置Group文本大小
         *
         * @param textSize 文本大小
         */
        public Builder setTextSize(int textSize) {
            decoration.mTextSize = textSize;
            // The text size is copied to the paint too, since onDraw reads only mTextPaint.
            decoration.mTextPaint.setTextSize(decoration.mTextSize);
            return this;
        }

        /**
         * 设置头部header数量
         *
         * @param headerCount header数量
         */
        public Builder setHeaderCount(int headerCount) {
            decoration.mHeaderCount = headerCount;
            return this;
        }

        /**
         * 设置Group文本颜色
         *
         * @param textColor 文本字体颜色
         */
        public Builder setGroupTextColor(@ColorInt int textColor) {
            decoration.mGroupTextColor = textColor;
            decoration.mTextPaint.setColor(decoration.mGroupTextColor);
            return this;
        }

        public DoctorReplyDecoration build() {
            return decoration;
        }
    }
}
