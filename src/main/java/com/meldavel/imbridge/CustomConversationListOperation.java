/*
 * Customizes a conversation list in the IM kit. Custom-type conversations get a fixed avatar path.
 * Taps on one-to-one, group and custom conversations become callbacks on IMHelper.INSTANCE and
 * return true. Long-presses on one-to-one or group conversations open a popup sized to match its
 * parent, with delete and pin/unpin actions. The popup and the core object are kept in fields
 * shared by the long-press path and the click listeners, and IMHelper is told about the popup
 * after it is shown and after each action.
 */
package com.meldavel.imbridge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

public class CustomConversationListOperation extends IMConversationListOperation {
    /**
     * Holds the popup from the most recent long-press. Each call to showPopupWind replaces it, and
     * the listeners read this field when clicked rather than capturing a local.
     */
    private PopupWindow popupWindow;
    /**
     * Passed to showPopupWind, where true hides the delete option; both long-press branches set it
     * to false before calling.
     */
    private boolean isCustomConversation =false;

    private YWIMCore imCore;

    public CustomConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getConversationHeadPath(Fragment fragment,
            YWConversation conversation) {
        // Only Custom conversations get a head path; every other type returns an empty string.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            return "http://images.example/avatar/50/0";
       }
        return "";
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
            // Stays false for conversation types other than P2P, Tribe and Custom, so taps on
            // those return false.
            boolean isConsumedByDeveloper = false;
            YWConversationType con=conversation.getConversationType();
            if (con == YWConversationType.P2P) {
                YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
                        .getConversationBody();
                Bundle data = new Bundle();

                String userId = conversationBody.getContact().getUserId();
                String appKey = conversationBody.getContact().getAppKey();
                String userName = conversationBody.getContact().getShowName();
                // An empty display name is looked up through the contact service by userId and
                // appKey. If the kit, the service or the profile is missing, or the profile's name
                // is null, an empty string is stored, so the userName key is always present.
                if (TextUtils.isEmpty(userName)) {
                    YWIMKit imkit = IMHelper.INSTANCE.getIMKit();
                    if (imkit != null) {
                        IYWContactService contactService = imkit.getContactService();
                        if (contactService != null) {
                            IYWContact contact = contactService.getContactProfileInfo(userId, appKey);
                            if (contact != null) {
                                userName = contact.getShowName();
                            }
                        }
                    }
                    if (userName == null) {
                        userName = "";
                    }
                    data.putString("userName", userName);
                } else {
                    data.putString("userName", userName);
                }
                data.putString("userId", userId);
                data.putString("appKey", appKey);

                IMHelper.INSTANCE.notifyConversationItemClick(data);
                isConsumedByDeveloper = true;
            } else if (con == YWConversationType.Tribe) {
                YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation
                        .getConversationBody();
                Bundle data = new Bundle();
                // The tribe id is converted to a String. This bundle also carries isP2P=false,
                // while the P2P bundle has no isP2P key at all.
                data.putString("tribeId", String.valueOf(conversationBody.getTribe().getTribeId()));
                data.putString("tribeName", conversationBody.getTribe().getTribeName());
                data.putBoolean("isP2P", false);
                IMHelper.INSTANCE.notifyConversationItemClick(data);
                isConsumedByDeveloper = true;
            } else if (con == YWConversationType.Custom) {
                YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation
                        .getConversationBody();
                String identity = conversationBody.getIdentity();
                String customData = conversationBody.getExtraData();
                // Custom conversations use a separate callback that takes the identity and extra
                // data directly instead of a Bundle.
                IMHelper.INSTANCE.notifyCustomConversationItemClick(identity, customData);
                isConsumedByDeveloper = true;
            }
        return isConsumedByDeveloper;
    }

    @Override
    public boolean onConversationItemLongClick(Fragment fragment,
            YWConversation conversation) {
        // Starts true, so P2P, Tribe and Custom all report the long-press as handled, even though
        // Custom shows nothing. Only the final else returns false.
        boolean isConsumedByDeveloper = true;
        YWConversationType con=conversation.getConversationType();
        if(con == YWConversationType.P2P){
             isCustomConversation = false;
            showPopupWind(isCustomConversation,conversation,fragment);
        }else if(con == YWConversationType.Tribe){
            isCustomConversation = false;
            showPopupWind(isCustomConversation,conversation,fragment);
        }else if (con == YWConversationType.Custom) {
            // 自定义会话长按不弹出操作框，但视为已处理
        }else{
            isConsumedByDeveloper = false;
        }

        return isConsumedByDeveloper;
    }

    /**
     * 展示下拉操作框
     */
    private void showPopupWind(boolean isCustomConversation,final YWConversation conversation,final  Fragment fragment) {
        // Inflated with no parent, then wrapped in a popup that matches its parent in both width
        // and height.
        View contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.conversation_item_popwindow, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setTouchable(true);
        // With clipping disabled the popup may extend past the screen bounds, and animation style
        // 0 shows it without animation.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(0);
        // Returning false from the interceptor passes every touch on to the popup's content views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Shown at offset 0,0 relative to the activity's decor view.
        popupWindow.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // Cached in a field because the delete and pin listeners use it later, when they are
        // clicked.
        imCore = IMHelper.INSTANCE.getIMKit().getIMCore();
        TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete_conversation);
        View line = contentView.findViewById(R.id.conversation_view_line);
        TextView tvMove = (TextView) contentView.findViewById(R.id.tv_set_first_conversation);
        RelativeLayout rl = (RelativeLayout)contentView.findViewById(R.id.rl_item_view);
        // Both callers pass false, so the delete listener is attached for P2P and Tribe
        // conversations alike.
        if(isCustomConversation){
            tvDelete.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            setDeleteListener(tvDelete,fragment,conversation);
        }

        setTextChangeAndSetTopListener(tvMove,fragment,conversation);
        setDismissPopwindowByClickView(rl,fragment);
        // IMHelper receives the current popup right after it is shown, as well as after each
        // dismissal.
        setPopWindowState();
    }

    private void setDismissPopwindowByClickView(RelativeLayout rl,final Fragment fragment) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whatever popup the field holds at click time, which is the one from
                // the latest long-press.
                popupWindow.dismiss();
                setPopWindowState();
            }
        });
    }

    private void setDeleteListener(TextView tvDelete, Fragment fragment, final YWConversation conversation) {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes through the conversation service, then runs the closing sequence that
                // every action ends with: dismiss, then notify IMHelper.
                imCore.getConversationService().deleteConversation(conversation);
                popupWindow.dismiss();
                setPopWindowState();
            }
        });
    }

    private void setTextChangeAndSetTopListener(TextView tvMove, Fragment fragment, final YWConversation conversation) {
        // The label reflects the pin state when the popup is built: unpin text if the conversation
        // is pinned, pin text otherwise.
        boolean isTop = conversation.isTop();
        if (isTop) {
            tvMove.setText("取消置顶");
        } else {
            tvMove.setText("置顶会话");
        }
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pin state is read again at click time, so the click toggles the current state
                // even if it changed after the label was set.
                if (conversation.isTop()) {
                    imCore.getConversationService().removeTopConversation(conversation);
                } else {
                    imCore.getConversationService().setTopConversation(conversation);
                    // Called only after pinning, never after unpinning.
                    IMHelper.INSTANCE.restorePendingTopConversations();
                }
                popupWindow.dismiss();
                setPopWindowState();
            }
        });
    }

    /**
     * 当点击某一条目，完成对下拉操作框的响应后，需通知清除当前PopupWindow
     */
    private void setPopWindowState() {
        // Always passes true along with the popup currently held in the field.
        IMHelper.INSTANCE.notifyDismissPopupWindow(popupWindow,true);
    }

}
