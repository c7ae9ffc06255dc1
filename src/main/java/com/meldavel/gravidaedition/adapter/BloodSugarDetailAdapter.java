/*
 * Binds a caller-supplied list of RecordData to blood sugar detail rows in a ListView. Each row's
 * child views are cached in a view holder kept in the row's tag, so recycled rows skip the
 * lookups. A row shows a month-day slice of the record time, the full record time, and a
 * meal-period label followed by value2, picked by the numeric code in value1. Its icon cycles
 * through three drawables by position.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.RecordData;

import java.util.ArrayList;

public class BloodSugarDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only the reference is kept. The caller's later edits to this list show only after
     * notifyDataSetChanged, which this class itself never calls.
     */
    private ArrayList<RecordData> mList;
    
    public BloodSugarDetailAdapter(Context context, ArrayList<RecordData> list) {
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
        // Every position reports id 0, so the list gets no usable item ids from this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodSugarDetailViewHolder mViewHolder;
        // A new row is inflated and its children looked up only when the ListView offers no
        // recycled view; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            mViewHolder = new BloodSugarDetailViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_history_data_bolood_sugar, parent, false);
            mViewHolder.dateText = (TextView)convertView.findViewById(R.id.tv_test_blood_sugar_date);
            mViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_blood_sugar);
            mViewHolder.bucketText = (TextView)convertView.findViewById(R.id.tv_test_blood_sugar_time_bucket);
            mViewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_test_blood_sugar_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (BloodSugarDetailViewHolder)convertView.getTag();
        }
        RecordData mRecordData = mList.get(position);
        // substring(5,10) assumes the time begins in a yyyy-MM-dd form, and yields the MM-dd part.
        // A string shorter than 10 characters throws StringIndexOutOfBoundsException.
        mViewHolder.dateText.setText(mRecordData.getRecordTime().substring(5,10));
        mViewHolder.timeText.setText(mRecordData.getRecordTime());
        // value1 must be a decimal integer or parseInt throws. Codes 1 to 6 label before/after
        // breakfast, lunch and dinner, and 7 an ad hoc reading. Any other code leaves whatever
        // text the recycled row last showed.
        int type = Integer.parseInt(mRecordData.getValue1());
        if(type == 1){
        	mViewHolder.bucketText.setText("早餐前: "+mRecordData.getValue2());
        }else if(type == 2){
        	mViewHolder.bucketText.setText("早餐后: "+mRecordData.getValue2());
        }else if(type == 3){
        	mViewHolder.bucketText.setText("午餐前: "+mRecordData.getValue2());
        }else if(type == 4){
        	mViewHolder.bucketText.setText("午餐后: "+mRecordData.getValue2());
        }else if(type == 5){
        	mViewHolder.bucketText.setText("晚餐前: "+mRecordData.getValue2());
        }else if(type == 6){
        	mViewHolder.bucketText.setText("晚餐后: "+mRecordData.getValue2());
        }else if(type ==7){
        	mViewHolder.bucketText.setText("临时: "+mRecordData.getValue2());
        }
        // All three drawables are loaded again on every bind.
        Drawable mRed = mContext.getResources().getDrawable(R.drawable.ic_red);
        Drawable mYellow = mContext.getResources().getDrawable(R.drawable.ic_yellow);
        Drawable mDark = mContext.getResources().getDrawable(R.drawable.ic_dark);
        Drawable mArray[] = new Drawable[] {mRed, mYellow, mDark};
        // position % 3 cycles red, yellow, dark; for example, position 4 gives index 1, yellow.
        // The drawable is set as the view's background, not its image.
        mViewHolder.iconView.setBackgroundDrawable(mArray[position % 3]);
        return convertView;
    }
    
    static class BloodSugarDetailViewHolder {
        TextView dateText;
        ImageView iconView;
        TextView timeText;
        TextView bucketText;
    }

}
