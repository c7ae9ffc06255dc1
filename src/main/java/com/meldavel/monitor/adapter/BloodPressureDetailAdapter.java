/*
 * Binds blood-pressure records into history list rows, reusing each row's views through a holder
 * stored in the view tag. For each position, getView splits the first value into systolic and
 * diastolic numbers, derives a mean and reads the rate from the second value. It writes them into
 * one labelled line next to a short date and the full record time. The row icon rotates through
 * three drawables by position.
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

public class BloodPressureDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RecordData> mList;
	
	/**
	 * Caches the four child views found once per inflated row, so rebinding a recycled row skips
	 * the lookups.
	 */
	static class BloodPressureViewHolder {
		TextView dateView;
		ImageView iconView;
		TextView dataView;
		TextView timeView;
	}
	
	public BloodPressureDetailAdapter(Context context, ArrayList<RecordData> list) {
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
		BloodPressureViewHolder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder attached as the tag; otherwise the tag set here is read back.
		if (convertView == null) {
			holder = new BloodPressureViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.lv_item_history_data, parent,
					false);
			
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_test_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_temperature);
			holder.dataView = (TextView) convertView.findViewById(R.id.tv_test_data);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_test_time);
			convertView.setTag(holder);
		} else {
			holder = (BloodPressureViewHolder) convertView.getTag();
		}
		
		RecordData recordData = mList.get(position);
		// Takes characters 5 through 9 of the record time; a time shorter than ten characters
		// throws here.
		String date = recordData.getRecordTime().substring(5, 10);
		holder.dateView.setText(date);
		holder.timeView.setText(recordData.getRecordTime());
		

		// The first value must hold two integers joined by "/"; with no slash data[1] is out of
		// bounds, and non-numeric parts throw NumberFormatException.
		String[] data = recordData.getValue1().split("/");
		int systolic = Integer.parseInt(data[0]);
		int diastolic = Integer.parseInt(data[1]);
		// Integer division weights the diastolic value twice; for 120/80 this gives (120 + 160) /
		// 3 = 93.
		int mean = (systolic + 2 * diastolic) / 3;
		int rate = Integer.parseInt(recordData.getValue2());
		String state = "";
		if (diastolic > 59 && diastolic < 91 && systolic > 89 && systolic < 141) {
			state = mContext.getResources().getString(R.string.device_pressure_normal);
		}else {
			if (systolic < 90) {
				state = mContext.getResources().getString(
						R.string.device_pressure_stolic_low);
			} else if (systolic > 140) {
				state = mContext.getResources().getString(
						R.string.device_pressure_siastolic_height);
			}
			if (diastolic > 90) {
				state = mContext.getResources().getString(
						R.string.device_pressure_systolic_height);
			} else if (diastolic < 60) {
				state = mContext.getResources().getString(
						R.string.device_pressure_diastolic_low);
			}
		}

		// The label shows systolic/diastolic, as stored, then the mean and the rate.
		String bk = AppFramework.getApplication().getResources()
				.getString(R.string.device_pressure)
				+ ": "
				+ String.valueOf(systolic)
				+ "/"
				+ String.valueOf(diastolic)
				+ "; "
				+ AppFramework.getApplication().getResources()
						.getString(R.string.device_pressure_mean)
				+ ": "
				+ String.valueOf(mean)
				+ "; "
				+ AppFramework.getApplication().getResources()
						.getString(R.string.device_pressure_rate)
				+ ": "
				+ String.valueOf(rate);

		holder.dataView.setText(bk);
		
		Drawable[] icon = {mContext.getResources().getDrawable(R.drawable.ic_history_red), 
				mContext.getResources().getDrawable(R.drawable.ic_history_yellow), 
				mContext.getResources().getDrawable(R.drawable.ic_history_dark)};
		// Position modulo 3 picks the drawable, so positions 0, 1 and 2 get the first, second and
		// third drawable and position 3 starts over at the first.
		holder.iconView.setBackgroundDrawable(icon[position%3]);
		return convertView;
	}

}
