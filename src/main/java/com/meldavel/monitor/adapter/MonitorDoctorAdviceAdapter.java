/*
 * Holds a list of doctor advice entries, each drawn by MonitorDoctorAdviceItemDelegate. setAdvices
 * and resetData both swap in the caller's list and redraw. refreshData and loadData add to the
 * current list at the front or at the end.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.MonitorDoctorAdviceData;

import java.util.ArrayList;
import java.util.List;

public class MonitorDoctorAdviceAdapter extends MultiItemTypeAdapter<MonitorDoctorAdviceData> implements PagingAdapter<MonitorDoctorAdviceData> {
	public MonitorDoctorAdviceAdapter(Context context) {
		super(context, new ArrayList<MonitorDoctorAdviceData>());
		addItemViewDelegate(new MonitorDoctorAdviceItemDelegate());
	}

	public void setAdvices(List<MonitorDoctorAdviceData> advices) {
		// Takes the caller's list itself, so later refreshData or loadData calls change that list
		// too; a null list is accepted here.
		items = advices;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Guards against a null list passed to setAdvices or resetData.
		return items != null ? items.size() : 0;
	}

	@Override
	public void resetData(List<MonitorDoctorAdviceData> datas) {
		items = datas;
		notifyDataSetChanged();
	}

	@Override
	public void refreshData(List<MonitorDoctorAdviceData> datas) {
		items.addAll(0, datas);
	}

	@Override
	public void loadData(List<MonitorDoctorAdviceData> datas) {
		items.addAll(datas);
	}
}
