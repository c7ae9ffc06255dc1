/*
 * Binds weight records into history list rows with a holder cached in each row's tag. The first
 * value is the weight text and the second is parsed as a float index that picks one of four suffix
 * resources. The row text joins the weight label, weight, unit, index and suffix. A short date,
 * the record time and a position-cycled icon fill the rest of the row.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;

import java.util.ArrayList;

public class WeightDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RecordData> mList;
	
	/**
	 * Holds the child views looked up once per inflated row.
	 */
	static class WeightViewHolder {
		TextView dateView;
		ImageView iconView;
		TextView dataView;
		TextView timeView;
	}
	
	public WeightDetailAdapter(Context context, ArrayList<RecordData> list) {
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
		WeightViewHolder holder;
		// Inflates only when no row is offered for reuse; recycled rows read their holder back
		// from the tag.
		if (convertView == null) {
			holder = new WeightViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.lv_item_history_data, parent,
					false);
			
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_test_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_temperature);
			holder.dataView = (TextView) convertView.findViewById(R.id.tv_test_data);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_test_time);
			convertView.setTag(holder);
		} else {
			holder = (WeightViewHolder) convertView.getTag();
		}
		
		RecordData recordData = mList.get(position);
		// Takes characters 5 through 9 of the record time; shorter times throw.
		String date = recordData.getRecordTime().substring(5, 10);
		holder.dateView.setText(date);
		holder.timeView.setText(recordData.getRecordTime());
		String weight = "";
		float pmi = 0;
		// A missing or non-numeric second value leaves the index at 0, which then falls into the
		// history_weight_thinnish range.
		try {
			pmi = Float.parseFloat(recordData.getValue2());
		} catch (Exception e) {
		}
		String w = recordData.getValue1();
		// An empty or null weight is shown as "0.0".
		if (TextUtils.isEmpty(w)) {
			w = "0.0";
		}
		
		// The ranges are below 18.5 history_weight_thinnish, 18.5 up to 24 history_weight_normal,
		// 24 up to 28 history_weight_slightly_fat, and 28 and above history_weight_fat. The normal
		// range is tested last, but the earlier bounds do not overlap it, so 22.0 fails the first
		// three tests and lands there. NaN matches none, so the text is empty.
		if (pmi < 18.5) {
			weight = mContext.getResources().getString(
					R.string.history_weight)
					+ w
					+ mContext.getResources()
							.getString(
									R.string.history_weight_unit)
					+ String.valueOf(pmi)
					+ mContext.getResources().getString(
							R.string.history_weight_thinnish);
		} else if ((pmi >= 24) && (pmi < 28)) {
			weight = mContext.getResources().getString(
					R.string.history_weight)
					+ w
					+ mContext.getResources()
							.getString(
									R.string.history_weight_unit)
					+ String.valueOf(pmi)
					+ mContext.getResources().getString(
							R.string.history_weight_slightly_fat);
		} else if (pmi >= 28) {
			weight = mContext.getResources().getString(
					R.string.history_weight)
					+ w
					+ mContext.getResources()
							.getString(
									R.string.history_weight_unit)
					+ String.valueOf(pmi)
					+ mContext.getResources().getString(
							R.string.history_weight_fat);
		} else if ((pmi >= 18.5) && (pmi < 24)) {
			weight = mContext.getResources().getString(
					R.string.history_weight)
					+ w
					+ mContext.getResources()
							.getString(
									R.string.history_weight_unit)
					+ String.valueOf(pmi)
					+ mContext.getResources().getString(
							R.string.history_weight_normal);
		}
		
		holder.dataView.setText(weight);
		
		Drawable[] icon = {mContext.getResources().getDrawable(R.drawable.ic_history_red), 
				mContext.getResources().getDrawable(R.drawable.ic_history_yellow), 
				mContext.getResources().getDrawable(R.drawable.ic_history_dark)};
		// position % 3 picks the drawable; position 2 gets the third one.
		holder.iconView.setBackgroundDrawable(icon[position%3]);
		return convertView;
	}

}
