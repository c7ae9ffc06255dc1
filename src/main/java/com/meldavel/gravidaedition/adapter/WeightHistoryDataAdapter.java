/*
 * Holds a growing, ordered list of weight records for a paged history list. refresh puts a batch
 * in front of the current records in the batch's order, addPagingData appends a batch at the end,
 * and clear empties the list; each of these redraws. getFistItemId and getLastItemId report the
 * monitor record ids at the two ends, or 0 when empty. Rows show the time, weight and BMI text, a
 * Chinese BMI category, and a cycling coloured icon.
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

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeightHistoryDataAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * LinkedList gives constant-time addFirst and addLast, which refresh and addPagingData rely
     * on.
     */
    private LinkedList<RecordData> mCountries;
    
    static public class WeightHistoryHolder {
        TextView timeText;
        ImageView weightIcon;
        TextView valueText;
        TextView stateText;
    }

    public WeightHistoryDataAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mCountries = new LinkedList<RecordData>();
        mContext = context;
    }
    
    /**
     * Returns 0 for an empty list, so a caller cannot tell that apart from a record whose id is 0.
     */
    public int getFistItemId(){
    	if(mCountries != null && mCountries.size() > 0){
    		return mCountries.get(0).getMonitorRecordId();
    	} else {
    		return 0;
    	}
    }
    
    public int getLastItemId(){
    	if(mCountries != null && mCountries.size() > 0){
    		return mCountries.get(mCountries.size() - 1).getMonitorRecordId();
    	} else {
    		return 0;
    	}
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return getWeight(position);
    }

    /**
     * Steps an iterator forward once per index until it reaches position, costing time linear in
     * the position. A negative or too-large position returns null rather than throwing.
     */
    private RecordData getWeight(int position) {
    	int index = 0;
    	RecordData weight = null;
    	for (Iterator<RecordData> iterator = mCountries.iterator(); iterator.hasNext(); ) {
    		if(index == position){
    			weight = iterator.next();
    			return weight;
    		}
    		iterator.next();
    		index += 1;
    	}
        return weight;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a record's id shifts when refresh inserts ahead of it.
        return position; 
    }
    
    public void clear() {
    	mCountries.clear();
        notifyDataSetChanged();
    }
    
    public void refresh(List<RecordData> countries) {
    	int size = countries.size();
        // Adding from the last element backwards at the front preserves batch order. Batch [a, b]
        // over [c] becomes [b, c], then [a, b, c].
        for (int i = size - 1; i >= 0; i--) {
        	mCountries.addFirst(countries.get(i));
        }
        
        notifyDataSetChanged();
    }

    public void addPagingData(List<RecordData> countries) {
    	int size = countries.size();
        // Appends in batch order behind existing records; an empty batch still redraws.
        for (int i = 0; i < size; i++) 
        	mCountries.addLast(countries.get(i));
        
        notifyDataSetChanged();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightHistoryHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.lv_item_history_record_weight,parent,false);
        	holder = new WeightHistoryHolder();
            
            holder.weightIcon = (ImageView)convertView.findViewById(R.id.iv_history_record_weight);
            holder.valueText = (TextView)convertView.findViewById(R.id.tv_history_record_weight_data);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_history_record_weight_time);
            holder.stateText = (TextView)convertView.findViewById(R.id.tv_history_record_weight_state);

            convertView.setTag(holder);

        } else {
            holder = (WeightHistoryHolder) convertView.getTag();
        }
        
        Drawable[] ds = { 
        		mContext.getResources().getDrawable(R.drawable.ic_red),
        		mContext.getResources().getDrawable(R.drawable.ic_yellow),
        		mContext.getResources().getDrawable(R.drawable.ic_dark) };
        
        // LinkedList.get walks from the nearer end, so each bind is linear in list size.
        RecordData tempData = mCountries.get(position);
        // value2 holds the BMI, which decides the state text
       float weight = Float.parseFloat(tempData.getValue2());

        // Icons cycle red, yellow, dark by position.
        holder.weightIcon.setImageDrawable(ds[position % 3]);
        holder.timeText.setText(tempData.getRecordTime());
        // Both values are shown as raw text, so their formatting is whatever the record holds.
        holder.valueText.setText("体重:" + tempData.getValue1() + "; " + "BMI:" + tempData.getValue2());
        
        // The four tests together cover every finite BMI: below 18.5 is 偏瘦, 18.5 up to 24 正常, 24
        // up to 28 偏胖, and 28 and above 肥胖; for example, 28.0 gives 肥胖.
        if(weight < 18.5){
        	holder.stateText.setText("偏瘦");
        } else if(weight >= 24f && weight < 28f){
        	holder.stateText.setText("偏胖");
        } else if(weight >= 28f){
        	holder.stateText.setText("肥胖");
        } else if(weight >= 18.5 && weight < 24f){
        	holder.stateText.setText("正常");
        }
        
        return convertView;
    }
    
}
