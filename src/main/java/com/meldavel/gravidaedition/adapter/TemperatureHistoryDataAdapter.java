/*
 * Holds a growing, ordered list of temperature records for a paged history list. refresh puts a
 * batch in front of the current records while keeping the batch's order, addPagingData appends a
 * batch at the end, and clear empties the list; each of these redraws. getFistItemId and
 * getLastItemId report the monitor record ids at the two ends, or 0 when the list is empty. Rows
 * show the time, the raw value, a Chinese status label from the same bands as
 * TemperatureDetailAdapter, and a cycling coloured icon.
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

public class TemperatureHistoryDataAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * LinkedList gives constant-time addFirst and addLast, which refresh and addPagingData rely
     * on.
     */
    private LinkedList<RecordData> mCountries;
    
    static public class TemperatureHistoryHolder {
        TextView timeText;
        ImageView temperatureIcon;
        TextView valueText;
        TextView stateText;
    }

    public TemperatureHistoryDataAdapter(Context context) {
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
        return getTemperature(position);
    }

    /**
     * Advances an iterator once per index until it reaches position, so cost grows with the
     * position. A negative or too-large position returns null instead of throwing.
     */
    private RecordData getTemperature(int position) {
    	int index = 0;
    	RecordData temperature = null;
    	for (Iterator<RecordData> iterator = mCountries.iterator(); iterator.hasNext(); ) {
    		if(index == position){
    			temperature = iterator.next();
    			return temperature;
    		}
    		iterator.next();
    		index += 1;
    	}
        return temperature;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so a given record's id shifts whenever refresh inserts
        // in front of it.
        return position; 
    }
    
    public void clear() {
    	mCountries.clear();
        notifyDataSetChanged();
    }
    
    public void refresh(List<RecordData> countries) {
    	int size = countries.size();
        // Walking the batch from last to first while adding each at the front keeps the batch's
        // own order. For batch [a, b] over [c], b goes in first giving [b, c], then a gives [a, b,
        // c].
        for (int i = size - 1; i >= 0; i--) {
        	mCountries.addFirst(countries.get(i));
        }
        
        notifyDataSetChanged();
    }

    public void addPagingData(List<RecordData> countries) {
    	int size = countries.size();
        // Appends in batch order after the existing records; an empty batch still triggers a
        // redraw.
        for (int i = 0; i < size; i++) 
        	mCountries.addLast(countries.get(i));
        
        notifyDataSetChanged();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        TemperatureHistoryHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_history_record_temperature,parent,false);
            holder = new TemperatureHistoryHolder();
            
            holder.temperatureIcon = (ImageView)convertView.findViewById(R.id.iv_history_record_temperature);
            holder.valueText = (TextView)convertView.findViewById(R.id.tv_history_record_temperature_date);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_history_record_temperature_time);
            holder.stateText = (TextView)convertView.findViewById(R.id.tv_history_record_temperature_state);
            
            convertView.setTag(holder);

        } else {
            holder = (TemperatureHistoryHolder) convertView.getTag();
        }
        Drawable[] ds = { 
				mContext.getResources().getDrawable(R.drawable.ic_red),
				mContext.getResources().getDrawable(R.drawable.ic_yellow),
				mContext.getResources().getDrawable(R.drawable.ic_dark) };
		
        // LinkedList.get walks from the nearer end, so binding one row is linear in list size.
        RecordData tempData = mCountries.get(position);
        // Throws on null or non-numeric value1, before any field of the row is set.
        float temperature = Float.parseFloat(tempData.getValue1());
        
        // Icons cycle red, yellow, dark by position, as in the detail adapters.
        holder.temperatureIcon.setImageDrawable(ds[position % 3]);
        holder.timeText.setText(tempData.getRecordTime());
        // Shows the raw value1 text, while the label below uses the parsed float.
        holder.valueText.setText("体温:" + tempData.getValue1());
        
        if(temperature < 36){
        	 holder.stateText.setText("偏低");
		} else if(temperature > 35.9f && temperature < 37.4f){
		 	 holder.stateText.setText("正常");
		 } else if(temperature > 37.3f && temperature < 38.1f){
		 	holder.stateText.setText("低热");
		 } else if(temperature > 38f && temperature < 39.1f){
			 holder.stateText.setText("中等热度");
		 } else if(temperature > 39f && temperature < 41.1f){
		 	holder.stateText.setText("高热");
		 } else if (temperature > 41f) {
			 holder.stateText.setText("超高热");
		 }
        

        return convertView;
    }
    
}
