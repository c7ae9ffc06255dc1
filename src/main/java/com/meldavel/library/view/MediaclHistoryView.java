/*
 * Measures and places children in rows. Each child, with its margins, joins the current row until
 * it would pass the available width, and then starts a new row. onMeasure adds up the row heights
 * and takes the widest row, and uses these only where the spec is not EXACTLY. onLayout repeats
 * the same row split with the measured sizes and places the rows from the top-left downward. The
 * layout-param overrides make every child carry MarginLayoutParams, which both passes cast to.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout: children are placed left to right and wrap to a new line when the next one, with
 * its margins, would pass the width.
 */
public class MediaclHistoryView extends ViewGroup
{


    public MediaclHistoryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MediaclHistoryView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MediaclHistoryView(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only widthSize decides where rows wrap; under UNSPECIFIED it may be 0, and then each
        // child with any width starts its own row.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;  // Measurement will ultimately be computed from actual child views
        int height = 0; // if mode is not specified.
        // With no children the loop does nothing, so the size is 0 by 0 unless a spec is EXACTLY.
        int count =getChildCount();
        int lineWidth=0;//当前行总宽
        int lineHeight=0;//当前行总高=当前行view总高最大的一个
        for(int i=0;i<count;i++)
        {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int childWidth = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example with widthSize 300 and children 120 wide: the first two make a 240-wide row,
            // and the third gives 360 > 300. So 240 is kept as a width and the first row's height
            // is added.
            if(lineWidth + childWidth > widthSize)
            {//如果当前行总宽加上这个view的总宽 大于提供给自己的宽，则另起一行

                // A child wider than widthSize arriving at an empty row closes that row at width 0
                // and height 0, then sits alone on its own row.
                width = Math.max(width, lineWidth);  //当前行加入后比较出最大的宽
                lineWidth = childWidth;//重置行宽，为当前这个view的宽
                height += lineHeight;//总高=当前行高

                lineHeight = childHeight;//重置行高

            }else
            {
                lineWidth+=childWidth;//总宽=行宽+当前行

                lineHeight = Math.max(lineHeight, childHeight);//比较出当前行最大的高


            }

            //如果这是最后一个view，将未加入的宽高加入总的宽高中
            if(i==count-1){
                width = Math.max(width, lineWidth);  //当前行加入后比较出最大的宽
                height += lineHeight;//总高=当前行高
            }
        }
        // An EXACTLY spec wins over the rows' size. Under AT_MOST the computed size is not
        // clamped, so tall content can report more than heightSize.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Log.v("", "--------------->width: "+getMeasuredWidth());
        Log.v("", "--------------->height: "+getMeasuredHeight());
        List<List<View>> lineViews = new ArrayList<List<View>>();//将每一行的view存到list中
        List<Integer> lineHeights = new ArrayList<Integer>();//每一行的最大高度

        int width = getWidth();

        List<View> lineViewsList = new ArrayList<>();//一行的view集合
        int count = getChildCount();
        int lineWidth = 0;//当前行的宽
        int lineHeight = 0;//当前行的最大高

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // A row break saves the finished row and starts the new one at width 0 with this
            // child's full height; the lines after this block then add the child to that row.
            if (childW + lineWidth +lp.leftMargin+lp.rightMargin> width) {
                //将前一行最大的高存入集合中
                lineHeights.add(lineHeight);
                //将前一行的view集合加入数组中
                lineViews.add(lineViewsList);

                //重置行宽高
                lineWidth = 0;
                lineHeight = childH+lp.topMargin+lp.bottomMargin;
                //重置存储每行view的集合
                lineViewsList = new ArrayList<View>();
            }
            lineWidth +=childW+lp.leftMargin+lp.rightMargin;
            lineHeight = Math.max(lineHeight, childH + lp.topMargin
                    + lp.bottomMargin);
            lineViewsList.add(child);
        }
        //如果按照上面的方法，会漏最后一行元素，在这里加上最后一行
        lineHeights.add(lineHeight);
        // With no children this records one empty row of height 0, so the loops below place
        // nothing.
        lineViews.add(lineViewsList);

        //此时已经将每行存入了集合中，接下来要设置每个view的具体位置。
        //先统计一共多少行，需要y轴的偏移间距
        int left = 0;
        // top grows by each row's height, and that height already includes the tallest child's
        // vertical margins.
        int top = 0;
        //总行数
        int lineNums = lineViews.size();
        for (int i = 0; i < lineNums; i++) {
            //获取每一行的view list集合
            lineViewsList = lineViews.get(i);
            //开始的left 距离左部分因为每次都要从做开始，所以重置当前行的偏移量
            left = 0;
            lineHeight = lineHeights.get(i);
            //每行有多少view
            for(int j = 0; j < lineViewsList.size(); j++)
            {
                View child =  lineViewsList.get(j);

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Children are top-aligned in their row: a shorter child keeps its top margin and
                // leaves empty space below it.
                int lc = left + lp.leftMargin;
                //当前子view设置顶部时，需要加上从第一行到现在一共的偏移量
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int br = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, br);
                Log.v("rTop", "View top: "+tc);
                //布局完一个后递增左边的坐标点
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            //布局完后，增加顶部距离
            top += lineHeight;
        }
    }

    /**
     * These overrides give children MarginLayoutParams so that the casts in onMeasure and onLayout
     * succeed.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p)
    {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p)
    {
        // Returning false for other params makes the framework convert them through
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }
}
