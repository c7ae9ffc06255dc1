/*
 * Drives one chat conversation screen by binding a RecyclerView with a header row to messages read
 * from a local message store. It loads the newest page, pages older messages in when the list is
 * scrolled to the top, appends newer ones and marks the conversation read. initView must run
 * first, because it creates the list, adapter and header that every other method uses. init then
 * picks the conversation from a bundle and loads it. Incoming message events are filtered to this
 * conversation and are marked read only while the chat fragment is current; otherwise a flag
 * defers that to the next init.
 */
package com.meldavel.module_nim.viewModel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.dataprovider.database.MessageDao;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.customdecoration.GroupHeaderDecoration;
import com.meldavel.library.view.customdecoration.GroupTitleListener;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.adapter.ChattingAdapter;
import com.meldavel.module_nim.databinding.HeaderChatViewBinding;
import com.meldavel.module_nim.ui.ChatMonitorFragment;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChattingViewModel extends BaseLifecycleViewModel {
    //*************************Start 外部引用******************************
    public final ObservableField<String> title = new ObservableField<>();
    /**
     * Set together by getData: an empty query fills the icon and message and sets
     * emptyVisibilityState to true, while a non-empty one sets it to false.
     */
    public final ObservableField<Drawable> errorIcon = new ObservableField<>();
    public final ObservableField<String> errorMsg = new ObservableField<>();
    public final ObservableField<Boolean> emptyVisibilityState = new ObservableField<>();
    //*************************End 外部引用******************************

    //*************************Start 内部调用******************************
    private int mUserId;
    /**
     * Together with mUserId, identifies the open conversation partner. Both start at 0, and init
     * compares each new bundle against them.
     */
    private int mUserType;
    /**
     * Rows fetched per query, and also the threshold below which the loaded list counts as the
     * whole history. For example, with 7 messages loaded, reaching the top fetches nothing.
     */
    private int mPageSize = 10;//分页显示的内容
    /**
     * Backing list shared with the adapter and created in initView. History paging reads and
     * prepends at index 0, and getNewData reads and appends at the last index.
     */
    private List<Message> mList;
    private LinearLayoutManager mLayoutManager;
    private EmptyViewForIndicator mViewError;
    /**
     * Cleared by getHistoryPagingData once a history page has finished, whether or not rows came
     * back.
     */
    public final ObservableField<Boolean> mLoading = new ObservableField<>();//加载中，可已经控制下拉刷新
    private ChattingAdapter mChattingAdapter;
    private RecyclerView mMyRecyclerView;

    /**
     * Returns null once the view has been collected, so callers must check before use.
     */
    private ChattingContract.View getViewContract() {
        if (mWeakReference != null && mWeakReference.get() != null) {
            return mWeakReference.get();
        }
        return null;
    }

    /**
     * Header row holding the progress bar pbChatting and the text tvChatting. The scroll listener
     * shows the bar; paging hides it and shows the text only when no older rows remain.
     */
    private HeaderChatViewBinding mHeaderBinding;

    /**
     * 当收到消息，发现消息以及改变，记录一个标识位，在重新回到该消息界面的时候，更新一次已读状态
     */
    private boolean mHasRefrechReadState;
    /**
     * Held weakly, so getViewContract can yield null after the view is gone.
     */
    private final WeakReference<ChattingContract.View> mWeakReference;
    private final WeakReference<SnackbarViewContract> mWeakContract;
    private final MessageDao mMessageDbHelper;

    /**
     * Only stores the collaborators; nothing is loaded until initView and init are called.
     */
    public ChattingViewModel(Context context, ChattingContract.View view, SnackbarViewContract contract) {
        super(context);
        mWeakReference = new WeakReference(view);
        mWeakContract = new WeakReference(contract);
        mMessageDbHelper = new MessageDao();
    }

    /**
     * Must be called before init, getData or paging, since those dereference the list, adapter,
     * layout manager and header created here.
     */
    public void initView(RecyclerView recyclerView, EmptyViewForIndicator emptyView) {
        mList = new ArrayList();
        mMyRecyclerView = recyclerView;
        mViewError = emptyView;
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMyRecyclerView.setLayoutManager(mLayoutManager);
        mChattingAdapter = new ChattingAdapter(getContext(), mList);
        //header
        mHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.header_chat_view, null, false);
        mChattingAdapter.setHeaderView(mHeaderBinding.getRoot());
        mMyRecyclerView.setAdapter(mChattingAdapter);
        mMyRecyclerView.addOnScrollListener(mOnScrollListener);
        mChattingAdapter.setOnChattingListItemListener(mItemListener);
    }

    /**
     * Triggers a history load only when scrolling settles with position 0, the header, as the
     * first visible row, and when at least mPageSize messages are loaded.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int position = mLayoutManager.findFirstVisibleItemPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && position == 0) { //表示滑动到了第一条，获取上面的数据
                if (mList.size() >= mPageSize) {//对于小于指定数量的时候，表示已经到最前面了，就不在去获取历史数据了
                    mHeaderBinding.pbChatting.setVisibility(View.VISIBLE);
                    mHeaderBinding.tvChatting.setVisibility(View.INVISIBLE);
                    // A Handler created without arguments uses the current thread's looper. Scroll
                    // callbacks arrive on the main thread, so the delayed load and its view
                    // updates run there one second later.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        getHistoryPagingData(UserStorage.getGravidaId(), mUserId, mUserType);
                    }, 1000);
                }
            }
        }
    };

    /**
     * Groups rows under headers keyed by each row's send time. Positions outside the list map to
     * 0L.
     */
    private void setDecoration() {
        GroupTitleListener callback = position -> {
            if (!CollectionUtils.isEmpty(mList) && position < mList.size()) {
                return mList.get(position).getSendTime();
            }
            return 0L;
        };
        GroupHeaderDecoration groupHeaderDecoration = GroupHeaderDecoration.Builder.create(callback)
                .setTitleColor(getContext().getResources().getColor(R.color.picture_name_color))
                .setTextSize(DisplayUtil.dp2px(getContext(), 14.0F))
                .setGroupInterval(1)
                .build();
        mMyRecyclerView.addItemDecoration(groupHeaderDecoration);
    }

    /**
     * Type 0 treats data as a monitor record key: a cached record is serialized with Gson and
     * routed to the detail screen as the "monitorData" extra, and a missing one shows a toast.
     * Type 1 opens lease management; other types do nothing.
     */
    private ChattingAdapter.ItemListener mItemListener = (type, data) -> {
        //type为0的时候表示点击了一个胎监数据
        if (type == 0) {
            MonitorDataDao mGravidaDataProvider = new MonitorDataDao();
            MonitorData monitorData = mGravidaDataProvider.findMonitorData(data);
            if (monitorData != null) {
                //跳转到对应的详情外
                Gson gson = new Gson();
                ARouter.getInstance().build("/fetal_monitor_data/fetal_monitor_detail_activity").withTransition(R.anim.activity_in_left, R.anim.activity_exit_left).withString("monitorData", gson.toJson(monitorData)).navigation();
            } else {
                ToastUtil.show(getContext().getResources().getString(R.string.this_data_not_cache));
            }
        } else if (type == 1) {//表示点击了租用设备申请
            ARouter.getInstance().build("/my/lease_manage_activity").withTransition(R.anim.activity_in_left, R.anim.activity_exit_left).navigation();
        }
    };

    /**
     * A null bundle leaves everything unchanged. Because Bundle.getInt returns 0 for a missing
     * key, a bundle without ids matches the initial ids and does not trigger a load.
     */
    public void init(Bundle bundle) {
        if (bundle != null) {
            int userId = bundle.getInt("userId");
            int userType = bundle.getInt("userType");
            // Same partner: the list is kept and read state is refreshed only if messages arrived
            // while away or if forward data reports an unReadCount above 0.
            if (userId == mUserId && userType == mUserType) {
                //表示是同一个人的消息界面，已经初始化未处理了
                if (mHasRefrechReadState || (getViewContract().getForwardData() != null && getViewContract().getForwardData().containsKey("unReadCount") && getViewContract().getForwardData().getInt("unReadCount") > 0))//表示数据库中有更新未读状态
                {
                    modifyReadState(mUserId, mUserType);
                }
            } else {
                //把名字显示上去
                String name = bundle.getString("nickName");
                title.set(name);
                mUserId = userId;
                mUserType = userType;
                reset();
            }
            // Cleared in both branches, so a deferred read update is applied at most once per
            // init.
            mHasRefrechReadState = false;
        }
    }

    /**
     * Reloads the latest page, then shows the empty view when the adapter holds only the header,
     * i.e. a count of 1.
     */
    private void reset() {
        int gravidaId = UserStorage.getGravidaId();
        getData(gravidaId, mUserId, mUserType);
        if (mChattingAdapter.getItemCount() <= 1) {//表示没有数据了!因为有一个header
            mViewError.setVisibility(View.VISIBLE);
        } else {
            mViewError.setVisibility(View.GONE);
        }
    }


    //查找从指定时间以前的数据
    public void getData(int fromUserId, int toUserId, int toUserType) {
        // Replaces the list with up to mPageSize messages queried before the current time, scrolls
        // to the last row and marks the partner read. An empty result leaves the list as it was
        // and only sets the empty-state fields. Nothing happens if the view is gone.
        if (getViewContract() != null) {
            long time = new Date().getTime();
            List<Message> list = mMessageDbHelper.queryMessagesBeforeLimit(fromUserId, toUserId, toUserType, time, mPageSize);
            if (list != null && list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                mChattingAdapter.notifyDataSetChanged();
                //默认滑动到最后面,由于有一个header
                mMyRecyclerView.scrollToPosition(mChattingAdapter.getItemCount() - 1);
                //设置为已读
                modifyReadState(toUserId, toUserType);
                emptyVisibilityState.set(false);
            } else {
                errorIcon.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
                errorMsg.set(AppFramework.getApplication().getString(R.string.common_empty_message));
                emptyVisibilityState.set(true);
            }
        }
    }

    //设置用户数据为已读状态
    public void modifyReadState(int userId, int userType) {
        // Updates the read flag for all messages with this partner and uses the returned row count
        // to decide whether to post an event.
        int result = mMessageDbHelper.updateReadStateByUser(UserStorage.getGravidaId(), userId, userType, true);
        if (result > 0) {
            modifyUnReadCount(0 - result);
        }

    }

    //获取历史数据,适用于下拉刷新
    public void getHistoryPagingData(int fromUserId, int toUserId, int toUserType) {
        // Uses the send time of the first message, index 0, as the boundary for the next page, so
        // an empty list loads nothing.
        if (mList.size() > 0) {
            Message message = mList.get(0);
            List<Message> list = mMessageDbHelper.queryMessagesAfterLimit(fromUserId, toUserId, toUserType, message.getSendTime(), mPageSize);
            if (list.size() > 0) {
                mLoading.set(false);
                mHeaderBinding.pbChatting.setVisibility(View.INVISIBLE);
                mHeaderBinding.tvChatting.setVisibility(View.INVISIBLE);
                //插入起始位置,刷新展示
                mList.addAll(0, list);
                // Notifies the insertion of list.size() rows starting at adapter position 0.
                mChattingAdapter.notifyItemRangeInserted(0, list.size());
            } else {// 数组为空表示已经无上一页数据，显示"没有更多"
                // An empty result hides the spinner and shows the header text instead.
                if (mList.size() > 0) {
                    mLoading.set(false);
                    mHeaderBinding.pbChatting.setVisibility(View.INVISIBLE);
                    mHeaderBinding.tvChatting.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //    获取最新的数据
    public void getNewData(int fromId) {
        // Appends messages queried relative to the last message's send time. With an empty list it
        // falls back to a full reset.
        if (mList.size() > 0) {
            Message message = mList.get(mList.size() - 1);
            List<Message> list = mMessageDbHelper.queryMessagesBefore(fromId, mUserId, mUserType, message.getSendTime());
            if (list.size() > 0) {
                mList.addAll(list);
                mChattingAdapter.notifyDataSetChanged();
            }
        } else {
            reset();
        }
    }

    //    处理收到的消息
    public void notifyMessageStateChanged(MessageServiceEvent<List<Message>> event) {
        // A message belongs to this chat if it goes from the partner to the current user or from
        // the current user to the partner. For example, with partner 5 and user 9, messages 5→9
        // and 9→5 match, but 5→3 does not.
        List<Message> messages = event.getData();
        int updateCount = 0;
        int gravidaId = UserStorage.getGravidaId();
        for (int i = 0, size = messages.size(); i < size; i++) {
            Message message = messages.get(i);
            if ((message.getFromUserId() == mUserId && message.getFromUserType() == mUserType && message.getToUserId() == gravidaId) || (message.getToUserId() == mUserId && message.getToUserType() == mUserType && message.getFromUserId() == gravidaId)) {
                //                      需要更新消息未读数,前提是在聊天界面
                String name = ((BaseActivity) (getContext())).getCurrentFragment().getClass().getName();
                // getContext must be a BaseActivity, or the cast throws ClassCastException.
                // Matching messages are marked read by id only while ChatMonitorFragment is
                // current.
                if (name.equals(ChatMonitorFragment.class.getName())) {
                    mMessageDbHelper.updateReadStateById(message.getMessageId(), true);
                    updateCount++;
                } else {
                    mHasRefrechReadState = true;
                }
            }
        }
        // Posts once per event, after the loop, regardless of how many messages matched.
        modifyUnReadCount(messages.size() - updateCount);
    }

    /**
     * Posts a new MessageServiceEvent carrying 0 on the default EventBus.
     */
    private void modifyUnReadCount(int count) {
        EventBus.getDefault().post(new MessageServiceEvent<>(0));
    }
}
