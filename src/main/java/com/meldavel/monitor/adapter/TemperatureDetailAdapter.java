/*
 * Binds temperature records into history list rows using a holder cached in each row's tag.
 * getView parses the first value as a float and picks a range label through a chain of bounds. It
 * shows the label resource, the number and the range suffix next to a short date and the record
 * time. The row icon cycles through three drawables by position.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;

import java.util.ArrayList;

public class TemperatureDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RecordData> mList;
	
	/**
	 * Caches the row's child views so recycled rows are rebound without searching again.
	 */
	static class TemperatureViewHolder {
		TextView dateView;
		ImageView iconView;
		TextView dataView;
		TextView timeView;
	}
	
	public TemperatureDetailAdapter(Context context, ArrayList<RecordData> list) {
		super();
		mContext = context;
		mList = list;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemperatureViewHolder holder;
		// New rows are inflated only when no view is offered for reuse; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			holder = new TemperatureViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.lv_item_history_data, parent,
					false);
			
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_test_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_temperature);
			holder.dataView = (TextView) convertView.findViewById(R.id.tv_test_data);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_test_time);
			convertView.setTag(holder);
		} else {
			holder = (TemperatureViewHolder) convertView.getTag();
		}
		
		RecordData recordData = mList.get(position);
		// Uses characters 5 through 9 of the record time; a shorter time throws.
		String date = recordData.getRecordTime().substring(5, 10);
		holder.dateView.setText(date);
		holder.timeView.setText(recordData.getRecordTime());

		// A non-numeric first value throws NumberFormatException here.
		float temperatuer = Float.parseFloat(recordData.getValue1());
		String temp = "";
		// Branches are tested in order, so each lower bound is in effect the previous upper one:
		// below 36 uses temperature_detail_flat, 36 up to 37.4 temperature_detail_nomal, 37.4 up
		// to 38.1 temperature_detail_Low_heat, 38.1 up to 39.1 temperature_detail_center_heat,
		// 39.1 up to 41.1 temperature_detail_height_heat, and 41.1 or more
		// temperature_detail_super_height_heat. For 37.5 the third test is the first to match. NaN
		// matches none, leaving the text empty.
		if (temperatuer < 36) {
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework.getApplication().getResources()
							.getString(R.string.temperature_detail_flat);
		} else if ((temperatuer > 35.9F) && (temperatuer < 37.4F)) {
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework.getApplication().getResources()
							.getString(R.string.temperature_detail_nomal);
		} else if ((temperatuer > 37.3F) && (temperatuer < 38.1F)) {
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework.getApplication().getResources()
							.getString(R.string.temperature_detail_Low_heat);
		} else if ((temperatuer > 38.0F) && (temperatuer < 39.1F)) {
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework.getApplication().getResources()
							.getString(R.string.temperature_detail_center_heat);
		} else if ((temperatuer > 39.0F) && (temperatuer < 41.1F)) { 
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework.getApplication().getResources()
							.getString(R.string.temperature_detail_height_heat);
		} else if (temperatuer > 41.0F) {
			temp = AppFramework.getApplication().getResources()
					.getString(R.string.temperatures)
					+ String.valueOf(temperatuer)
					+ AppFramework
							.getApplication()
							.getResources()
							.getString(
									R.string.temperature_detail_super_height_heat);
		}
		holder.dataView.setText(temp);
		
		Drawable[] icon = {mContext.getResources().getDrawable(R.drawable.ic_history_red), 
				mContext.getResources().getDrawable(R.drawable.ic_history_yellow), 
				mContext.getResources().getDrawable(R.drawable.ic_history_dark)};
		// position % 3 picks the drawable, so position 4 gets the second one.
		holder.iconView.setBackgroundDrawable(icon[position%3]);
		return convertView;
	}

}
