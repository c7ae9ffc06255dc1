/*
 * Customizes a chat page of the IM SDK. It reshapes the reply bar, maps incoming messages to
 * custom list view types, builds their rows, and replaces long-press and tap handling. Custom
 * messages carry a JSON string as their body content. Its customizeMessageType field drives both
 * getCustomViewType and onMessageClick, and the static send methods write that same field. Static
 * state is shared by every instance. mConversation is captured when the P2P data button is tapped
 * and is later used by the static senders, while mUserInCallMode is toggled from the long-press
 * popup and read by useInCallMode.
 */
package com.meldavel.imbridge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the Pointcut straight to the SDK base class. Instance fields hold the current popup and
 * the view-type constants; the static fields are shared by all instances and by the static send
 * methods.
 */
public class CustomChattingOperation extends IMChattingPageOperateion implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    /**
     * Target of both static sendP2PCustomMessage overloads. It is assigned only when the P2P
     * reply-bar item ITEM_ID_1 is clicked, so those senders need that click to have happened
     * first.
     */
    private static YWConversation mConversation;
    /**
     * Id given to the custom reply-bar item added for P2P conversations.
     */
    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    /**
     * View type codes returned by getCustomViewType: 0 for subType 8, 1 for Greeting, 2 for
     * CallingCard, 3 for PrivateImage and 4 for MonitorData. getCustomView builds custom rows only
     * for 0, 2 and 4.
     */
    private final int type_0 = 0;
    private final int type_1 = 1;
    private final int type_2 = 2;
    private final int type_3 = 3;
    private final int type_4 = 4;
    /**
     * Cached result of the reflection probe in haveShortVideoLibrary. haveCheckedShortVideoLibrary
     * makes the Class.forName lookup run at most once while the class is loaded.
     */
    private static boolean compiledShortVideoLibrary = false;
    private static boolean haveCheckedShortVideoLibrary = false;
    /**
     * Shared earpiece/speaker flag, toggled by the popup's play-mode button and returned from
     * useInCallMode for every message.
     */
    private static boolean mUserInCallMode = false;
    /**
     * Equals the number of type constants type_0 through type_4; getCustomViewTypeCount reports
     * it.
     */
    private final int typeCount = 5;
    /**
     * Popup category chosen by the last long press: 1 for subType 0, 2 for subType 2, 3 otherwise.
     * It stays -1 until the first long press.
     */
    private int messageType = -1;
    public CustomChattingOperation(Pointcut pointcut) {
        super(pointcut);
    }


    /**
     * 自定义回复条的点击效果时使用此方法，可以获得当前捕获的YWConversation对象
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, final YWConversation conversation, List<ReplyBarItem> items) {
        // A new list is built rather than a filtered one. Every incoming item is kept, including
        // items with unknown ids, and the custom item is appended after them.
        ArrayList<ReplyBarItem> result = new ArrayList<ReplyBarItem>();

        for (ReplyBarItem item : items) {
            // Items with ids 6002, 6001 and 6003 are forced visible, have their click listener
            // cleared, and get a local label and icon.
            if (item.getItemId() == 6002) {
                item.setNeedHide(false);
                item.setOnClicklistener(null);
                item.setItemLabel("图片");
                item.setItemImageRes(R.drawable.ic_picture);
            } else if (item.getItemId() == 6001) {
                item.setNeedHide(false);
                item.setOnClicklistener(null);
                item.setItemLabel("相机");
                item.setItemImageRes(R.drawable.ic_camara);
            }
            else if (item.getItemId() == 6003 && haveShortVideoLibrary()) {
                item.setNeedHide(false);
                item.setOnClicklistener(null);
                item.setItemLabel("短视频");
                item.setItemImageRes(R.drawable.ic_smallvideo);
            }
            result.add(item);
        }
        // Only one-to-one conversations get the extra data button; every other conversation type
        // returns just the incoming items.
        if(conversation.getConversationType() == YWConversationType.P2P){
            ReplyBarItem customLocationItem = new ReplyBarItem();
            customLocationItem.setItemId(ITEM_ID_1);
            customLocationItem.setItemImageRes(R.drawable.ic_data);
            customLocationItem.setItemLabel("孕妇数据");
            customLocationItem.setOnClicklistener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Notifies IMHelper first, then stores this conversation in the static
                    // mConversation, which sendP2PCustomMessage(Bundle) later sends into.
                    sendGravidaData();
                    mConversation = conversation;
                }
            });
            result.add(customLocationItem);
        }
        return result;
    }

    /**
     * Builds a CallingCard message from a contact id and name and sends it to mConversation. A
     * JSONException is ignored, and whatever was put so far is sent. Example: "u1" and "Ann" give
     * content with customizeMessageType CallingCard, personId u1 and userName Ann, which
     * getCustomViewType maps to type_2.
     */
    public static void sendP2PCustomMessage(String personId, String name){
        YWCustomMessageBody customMessageBody = new YWCustomMessageBody();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customizeMessageType", "CallingCard");
            jsonObject.put("personId", personId);
            jsonObject.put("userName", name);
        } catch (JSONException e) {
        }
        //客户端之间通过解析content内容识别消息
        customMessageBody.setContent(jsonObject.toString());
        customMessageBody.setSummary("[名片]");
        YWMessage message = YWMessageChannel.createCustomMessage(customMessageBody);

        mConversation.getMessageSender().sendMessage(message, 120, null);
    }

    /**
     * Sends a geo message built from fixed coordinates and a fixed address string, not from the
     * device's position.
     */
    public static void sendGeoMessage(YWConversation conversation){
        YWMessage message = YWMessageChannel.createGeoMessage(30.274379, 120.142253, "浙江省杭州市西湖区");
        conversation.getMessageSender().sendMessage(message, 120, null);
    }

    /**
     * 是否有短视频录制和播放的jar
     */
    private boolean haveShortVideoLibrary() {
        // The first call probes with Class.forName and records the outcome in both statics; later
        // calls return the cached flag without reflection. A missing class is logged and
        // remembered as false, so it is never retried.
        if (!haveCheckedShortVideoLibrary) {
            try {
                Class.forName("com.im.IMRecordVideoActivity");

                compiledShortVideoLibrary = true;
                haveCheckedShortVideoLibrary = true;
            } catch (ClassNotFoundException e) {
                compiledShortVideoLibrary = false;
                haveCheckedShortVideoLibrary = true;
                e.printStackTrace();
            }
        }
        return compiledShortVideoLibrary;
    }

    /**@Description  返回自定义的chatting view type总个数
     * 用于聊天消息每项的View区分
     * 关联函数getCustomViewType(YWMessage message)
     */
    @Override
    public int getCustomViewTypeCount() {
        return typeCount;
    }
    /**@Description 根据YWMessage的subType及自定义消息类型区分各自消息的viewType，
     * 其它消息交给SDK默认处理
     * @param message 对应的YWMessage
     */
    @Override
    public int getCustomViewType(YWMessage message) {
        // SubType 8 maps to type_0 without inspecting content; getCustomView renders it from the
        // geo body.
        if(message.getSubType() == 8){
           return type_0;
        }else{
            // For subTypes 66 and 17 the content is parsed as JSON, and its customizeMessageType
            // decides the type. A parse failure or missing field leaves the local null and falls
            // through to the SDK default. Example: "MonitorData" returns type_4, while an unknown
            // value such as "Other" also falls through.
            if (message.getSubType() == 66
                    || message.getSubType() == 17) {
                // This local shadows the messageType field; the field is not touched here.
                String messageType = null;
                try {
                    String content = message.getMessageBody().getContent();
                    JSONObject jsonObject = new JSONObject(content);
                    messageType = jsonObject.getString("customizeMessageType");

                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(messageType)) {
                    if (messageType.equals("Greeting")) {//欢迎语
                        return type_1;
                    } else if (messageType.equals("CallingCard")) {//名片
                        return type_2;
                    } else if (messageType.equals("PrivateImage")) {//私密照片
                        return type_3;
                    }
                    else if (messageType.equals("MonitorData")) {//监护数据
                        return type_4;
                    }
                }
            }
        }
        //SDK默认返回
        return super.getCustomViewType(message);
    }

    /** @Description getView的时候，对自定义的viewType使用自定义View展示，其它交给SDK默认处理
     *
     * @param fragment 当前所处的fragment
     * @param message  待显示的YWMessage消息体
     * @param convertView 可以复用的convertView
     * @param viewType 消息体对应的viewType
     * @param ywHeadLoadHelper 获取头像的辅助类
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
                              YWContactHeadLoadHelper ywHeadLoadHelper) {
        // The body is cast straight to YWGeoMessageBody. The row text joins latitude, longitude
        // and address, each preceded by a Chinese label.
        if(viewType == type_0){
            YWGeoMessageBody body = (YWGeoMessageBody) message.getMessageBody();
            String info = "纬度"+body.getLatitude()+"经度"+body.getLongitude()+"地址"+body.getAddress();
            LocationHolder holder = null;
            // A row is inflated only when convertView is null; a recycled convertView is assumed
            // to already carry a LocationHolder tag.
            if (convertView == null) {
                holder = new LocationHolder();
                convertView = View.inflate(fragment.getActivity(), R.layout.location_view, null);
                holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
                convertView.setTag(holder);
            }
            holder = (LocationHolder)convertView.getTag();

            holder.locationText.setText(info);
        } else if (viewType == type_2) {//名片
            // Reads personId and then userName. On a JSONException the trace is printed, and the
            // fields not yet read stay null.
            String content = message.getMessageBody().getContent();
            String personId = null;
            String name = null;
            try {
                JSONObject json = new JSONObject(content);
                personId = json.getString("personId");
                name = json.getString("userName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CardHolder holder = null;
            if (convertView == null) {
                holder = new CardHolder();

                convertView = View.inflate(fragment.getActivity(), R.layout.bg_custom_card_message, null);

                holder.headView = (ImageView) convertView.findViewById(R.id.iv_card_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.idView = (TextView) convertView.findViewById(R.id.tv_card_id);

                convertView.setTag(holder);
            }

            // Name and id are rebound on every call, so a recycled row never keeps a previous
            // message's text.
            holder = (CardHolder)convertView.getTag();

            holder.nameView.setText(name);
            holder.idView.setText(personId);

        } else if(viewType==type_4){//监护数据
            // Fields are read in order, so a failure on one leaves it and every later field null.
            String content = message.getMessageBody().getContent();
            String monitorDataId = null;
            String gravidaId = null;
            String gravidaName = null;
            String uploadTime = null;
            try {
                JSONObject json = new JSONObject(content);
                monitorDataId = json.getString("monitorDataId");
                gravidaId = json.getString("gravidaId");
                gravidaName = json.getString("gravidaName");
                uploadTime = json.getString("uploadTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MonitorDataHolder holder = null;
            // Compares the author with the logged-in user id to choose the right-hand layout (own
            // message) or the left-hand layout (received).
            boolean isSelf = message.getAuthorUserId().equals(IMHelper.instance.getIMKit().getIMCore().getLoginUserId());
            // Unlike the other types, a recycled row is rebuilt when its side differs, detected by
            // the id of the stored monitorDataIdView. Example: a recycled left row reused for an
            // own message fails the comparison, and the right layout is inflated. The cast assumes
            // a recycled view's tag is a MonitorDataHolder.
            if (convertView == null || ((MonitorDataHolder) convertView.getTag()).monitorDataIdView.getId() != (isSelf ? R.id.tv_chatting_custom_message_monitor_data_id_right : R.id.tv_chatting_custom_message_monitor_data_id_left)) {
                holder = new MonitorDataHolder();

               if(isSelf){// 自己发布的数据
                    convertView = View.inflate(fragment.getActivity(), R.layout.view_custom_monitordata_message_right, null);

                    holder.monitorDataIdView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_monitor_data_id_right);
                    holder.gravidaNameView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_gravida_name_right);
                    holder.gravidaIdView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_gravida_id_right);
                    holder.uploadTimeView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_upload_time_right);
                }else{
                     convertView = View.inflate(fragment.getActivity(), R.layout.view_custom_monitordata_message_left, null);

                     holder.monitorDataIdView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_monitor_data_id_left);
                     holder.gravidaNameView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_gravida_name_left);
                     holder.gravidaIdView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_gravida_id_left);
                     holder.uploadTimeView = (TextView) convertView.findViewById(R.id.tv_chatting_custom_message_upload_time_left);
                }
                convertView.setTag(holder);
            }

            holder = (MonitorDataHolder)convertView.getTag();

            holder.monitorDataIdView.setText(monitorDataId);
            holder.gravidaNameView.setText(gravidaName);
            // The gravida id is shown in parentheses, so "12" appears as "(12)".
            holder.gravidaIdView.setText("("+gravidaId+")");
            holder.uploadTimeView.setText(uploadTime);

        } else{
            // 返回默认view
            return super.getCustomView(fragment, message, convertView, viewType, ywHeadLoadHelper);
        }
        // Custom types return the filled row; other types have already returned the SDK view.
        return convertView;
    }
    /** @Description onMessageLongClick的时候，弹出删除或者复制等动作的窗口
     * 返回true表示已自行处理
     * @param fragment 当前所处的fragment
     * @param message 被长按的消息*/
    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        // Every long press returns true, marking it as handled here. The subType picks the popup
        // category passed to showPopupWind.
        if(message.getSubType() == 0){
            messageType = 1;
            showPopupWind(fragment, message, messageType);
        } else if (message.getSubType() == 2) {
            messageType = 2;
            showPopupWind(fragment, message, messageType);
        }else{
            messageType = 3;
            showPopupWind(fragment, message, messageType);
        }
        return true;
    }
    /**
     * @Description 长按消息弹出PopWindow，
     *  包含复制、听筒模式切换、删除按钮
     */
    private void showPopupWind(final Fragment fragment, final YWMessage message, final int type) {
        // Each long press creates a new full-screen PopupWindow and overwrites mPopupWindow. The
        // button listeners dismiss whichever popup the field holds when they run.
        View popwindowView = fragment.getActivity().getLayoutInflater().inflate(R.layout.custom_chatting_popwindow_view, null);

        mPopupWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setClippingEnabled(false);
        // The interceptor returns false, so touches still reach the popup's own views, including
        // the outer cancel container.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Shown at the decor view's origin with no gravity. With MATCH_PARENT sizes and clipping
        // disabled, it covers the whole window.
        mPopupWindow.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        // 文本消息复制功能
        if (type != 1) {
            // The copy button and its divider are kept only for category 1 (subType 0).
            popwindowView.findViewById(R.id.tv_chatting_pop_copy_message).setVisibility(View.GONE);
            popwindowView.findViewById(R.id.line1_chatting_popview).setVisibility(View.GONE);
        } else {
            popwindowView.findViewById(R.id.tv_chatting_pop_copy_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies message.getContent() through ClipboardHelper, then dismisses the
                    // popup and reports it hidden.
                    ClipboardHelper.copyText(fragment.getActivity(), message.getContent());
                    mPopupWindow.dismiss();
                    setPopwindowState(false, mPopupWindow);
                }
            });
        }
        // 聽筒模式开关
        TextView usePlayerMode = (TextView) popwindowView.findViewById(R.id.tv_chatting_pop_play_video);
        // The play-mode toggle appears only for category 2. Its label names the mode a tap would
        // switch to, based on the current mUserInCallMode.
        if (type != 2) {
            usePlayerMode.setVisibility(View.GONE);
            popwindowView.findViewById(R.id.line2_chatting_popview).setVisibility(View.GONE);
        } else {
            if (mUserInCallMode) {
                usePlayerMode.setText("使用扬声器模式");
            } else {
                usePlayerMode.setText("使用听筒模式");
            }
            usePlayerMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag; useInCallMode returns the new value from then on.
                    mUserInCallMode = !mUserInCallMode;
                    mPopupWindow.dismiss();
                    setPopwindowState(false, mPopupWindow);
                }
            });
        }
        // 删除消息
        popwindowView.findViewById(R.id.tv_chatting_pop_delete_message).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the conversation by the message's own conversation id instead of using
                // mConversation, so deletion works in any chat.
                YWConversation conversation = IMHelper.instance.getIMKit().getConversationService().getConversationById(message.getConversationId());
                conversation.getMessageLoader().deleteMessage(message);
                mPopupWindow.dismiss();
                setPopwindowState(false, mPopupWindow);
            }
        });

        // 取消
        popwindowView.findViewById(R.id.ll_chatting_popview).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the container cancels: the popup is dismissed with no action.
                mPopupWindow.dismiss();
                setPopwindowState(false, mPopupWindow);
            }
        });

        // 显示popup window时
        setPopwindowState(true, mPopupWindow);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Forwards each show or hide to IMHelper together with the popup. showPopupWind reports true
     * after showing, and each button reports false after dismissing.
     */
    private void setPopwindowState(Boolean show, PopupWindow popWind) {
        IMHelper.instance.notifyDismissPopupWindow(popWind, show);
    }

    /**
     * @param fragment 当前所处的fragment
     * @return 是否使用听筒播放模式
     * @Description 是否使用“听筒播放模式”
     */
    @Override
    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        // Same answer for every fragment and message. Because the flag is static, it keeps the
        // last toggle across chat pages.
        return mUserInCallMode;
    }

    /**
     * View holders are stored as convertView tags so that reused rows skip the findViewById
     * lookups.
     */
    static class CardHolder {
        ImageView headView;
        TextView nameView;
        TextView idView;
    }

    /**
     * Holds either the left or the right set of views; getCustomView tells them apart by
     * monitorDataIdView's id.
     */
    static class MonitorDataHolder {
        TextView monitorDataIdView;
        TextView gravidaNameView;
        TextView gravidaIdView;
        TextView uploadTimeView;
    }

    static class LocationHolder {
        TextView locationText;
    }

    private void sendGravidaData(){
        IMHelper.instance.notifyGravidaMonitorDataSend();
    }

    /**
     * Sends one CallingCard to mConversation for each selected contact, and does nothing for a
     * null or empty list.
     */
    public static ISelectContactListener selectContactListener = new ISelectContactListener() {

        @Override
        public void onSelectCompleted(List<IYWContact> contacts) {
            if (contacts == null || contacts.size() <= 0) {
                return;
            }
            for (IYWContact contact : contacts) {// 名片格式
                sendP2PCustomMessage(contact.getUserId(), contact.getShowName());
            }
        }
    };
    /**
     * Ignores a null Bundle; otherwise forwards it to the Bundle overload of sendP2PCustomMessage.
     */
    public static ISelectCustomMessageListener selectCustomMassageListener = new ISelectCustomMessageListener() {
        @Override
        public void onSelectCustomMessage(Bundle args) {
            if(args!=null){
                sendP2PCustomMessage(args);
            }
        }
    };
    /**
     * Builds a MonitorData message from Bundle extras. Ints are stored as strings (a gravidaId of
     * 12 becomes "12"), so the getString calls in getCustomView can read them. A missing int key
     * reads as 0. A null string makes JSONObject.put drop that key.
     */
    public static void sendP2PCustomMessage(Bundle args){
        YWCustomMessageBody customMessageBody = new YWCustomMessageBody();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gravidaId", String.valueOf(args.getInt("gravidaId")));
            jsonObject.put("monitorDataId", String.valueOf(args.getInt("monitorDataId")));
            jsonObject.put("uploadTime", args.getString("uploadTime"));
            jsonObject.put("customizeMessageType", "MonitorData");
            jsonObject.put("gravidaName", args.getString("gravidaName"));
            jsonObject.put("fileName", args.getString("fileName"));
            jsonObject.put("monitorDataState", String.valueOf(args.getInt("monitorDataState")));

        } catch (JSONException e) {
        }
        //客户端之间通过解析content内容识别消息
        customMessageBody.setContent(jsonObject.toString());
        customMessageBody.setSummary("[监护数据]");
        YWMessage message = YWMessageChannel.createCustomMessage(customMessageBody);

        // Sent to the static mConversation captured by the reply-bar click.
        mConversation.getMessageSender().sendMessage(message, 120, null);
    }
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {

        // 点击几种消息时，替换掉SDK默认实现
        if(message.getSubType() == 8){
            // Taps on subType 8 rows are consumed with no action.
            return true;
        } else if(message.getSubType() == 66 || message.getSubType() == 17){
            // The same JSON probe as in getCustomViewType.
            String messageType = null;
            try {
                String content = message.getMessageBody().getContent();
                JSONObject jsonObject = new JSONObject(content);
                messageType = jsonObject.getString("customizeMessageType");

            } catch (Exception e) {
            }
            // A PrivateImage message whose extraData is 1 shows the already-destroyed toast.
            // Otherwise a storage read permission request is made through RequestPermissionUtil.
            if (!TextUtils.isEmpty(messageType) && messageType.equals("PrivateImage")) {//私密照片
                YWCustomMessageBody messageBody = (YWCustomMessageBody) message
                        .getMessageBody();
                // The null check must come first, because extraData is then unboxed as an Integer.
                if (messageBody.getExtraData() != null
                        && (Integer) messageBody.getExtraData() == 1) {
                    Toast.makeText(fragment.getActivity(), R.string.aliwx_message_already_destroy,
                            Toast.LENGTH_LONG).show();
                } else {
                    RequestPermissionUtil.requestReadSdCardPermission(fragment, new IWxCallback() {

                        @Override
                        public void onSuccess(Object... result) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(int code, String info) {
                        }
                    });
                }
            } else {
                // 其它自定义消息交给宿主处理
                String content = message.getMessageBody().getContent();
                // Any other custom content, including content that failed to parse, is passed to
                // IMHelper as the raw string.
                IMHelper.instance.notifyMessageClick(content);
            }
            // Every subType 66 or 17 tap is reported as handled.
            return true;
        }

        // 其它点击消息事件返回false给SDK，走默认处理即可
        return false;
    }


}
