/*
 * Shows a discovery page as one of the bottom-menu pages. Once the host activity is created,
 * initView fills a grouped list with two rows, each with an icon, a title and a right-arrow
 * drawable, and routes row taps by position. Row 0 starts ChildCareArticleActivity and row 1
 * forwards to MemoFragment, so the order of the adds in initView must match the switch cases. The
 * menu ids and rotation view id it returns let FragmentBottomBase wire the shared bottom bar to
 * this layout's own buttons.
 */
package com.meldavel.gravidaedition;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.childarticle.ChildCareArticleActivity;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 * 
 */
public class FoundFragment extends FragmentBottomBase {

	private List<ListItem> mFunctions;
	private GroupListView mGlvFunctions;

	/**
	 * Both top-bar callbacks are empty, so taps on the bar's buttons do nothing on this page.
	 */
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View button) {
		}

		@Override
		public void onRightClick(View button) {
		}
	};

	// 点击事件
	private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {
			// Dispatch keys on the row position, not on the item; for example, tapping the second
			// row (position 1) opens the memo page, and any row added later falls into default and
			// is ignored.
			switch (position) {
			case 0:
				startActivity(new Intent(mActivity, ChildCareArticleActivity.class));
				break;
			case 1:
				forwardFragment(MemoFragment.class);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_found, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		initView();
	}

	private void initView() {
		// Views are looked up through the activity, so this depends on the fragment's layout
		// already being in the activity's view hierarchy.
		TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_found_top);
		topBar.setOnTopBarClickListener(mOnTopBarClickListener);

		// This one arrow drawable instance is shared by both rows.
		Drawable icDirectionRight = getResources().getDrawable(R.drawable.ic_direction_right);
		
		mFunctions = new ArrayList<ListItem>();
		mGlvFunctions = (GroupListView) mActivity.findViewById(R.id.glv_found_function);
		mGlvFunctions.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
		mFunctions.add(new ListItem(getResources().getDrawable(R.drawable.ic_news), "孕期指南", "", icDirectionRight));
		mFunctions.add(new ListItem(getResources().getDrawable(R.drawable.ic_memo), "备忘录", "", icDirectionRight));

		mGlvFunctions.setAdapter(new GroupListViewAdapter(mActivity, mGlvFunctions, mFunctions));
	}

	@Override
	protected List<Integer> getMenuIds() {
		// The order matters: FragmentBottomBase maps indexes 0 to 4 to the message, monitor,
		// device connect, found and my pages, so these ids must follow that order.
		List<Integer> menuIds = new ArrayList<Integer>();
		menuIds.add(R.id.rbtn_found_bottom_message);
		menuIds.add(R.id.rbtn_found_bottom_monitor);
		menuIds.add(R.id.rbtn_found_bottom_realtime_monitor);
		menuIds.add(R.id.rbtn_found_bottom_found);
		menuIds.add(R.id.rbtn_found_bottom_my);
		return menuIds;
	}

	@Override
	protected Integer getRotationViewId() {
		return R.id.mpb_found_bottom_realtime_monitor;
	}
}
