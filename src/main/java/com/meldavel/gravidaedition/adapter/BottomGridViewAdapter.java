/*
 * Fills a bottom grid from a list of monitoring-type codes held as strings. Each code selects a
 * title and icon, with the delete icon hidden and the add icon shown. addItem appends a code to
 * the caller's list, stores the animation flag and notifies the grid. While that flag is true,
 * each bind of the last cell attaches a pop-in animation to it, until setAddState(false) clears
 * the flag. setAddState can also set the flag without adding an item.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;

import java.util.ArrayList;

/**
 * 底部GridView的适配器
 *
 */
public class BottomGridViewAdapter extends BaseAdapter {

    
    private Context mContext;
    private ArrayList<String> mList;
    /**
     * Not reset by getView, so the last cell receives the pop animation on every bind while this
     * stays true.
     */
    private boolean mAddState;
    
    public BottomGridViewAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All cells report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = "";
        Drawable icon = null;
        GridItemViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new GridItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_item, parent, false);
            mViewHolder.titleText = (TextView)convertView.findViewById(R.id.tv_test);
            mViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_view);
            mViewHolder.addIcon = (ImageView)convertView.findViewById(R.id.iv_add);
            mViewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.iv_delect);
            mViewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rllyt_gridview_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (GridItemViewHolder)convertView.getTag();
        }
        
        // getView is only asked for positions below getCount, so this guard holds whenever a cell
        // is bound.
        if (mList.size() > 0) {
            // 判断当前监测类型编号
        	int type = Integer.parseInt(mList.get(position));
            // parseInt throws for a non-numeric entry. Codes 0 to 7 set a title and icon; any
            // other code falls to default, leaving the title empty and the icon null. Those values
            // are then written to the cell, blanking it.
            switch (type) {
                case 0:
                    title = "血压";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_blood_pressure);
                    break;
                case 1:
                    title = "血糖";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_blood_suger);
                    break;
                case 2:
                    title = "体重";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_weight);
                    break;
                case 3:
                    title = "体温";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_temperature);
                    break;
                case 4:
                    title = "血氧";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_blood_oxygen);
                    break;
                case 5:
                    title = "睡眠";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_sleep);
                    break;
                case 6:
                    title = "基因检测";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_dna);
                    break;
                case 7:
                	title = "心肺";
                    icon = mContext.getResources().getDrawable(R.drawable.ic_heart_rate);
                    break;                    
                default:
                    break;
            }
            
            // Title, icon and both visibilities are written on every bind, so a recycled cell
            // never keeps an earlier item's state.
            mViewHolder.titleText.setText(title);
            mViewHolder.iconView.setImageDrawable(icon);
            mViewHolder.deleteIcon.setVisibility(View.GONE);
            mViewHolder.addIcon.setVisibility(View.VISIBLE);
            // 设置新增item弹入动画
            if ((mList.size() - 1 == position) && mAddState) {
                // Only the last position qualifies. With four entries, position 3 is the one
                // animated. The animation is attached to the item layout rather than started
                // directly.
                Animation mPopAnima = AnimationUtils.loadAnimation(mContext, R.anim.gridview_item_anim);
                mViewHolder.itemLayout.setAnimation(mPopAnima);
            }
        }
        return convertView;
    }

    /**
     * 添加item
     */
    public void addItem(String itemTag, boolean mAnimationSate) {
        // Mutates the list passed to the constructor.
        mList.add(itemTag);
        this.mAddState = mAnimationSate;
        notifyDataSetChanged();
    }

    /**
     * 标记新增item标志
     */
    public void setAddState(boolean addState) {
        // Affects only the next binds of the last cell; it does not redraw the grid.
        this.mAddState = addState;
    }
    
    static class GridItemViewHolder {
        TextView titleText;
        ImageView iconView;
        ImageView addIcon;
        ImageView deleteIcon;
        RelativeLayout itemLayout;
    }

}
