/*
 * Backs a ListView of heart-rate monitoring history records held in a linked list. refresh
 * prepends a batch and keeps the batch's own order, addPagingData appends a batch, and clear
 * empties the list; each of these then notifies the list. getFistItemId and getLastItemId return
 * the monitor record ids at the two ends, or 0 when the list is empty. getView fills one row with
 * averaged heart and breath rates, calories, start and stop times, and the duration between them.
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
import com.meldavel.monitor.bean.HeartRateHistoryData;

import java.util.LinkedList;
import java.util.List;

public class HeartRateHistoryDataAdapter extends BaseAdapter {

	/**
	 * The head of this list is the item shown at position 0.
	 */
	private LinkedList<HeartRateHistoryData> mCountries;

	private LayoutInflater mInflater;
	private Context mContext;

	public HeartRateHistoryDataAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mCountries = new LinkedList<HeartRateHistoryData>();
		mContext = context;
	}

	/**
	 * An empty list yields 0 here and in getLastItemId.
	 */
	public int getFistItemId(){
		if(mCountries != null && mCountries.size() > 0){
			return mCountries.get(0).getMonitorRecordId();
		}

		return 0;
	}

	public int getLastItemId(){
		if(mCountries != null && mCountries.size() > 0){
			return mCountries.get(mCountries.size() - 1).getMonitorRecordId();
		}

		return 0;
	}

	@Override
	public int getCount() {
		return mCountries.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a prepend from refresh shifts the id of every existing row.
		return position;
	}

	public void clear() {
		mCountries.clear();
		this.notifyDataSetChanged();
	}

	public void refresh(List<HeartRateHistoryData> collection) {
		// Walking the batch backward and adding each item to the front keeps the batch's order.
		// For batch [a, b] added to [c], i=1 gives [b, c] and i=0 gives [a, b, c].
		for (int i = collection.size()-1;i>=0;i--) {
			mCountries.addFirst(collection.get(i));
		}
		this.notifyDataSetChanged();
	}

	public void addPagingData(List<HeartRateHistoryData> collection) {
		int size = collection.size();
		for (int i = 0; i < size; i++) {
			mCountries.addLast(collection.get(i));
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated only once, and its views are cached in the tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_history_record_heart_rate, parent, false);
			holder = new ViewHolder();

			holder.heartView = (TextView) convertView.findViewById(R.id.tv_history_heart);
			holder.breathView = (TextView) convertView.findViewById(R.id.tv_history_breath);
			holder.caloriesView = (TextView) convertView.findViewById(R.id.tv_history_calories);
			holder.beginTimeView = (TextView) convertView.findViewById(R.id.tv_history_begin_time);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_history_end_time);
			holder.monitorTimeView = (TextView) convertView.findViewById(R.id.tv_history_monitor_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HeartRateHistoryData detailRecordEntity = mCountries.get(position);

		// The shown value is the midpoint of max and min, using integer division. Max 151 and min
		// 110 give 261 / 2 = 130.
		int heartValue = (detailRecordEntity.getMaxHeartRate() + detailRecordEntity.getMinHeartRate()) / 2;
		int breathValue = (detailRecordEntity.getMaxBreathRate() + detailRecordEntity.getMinBreathRate()) / 2;

		holder.heartView.setText(String.valueOf(heartValue));
		holder.breathView.setText(String.valueOf(breathValue));

		// Stored calories are divided by 100 for display, so 12345 shows as 123.45.
		float calorieConsume = detailRecordEntity.getCalorieConsume() / 100f;
		holder.caloriesView.setText(String.valueOf(calorieConsume));
		holder.beginTimeView.setText(detailRecordEntity.getStartRecordTime());
		holder.endTimeView.setText(detailRecordEntity.getStopRecordTime());

		// Both record times must parse with DateUtils.parseDateTime. The duration is their
		// difference in whole seconds, so 90500 ms becomes 90.
		long startTime = DateUtils.parseDateTime(detailRecordEntity.getStartRecordTime()).getTime();
		long stopTime = DateUtils.parseDateTime(detailRecordEntity.getStopRecordTime()).getTime();
		long diff = stopTime - startTime;
		diff /= 1000;
		String strMonitorTime = DateUtils.formatDuration(diff);
		// The row shows the duration label followed by the formatted seconds.
		holder.monitorTimeView.setText("时长: "+strMonitorTime);

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		TextView heartView;
		TextView breathView;
		TextView caloriesView;
		TextView beginTimeView;
		TextView endTimeView;
		TextView monitorTimeView;
	}
}
