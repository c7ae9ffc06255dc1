/*
 * Settings screen where the user picks the atlas drawing speed of 1, 2 or 3 cm per minute from one
 * group of checkable rows. onActivityCreatedProxy wires the list and the top bar. onInitial reads
 * the saved speed and builds the rows with the current one marked. The click listener saves a new
 * choice to MyApplication and raises a changed flag. mSpeed is shared between the row builder and
 * the listener.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.CheckableItem;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图集设置界面
 */
public class AtlasSettingFragment extends FragmentPageBase {

    /**
     * Group name given to the rows in loadMin and checked in the click listener to recognise them.
     */
    private final static String GROUP_NAME_SPEED = "speed";
    /**
     * 滚动速度选择项
     */
    private GroupListView mGlvSpeed;
    /**
     * 滚动速度
     */
    private int mSpeed;
    /**
     * 代理的item点击监听器
     */
    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View listItemView, ListItem item, int position, long id) {
            // Compares exact class names, so rows whose class is a subclass of CheckableItem are
            // not handled.
            if (item.getClass().getName().equals(CheckableItem.class.getName())) {
                CheckableItem ci = (CheckableItem) item;

                if (ci.getGroupName().equals(GROUP_NAME_SPEED)) {
                    // The row id is taken as the speed value; clicking the speed already held does
                    // nothing, so the change flag is raised only on a real change.
                    if (id != mSpeed) {
                        mSpeed = (int) id;
                        MyApplication.getInstance().setAtlasSpeed(mSpeed);
                        MyApplication.getInstance().setAtlasSpeedChangeState(true);
                    }
                }
            }
        }
    };

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onRightClick(View rightButton) {

        }

        @Override
        public void onLeftClick(View leftButton) {
            // The left top-bar button leaves this page; the right one has no action.
            backFragment();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_set_atlas, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // 滑动速度设置项
        mGlvSpeed = (GroupListView) mActivity.findViewById(R.id.glv_my_set_atlas_speed);
        mGlvSpeed.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_my_set_atlas_top);
        topBar.setOnTopBarClickListener(mOnTopBarClickListener);
    }

    @Override
    public void onInitial() {
        super.onInitial();

        // The speed is read and the rows are built only when getCutoverMode() returns true.
        if (getCutoverMode()) {
            mSpeed = MyApplication.getInstance().getAtlasSpeed();
            // 载入分钟数
            loadMin();
        }
    }

    // 载入分钟数
    private void loadMin() {
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.ic_selected);
        // A LinkedHashMap keeps insertion order, so the rows appear as 1, 2, 3 cm per minute.
        HashMap<String, Boolean> speedMap = new LinkedHashMap<String, Boolean>();
        // Each label is the number followed by the unit, e.g. 2 gives "2厘米/分钟", and the entry is
        // true only when it equals mSpeed; a saved speed outside 1..3 leaves no row marked.
        speedMap.put(1 + "厘米/分钟", mSpeed == 1 ? true : false);
        speedMap.put(2 + "厘米/分钟", mSpeed == 2 ? true : false);
        speedMap.put(3 + "厘米/分钟", mSpeed == 3 ? true : false);

        List<ListItem> speedItems = GroupListUtils.buildCheckableItems(GROUP_NAME_SPEED,
                speedMap, selectedDrawable, "每分钟绘制宽度(厘米)");
        GroupListViewAdapter groupAdapter = new GroupListViewAdapter(mActivity, mGlvSpeed, speedItems);
        mGlvSpeed.setAdapter(groupAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
