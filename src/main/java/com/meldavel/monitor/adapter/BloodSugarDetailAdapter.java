/*
 * Binds blood-sugar records into history list rows with a view holder kept in each row's tag. The
 * first value of a record is a numeric code from 1 to 7 that picks which label resource comes
 * before the reading. The second value is shown after that label as stored. Each row also shows a
 * short date, the full record time, and an icon that cycles through three drawables by position.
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

public class BloodSugarDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RecordData> mList;
	
	/**
	 * Holds the row's child views so a recycled row is bound without searching its layout again.
	 */
	static class BloodSugarViewHolder {
		TextView dateView;
		ImageView iconView;
		TextView timeBucketView;
		TextView timeView;
	}
	
	public BloodSugarDetailAdapter(Context context, ArrayList<RecordData> list) {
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
		BloodSugarViewHolder holder;
		// A new row is inflated only when none is offered for reuse; the holder goes into the tag
		// and is read back for recycled rows.
		if (convertView == null) {
			holder = new BloodSugarViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.lv_item_history_data_bolood_sugar, parent,
					false);
			
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_test_blood_sugar_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_blood_sugar);
			holder.timeBucketView = (TextView) convertView.findViewById(R.id.tv_test_blood_sugar_time_bucket);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_test_blood_sugar_time);
			convertView.setTag(holder);
		} else {
			holder = (BloodSugarViewHolder) convertView.getTag();
		}
		
		RecordData recordData = mList.get(position);
		// Characters 5 through 9 of the record time form the date text; times under ten characters
		// throw.
		String date = recordData.getRecordTime().substring(5, 10);
		holder.dateView.setText(date);
		holder.timeView.setText(recordData.getRecordTime());
		
		// Each branch parses the first value again, and a non-numeric code throws
		// NumberFormatException. Code 3, for example, picks device_sugar_detail_lunch_befor and
		// shows "label: reading". A code outside 1 to 7 sets no text, so a recycled row keeps the
		// text it had.
		if (Integer.parseInt(recordData.getValue1()) == 1) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_break_fast_befor)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 2) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_break_fast_after)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 3) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_lunch_befor)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 4) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_lunch_after)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 5) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_dinner_befor)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 6) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.device_sugar_detail_dinner_after)
					+ ": " + recordData.getValue2());
		} else if (Integer.parseInt(recordData.getValue1()) == 7) {
			holder.timeBucketView.setText(AppFramework.getApplication().getResources()
					.getString(R.string.temp)
					+ ": " + recordData.getValue2());
		}
		// Drawables are looked up on every bind; index position % 3 means position 5 uses the
		// third one.
		Drawable[] icon = {mContext.getResources().getDrawable(R.drawable.ic_history_red), 
				mContext.getResources().getDrawable(R.drawable.ic_history_yellow), 
				mContext.getResources().getDrawable(R.drawable.ic_history_dark)};
		holder.iconView.setBackgroundDrawable(icon[position%3]);
		return convertView;
	} 

}
