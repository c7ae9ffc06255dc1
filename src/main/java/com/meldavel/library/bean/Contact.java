/*
 * Holds one entry of a contact list: the other user's id, type, avatar, nickname and description,
 * flags for unread messages and send failures, two timestamps, an unread count and a gravida id.
 * The USER_TYPE constants give the values 0 to 5 that mUserType uses. Accessors store and return
 * values with no range checks.
 */
package com.meldavel.library.bean;

public class Contact {
	public static final int USER_TYPE_GRAVIDA = 0;
	public static final int USER_TYPE_DOCTOR = 1;
	public static final int USER_TYPE_DUTYDOCTOR = 2;
	public static final int USER_TYPE_CUSTOMER_SERVICE = 3;
	public static final int USER_TYPE_MONITOR_BODYGUARD = 4;
	public static final int USER_TYPE_SYSTEM = 5;

	private int mUserId;// 列表中用户id
	private int mUserType;// 列表中用户类型 {0,孕妇 1,医生 2, 值班医生 3, 客服 4, 监护保健 5, 系统}
	private String mHeadPortrait;// 列表中用户头像
	private String mNickName;// 列表中用户昵称
	private String mDescription;// 列表中内容描述
	private boolean mHasNew;// 是否有最未读消息
	private boolean mSendState;// 是否有消息发送失败
	private long mAddTime;// 联系记录时间
	private int mMsgCount;// 未读消息数目(暂时)
	private long mLastTimeMessage;// 最后一条聊天时间
	private int mGravidaId;// 孕妇Id

	public Contact() {
		super();
	}

	/**
	 * Arguments put nickName before headPortrait and sendState before description, unlike the
	 * field order, and count fills mMsgCount. mLastTimeMessage is not set here and stays 0 until
	 * setLastTimeMessage.
	 */
	public Contact(int userId, int userType, String nickName,
			String headPortrait, boolean sendState, String description,
			boolean hasNew, long addTime, int count, int gravidaId) {
		super();
		mUserId = userId;
		mUserType = userType;
		mNickName = nickName;
		mHeadPortrait = headPortrait;
		mSendState = sendState;
		mDescription = description;
		mHasNew = hasNew;
		mAddTime = addTime;
		mMsgCount = count;
		mGravidaId = gravidaId;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setUserId(int id) {
		mUserId = id;
	}

	public int getUserType() {
		return mUserType;
	}

	/**
	 * Not checked against the USER_TYPE constants, so any other value is stored as given.
	 */
	public void setUserType(int type) {
		mUserType = type;
	}

	public String getHeadPortrait() {
		return mHeadPortrait;
	}

	public void setHeadPortrait(String portrait) {
		mHeadPortrait = portrait;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String name) {
		mNickName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public boolean getHasNew() {
		return mHasNew;
	}

	public void setHasNew(boolean hasNew) {
		mHasNew = hasNew;
	}

	public long getAddTime() {
		return mAddTime;
	}

	public void setAddTime(long time) {
		mAddTime = time;
	}

	public int getMsgCount() {
		return mMsgCount;
	}

	/**
	 * Any int is accepted, including negatives, and nothing keeps it in step with mHasNew.
	 */
	public void setMsgCount(int count) {
		mMsgCount = count;
	}

	public long getLastTimeMessage() {
		return mLastTimeMessage;
	}

	public void setLastTimeMessage(long LastTimeMessage) {
		mLastTimeMessage = LastTimeMessage;
	}

	public boolean getSendState() {
		return mSendState;
	}

	public void setSendState(boolean sendState) {
		mSendState = sendState;
	}

	public int getGravidaId() {
		return mGravidaId;
	}

	public void setGravidaId(int id) {
		mGravidaId = id;
	}
}
