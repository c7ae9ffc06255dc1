/*
 * Builds a collapsible drawer from an inflated layout: a fixed outer header and a scrollable inner
 * area whose top margin slides it out from behind the header. Whether the drawer is open is never
 * stored here. It is read from and written to an IStateListener, and it reads as closed while no
 * listener is set. resetLayout posts a runnable that records the header and content heights after
 * layout, derives the smallest top margin, and then snaps the drawer, shadow and switch icon to
 * the current state. change(float) places the drawer part-way toward the opposite state.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.R;

/**
 * 监测详情
 *
 */
public class MonitorDrawerView extends LinearLayout {
	private int mSdkVersionNumber = ClickUtil.getSdkVersion();
	private FrameLayout mContainer = null;
	private RelativeLayout mOuterLayer = null;
	private ScrollView mInnerLayer = null;
	private LinearLayout mInnerContainerLayer = null;
	/**
	 * These heights are read only after layout. mMinMargin is the negative top margin that pulls
	 * the whole inner content up behind the header.
	 */
	private int mOuterHeight = 0;
	private int mInnerHeight = 0;
	private int mMinMargin = 0;
	private FrameLayout.LayoutParams mInnerParam = null;
	private LinearLayout.LayoutParams mContainerParam = null;
	private IStateListener mStateListener = null;
	private Handler mHandler = new Handler();
	private Runnable mInitView = new Runnable() {

		@Override
		public void run() {
			mContainer = (FrameLayout) findViewById(R.id.rlyt_monitor_item_drawer_container);
			mOuterLayer = (RelativeLayout) findViewById(R.id.rlyt_monitor_item_drawer_outer);
			mInnerLayer = (ScrollView) findViewById(R.id.rlyt_monitor_item_drawer_inner);
			mInnerContainerLayer = (LinearLayout) findViewById(R.id.rlyt_monitor_item_drawer_inner_container);
			mContainerParam = (LinearLayout.LayoutParams) mContainer
					.getLayoutParams();
			mInnerParam = (FrameLayout.LayoutParams) mInnerLayer
					.getLayoutParams();
			mOuterHeight = mOuterLayer.getHeight();
			mInnerHeight = mInnerContainerLayer.getHeight();
			// Example: a header of 50 px and content of 200 px give -150, so at the closed rest
			// position the inner area's bottom lines up with the header's bottom.
			mMinMargin = 0 - (mInnerHeight - mOuterHeight);
			change(0);
			setShadow();
			setSwitch();
		}
	};

	public MonitorDrawerView(Context context) {
		super(context);
		init(context);
	}

	public MonitorDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout drawer = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.lv_monitor_item_drawer, this, true);
		mContainer = (FrameLayout) drawer
				.findViewById(R.id.rlyt_monitor_item_drawer_container);
		mOuterLayer = (RelativeLayout) drawer
				.findViewById(R.id.rlyt_monitor_item_drawer_outer);
		mInnerLayer = (ScrollView) drawer
				.findViewById(R.id.rlyt_monitor_item_drawer_inner);
		mInnerContainerLayer = (LinearLayout) drawer
				.findViewById(R.id.rlyt_monitor_item_drawer_inner_container);
	}

	public LinearLayout getInnerLayer() {
		return mInnerContainerLayer;
	}

	public RelativeLayout getOuterLayer() {
		return mOuterLayer;
	}

	public void setInnerLayer(View view) {
		setInnerLayer(view, false);
	}

	public void setOuterLayer(View view) {
		setOuterLayer(view, false);
	}

	public void setInnerLayer(View view, boolean clear) {
		if (clear) {
			clearInnerLayer();
		}
		mInnerContainerLayer.addView(view);
	}

	public void setOuterLayer(View view, boolean clear) {
		if (clear) {
			clearOuterLayer();
		}
		// Index 1 keeps the outer layer's first child ahead of any added view. clearOuterLayer
		// removes from that same index, so the first child survives a clear.
		mOuterLayer.addView(view, 1);
	}

	public void clearInnerLayer() {
		mInnerContainerLayer.removeAllViews();
	}

	public void clearOuterLayer() {
		mOuterLayer.removeViews(1, mOuterLayer.getChildCount() - 1);
	}

	public void resetLayout() {
		// Posting through the handler lets the heights be read after a layout pass rather than in
		// the constructor, where views still report 0.
		mHandler.post(mInitView);
	}

	public void change(boolean reverse) {
		if (reverse) {
			setState(!getState());
		}
		// A percentage of 0 snaps to the rest position of whatever state is current after the
		// optional toggle.
		change(0);
	}

	public void change(float percentage) {
		if (!getState()) {
			// Closed state, with the numbers above: 0 gives a top margin of -150 and a container
			// height of 50, while 1 gives a top margin of 50 and a height of 250. The percentage
			// therefore measures progress toward opening, and the open branch mirrors this with 1
			// - percentage.
			mInnerParam.topMargin = (int) (mInnerHeight * percentage + mMinMargin);
			mContainerParam.height = (int) (mInnerHeight * percentage + mOuterHeight);
		} else {
			mInnerParam.topMargin = (int) (mInnerHeight * (1 - percentage) + mMinMargin);
			mContainerParam.height = (int) (mInnerHeight * (1 - percentage) + mOuterHeight);
		}
		mInnerLayer.setLayoutParams(mInnerParam);
		// The container's params object is changed in both branches. It is handed back to the
		// container only when the stored SDK number is nonzero and below 11.
		if (mSdkVersionNumber != 0 && mSdkVersionNumber < 11) {
			mContainer.setLayoutParams(mContainerParam);
		}
	}

	public void setShadow() {
		mContainer.findViewById(R.id.v_monitor_item_drawer_shadow)
				.setVisibility(getState() ? VISIBLE : GONE);
	}

	public void setShadow(int visibility) {
		mContainer.findViewById(R.id.v_monitor_item_drawer_shadow)
				.setVisibility(visibility);
	}

	public void setSwitch() {
		((ImageButton) mContainer
				.findViewById(R.id.imgbtn_monitor_item_drawer_switch))
				.setImageResource(getState() ? R.drawable.ic_direction_up
						: R.drawable.ic_direction_down);
	}

	private void setState(boolean state) {
		if (mStateListener != null) {
			mStateListener.setState(state);
		}
	}

	private boolean getState() {
		return mStateListener != null ? mStateListener.getState() : false;
	}

	/**
	 * A null listener is ignored, so once a listener is set it cannot be cleared from here.
	 */
	public void setListener(IStateListener listener) {
		if (listener != null) {
			mStateListener = listener;
		}
	}

	public interface IStateListener {
		boolean getState();

		void setState(boolean state);
	}
}
