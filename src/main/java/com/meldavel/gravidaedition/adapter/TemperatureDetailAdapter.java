/*
 * Binds temperature records to rows that show the month-day part of the record time, the full
 * time, the value with a Chinese status label, and a coloured dot. The label comes from comparing
 * the parsed value1 against fixed Celsius bands. The dot colour cycles through red, yellow and
 * dark by position.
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

import java.util.List;

/**
 * 用于显示体温详细值的ListView的适配器。
 */
public class TemperatureDetailAdapter extends BaseAdapter {

	static class TemperatureDetailHolder {
		TextView dateText;
		ImageView temperatureIcon;
		TextView valueText;
		TextView timeText;
	}

	private Context mContext;
	/**
	 * Kept by reference, so callers that change the list must call notifyDataSetChanged for the
	 * rows to follow.
	 */
	private List<RecordData> mList;

	public TemperatureDetailAdapter(Context context, List<RecordData> list) {
		this.mContext = context;
		this.mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TemperatureDetailHolder holder;
		if (convertView == null) {
			holder = new TemperatureDetailHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_history_data, parent, false);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_test_date);
			holder.temperatureIcon = (ImageView) convertView.findViewById(R.id.iv_temperature);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_test_data);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_test_time);

			convertView.setTag(holder);
		} else {
			holder = (TemperatureDetailHolder) convertView.getTag();
		}

		RecordData t = mList.get(position);

		// substring(5, 10) takes characters 5 through 9, so a "yyyy-MM-dd HH:mm" time yields its
		// "MM-dd" part; a string shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		holder.dateText.setText(t.getRecordTime().substring(5, 10));
		holder.timeText.setText(t.getRecordTime());
		// value1 must be numeric text; Float.parseFloat throws on null or on non-numeric input.
		float temperature = Float.parseFloat(t.getValue1());
		// Bands are tested in order and the first match wins, so a value meeting two conditions
		// takes the earlier one: 38.05 satisfies both the 低热 and the 中等热度 tests but is labelled
		// 低热.
		if (temperature < 36) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "偏低");
		} else if (temperature > 35.9f && temperature < 37.4f) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "正常");
		} else if (temperature > 37.3f && temperature < 38.1f) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "低热");
		} else if (temperature > 38f && temperature < 39.1f) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "中等热度");
		} else if (temperature > 39f && temperature < 41.1f) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "高热");
		} else if (temperature > 41f) {
			holder.valueText.setText("体温: " + String.valueOf(temperature) + "℃; " + "超高热");
		}
		Drawable[] ds = { 
				mContext.getResources().getDrawable(R.drawable.ic_red),
				mContext.getResources().getDrawable(R.drawable.ic_yellow),
				mContext.getResources().getDrawable(R.drawable.ic_dark) };

		// position % 3 picks red, yellow, dark in turn, so rows 0, 3 and 6 are red and rows 1 and
		// 4 are yellow.
		holder.temperatureIcon.setBackgroundDrawable(ds[(position) % 3]);

		return convertView;
	}
}
