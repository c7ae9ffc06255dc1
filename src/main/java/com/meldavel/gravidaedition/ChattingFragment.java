/*
 * Shows one conversation between the current user and a peer identified by user id and type, which
 * are passed in the page's forward bundle. Incoming message lists arrive through onReceiveMessage
 * and are re-posted to mLoadDataHandler. That handler keeps only messages of this conversation,
 * marks them read when this page is in front, and reports the unread change to the hosting
 * activity. Scrolling to the top loads an older page of history while keeping the visible rows in
 * place. Read-state changes made by the adapter come back through modifyReadStateCompteled and
 * lower the unread total.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.adapter.ChattingListViewAdapter;
import com.meldavel.gravidaedition.db.MonitorDataDbHelper;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;

import java.util.List;

public class ChattingFragment extends FragmentPageBase implements ChattingListViewAdapter.ChattingListItemListener {
	
	private TopBar mTbHead;
	private ListView mLvChatting;
	private ChattingHeader mHeader;
	private ChattingListViewAdapter mAdapter;
	
	/**
	 * Set when messages of this conversation arrived while another page was in front. The next
	 * onInitial then marks them read, and the flag is cleared afterwards.
	 */
	private boolean mHasRefrechReadState;
	
	/**
	 * The peer's id and type. Both start at the int default of 0 and are replaced when a different
	 * peer is opened.
	 */
	private int mUserId;
	private int mUserType;
	private String mNickName;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chatting, container, false);
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		
		mTbHead = (TopBar) mActivity.findViewById(R.id.tbar_chatting_top);
		mTbHead.setOnTopBarClickListener(mOnTopBarClickListener);
		
		mLvChatting = (ListView) mActivity.findViewById(R.id.lv_chatting_list);
		mLvChatting.setOnScrollListener(mChattingScrollListener);
		mLvChatting.setDivider(null);
		
		mHeader = new ChattingHeader(mActivity);
		// The header is added as a non-selectable row at list position 0, which is why later
		// scroll math subtracts the header count.
		mLvChatting.addHeaderView(mHeader, null, false);
		
		mAdapter = new ChattingListViewAdapter(mActivity);
		mAdapter.setOnChattingListItemListener(this);
		mLvChatting.setAdapter(mAdapter);
	}
	
	@Override
	public void onInitial() {
		super.onInitial();
		
		if (getCutoverMode()) {
			Bundle mBundle = getForwardData();
			if (mBundle != null) {
				int userId = mBundle.getInt("userId");
				int userType = mBundle.getInt("userType");
				
				// The list is rebuilt only when the peer changes. Reopening the same peer keeps
				// the loaded messages and only refreshes read state.
				if ((userId != mUserId) || (userType != mUserType)) {
					mNickName = mBundle.getString("nickName");
					mTbHead.setTitle(mNickName);
					
					mUserId = userId;
					mUserType = userType;
					
					reset();
				} else if (mHasRefrechReadState 
						|| ((getForwardData() != null) && getForwardData().containsKey("unReadCount")
								&& (getForwardData().getInt("unReadCount") > 0))) {
					mAdapter.modifyReadState(mUserId, mUserType);
				}
				mHasRefrechReadState = false;
			} 
		}
	}
	
	public void reset() {
		// Reloads the conversation from the adapter and jumps to the last row.
		// ListView.getAdapter() includes the header row, so count - 1 is the final message.
		mAdapter.reset(MyApplication.getInstance().getGravidaId(), mUserId, mUserType);
		
		mHeader.setVisible(View.GONE);
		mLvChatting.setSelection(mLvChatting.getAdapter().getCount() - 1);
	}
	
	@Override
	public void onMonitorClick(int monitorDataId) {
		MonitorDataDbHelper mDbHelper = new MonitorDataDbHelper();
		MonitorData data = mDbHelper.getMonitorData(monitorDataId);
		
		if (data != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("data", new Gson().toJson(data));
			
			forwardFragment(MonitorDetailFragment.class, mBundle);
		} else {
			ToastUtil.showToast(mActivity, "本地没有缓存该条数据！", 500);
		}
	}
	
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		
		@Override
		public void onRightClick(View v) {}
		
		@Override
		public void onLeftClick(View v) {
			backFragment();
		}
	};
	
	@Override
	public void onReceiveMessage(Message msg) {
		switch(msg.what) {
		// msg.obj 为收到的消息列表
		case 3:
			Message message = Message.obtain();
			message.what = HANDLER_LOAD_DATA_COMPLETED;
			message.obj = msg.obj;
			mLoadDataHandler.sendMessage(message);
			break;
		}
	}
	
	private static final int HANDLER_LOAD_DATA_COMPLETED = 0;
	
	private Handler mLoadDataHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOAD_DATA_COMPLETED:
				List<com.meldavel.gravidaedition.aidl.Message> messageList = (List<com.meldavel.gravidaedition.aidl.Message>) msg.obj;
				// The current user's id, used to check which side of each message is this user.
				int nUserId = MyApplication.getInstance().getGravidaId();
				
				int count = messageList.size();
				int nTempCount = 0;
				for (int i = 0; i < count; i++) {
					com.meldavel.gravidaedition.aidl.Message message = messageList.get(i);
					
					// A message belongs to this conversation if the peer sent it to the current
					// user or the current user sent it to the peer.
					if (((message.getFromUserId() == mUserId) && (message.getFromUserType() == mUserType) && (message.getToUserId() == nUserId))
							|| ((message.getToUserId() == mUserId) && (message.getToUserType() == mUserType) && (message.getFromUserId() == nUserId))) {
						mAdapter.addNewMessage(message);
						
						// The page counts as visible when the activity's current fragment has this
						// exact class name.
						if (mActivity.getCurrentFragment().getClass().getName().equals(ChattingFragment.this.getClass().getName())) {
							mAdapter.modifyReadState(message.getMessageId());
							nTempCount++;
						} else {
							mHasRefrechReadState = true;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				mLvChatting.setSelection(mLvChatting.getAdapter().getCount() - 1);
				// The value passed is the whole batch size minus the messages marked read here, so
				// other conversations' messages also count as unread. For example, 5 received with
				// 2 read here gives 3.
				modifyUnReadCount(count - nTempCount);
				break;
			}
		}
	};
	
	private AbsListView.OnScrollListener mChattingScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mLvChatting.getFirstVisiblePosition() == 0 && mHeader != null) {
					// Number of message rows before loading, with the header excluded. For
					// example, 20 adapter items with first position 0 and 1 header gives 19.
					int nOldCount = mAdapter.getCount() - mLvChatting.getFirstVisiblePosition() - mLvChatting.getHeaderViewsCount();
					// Child 1 is the first row under the header, and its top offset is kept so the
					// view does not jump.
					View v = mLvChatting.getChildAt(1);
         			int top = (v == null) ? 0 : v.getTop();
					
					mAdapter.getHistoryPagingData(MyApplication.getInstance().getGravidaId(), mUserId, mUserType);
					mHeader.setVisible(View.GONE);
					
					// Items added above the old first message. Because list positions include the
					// header, this lands on the old first message: if 10 are added, 30 - 19 = 11,
					// which is adapter item 10. It assumes the adapter count has grown by the time
					// getHistoryPagingData returns.
					int newCount = mAdapter.getCount() - nOldCount;
					mLvChatting.setSelectionFromTop(newCount, top);
				}
			} else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				// The header shows as soon as the user drags the list, and hides again after a
				// history load.
				mHeader.setVisible(View.VISIBLE);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}
	};
	
	/**
	 * Refreshes the IM unread total, then tells the activity with message code 7 and a "Count"
	 * change that may be negative.
	 */
	private void modifyUnReadCount(int count) {
		IMBridge.instance.refreshUnreadCount();
		
		// 通知界面修改未读消息数
		Message message = Message.obtain();
		message.what = 7;
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("Count", count);
		message.setData(mBundle);
		
		mActivity.receiveMessage(message);
	}
	
	@Override
	public void modifyReadStateCompteled(int readCount) {
		if (readCount > 0) {
			// The negation turns marked-read messages into a decrease, for example 4 read gives
			// -4.
			modifyUnReadCount(0 - readCount);
		}
	}
}
