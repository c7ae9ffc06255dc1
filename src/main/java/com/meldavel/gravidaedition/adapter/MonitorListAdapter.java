/*
 * Backs a ListView of monitor records, each wrapped in a ListItem that also holds the row's
 * checked flag and two drawer expansion flags. The refresh overloads replace or prepend batches,
 * and addPagingData appends a batch. getView builds each row in three steps: loadBaseInfo adds the
 * date header, state icon, time, duration and click handlers; loadDoctorInfo fills a drawer with
 * the doctor's score and advice; loadDutyReplyInfo fills a drawer listing duty replies. Each
 * drawer reads and writes its open state through an IStateListener backed by the ListItem, so the
 * state stays with the record, not the recycled view. Detail clicks and long presses are passed to
 * the listener set by setListener.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.aidl.Message;
import com.meldavel.gravidaedition.business.util.InterpolatorUtil;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.MonitorDrawerView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MonitorListAdapter extends BaseAdapter {

    /**
     * Sets the length of each drawer open or close animation, passed to InterpolatorUtil.
     */
    private static final int ANIM_TIME = 300;

    /**
     * Holds the row wrappers. The head is position 0, and getMaxId reads its data id.
     */
    private LinkedList<ListItem> mCountries;

    private LayoutInflater mInflater;
    private IItemClickListener mItemClickListener;

    public MonitorListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mCountries = new LinkedList<>();
    }

    public int getMaxId() {
        return mCountries.size() > 0 ? mCountries.get(0).getData().getMonitorDataId() : 0;
    }

    public int getMinId() {
        return mCountries.size() > 0 ? mCountries.get(mCountries.size() - 1).getData().getMonitorDataId() : 0;
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return getMonitorData(position);
    }

    /**
     * Walks from the head to the position. An out-of-range position, including a negative one,
     * returns null instead of throwing.
     */
    private ListItem getMonitorData(int position) {
        ListItem data = null;
        int i = 0;
        Iterator<ListItem> iterator = mCountries.iterator();
        while (iterator.hasNext()) {
            if (i == position) {
                data = iterator.next();
                break;
            }
            iterator.next();
            i++;
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        mCountries.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 刷新用户监测记录列表
     */
    public void refresh(List<MonitorData> collection, List<Message> msgList) {
        // This overload replaces the whole list. The other two refresh overloads prepend without
        // clearing.
        mCountries.clear();
        for (int i = collection.size() - 1; i >= 0; i--) {
            boolean check = false;
            // An item is checked when any message carries its monitor data id. Messages with ids 7
            // and 9 check only the items for records 7 and 9. The scan costs collection size times
            // message count.
            for (int j = 0; j < msgList.size(); j++) {
                if (msgList.get(j).getMonitorDataId() == collection.get(i).getMonitorDataId()) {
                    check = true;
                    break;
                }
            }
            ListItem item = new ListItem(collection.get(i));
            item.setChecked(check);
            mCountries.addFirst(item);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 刷新用户监测记录列表
     */
    public void refresh(List<MonitorData> collection) {
        // Prepends in batch order. New items start unchecked and collapsed.
        for (int i = collection.size() - 1; i >= 0; i--) {
            ListItem item = new ListItem(collection.get(i));
            mCountries.addFirst(item);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 刷新用户监测记录列表
     */
    public void refresh(List<MonitorData> collection, boolean checked) {
        // Every item in this batch gets the same checked value.
        for (int i = collection.size() - 1; i >= 0; i--) {
            ListItem item = new ListItem(collection.get(i));
            item.setChecked(checked);
            mCountries.addFirst(item);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 分页加载数据
     */
    public void addPagingData(List<MonitorData> collection) {
        int size = collection.size();
        for (int i = 0; i < size; i++) {
            // Appended items start unchecked with both drawers collapsed.
            mCountries.addLast(new ListItem(collection.get(i)));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is used here. A recycled view keeps the child views added in earlier binds,
        // such as the date header and drawer layers, and the load methods check for them before
        // adding more.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_monitor_item, parent, false);
        }
        LinearLayout llyContainer = (LinearLayout) convertView.findViewById(R.id.llyt_monitor_item_container);

        ListItem item = mCountries.get(position);
        loadBaseInfo(llyContainer, item, position);

        LinearLayout llyBubble = (LinearLayout) llyContainer.findViewById(R.id.llyt_monitor_item_bubble);

        loadDoctorInfo(llyBubble, item);

        loadDutyReplyInfo(llyBubble, item);

        return convertView;
    }

    private void loadBublleBg(ViewGroup container, ListItem item) {

    }

    private String getDate(MonitorData md) {
        if (md.getMonitorUploadTime() != null && md.getMonitorUploadTime().length() > 0) {
            // Upload time, when present and non-empty, takes priority over the monitor start.
            // getDay and getTime use the same test, so a row's date and time come from the same
            // source.
            return md.getUploadDate();
        }
        return md.getStartMonitorDate();
    }

    private String getDay(MonitorData md) {
        if (md.getMonitorUploadTime() != null && md.getMonitorUploadTime().length() > 0) {
            return md.getUploadDay();
        }
        return md.getStartMonitorDay();
    }

    private String getTime(MonitorData md) {
        if (md.getMonitorUploadTime() != null && md.getMonitorUploadTime().length() > 0) {
            return md.getUploadTime();
        }
        return md.getStartMonitorTime();
    }

    /**
     * 加载基本信息
     */
    private void loadBaseInfo(ViewGroup container, final ListItem item, int position) {
        MonitorData detailRecordEntity = item.getData();
        View view = container.findViewById(R.id.llyt_monitor_item_datetop);
        // The date header shows only when this record's date differs from the previous row's date.
        // Position 0 compares against null, so the first row shows it. Rows dated A, A, B show
        // headers on rows 0 and 2.
        String lastday = position == 0 ? null : getDate(mCountries.get(position - 1).getData());
        if (!getDate(detailRecordEntity).equals(lastday)) {
            // The header is added at index 0 once per view and afterwards only shown or hidden,
            // since a recycled view may already hold it.
            if (view == null) {
                view = mInflater.inflate(R.layout.lv_monitor_item_date, null);
                container.addView(view, 0);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            ((TextView) view.findViewById(R.id.tv_monitor_item_day)).setText(getDate(detailRecordEntity));
        } else {
            // The header is hidden rather than removed, so a later bind of this view can reuse it.
            if (view != null)
                view.setVisibility(View.GONE);
        }

        LinearLayout llBubbleContainer = (LinearLayout) container.findViewById(R.id.llyt_monitor_item_bubble_container);
        // 监测状态
        ImageView iv = (ImageView) llBubbleContainer.findViewById(R.id.iv_monitor_item_process_state);
        // Any advice object counts as handled for this icon, even with empty content.
        // loadDoctorInfo, however, shows its drawer only when the content is non-empty.
        iv.setBackgroundResource(item.getData().getDoctorAdvice() == null ? R.drawable.ic_monitor_listitem_nodealed : R.drawable.ic_monitor_listitem_dealed);

        //时长
        String timeLong = DateUtil.formatDuration(detailRecordEntity.getTimeLong());
        TextView textBase = (TextView) llBubbleContainer.findViewById(R.id.tv_monitor_item_baseinfo);
        // When formatDuration yields null or empty text, only the time is shown.
        if (timeLong != null && timeLong.length() > 0) {
            textBase.setText(String.format("时间:%s  时长:%s", getTime(detailRecordEntity), timeLong));

        } else {
            textBase.setText(String.format("时间:%s", getTime(detailRecordEntity), timeLong));
        }

        // 查看按钮
        ImageButton btn = (ImageButton) llBubbleContainer.findViewById(R.id.imgbtn_monitor_item_detail);
        // The handler is set again on every bind and captures this row's item, replacing the one
        // bound to the view's earlier item.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Clears the checked flag and redraws before handing the record to the
                    // listener. Without a listener, nothing changes.
                    item.setChecked(false);
                    notifyDataSetChanged();
                    mItemClickListener.onRedirectDetail(item.getData());
                }
            }
        });
        // 列表项长按事件
        llBubbleContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item.getData());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 加载医生建议信息
     */
    private void loadDoctorInfo(ViewGroup container, final ListItem item) {
        MonitorData.DoctorAdvice advice = item.getData().getDoctorAdvice();
        final MonitorDrawerView view = (MonitorDrawerView) container.findViewById(R.id.llyt_monitor_item_doctoradvice);
        // The drawer's open state is read from and written to this row's ListItem, not the view.
        view.setListener(new MonitorDrawerView.IStateListener() {
            @Override
            public void setState(boolean expand) {
                item.setDoctorExpanded(expand);
            }

            @Override
            public boolean getState() {
                return item.isDoctorExpanded();
            }
        });
        if (advice != null && advice.getContent() != null && advice.getContent().length() > 0) {
            view.setVisibility(View.VISIBLE);
            // The doctor header is inflated only while the outer layer has exactly one child, so a
            // reused view does not receive it twice.
            if (view.getOuterLayer().getChildCount() == 1) {
                view.setOuterLayer(mInflater.inflate(R.layout.lv_monitor_item_doctor, null));
            }
            // The advice entry is added only to an empty inner layer and is then just refilled.
            // Its separator line is hidden because it is the only entry.
            if (view.getInnerLayer().getChildCount() == 0) {
                View subView = mInflater.inflate(R.layout.lv_monitor_item_replycontent, null);
                subView.findViewById(R.id.tv_monitor_item_dutyreply_item_content_line).setVisibility(View.GONE);
                view.setInnerLayer(subView);
            }
            ((TextView) view.findViewById(R.id.tv_monitor_item_doctor_score)).setText(advice.getGrade() + "分");
            ((TextView) view.findViewById(R.id.tv_monitor_item_dutyreply_item_content)).setText(String.format("%s: %s", advice.getHandleTime(), advice.getContent()));

            ((ImageButton) view.findViewById(R.id.imgbtn_monitor_item_drawer_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the animation starts, the shadow appears only if the drawer is opening.
                    // Each value step moves the drawer. When it ends, the drawer moves to its end
                    // position with change(true), calls setSwitch, and the shadow follows the
                    // item's expanded flag.
                    expandAnimation(new InterpolatorUtil.AnimationListener() {
                        @Override
                        public void animationStart() {
                            if (!item.isDoctorExpanded()) {
                                view.setShadow(View.VISIBLE);
                            }
                        }

                        @Override
                        public void animationChange(float value) {
                            view.change(value);
                        }

                        @Override
                        public void animationEnd() {
                            view.change(true);
                            view.setSwitch();
                            view.setShadow(item.isDoctorExpanded() ? View.VISIBLE : View.GONE);
                        }
                    }, ANIM_TIME);
                }
            });
            view.resetLayout();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 加载值班回复信息
     */
    private void loadDutyReplyInfo(ViewGroup container, final ListItem item) {
        List<MonitorData.Reply> replys = item.getData().getDutyReply();
        final MonitorDrawerView view = (MonitorDrawerView) container.findViewById(R.id.llyt_monitor_item_dutyreply);
        view.setListener(new MonitorDrawerView.IStateListener() {
            @Override
            public void setState(boolean expand) {
                item.setDutyExpanded(expand);
            }

            @Override
            public boolean getState() {
                return item.isDutyExpanded();
            }
        });
        // A null or empty reply list hides the whole drawer.
        if (replys != null && replys.size() > 0) {
            view.setVisibility(View.VISIBLE);
            if (view.getOuterLayer().getChildCount() == 1) {
                view.setOuterLayer(mInflater.inflate(R.layout.lv_monitor_item_dutyreply, null));
            }

            // The reply rows are cleared and rebuilt on every bind, because the number of replies
            // varies per record.
            view.clearInnerLayer();
            int size = replys.size();
            ((TextView) view.findViewById(R.id.tv_monitor_item_dutyreply_count)).setText(String.valueOf(size));
            ((TextView) view.findViewById(R.id.tv_monitor_item_dutyreply_name)).setText("值班医生");
            for (int i = 0; i < size; i++) {
                MonitorData.Reply entity = replys.get(i);
                View subView = mInflater.inflate(R.layout.lv_monitor_item_replycontent, null);
                if (i == 0) {
                    // The first reply hides its separator, so lines appear only between replies.
                    subView.findViewById(R.id.tv_monitor_item_dutyreply_item_content_line).setVisibility(View.GONE);
                }
                ((TextView) subView.findViewById(R.id.tv_monitor_item_dutyreply_item_content)).setText(String.format("%s: %s", entity.getHandleTime(), entity.getContent()));
                view.setInnerLayer(subView, false);
            }
            ((ImageButton) view.findViewById(R.id.imgbtn_monitor_item_drawer_switch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same animation steps as the doctor drawer, but driven by the duty
                    // expansion flag.
                    expandAnimation(new InterpolatorUtil.AnimationListener() {
                        @Override
                        public void animationStart() {
                            if (!item.isDutyExpanded()) {
                                view.setShadow(View.VISIBLE);
                            }
                        }

                        @Override
                        public void animationChange(float value) {
                            view.change(value);
                        }

                        @Override
                        public void animationEnd() {
                            view.change(true);
                            view.setSwitch();
                            view.setShadow(item.isDutyExpanded() ? View.VISIBLE : View.GONE);
                        }
                    }, ANIM_TIME);
                }
            });
            view.resetLayout();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 展开、关闭动画
     */
    private void expandAnimation(InterpolatorUtil.AnimationListener listener, int time) {
        // A new animator is created for each click. It runs for the given time with linear
        // interpolation and reports to the listener, if one is given.
        InterpolatorUtil ani = new InterpolatorUtil(time);
        ani.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            ani.setAnimationListener(listener);
        }
        ani.start();
    }

    /**
     * 设置列表项点击监听
     */
    public void setListener(IItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 列表项数据
     */
    public class ListItem {
        private MonitorData data;
        private boolean checked = false;
        private boolean doctorExpanded = false;
        private boolean dutyExpanded = false;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isDoctorExpanded() {
            return doctorExpanded;
        }

        public void setDoctorExpanded(boolean expand) {
            this.doctorExpanded = expand;
        }

        public boolean isDutyExpanded() {
            return dutyExpanded;
        }

        public void setDutyExpanded(boolean expand) {
            this.dutyExpanded = expand;
        }

        public MonitorData getData() {
            return this.data;
        }

        public ListItem(MonitorData md) {
            this.data = md;
        }
    }

    /**
     * A long press on the bubble calls onItemClick. The detail button calls onRedirectDetail.
     */
    public interface IItemClickListener {
        /**列表项长按*/
        void onItemClick(MonitorData data);

        /**重定向至详情*/
        void onRedirectDetail(MonitorData data);
    }
}
