/*
 * Shows monitor users in a RecyclerView and passes row taps to an ItemClickListener. The row whose
 * id matches the stored user id is marked as currently monitored. setUsers replaces the list, and
 * updateUser merges one user into it, either by copying fields into the entry with the same id or
 * by appending. Every change redraws the whole list through notifyDataSetChanged.
 */
package com.meldavel.my.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.bean.MonitorUser;
import com.meldavel.my.R;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;
import java.util.List;

public class MonitorUserListAdapter extends RecyclerView.Adapter<MonitorUserListAdapter.ViewHolder> {

	private Context context;
	private List<MonitorUser> users;
	private ItemClickListener itemClickListener;

	public MonitorUserListAdapter(Context context) {
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setUsers(List<MonitorUser> users) {
		// The list is kept by reference, so updateUser adds to and changes the caller's list.
		this.users = users;
		notifyDataSetChanged();
	}

	public void updateUser(MonitorUser monitorUser) {
		if (monitorUser == null) {
			return;
		}

		// With a null or empty list nothing can match, so the user is appended directly.
		if (users == null || users.size() <= 0) {
			if (users == null) {
				users = new ArrayList<>();
			}

			users.add(monitorUser);

			notifyDataSetChanged();
			return;
		}

		boolean needAdd = true;

		for (MonitorUser user : users) {
			// Entries are matched by monitor user id, and only the first match is updated.
			if (monitorUser.getMonitorUserId() != user.getMonitorUserId()) {
				continue;
			}

			// Copying field by field keeps the existing object, so other holders of this reference
			// also see the new values.
			user.setUserName(monitorUser.getUserName());
			user.setUserType(monitorUser.getUserType());
			user.setSex(monitorUser.getSex());
			user.setAge(monitorUser.getAge());
			user.setHeight(monitorUser.getHeight());
			user.setWeight(monitorUser.getWeight());
			user.setGravidaId(monitorUser.getGravidaId());
			user.setDueDate(monitorUser.getDueDate());
			user.setLastModifyTime(monitorUser.getLastModifyTime());
			user.setAddTime(monitorUser.getAddTime());
			user.setHasOwn(monitorUser.getHasOwn());

			needAdd = false;
			break;
		}

		if (needAdd) {
			users.add(monitorUser);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context)
				.inflate(R.layout.layout_monitor_user_list_item, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ImageView sexIcon = holder.itemView.findViewById(R.id.iv_monitor_user_sex_icon);
		TextView userName = holder.itemView.findViewById(R.id.iv_monitor_user_name);
		TextView stateText = holder.itemView.findViewById(R.id.tv_monitor_user_state);

		MonitorUser user = users.get(position);
		// A sex of "0" shows the female icon, and any other value, null included, shows the male
		// icon.
		sexIcon.setImageResource("0".equals(user.getSex()) ?
				R.drawable.ic_sex_female : R.drawable.ic_sex_male);
		userName.setText(user.getUserName());

		// A row is labelled "监护中" only when its id equals the id in UserStorage.
		if (user.getMonitorUserId() == UserStorage.getUserId()) {
			stateText.setVisibility(View.VISIBLE);
			stateText.setText("监护中");
		} else {
			stateText.setVisibility(View.GONE);
		}

		// The listener is checked at bind time, so rows bound before setItemClickListener stay
		// unclickable until they are rebound.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(v -> onItemClick(user, v));
		}
	}

	private void onItemClick(MonitorUser user, View v) {
		itemClickListener.onClick(user);
	}

	/**
	 * Holds no view references, so every bind looks up its views again with findViewById.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface ItemClickListener {

		void onClick(MonitorUser monitorUser);
	}
}
