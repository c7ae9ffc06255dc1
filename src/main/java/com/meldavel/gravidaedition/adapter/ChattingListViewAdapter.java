/*
 * Loads chat messages from MessageDbHelper a page at a time and shows them in a ListView. A time
 * header appears above a message when its minute-level send time differs from the previous
 * message's. reset clears the list and loads one page. getHistoryPagingData uses the current count
 * as the query offset and puts the page at the head, then marks messages read and reports the
 * updated count to the listener. addNewMessage appends at the tail without notifying. Clicking a
 * row's monitor icon passes the record id stored in its tag to the listener.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.aidl.Message;
import com.meldavel.gravidaedition.storage.MessageDbHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理信息查询结果回调listview适配器
 *
 */
public class ChattingListViewAdapter extends BaseAdapter implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Head is the top row. Paging inserts at the head, and new messages go to the tail.
     */
    private LinkedList<Message> mChattingRecords;
    private MessageDbHelper mMessageDbHelper;
    
    private ChattingListItemListener mChattingListItemClick;

    public ChattingListViewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMessageDbHelper = new MessageDbHelper();
        this.mChattingRecords = new LinkedList<Message>();
    }

    @Override
    public int getCount() {
        return (mChattingRecords == null) ? 0 : mChattingRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChattingItemViewHolder mViewHolder;
        Drawable drawable = null;
        Message message = mChattingRecords.get(position);
        if (convertView == null){
            // Every row uses the left-side layout. Inflating with a null parent means the XML
            // root's layout params are not applied at inflation.
            convertView = mInflater.inflate(R.layout.lv_chatting_item_msg_text_left, null);
            mViewHolder = new ChattingItemViewHolder();
            mViewHolder.headIcon = (ImageView)convertView.findViewById(R.id.iv_chatting_left_headportrait);
            mViewHolder.contentText = (TextView)convertView.findViewById(R.id.tv_chatting_left_text);
            mViewHolder.monitorIcon = (ImageView)convertView.findViewById(R.id.iv_chatting_left_monitor);
            mViewHolder.holderLayout = (LinearLayout)convertView.findViewById(R.id.llyt_chatting_left_holder);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChattingItemViewHolder)convertView.getTag();
        }
    
        // 设置时间戳
        int dateBottom = mContext.getResources().getDimensionPixelSize(R.dimen.message_chatting_item_date_margin_bottom);
        // The same pixel value serves as the header's bottom margin inside setDateTop and, below,
        // as the first row's top margin.
        setDateTop(mViewHolder, position, dateBottom);

        // 显示发信者类型图标
        switch (message.getFromUserType()) {
            // Sender type 4 or 5 picks a head icon. Any other type leaves drawable null, which
            // clears the icon on a recycled row.
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.contact_monitor);
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(R.drawable.contact_bhj);
                break;
        }
        mViewHolder.headIcon.setImageDrawable(drawable);
        mViewHolder.contentText.setText(message.getContent());
        // 显示查看监测数据按钮
        if (message.getMonitorDataId() > 0) {
            // onClick reads this tag back through toString and Integer.valueOf. The adapter itself
            // is the click listener.
            mViewHolder.monitorIcon.setTag(message.getMonitorDataId());
            mViewHolder.monitorIcon.setOnClickListener(this);
            mViewHolder.monitorIcon.setVisibility(View.VISIBLE);
        } else {
            // Tag and listener are cleared so a recycled row cannot forward a previous message's
            // id.
            mViewHolder.monitorIcon.setTag(null);
            mViewHolder.monitorIcon.setOnClickListener(null);
            mViewHolder.monitorIcon.setVisibility(View.GONE);
        }
        // 设置topMargin
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)mViewHolder.holderLayout.getLayoutParams();
        // Only the top row gets the extra top margin; others reset it to 0 because rows are
        // reused.
        if (position == 0) {
            mParams.topMargin = dateBottom;
        } else {
            mParams.topMargin = 0;
        }
        mViewHolder.holderLayout.setLayoutParams(mParams);
        return convertView;
    }

    /**
     * 处理时间戳的显示和隐藏
     */
    private void setDateTop(ChattingItemViewHolder mViewHolder, int position, int bottomMargin) {
        int mRecordSize = mChattingRecords.size();
        // getSendTime is read as epoch milliseconds and formatted to the minute, so messages in
        // the same minute compare equal.
        String mTempTime = DateUtil.format(new Date(mChattingRecords.get(position).getSendTime()), "yyyy-MM-dd HH:mm");
        // The header is created lazily inside holderLayout and stays in the recycled row. Later
        // binds only toggle its visibility.
        View mDateTopView = mViewHolder.holderLayout.findViewById(R.id.llyt_chatting_item_datetop);
        String mOldTime = null;
        if (position > 0) {
            mOldTime = DateUtil.format(new Date(mChattingRecords.get(position - 1).getSendTime()), "yyyy-MM-dd HH:mm");
        }
        // 判断是否显示时间戳
        if (!(mTempTime.equals(mOldTime) && mOldTime != null) || (mRecordSize == 1)) {
            // Reached for position 0 (no previous time), when the minute differs from the previous
            // message's, or when there is a single record. For example, previous 10:05 and current
            // 10:05 hides the header, while current 10:06 shows it.
            if (mDateTopView == null) {
                mDateTopView = mInflater.inflate(R.layout.lv_chatting_item_datetop, null);
                LinearLayout.LayoutParams mFFParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mFFParams.bottomMargin = bottomMargin;
                // Index 0 places the header above the message content in the holder.
                mViewHolder.holderLayout.addView(mDateTopView, 0, mFFParams);
            } else {
                mDateTopView.setVisibility(View.VISIBLE);
            }
            TextView mTimeText = (TextView)mDateTopView.findViewById(R.id.tv_chatting_item_datetop);
            mTimeText.setText(mTempTime);
        } else {
            // Hidden rather than removed, so a later bind can show it again.
            if (mDateTopView != null) {
                mDateTopView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 添加新消息到消息列表
     */
    public void addNewMessage(Message msg) {
        // No notifyDataSetChanged here, so the list view updates only when the caller notifies or
        // another call does.
        mChattingRecords.addLast(msg);
    }

    /**
     * 重置消息列表
     */
    public void reset(int gravidaId, int senderType, int receiveType) {
        // Clearing first makes the following query start at offset 0.
        mChattingRecords.clear();
        notifyDataSetChanged();
        getHistoryPagingData(gravidaId, senderType, receiveType);
    }
    
    /**
     * 获取历史分页数据
     */
    public void getHistoryPagingData(int gravidaId, int senderType, int receiveType) {
        // The offset is the number of messages already held. The page size comes from the
        // application's global setting.
        List<Message> messageList = mMessageDbHelper.queryPagingMessages(gravidaId, 
                senderType, receiveType, mChattingRecords.size(), MyApplication.getInstance().getGlobalPageSize());
        if (messageList != null && messageList.size() > 0) {
            paging(messageList);
            modifyReadState(senderType, receiveType);
        }
    }
    
    /**
     * 分页数据处理
     */
    private void paging(List<Message> messageList) {
        int size = messageList.size();
        for (int i = 0; i < size; i++) {
            Message msg = messageList.get(i);
            // addFirst inside a forward loop reverses the query's order. For example, [M1,M2,M3]
            // loaded onto [X] gives [M3,M2,M1,X].
            mChattingRecords.addFirst(msg);
        }
        notifyDataSetChanged();
    }

    public void modifyReadState(String monitorType) {
        // Marks messages read by monitor type string. Unlike the other overload, it does not
        // notify the listener.
        mMessageDbHelper.markReadByType(monitorType, true);
    }
    
    /**
     * 将消息标记为已读
     */
    public void modifyReadState(int senderType, int receiveType) {
        // The gravida id comes from the application instance, not from the caller's reset
        // arguments. count is what updateReadState returns and is what the listener receives.
        int count = mMessageDbHelper.updateReadState(MyApplication.getInstance().getGravidaId(), 
                senderType, receiveType, true);
        // 通知标记完成
        if (mChattingListItemClick != null) {
            mChattingListItemClick.modifyReadStateCompteled(count);
        }
    }
    
    /**
     * 实现Chatting列表Item事件监听
     */
    public void setOnChattingListItemListener(ChattingListItemListener listener){
        mChattingListItemClick =  listener;
    }
    
    private static class ChattingItemViewHolder {
        ImageView headIcon;
        TextView contentText;
        ImageView monitorIcon;
        LinearLayout holderLayout;
    }
    
    @Override
    public void onClick(View v) {
        if(mChattingListItemClick!=null){
            // Icons without a tag, and clicks that ClickUtil.isFastClick flags, are ignored.
            if(v.getTag()!=null&&!ClickUtil.isFastClick()){
                mChattingListItemClick.onMonitorClick(
                        Integer.valueOf(v.getTag().toString()));
            }
        }
    }
    
    public  interface ChattingListItemListener{
        void onMonitorClick(int recordId);
        void modifyReadStateCompteled(int count);
    }

}
