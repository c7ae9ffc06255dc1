/*
 * Shows a menu page with two fixed entries and opens a detail page for the one tapped.
 * onActivityCreatedProxy wires up the top bar and the list's click listener. onInitial fills the
 * list from loadSettings only when getCutoverMode() is true, so it relies on init having already
 * found the list view. Left on the top bar returns to the previous page.
 */
package com.meldavel.gravidaedition;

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
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 无创DNA
 * 
 */
public class DnaDetectionFragment extends FragmentPageBase implements TopBar.OnTopBarClickListener {
	
	private GroupListView mGlvSettings;
	private List<ListItem> mMoreSettings;
	
	private GroupItemClickListener mItemClickListenerAdapter = new GroupItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem item,
				int position, long id) {
			// Positions follow the insertion order in loadSettings: 0 is the first entry and opens
			// FolicFragment, 1 is the second and opens VitaminFragment, and any other position
			// does nothing.
			if (position == 0) {
				forwardFragment(FolicFragment.class);
			} else if (position == 1) {
				forwardFragment(VitaminFragment.class);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dna_detection, container,
				false);
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		init();
	}
	
	private void init() {
		TopBar tbar = (TopBar) mActivity.findViewById(R.id.tbar_dna_detection_top);
		tbar.setOnTopBarClickListener(this);
		
		mGlvSettings = (GroupListView) mActivity.findViewById(R.id.glv_dna_detection);
		mGlvSettings.setItemClickListenerAdapter(mItemClickListenerAdapter);
	}
	
	@Override
	public void onInitial() {
		super.onInitial();
		if (getCutoverMode()) {
			loadSettings();
		}
	}
	
	/**
	 * 加载更多
	 */
	private void loadSettings() {
		Drawable drRight = getResources().getDrawable(R.drawable.ic_direction_right);
		// A new list and adapter are built on each call, so entering the page again replaces the
		// rows instead of adding duplicates.
		mMoreSettings = new ArrayList<ListItem>();
		mMoreSettings.add(new ListItem("叶酸检测", drRight));
		mMoreSettings.add(new ListItem("维生素D检测", drRight));
		mGlvSettings.setAdapter(new GroupListViewAdapter(mActivity, mGlvSettings, mMoreSettings));
	}
	
	@Override
	public void onLeftClick(View v) {
		backFragment();
	}
	
	@Override
	public void onRightClick(View v) {
	}
}
