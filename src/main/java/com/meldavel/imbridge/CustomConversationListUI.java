package com.meldavel.imbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUtil;
import com.meldavel.framework.view.MyRoundAngleImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CustomConversationListUI extends IMConversationListUI {
    public CustomConversationListUI(Pointcut pointcut) {
        super(pointcut);

        IMHelper.INSTANCE.syncCustomConversations();

    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public int getCustomBackgroundResId() {
        return IMHelper.INSTANCE.getConversationBackgroundColor2();
    }

    @Override
    public String getCustomTopConversationColor() {
        return "#0094ff";
    }

    //获取会话卡片类型数量
    @Override
    public int getCustomItemViewTypeCount() {
        return typeCount;
    }

    private final int typeCount = 3;

    /**
     * 获取会话卡片类型
     */
    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            return type_1;
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return type_2;
        }
        if (conversation.getConversationType() == YWConversationType.Custom) {
            return type_3;
        }
        return super.getCustomItemViewType(conversation);
    }

    private final int type_1 = 0;
    private final int type_2 = 1;
    private final int type_3 = 2;

    private Gson mGson = new Gson();

    //返回自定义的conversationItem， 此方法需要根据所在的conversation类型，进行构造item
    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        if (viewType == type_1) {
            convertView = createViewHolder(fragment, parent, convertView);
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            //设置内容
            String latestContent = conversation.getLatestContent();
            holder.contentView.setText(latestContent);
            setSmilyContent(fragment.getActivity(), latestContent, holder);

            //设置时间
            holder.timeView.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(), IMHelper.INSTANCE.getIMKit().getIMCore().getServerTime()));

            // 设置头像,昵称
            boolean isOpenToReceiveMSG = setNameAndHead(fragment, conversation, holder, headLoadHelper);

            // 设置未读数
            int unreadCount = conversation.getUnreadCount();

            setUnreadCount(holder, unreadCount, isOpenToReceiveMSG);

        } else if (viewType == type_2) {
            convertView = createViewHolder(fragment, parent, convertView);
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
//            获取conversationName设置到holder.nameView
            TribeConversation conversation1 = (TribeConversation) conversation;
            holder.nameView.setText(conversation1.getConversationName());
//            设置最新消息显示到holder.contentView
            holder.contentView.setText(conversation1.getLatestContent());
            holder.timeView.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(), IMHelper.INSTANCE.getIMKit().getIMCore().getServerTime()));

            setUnreadCount(holder, conversation.getUnreadCount(), true);

        } else if (viewType == type_3) {
            convertView = createViewHolder(fragment, parent, convertView);
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            String extra_data = ((YWCustomConversationBody) conversation.getConversationBody()).getExtraData();

            CustomConversation customConversation = mGson.fromJson(extra_data, CustomConversation.class);
            holder.nameView.setText(customConversation.getNickName());
            holder.contentView.setText(customConversation.getContent());
            holder.timeView.setText(IMUtil.getFormatTime(customConversation.getLatestTime(), IMHelper.INSTANCE.getIMKit().getIMCore().getServerTime()));

            setUnreadCount(holder,customConversation.getLatestUnReadCount(),true);

            if(customConversation.getHeadPortrait() > 0) {
                holder.headView.setImageDrawable(fragment.getActivity().getResources().getDrawable(customConversation.getHeadPortrait()));
            }
            IMHelper.INSTANCE.addPendingTopConversation(conversation);
            //设置自定义会话置顶

            IMHelper.INSTANCE.setConversationTop(conversation);
        } else {
            return super.getCustomItemView(fragment, conversation, convertView, viewType, headLoadHelper, parent);
        }
        return convertView;
    }

    private IMSmilyCache mSmilyManager;

    private Map<String, CharSequence> mSmilyContentCache = new HashMap<String, CharSequence>();

    private int mDefaultSmilySize = 0;

    private int mContentWidth;

    private void setSmilyContent(Context context, String content, ViewHolder2 holder) {
        initSmilyManager(context);
        CharSequence span = null;
        if (content != null && holder.contentView.getPaint() != null) {
            span = mSmilyContentCache.get(content);
            if (span != null) {
                holder.contentView.setText(span);
            } else {
                if (holder.contentView.getPaint() != null) {
                    CharSequence ellipsize = TextUtils.ellipsize(content, holder.contentView.getPaint(), mContentWidth, holder.contentView.getEllipsize());
                    span = mSmilyManager.getSmilySpan(context, String.valueOf(ellipsize), mDefaultSmilySize, false);
                    mSmilyContentCache.put(content, span);
                    holder.contentView.setText(span);
                }
            }
        } else {
            span = mSmilyContentCache.get(content);
            if (span != null) {
                holder.contentView.setText(span);
            } else {
                span = mSmilyManager.getSmilySpan(context, content, mDefaultSmilySize, false);
                mSmilyContentCache.put(content, span);
                holder.contentView.setText(span);
            }
        }
    }

    private void initSmilyManager(Context context) {
        if (mSmilyManager == null) {
            mSmilyManager = IMSmilyCache.getInstance();
            mDefaultSmilySize = (int) context.getResources().getDimension(R.dimen.aliwx_smily_column_width);
            //计算一行能展示的内容的宽度：屏幕宽度减去两侧边距、头像宽度和内容右边距
            mContentWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.aliwx_column_up_unit_margin) * 2 - context.getResources().getDimensionPixelSize(R.dimen
                    .aliwx_common_head_size) - context.getResources().getDimensionPixelSize(R.dimen.aliwx_message_content_margin_right);
        }
    }

    private View createViewHolder(Fragment fragment, ViewGroup parent, View convertView) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_item_view, parent, false);
            ViewHolder2 holder2 = new ViewHolder2();
            holder2.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder2.headView = (MyRoundAngleImageView) convertView.findViewById(R.id.iv_head);
            holder2.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder2.unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            holder2.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder2);
        }
        return convertView;
    }

    private void setUnreadCount(ViewHolder2 holder, int unReadCount, boolean isOpenToRecieveMSG) {
        holder.unreadView.setVisibility(View.GONE);
        if (isOpenToRecieveMSG && unReadCount > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            if (unReadCount > 99) holder.unreadView.setText("99+");
            else holder.unreadView.setText(String.valueOf(unReadCount));
        }
    }

    /**
     * @return 是否接收该联系人的消息
     */
    private boolean setNameAndHead(Fragment fragment, YWConversation
            conversation, ViewHolder2 holder, YWContactHeadLoadHelper headLoadHelper) {
        YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();

        IYWContactService contactService = IMHelper.INSTANCE.getIMKit().getContactService();
        IYWContact contact = contactService.getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
        boolean isOpenToRecieveMsg = false;

        if (contact != null) {
            isOpenToRecieveMsg = contactService.getMsgRecFlagForContact(contact) != 1;
        }

        String userName = conversationBody.getContact().getShowName();
        if (TextUtils.isEmpty(userName) && contact != null) {
            userName = contact.getShowName();
            if (!TextUtils.isEmpty(userName)) { // 能获取到昵称就显示
                holder.nameView.setText(userName);
            }
        } else {
            holder.nameView.setText(userName);
        }

        if (contact != null && !TextUtils.isEmpty(contact.getAvatarPath())) {
            IMHelper.INSTANCE.loadHeadPortrait(fragment,
                    contact.getAvatarPath(),
                    IMHelper.INSTANCE.getDefaultConversationHeadPortraitResId2(),
                    IMHelper.INSTANCE.getDefaultConversationHeadPortraitResId2(),
                    holder.headView);
        } else {
            if (IMHelper.INSTANCE.getDefaultConversationHeadPortraitResId2() > 0) {
                holder.headView.setImageDrawable(fragment.getActivity().getResources().getDrawable(IMHelper.INSTANCE.getDefaultConversationHeadPortraitResId2()));
            } else {
                headLoadHelper.setDefaultHeadView(holder.headView);
            }
        }
        return isOpenToRecieveMsg;
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        return IMHelper.INSTANCE.getConversationListView();
    }

    public class ViewHolder2 {
        TextView nameView;
        MyRoundAngleImageView headView;
        TextView contentView;
        TextView unreadView;
        TextView timeView;
    }
}
