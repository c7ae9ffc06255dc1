/*
 * Backs a ListView of monitor data entries held in a linked list. refresh prepends a batch in its
 * own order, addPagingData appends a batch, and clear empties the list; each of these then
 * notifies the list. getMaxId and getMinId read the monitor data id of the head and tail entries,
 * or 0 when the list is empty. getView shows each entry's upload time and its formatted duration.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.gravidaedition.R;
import com.meldavel.library.bean.MonitorData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MonitorDataSelectionAdapter extends BaseAdapter{
	private LinkedList<MonitorData> mCountries;
	private LayoutInflater mInflater;
	
	public MonitorDataSelectionAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mCountries = new LinkedList<MonitorData>();  
	}
	
	public int getMaxId(){
		// Reads the head entry, position 0. getMinId reads the tail entry.
		return mCountries.size()>0?mCountries.get(0).getMonitorDataId():0;
	}
	
	public int getMinId(){
		return mCountries.size()>0?mCountries.get(mCountries.size()-1).getMonitorDataId():0;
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
	 * Walks from the head to the requested position. A position past the end, or a negative one,
	 * returns null rather than throwing, unlike the get call in getView.
	 */
	private MonitorData getMonitorData(int position){
		MonitorData data = null;
		int i=0;
		Iterator<MonitorData> iterator = mCountries.iterator();
    	while (iterator.hasNext()) {
    		if(i==position){data=iterator.next();break;}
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
		notifyDataSetChanged();
	}

	/**
	 * 刷新用户监测记录列表
	 */
	public void refresh(List<MonitorData> collection) {
		// Going backward with addFirst keeps the batch's order at the front. For batch [a, b]
		// added to [c], the result is [a, b, c].
		for (int i = collection.size()-1;i>=0;i--) {
			mCountries.addFirst(collection.get(i));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 分页加载数据
	 */
	public void addPagingData(List<MonitorData> collection) {
		int size = collection.size();
		for (int i = 0; i < size; i++) {
			// Appends in batch order after the current tail, so getMinId then reads the last item
			// of this batch.
			mCountries.addLast(collection.get(i));
		}
		notifyDataSetChanged();
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row holder is created only on first inflation. Recycled rows read it back from
			// the tag.
			convertView = mInflater.inflate(R.layout.lv_monitordata_selection_item, parent, false);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_monitordata_selection_date);
			holder.timeLongView = (TextView) convertView.findViewById(R.id.tv_monitordata_selection_timelong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MonitorData detailRecordEntity = mCountries.get(position);
		
		holder.dateView.setText(detailRecordEntity.getMonitorUploadTime());
		holder.timeLongView.setText(DateUtils.formatDuration(detailRecordEntity.getTimeLong()));
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView dateView;
		public TextView timeLongView;
	}
}
