/*
 * Shows the messaging tab. It picks what to show from the IM bridge's state: either the IM
 * library's conversation list in a child fragment, or a reminder panel with a spinner and text.
 * onActivityCreatedProxy creates the contact helper, wires the views and registers three IMBridge
 * callbacks, then pushes locally stored contacts into the bridge as custom conversations.
 * onDestroyView clears those callbacks again. Message 21 re-runs the layout choice, while messages
 * 2 and 3 go through a handler that refreshes the custom conversations when the bound message
 * service reports a user change.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.gravidaedition.storage.ContactDbHelper;
import com.meldavel.gravidaedition.business.util.IMBridge;
import com.meldavel.gravidaedition.entity.Contact;
import com.meldavel.gravidaedition.messageservice.BindMessageService;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.CustomConversation;
import com.meldavel.imbridge.IMHelper;
import com.meldavel.service.protocol.ConnectRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends FragmentBottomBase {

	private LinearLayout mLlytMessageHolder;// 聊天列表占位
	private RelativeLayout mRlytMessageRemind;
	private ProgressBar mPbMessageRemind;
	private TextView mTvMessageRemind;
	private PopupWindow mPopWindow;
	/**
	 * Set together with mPopWindow by the bridge's dismiss-popup callback; dispatchKeyEvent reads
	 * both to decide whether the back key should close the popup.
	 */
	private boolean mPopWindowState = false;
	/**
	 * Kept so that a later state 2 can remove the same instance from the child fragment manager;
	 * it stays null until state 1 has been seen.
	 */
	private Fragment mConversationFragment;
	private ContactDbHelper mMessageContactDbHelper;
	/**
	 * The only what value mRefrechUIHandler acts on.
	 */
	private static final int MESSAGE_CHANGE_DATA_NOTIFY = 1;

	/**
	 * The right button opens the contacts list; the left button does nothing.
	 */
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View v) {
		}

		@Override
		public void onRightClick(View v) {
			forwardFragment(ContactsFragment.class);
		}
	};

	/**
	 * Attached only in state 2 by showConversationList; tapping the reminder sends message 20 to
	 * the host activity.
	 */
	private View.OnClickListener mMessageRemindClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.what = 20;
			mActivity.receiveMessage(msg);
		}
	};
	/**
	 * Attached while the state is 0 or 3: it cancels the pending login, then redraws for whatever
	 * state the bridge reports after the cancel.
	 */
	private View.OnClickListener mMessageRemindCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IMBridge.instance.cancelLogin();
			loadMessageLayout();
		}
	};

	/**
	 * Custom conversation ids have the form "userId@userType", as built in
	 * updateCustomComversation. For example "1024@3" splits into 1024 and 3, and these go into the
	 * ChattingFragment bundle with the nickname and unread count. A null contact, a null id or any
	 * id that does not split into exactly two parts falls through to the error log without
	 * navigating.
	 */
	private IMBridge.OnCustomConversationItemClickListener mOnCustomConversationItemClickListener = new IMBridge.OnCustomConversationItemClickListener() {
		@Override
		public void OnCustomConversationItemClickListener(String customConversationId,
				String customConversationInfo) {
			// 根据ID来判断
			CustomConversation contact = new Gson().fromJson(customConversationInfo,
					CustomConversation.class);
			if (!(contact == null || contact.getId() == null)) {
				String customId = contact.getId();
				String[] customIds = customId.split("\\@");
				if (customIds.length == 2) {
					Bundle bundle = new Bundle();
					bundle.putString("nickName", contact.getNickName());
					bundle.putInt("userId", Integer.valueOf(customIds[0]));
					bundle.putInt("userType", Integer.valueOf(customIds[1]));
					bundle.putInt("unReadCount", contact.getLatestUnReadCount());
					forwardFragment(ChattingFragment.class, bundle);
					return;
				}
			}
			LogManager.getInstance().error(
					"MessageFragment.OnCustomConversationItemClickListener: "
							+ (contact == null ? "contact is null" : contact.getId() == null ? "contact id is null" : contact.getId()));
		}
	};

	/**
	 * Conversations from the IM library pass their bundle unchanged to ChattingIMFragment.
	 */
	private IMBridge.OnConversationItemClickListener mOnConversationItemClickListener = new IMBridge.OnConversationItemClickListener() {

		@Override
		public void OnConversationItemClickListener(Bundle bundle) {
			forwardFragment(ChattingIMFragment.class, bundle);
		}
	};
	/**
	 * The bridge hands over its popup and whether it is showing, for the back-key handling below.
	 */
	private IMBridge.OnDismissPopupWindowListener mOnDismissPopupWindowListener = new IMBridge.OnDismissPopupWindowListener() {

		@Override
		public void OnDismissPopupWindowListener(PopupWindow mPop, boolean mIsShow) {
			mPopWindow = mPop;
			mPopWindowState = mIsShow;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		// Pan mode moves the window when the soft keyboard opens instead of resizing the layout.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Must exist before updateCustomComversation runs below, because that method reads
		// contacts through it.
		mMessageContactDbHelper = new ContactDbHelper();
		initView();

		// Sent to the host activity only after the views and bridge callbacks are in place.
		Message msg = Message.obtain();
		msg.what = 6;
		mActivity.receiveMessage(msg);

		// 初始化会话的数据
		updateCustomComversation();
	}

	/**
	 * Views are looked up through the activity, so this only works once the fragment's layout is
	 * attached to it.
	 */
	private void initView() {
		TopBar TobBarMessageTop = (TopBar) mActivity.findViewById(R.id.tbar_message_top);
		TobBarMessageTop.setOnTopBarClickListener(mOnTopBarClickListener);

		mLlytMessageHolder = (LinearLayout) mActivity.findViewById(R.id.llyt_message_holder);
		mRlytMessageRemind = (RelativeLayout) mActivity.findViewById(R.id.rlyt_message_remind);
		mPbMessageRemind = (ProgressBar) mActivity.findViewById(R.id.pb_message_remind_loading);
		mTvMessageRemind = (TextView) mActivity.findViewById(R.id.tv_message_remind_message);
		// showConversationList touches the four views above, so they must be assigned before this
		// call.
		loadMessageLayout();

		// 添加回调接口
		IMBridge.instance.setConversationItemClickListener(mOnConversationItemClickListener);
		IMBridge.instance.setDismissPopupWindowListener(mOnDismissPopupWindowListener);
		IMBridge.instance.setCustomConversationItemClickListener(mOnCustomConversationItemClickListener);
	}

	// 根据IM状态显示界面
	private void loadMessageLayout() {
		// A state outside 0 to 3 matches no case and leaves the layout as it was.
		switch (IMBridge.instance.getState()) {
		case 0: // 上线中
			String initMessage = "努力上线中, 请稍等...[取消]";
			showConversationList(false, initMessage);
			break;
		case 1: // 已上线
			showConversationList(true, "");

			// 加载回话
			mConversationFragment = IMHelper.instance.getConversationFragment();
			// commitAllowingStateLoss lets the replace go through even after the activity has
			// saved its state, where commit would throw.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.llyt_message_holder, mConversationFragment).commitAllowingStateLoss();
			break;
		case 2: // 不在线
			// If state 1 was never reached there is nothing to remove; the reference is kept after
			// removal.
			if (mConversationFragment != null) {
				getChildFragmentManager().beginTransaction().remove(mConversationFragment)
						.commitAllowingStateLoss();
			}

			String reminderMessageNotIn = "您不在线哦, 点我上线吧";
			showConversationList(false, reminderMessageNotIn);
			break;
		case 3: // 下线中
			showConversationList(false, "正在下线, 请稍等...");
			break;
		}
	}

	/**
	 * 显示当前界面
	 * 
	 * @param isShow
	 *            是否显示加载好的会话列表
	 * @param message
	 *            加载中的消息
	 */
	private void showConversationList(boolean isShow, String message) {
		// The flag only chooses which view is visible; for the reminder panel, the spinner and
		// click action depend on the bridge state, which is read again.
		if (isShow) {
			mLlytMessageHolder.setVisibility(View.VISIBLE);
			mRlytMessageRemind.setVisibility(View.GONE);
		} else {
			mLlytMessageHolder.setVisibility(View.GONE);
			mRlytMessageRemind.setVisibility(View.VISIBLE);

			// State 2 hides the spinner and makes a tap send message 20. States 0 and 3 show the
			// spinner and make a tap cancel the login. Any other state shows the spinner with no
			// click action.
			if (IMBridge.instance.getState() == 2) {
				mPbMessageRemind.setVisibility(View.GONE);
				mTvMessageRemind.setText(message);
				mRlytMessageRemind.setOnClickListener(mMessageRemindClickListener);
			} else if (IMBridge.instance.getState() == 0 ||
					IMBridge.instance.getState() == 3) {
				mPbMessageRemind.setVisibility(View.VISIBLE);
				mTvMessageRemind.setText(message);
				mRlytMessageRemind.setOnClickListener(mMessageRemindCancelClickListener);
			} else {
				mPbMessageRemind.setVisibility(View.VISIBLE);
				mTvMessageRemind.setText(message);
				mRlytMessageRemind.setOnClickListener(null);
			}
		}
	}

	/**
	 * Acts only once a conversation fragment exists; it pushes fresh contact data and then clears
	 * the user-change flag, so repeat notifications do nothing until the service sets the flag
	 * again.
	 */
	private void loadData() {
		if (mConversationFragment != null) {
			if (BindMessageService.getInstance().hasUserChange()) {
				// 更新会话ID
				updateCustomComversation();
			}

			if (BindMessageService.getInstance().hasUserChange()) {
				BindMessageService.getInstance().setUserChange(false);
			}
		}
	}

	/**
	 * 更新会话数据的ID
	 */
	private void updateCustomComversation() {
		// Needs a logged-in user, a positive gravida id and at least one stored contact; otherwise
		// the bridge keeps its previous list.
		if (MyApplication.getInstance().getLoginState()) {
			int gravidaId = MyApplication.getInstance().getGravidaId();
			if (gravidaId > 0) {
				List<Contact> contacts = mMessageContactDbHelper.getContacts(gravidaId);
				if (contacts != null && contacts.size() > 0) {
					List<CustomConversation> customConversations = new ArrayList<CustomConversation>();
					for (int i = 0; i < contacts.size(); i++) {
						Contact contact = contacts.get(i);
						CustomConversation customConversation = new CustomConversation();
						// Produces ids such as "1024@3", the format the custom-conversation click
						// listener parses back.
						customConversation.setId(contact.getUserId() + "@" + contact.getUserType());
						customConversation.setLatestUnReadCount(contact.getMsgCount());
						// The monitor-bodyguard user type gets the contact_monitor drawable; every
						// other type gets contact_bhj.
						customConversation
								.setHeadPortrait(contact.getUserType() == ConnectRequest.CConnectRequest.UserType.MonitorBodyguard
										.getNumber() ? (R.drawable.contact_monitor)
										: R.drawable.contact_bhj);
						customConversation.setNickName(contact.getNickName());
						customConversation.setContent(contact.getDescription());
						customConversation.setLatestTime(contact.getLastTimeMessage());
						customConversations.add(customConversation);
					}

					IMBridge.instance.updateCustomConversations(customConversations);
				}
			}
		}
	}

	@Override
	protected Integer getRotationViewId() {
		return R.id.mpb_message_bottom_realtime_monitor;
	}

	@Override
	public void onReceiveMessage(Message msg) {
		// The base class sees every message first. Messages 2 and 3 are posted to the handler, so
		// loadData runs on a later pass of its queue rather than inside this call.
		super.onReceiveMessage(msg);
		switch (msg.what) {
		case 21:
			loadMessageLayout();
			break;
		case 2:
		case 3:
			mRefrechUIHandler.sendEmptyMessage(MESSAGE_CHANGE_DATA_NOTIFY);
			break;
		}
	}

	/**
	 * 处理返回键的事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 返回true为截获事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& mPopWindow != null && mPopWindowState) {
			// Only a back-key press-down is consumed, and only while a popup is reported as
			// showing; clearing the flag lets the next back press pass through.
			mPopWindow.dismiss();
			mPopWindowState = false;
			return true;
		}
		return false;
	}

	@Override
	protected List<Integer> getMenuIds() {
		// A new list is built on each call, in this fixed order.
		List<Integer> menuIds = new ArrayList<Integer>();
		menuIds.add(R.id.rbtn_message_bottom_message);
		menuIds.add(R.id.rbtn_message_bottom_monitor);
		menuIds.add(R.id.rbtn_message_bottom_realtime_monitor);
		menuIds.add(R.id.rbtn_message_bottom_found);
		menuIds.add(R.id.rbtn_message_bottom_my);
		return menuIds;
	}

	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the fragment,
	 * and loadData runs there.
	 */
	private Handler mRefrechUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CHANGE_DATA_NOTIFY:
				loadData();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Image loads tagged for IM head portraits are paused in onPause, resumed here and
		// cancelled on leave and on view destruction.
		Picasso.with(mActivity).resumeTag("image_load_tag_im_head_portrait");
	}

	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(mActivity).pauseTag("image_load_tag_im_head_portrait");
	}

	@Override
	public void onLeave() {
		super.onLeave();
		Picasso.with(mActivity).cancelTag("image_load_tag_im_head_portrait");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Picasso.with(mActivity).cancelTag("image_load_tag_im_head_portrait");
		// Unregistering keeps the bridge from calling into a fragment whose views are gone;
		// initView registers them again on the next creation.
		IMBridge.instance.setConversationItemClickListener(null);
		IMBridge.instance.setDismissPopupWindowListener(null);
		IMBridge.instance.setCustomConversationItemClickListener(null);
	}
}
