/*
 * Lists the monitoring items on screen, one row per monitor type code, with name, icon, data and
 * time. addItem appends only when the type is absent, and can flag the new last row for a slide-in
 * animation. removeItem records the index of a matching type. The next bind of that row starts a
 * 300 ms slide to the left, and the row leaves the list in remove() when the slide ends. Deletion
 * is carried out from getView and the animation listener rather than from removeItem.
 * getAnimationSate reports whether a slide is running.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.DetectionListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测项listview适配器
 * 
 */
public class DetectionListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is edited in place by addItem and remove().
     */
    private ArrayList<DetectionListItem> mList;
    /**
     * 新增item标志
     */
    private boolean mItemAddState = false;
    /**
     * 删除item标志
     */
    private int mDelectItem = -1;
    /**
     * 动画状态
     */
    private boolean mAnimationSate = false;

    public DetectionListAdapter(Context context, ArrayList<DetectionListItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return ((position >= 0) && (position < mList.size())) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetectionItemViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new DetectionItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.detection_list_item, parent, false);
            mViewHolder.typeText = (TextView)convertView.findViewById(R.id.tv_monitor_type);
            mViewHolder.dataText = (TextView)convertView.findViewById(R.id.tv_monitor_data);
            mViewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_monitor_time);
            mViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_monitor_icon);
            mViewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rllyt_detection_list_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (DetectionItemViewHolder)convertView.getTag();
        }
        if (mList.size() > 0) {
            // getMonitorType must be a numeric string or parseInt throws. Codes 0 to 7 set the
            // name and icon. Other codes leave the recycled row's previous name and icon.
            DetectionListItem item = mList.get(position);
            // 判断当前监测类型编号
            switch (Integer.parseInt(item.getMonitorType())) {
                case 2:
                    mViewHolder.typeText.setText("体重");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_weight));
                    break;
                case 3:
                    mViewHolder.typeText.setText("体温");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_temperature));
                    break;
                case 0:
                    mViewHolder.typeText.setText("血压");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_blood_pressure));
                    break;
                case 1:
                    mViewHolder.typeText.setText("血糖");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_blood_suger));
                    break;
                case 4:
                    mViewHolder.typeText.setText("血氧");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_blood_oxygen));
                    break;
                case 5:
                    mViewHolder.typeText.setText("睡眠");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_sleep));
                    break;
                case 6:
                    mViewHolder.typeText.setText("基因检测");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dna));
                    break;
                case 7:
                	mViewHolder.typeText.setText("心肺");
                    mViewHolder.iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_rate));
                    break;                    
                default:
                    break;
            }
            // 设置新增item动画
            if ((mList.size() - 1 == position) && mItemAddState) {
                // The flag is cleared after attaching, so the slide-in plays on one bind only.
                Animation paopAnima = AnimationUtils.loadAnimation(mContext, R.anim.listview_item_add_anim);
                mViewHolder.itemLayout.setAnimation(paopAnima);
                mItemAddState = false;
            } else if (!mItemAddState && (mDelectItem == position)) {
                // Moves the row 1000 px left over 300 ms. clearAnimation first drops any animation
                // still attached to a recycled layout.
                TranslateAnimation mTransform = new TranslateAnimation(0, -1000, 0, 0);
                mTransform.setDuration(300);
                mViewHolder.itemLayout.clearAnimation();
                mViewHolder.itemLayout.setAnimation(mTransform);
                mTransform.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Stays true from slide start until onAnimationEnd.
                        mAnimationSate = true;
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The row is deleted only once the slide has finished.
                        remove();
                        mAnimationSate = false;
                    }
                });
            } else if (!mItemAddState && (mDelectItem > 5)) {
                // Reached only when a different position is bound. With a pending index above 5,
                // that row is deleted at once without animation. For example, with mDelectItem 7,
                // binding position 2 removes item 7.
                remove();
            }
            mViewHolder.dataText.setText(item.getMonitorData());
            mViewHolder.timeText.setText(item.getMonitorTime());
        }
        return convertView;
    }

    /**
     * 删除item
     */
    public void removeItem(String type, boolean state) {
        // The loop keeps scanning after a match. If several rows share a type, the last match's
        // index is kept, and each match notifies again. A true state flag blocks both delete
        // branches in getView.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMonitorType().equals(type)) {
                mDelectItem = i;
                mItemAddState = state;
                notifyDataSetChanged();
            }
        }
    }

    private void remove() {
        // The guard makes repeated calls harmless, and the reset prevents a second deletion of the
        // same index.
        if (mDelectItem > -1) {
            mList.remove(mDelectItem);
            mDelectItem = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加item
     */
    public void addItem(DetectionListItem item, boolean state) {
        // Existing types are collected so a duplicate type is rejected silently, with no notify.
        List<String> type = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            type.add(mList.get(i).getMonitorType());
        }
        if (!type.contains(item.getMonitorType())) {
            mList.add(item);
            mItemAddState = state;
            notifyDataSetChanged();
        }
    }

    /**
     * 返回当前是否执行动画
     * 
     * @return true表示正在执行动画
     */
    public boolean getAnimationSate() {
        // Set only by the delete slide's listener.
        return mAnimationSate;
    }

    public void setItemAddState(boolean itemAddState) {
        this.mItemAddState = itemAddState;
    }

    /**
     * Cancels a pending deletion, so no bind will delete that row.
     */
    public void reSetDelectItem() {
        mDelectItem = -1;
    }
    
    static class DetectionItemViewHolder {
        TextView typeText;
        TextView dataText;
        TextView timeText;
        ImageView iconView;
        RelativeLayout itemLayout;
    }

}
