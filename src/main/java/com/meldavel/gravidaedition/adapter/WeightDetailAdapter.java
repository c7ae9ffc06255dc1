/*
 * Binds weight records to history rows showing the month-day, the full time, and a line with the
 * weight from value1, the BMI from value2 and a Chinese BMI category. A red, yellow or dark dot
 * cycles by position. It reuses the temperature row layout and view ids.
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
 * 用于显示体重详细值的ListView的适配器。
 */
public class WeightDetailAdapter extends BaseAdapter {

	static class WeightDetailHolder {
		TextView dateText;
		ImageView weightIcon;
		TextView valueText;
		TextView timeText;
	}

	private Context mContext;
	private List<RecordData> mList;

	public WeightDetailAdapter(Context context, List<RecordData> list) {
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
		WeightDetailHolder holder;
		if (convertView == null) {
			holder = new WeightDetailHolder();
			// The icon id is the temperature one because the layout is shared with
			// TemperatureDetailAdapter.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_history_data, parent, false);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_test_date);
			holder.weightIcon = (ImageView) convertView.findViewById(R.id.iv_temperature);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_test_data);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_test_time);

			convertView.setTag(holder);
		} else {
			holder = (WeightDetailHolder) convertView.getTag();
		}

		RecordData t = mList.get(position);

		// As in the temperature rows, this expects "yyyy-MM-dd..." text and shows its "MM-dd"
		// part.
		holder.dateText.setText(t.getRecordTime().substring(5, 10));
		holder.timeText.setText(t.getRecordTime());
		// Only value2 is parsed; value1 is shown as raw text, so non-numeric weight still displays
		// while non-numeric BMI throws.
		float bmi = Float.parseFloat(t.getValue2());
		String weight = t.getValue1();
		// The four tests together cover every finite BMI: below 18.5 is thin, 18.5 up to 24
		// normal, 24 up to 28 overweight, and 28 and above obese; for example, 24.0 gives 体重偏胖.
		if (bmi < 18.5) {
			holder.valueText.setText("体重: " + weight + "kg; " + "BMI: " + String.valueOf(bmi) + "; " + "体重偏瘦");
		} else if (bmi >= 24f && bmi < 28f) {
			holder.valueText.setText("体重: " + weight + "kg; " + "BMI: " + String.valueOf(bmi) + "; " + "体重偏胖");
		} else if (bmi >= 28f) {
			holder.valueText.setText("体重: " + weight + "kg; " + "BMI: " + String.valueOf(bmi) + "; " + "体重肥胖");
		} else if (bmi >= 18.5 && bmi < 24f) {
			holder.valueText.setText("体重: " + weight + "kg; " + "BMI: " + String.valueOf(bmi) + "; " + "体重正常");
		}
		Drawable[] ds = { 
				mContext.getResources().getDrawable(R.drawable.ic_red),
				mContext.getResources().getDrawable(R.drawable.ic_yellow),
				mContext.getResources().getDrawable(R.drawable.ic_dark) };

		// position % 3 cycles red, yellow, dark, so rows 0, 3 and 6 share red.
		holder.weightIcon.setBackgroundDrawable(ds[(position) % 3]);

		return convertView;
	}
}
