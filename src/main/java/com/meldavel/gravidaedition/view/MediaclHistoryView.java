/*
 * Arranges its children left to right and wraps to a new row when the next child, margins
 * included, would pass the available width, so they flow like tags. onMeasure runs a wrapping pass
 * to size the group: it uses the exact size when the spec is EXACTLY, and otherwise the widest row
 * and the sum of the row heights. onLayout repeats the same wrapping over the measured children,
 * groups them into rows, and places each row below the one before. Both passes cast every child's
 * params to MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MediaclHistoryView extends ViewGroup{
	
	public MediaclHistoryView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public MediaclHistoryView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public MediaclHistoryView(Context context) {
		this(context,null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// lip* track the row being filled, while wrap* hold the widest finished row and the total
		// height of the finished rows.
		int lipWidth = 0;
		int lipHeight = 0;
		int wrapWidth = 0;
		int wrapHeight =0;
		
		int childCount = getChildCount();
		
		for(int i=0;i<childCount;i++){
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			
			MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
			
			int childWidth = child.getMeasuredWidth()+lp.leftMargin+lp.rightMargin;
			int childHeight = child.getMeasuredHeight()+lp.topMargin+lp.bottomMargin;
			
			
			
			// Example with width 300 and three children 120 wide: the first two make a row of 240,
			// and the third gives 360 > 300, so the 240 row is closed and the third child starts a
			// new row at 120.
			if(lipWidth+childWidth>width){
				wrapWidth = Math.max(wrapWidth, lipWidth);
				wrapHeight +=lipHeight;
				lipWidth = childWidth;
				lipHeight = childHeight;
				
			}else{
				lipWidth +=childWidth;
				lipHeight = Math.max(lipHeight, childHeight);
			}
			
			// The last row is never closed by the wrap test, so it is added here. With no children
			// the loop never runs and both wrap sizes stay 0.
			if(i == childCount-1){
				wrapWidth = Math.max(wrapWidth, lipWidth);
				wrapHeight +=lipHeight;
			}
			
		}
		// Under AT_MOST or UNSPECIFIED the content size is used instead of the spec size.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY?width:wrapWidth, modeHeight == MeasureSpec.EXACTLY?height:wrapHeight);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.v("", "--------------->width: "+getMeasuredWidth());
		Log.v("", "--------------->height: "+getMeasuredHeight());
		/**
		 * 存储所有的View
		 */
		List<List<View>> allViews = new ArrayList<List<View>>();

		List<Integer> lineHeights = new ArrayList<Integer>();
		
		// Rows here break against the width this group was actually laid out with.
		int width = getWidth();
		
		int lineWidth = 0;
		int lineHeight = 0;
		
		List<View> lineViews = new ArrayList<View>();
		
		int cCount = getChildCount();
		for(int i=0;i<cCount;i++){
			View child = getChildAt(i);
			
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			//如果换行
			if(childWidth+lineWidth+lp.leftMargin+lp.rightMargin>width){
				// Closes the current row before starting a new one. lineWidth resets, and the row
				// height starts at this child's full height including its vertical margins.
				lineHeights.add(lineHeight);
				allViews.add(lineViews);
				lineWidth = 0;
				lineHeight = childHeight+lp.topMargin+lp.bottomMargin;
				lineViews = new ArrayList<View>();
			}
			lineWidth +=childWidth+lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight+lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
			
		}
		// The row still open after the loop is stored here, so allViews and lineHeights always
		// hold the same number of entries.
		lineHeights.add(lineHeight);
		allViews.add(lineViews);
		
		
		//布局
		int left = 0;
		int top = 0;
		
		//获取所行数
		int lineCount = allViews.size();
		
		for(int i =0;i<lineCount;i++){
			//当前行所有的view
			lineViews = allViews.get(i);
			lineHeight = lineHeights.get(i);
			
			for(int j=0;j<lineViews.size();j++){
				View child = lineViews.get(j);
				
				MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
				// Each child goes at the running left plus its left margin, and its top margin is
				// added to the row's top. left then advances by the child's width and both
				// horizontal margins.
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				
				child.layout(lc, tc, rc, bc);
				Log.v("rTop", "View top: "+tc);
				
				left +=child.getMeasuredWidth()+lp.rightMargin+lp.leftMargin;
				
				
				
			}
			// Each row starts again at x 0, and top moves down by the tallest margin-inclusive
			// child height of the row just placed.
			left = 0;
			top +=lineHeight;
		}
	}
	
	/**
	 * 与当前ViewGroup对应的LayoutParams
	 */
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children declared in XML get margin-aware params here, which the casts in onMeasure and
		// onLayout rely on.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new MarginLayoutParams(lp);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params that are not MarginLayoutParams fail this check, so ViewGroup converts them
		// through generateLayoutParams(LayoutParams) when a child is added.
		return p instanceof MarginLayoutParams;
	}

}
