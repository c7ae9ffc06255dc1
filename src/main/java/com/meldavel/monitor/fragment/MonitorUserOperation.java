/*
 * Keeps the list of monitor users shown in the user-picker popup and turns taps on it into a
 * stored selection. init binds the list view and the observable name. setAllUser loads users for
 * UserStorage.getGravidaId() through MonitorUserDao, builds the adapter, marks the stored user and
 * sizes the list. onItemClick either reports an add request or saves the tapped user through
 * UserStorage and MonitorConfig, and refuses every tap while mConnectState is true.
 */
package com.meldavel.monitor.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.databinding.ObservableField;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.MyPopupWindowListAdapter;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;
import java.util.List;

/*** 用户选择列表管理 */
public class MonitorUserOperation implements AdapterView.OnItemClickListener {

    /**
     * Set by setAllUser to the stored user's name, or to an empty string when none of the loaded
     * users matches.
     */
    private ObservableField<String> mUserName;
    /**
     * Backing list shared with the adapter; positions below its size are users, and a position
     * equal to its size is treated as the add entry.
     */
    private ArrayList<MonitorUser> mUsers;
    private ListView mPopListView;
    // 数据适配器
    private MyPopupWindowListAdapter mAdapter;
    private Context mContext;
    // 设备是否连接
    private boolean mConnectState = false;
    // 添加按钮盒用户选择的回调
    private onItemClickListener mOnItemClickListener;
    // 用户选择弹出窗口
    private PopupWindow mPopupWindow;

    public interface onItemClickListener {
        void onUserAdd(int position);
        void onUserSelected(String name, int id);
    }

    public void init(View view, Context context, ObservableField<String> userName) {

        mContext = context;
        mUserName = userName;
        mUsers = new ArrayList<>();

        mPopListView = view.findViewById(R.id.lv_weight_popwindow_item);
        mPopListView.setOnItemClickListener(this);
    }

    /**
     * mUsers and the listener are kept, but the list view is dropped, so init must run again
     * before setAllUser.
     */
    public void fini() {

        mContext = null;
        mPopListView = null;

        if (null != mAdapter) {
            mAdapter.fini();
            mAdapter = null;
        }
    }

    public void setConnectState(boolean connectState) {

        mConnectState = connectState;
    }

    public void setPopupWindow(PopupWindow popupWindow) {

        mPopupWindow = popupWindow;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // While a device is connected, the popup closes and a toast refuses the tap, so neither
        // adding nor switching happens.
        if (mConnectState) {
            if (null != mPopupWindow) {
                mPopupWindow.dismiss();
            }
            ToastUtil.show("设备连接中，不允许添加或切换用户.");
            return;
        }
        // 点击添加按钮
        if (position == mUsers.size()) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onUserAdd(position);
            }
        }
        // 点击列表项
        else {
            // 设置当前的高亮显示值
            mAdapter.setCurrentSlectedItem(position);
            MonitorUser monitorUser = mUsers.get(position);
            // 保存监测用户标识
            UserStorage.setUserId(monitorUser.getMonitorUserId());

            // The user id is saved above even without a listener, but the user type is written to
            // MonitorConfig only when a listener is set.
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onUserSelected(monitorUser.getUserName(), monitorUser.getMonitorUserId());

                // 配置监测用户类型
                MonitorConfig.setUserType(monitorUser.getUserType());
            }
        }
    }

    /*** 设置当前孕妇关联的所有用户 */
    public void setAllUser() {

        // An empty query result leaves the list, adapter and name untouched; the height is still
        // recalculated from the current list.
        List<MonitorUser> users = new MonitorUserDao().listUsers(UserStorage.getGravidaId());
        if (users.size() > 0) {
            mUsers.clear();
            mUsers.addAll(users);
            mAdapter = new MyPopupWindowListAdapter(mContext, mUsers);
            mPopListView.setAdapter(mAdapter);

            String userName = "";
            String userType = "";
            // Every user whose id matches UserStorage.getUserId() is applied, so with duplicates
            // the last match wins.
            for (int index = 0; index < users.size(); index++) {
                if (users.get(index).getMonitorUserId() == UserStorage.getUserId()) {
                    userName = users.get(index).getUserName();
                    userType = users.get(index).getUserType();
                    mAdapter.setCurrentSlectedItem(index);
                }
            }
            mUserName.set(userName);
            // 配置监测用户类型
            MonitorConfig.setUserType(userType);
        }
        // 设置列表的高度
        setListViewHeight();
    }

    private void setListViewHeight() {

        // Posted to the list view's queue, so the height is applied on the UI thread after this
        // call returns.
        mPopListView.post(() -> {
            setPopListViewHeight();
        });
    }

    // 设置pop的高度为其真实高度
    private void setPopListViewHeight() {

        // Sizes the list for at most two user rows plus one extra row, using the first item's
        // height. With an 80 px item, five users give 80 * (2 + 1) = 240 px and one user gives 160
        // px; an empty list leaves the height unchanged.
        int count = mUsers.size();
        if (count > 2) {
            count = 2;
        }
        if (count > 0) {
            View listItem = mAdapter.getView(0, null, mPopListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int totalHeight = (listItem.getMeasuredHeight()) * (count + 1);
            ViewGroup.LayoutParams params = mPopListView.getLayoutParams();
            params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = totalHeight;

            mPopListView.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
