/*
 * Shows the monitored users of the current gravida in a popup ListView and turns taps on it into
 * user selection or an add request. init must run first: it binds the ListView and creates the
 * backing list that setAllUser and onItemClick read. setAllUser loads users through
 * MonitorUserDao, builds the adapter, marks the selected row and may store a user id in the
 * MyApplication singleton. It then posts a height change that shows up to two user rows plus one
 * more. Taps update the same global user id and are passed on to the optional listener.
 */
package com.meldavel.gravidaedition.multiparams;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MyPopupWindowListAdapter;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.entity.MonitorUser;

import java.util.ArrayList;
import java.util.List;

public class MonitorUserOperation implements AdapterView.OnItemClickListener {
    private Context mContext;
    private MyPopupWindowListAdapter mAdapter;
    private ListView mPopListView;
    private ArrayList<MonitorUser> mUsers;
    private onItemClickListener mOnItemClickListener;

    public void init(View view, Context context) {
        mContext = context;
        mUsers = new ArrayList<>();
        mPopListView = (ListView) view.findViewById(R.id.lv_weight_popwindow_item);
        mPopListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the user count (one past the last user) is treated as the add row,
        // so with 3 users a tap at position 3 asks to add a user.
        if (position == mUsers.size()) {
            Toast.makeText(mContext, "添加用户信息", Toast.LENGTH_SHORT).show();
            // 添加用户信息
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onUserAdd(position);
            }
        } else {
            // 选择不同条目
            mAdapter.setCurrentSlectedItem(position);
            MonitorUser user = mUsers.get(position);
            // The selection is also made global, so other screens reading MyApplication see the
            // chosen user.
            MyApplication.getInstance().setUserId(user.getMonitorUserId());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onUserSelected(user);
            }
        }
    }

    /**
     * 给PopListView设置数据
     *
     * @param currentSelectedUserId 当前选中的用户id
     */
    public void setAllUser(int currentSelectedUserId) {
        MonitorUserDao dao = new MonitorUserDao();
        List<MonitorUser> users = dao.queryByGravidaId(MyApplication.getInstance().getGravidaId());
        // An empty query leaves the previous list and adapter in place, so an earlier user set
        // stays shown.
        if (users.size() > 0) {
            mUsers.clear();
            mUsers.addAll(users);
            // 给popListView设置适配器
            mAdapter = new MyPopupWindowListAdapter(mContext, mUsers);
            mPopListView.setAdapter(mAdapter);

            // 判断是否只有一个用户
            if (users.size() == 1) {
                // With a single user it is always selected and made global, whatever id was passed
                // in.
                MyApplication.getInstance().setUserId(users.get(0).getMonitorUserId());
                // 设置当前选择为第一条item
                mAdapter.setCurrentSlectedItem(0);
            } else {
                // 有多个用户
                for (int i = 0; i < users.size(); i++) {
                    // If no id matches, no row is marked selected; if ids repeat, the last match
                    // wins.
                    if (users.get(i).getMonitorUserId() == currentSelectedUserId) {
                        // 设置当前的用户
                        mAdapter.setCurrentSlectedItem(i);
                    }
                }
            }
            // 因为数据发生了变化 所以重新设置列表高
        }
        // 这样能通过handler 延时发一个信号解决listView高度的设置
        setListViewHeight();
    }

    /**
     * 用handler 解决了确定listView中的高度
     */
    private void setListViewHeight() {
        // Posting defers the measurement to the view's message queue, after the adapter has just
        // been set.
        mPopListView.post(new Runnable() {
            @Override
            public void run() {
                setPopListViewHeight();
            }
        });
    }

    private void setPopListViewHeight() {
        int row = 0;
        int count = mUsers.size();
        // Caps the visible user rows at two: 0 users gives 0, 1 gives 1, 5 gives 2.
        if (count <= 2) {
            row = count;
        } else {
            row = 2;
        }
        // Nothing is resized with no users, which also avoids calling getView on an empty adapter.
        if (row > 0) {
            // Row 0 is measured as the height for every row, so rows are treated as equally tall.
            View itemView = mAdapter.getView(0, null, mPopListView);
            // Only the height is read, so neither the width nor the height is constrained.
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            int itemHeight = itemView.getMeasuredHeight();
            // 多加一行，把添加条目露出来方便点击
            int totalHeight = row + 1;
            ViewGroup.LayoutParams params = mPopListView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: a 60px item with 1 user gives 120px, and with 5 users gives 180px.
            params.height = itemHeight * totalHeight;
            mPopListView.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by callers registered through setOnItemClickListener; both callbacks are skipped
     * when none is set.
     */
    public interface onItemClickListener {
        void onUserAdd(int position);

        void onUserSelected(MonitorUser selectedUser);
    }
}
