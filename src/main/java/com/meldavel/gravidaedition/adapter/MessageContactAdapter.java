/*
 * Backs a ListView of message contacts. setData replaces the contents with only the contacts whose
 * user type is 4 or 5, keeps their input order, and notifies the list. getView fills each row with
 * a portrait chosen by type, the nickname, the description, an unread-count badge and the newest
 * message time. The badge is hidden when the count is 0 or less, and the time is blanked when it
 * is 0 or less.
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

import com.meldavel.framework.util.DateUtils;
import com.meldavel.gravidaedition.R;
import com.meldavel.library.bean.Contact;

import java.util.LinkedList;
import java.util.List;

public class MessageContactAdapter extends BaseAdapter {
	private LinkedList<Contact> mContacts;//联系人列表
	private LayoutInflater mInflater;
	private Context mContext;
	
	public MessageContactAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mContacts = new LinkedList<Contact>();  
	}
	
	@Override
	public int getCount() {
		// The list is created in the constructor, so this yields the same value as
		// mContacts.size().
		return (mContacts!=null&&!mContacts.isEmpty())?mContacts.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The row is inflated without a parent, so the inflater does not apply the layout
			// attributes of the row's root.
			convertView = mInflater.inflate(R.layout.lv_message_contact_item, null);
			holder = new ViewHolder();
			holder.portraitView = (ImageView) convertView.findViewById(R.id.iv_message_contact_headportrait);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_message_contact_nickname);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_message_contact_description);
			holder.newestTimeView = (TextView) convertView.findViewById(R.id.tv_message_contact_newesttime);
			holder.msgCountView = (TextView) convertView.findViewById(R.id.tv_message_contact_msgcount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Contact contact = mContacts.get(position);
		// The portrait starts as null, so any type other than 4 or 5 clears the image. This clears
		// any portrait a recycled row still shows from its earlier contact.
		Drawable headPortrait = null;
		//根据联系人类型设置头像
		switch(contact.getUserType()){
			case 4:
				headPortrait = mContext.getResources().getDrawable(R.drawable.contact_monitor);
				break;
			case 5:
				headPortrait = mContext.getResources().getDrawable(R.drawable.contact_bhj);
				break;
				default:
				break;
		}
		holder.portraitView.setImageDrawable(headPortrait);
		
		holder.nicknameView.setText(contact.getNickName());
		holder.descriptionView.setText(contact.getDescription());
		int msgCount = contact.getMsgCount();
		// Both branches set the text and the visibility, so a recycled row never keeps an earlier
		// contact's badge.
		if(msgCount>0){//消息条数
			holder.msgCountView.setText(String.valueOf(msgCount));
			holder.msgCountView.setVisibility(View.VISIBLE);
		}else{
			holder.msgCountView.setText("");
			holder.msgCountView.setVisibility(View.GONE);
		}
		long lastTime = contact.getLastTimeMessage();
		// A time of 0 or less counts as no message. The text is cleared for the same recycling
		// reason.
		if(lastTime>0){
			holder.newestTimeView.setText(DateUtils.formatTime(lastTime));
		}else{
			holder.newestTimeView.setText("");
		}
	
		return convertView;
	}

	/**
	 * 重新初始化联系人数据
	 */
	public void setData(List<Contact> contacts) {
    	// The list is cleared first, so each call replaces the contents rather than adding to
    	// them. Contacts of any other type are dropped, so getCount can be less than
    	// contacts.size().
    	mContacts.clear();
    	int size = contacts.size();
		for (int i = 0; i < size; i++) {
			if(contacts.get(i).getUserType()==4
					|| contacts.get(i).getUserType()==5){
				mContacts.addLast(contacts.get(i));
			}
		}
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView portraitView;
		TextView nicknameView;
		TextView descriptionView;
		TextView newestTimeView;
		TextView msgCountView;
	}

}
