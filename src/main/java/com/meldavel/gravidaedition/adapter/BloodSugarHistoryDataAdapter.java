/*
 * Keeps its own ordered LinkedList of library RecordData for a paged blood sugar history list.
 * refresh inserts records at the head, addPagingData appends them at the tail, and clear empties
 * the list; each calls notifyDataSetChanged. geFistItemId and getLastItemId return the monitor
 * record ids at the two ends, or 0 when the list is empty. Rows show a cycling icon, the record
 * time, and a meal-period label chosen from value1 and joined with value2.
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
import com.meldavel.library.bean.RecordData;

import java.util.LinkedList;
import java.util.List;

public class BloodSugarHistoryDataAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Head-to-tail order is the display order from the top of the list.
     */
    private LinkedList<RecordData> mCountries;
    private Context mContext;

    public BloodSugarHistoryDataAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mCountries = new LinkedList<RecordData>();
        mContext = context;
    }

    /**
     * The null check cannot fail, because the constructor always creates the list. An empty list
     * returns 0, the same value a real record id of 0 would give.
     */
    public int geFistItemId() {
        return (mCountries != null && mCountries.size() > 0) ? mCountries.get(0).getMonitorRecordId() : 0;
    }

    public int getLastItemId() {
        return (mCountries != null && mCountries.size() > 0) ? mCountries.get(mCountries.size() - 1).getMonitorRecordId() : 0;
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return getBloodSugar(position);
    }

    /**
     * Walks the list from the head counting positions, so the cost grows with position.
     * Out-of-range positions return null instead of throwing.
     */
    private RecordData getBloodSugar(int position) {
        int index = 0;
        for (RecordData sugar : mCountries) {
            if (index == position) {
                return sugar;
            }
            index++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every id shifts after refresh inserts at the head.
        return position;
    }

    public void clear() {
        mCountries.clear();
        notifyDataSetChanged();
    }

    public void refresh(List<RecordData> countries) {
        // Iterating backwards with addFirst keeps the incoming order. For example, [A,B] refreshed
        // onto [C] gives [A,B,C].
        for (int i = countries.size() - 1; i >= 0; i--) {
            mCountries.addFirst(countries.get(i));
        }
        notifyDataSetChanged();
    }

    public void addPagingData(List<RecordData> countries) {
        // Appends at the tail in the given order.
        for (int i = 0, length = countries.size(); i < length; i++) {
            mCountries.addLast(countries.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodSugarHistoryViewHolder holder;
        String mValue = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_history_record_blood_sugar, parent, false);
            holder = new BloodSugarHistoryViewHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_history_record_blood_sugar);
            holder.bucketText = (TextView)convertView.findViewById(R.id.tv_history_record_blood_sugar_time_bucket);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_history_record_blood_sugar_time);
            convertView.setTag(holder);
        } else {
            holder = (BloodSugarHistoryViewHolder)convertView.getTag();
        }
        Drawable mRed = mContext.getResources().getDrawable(R.drawable.ic_red);
        Drawable mYellow = mContext.getResources().getDrawable(R.drawable.ic_yellow);
        Drawable mDark = mContext.getResources().getDrawable(R.drawable.ic_dark);
        Drawable mArray[] = new Drawable[] {mRed, mYellow, mDark};
        // LinkedList.get also walks from an end, in addition to the drawable loads above.
        RecordData mRecordData = mCountries.get(position);
        // position % 3 picks red, yellow or dark, set here as the image rather than the
        // background.
        holder.iconView.setImageDrawable(mArray[position % 3]);
        holder.timeText.setText(mRecordData.getRecordTime());
        // Non-numeric value1 throws. Codes outside 1 to 7 leave the recycled row's previous label
        // text.
        int type = Integer.parseInt(mRecordData.getValue1());
        if(type == 1){
        	mValue = "早餐前: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 2){
        	mValue = "早餐后: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 3){
        	mValue = "午餐前: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 4){
        	mValue = "午餐后: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 5){
        	mValue = "晚餐前: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 6){
        	mValue = "晚餐后: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }else if(type == 7){
        	mValue = "临时: "+mRecordData.getValue2();
        	holder.bucketText.setText(mValue);
        }
        return convertView;
    }

    public static class BloodSugarHistoryViewHolder {
        ImageView iconView;
        TextView timeText;
        TextView bucketText;
    }

}
