/*
 * Adjusts how the chat page looks. It hides the title view, keeps the reply bar, rounds head
 * images with a fixed radius, and chooses the head, bubble, record-button and page background
 * resources. Most resources come from IMHelper lookups keyed by small integer slots. Some subtypes
 * fall back to local drawables, and unlisted subtypes use the SDK default.
 */
package com.meldavel.imbridge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;

public class CustomChattingUI extends IMChattingPageUI {
    private Fragment mFragment;

    public CustomChattingUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 是否隐藏聊天界面的titleView
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return true;
    }

    /**
     * 是否隐藏聊天界面的底部回复条
     */
    @Override
    public boolean needHideChattingReplyBar(YWConversation conversation) {
        return false;
    }

    /**
     * 是否需要头像圆角
     */
    @Override
    public boolean needRoundChattingImage() {
        return true;
    }

    /**
     * 如果目前需要圆角头像，设置头像圆角的弧度（单位dp)
     *
     * @return 单位是dp
     */
    @Override
    public float getRoundRadiusDps() {
        // Corner radius in dp; it is used because needRoundChattingImage returns true.
        return 12.6f;
    }

    @Override
    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    @Override
    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return IMHelper.instance.getDefaultChattingHeadPortraitResId2();
    }

    // 按消息subType选择气泡背景，未配置时使用默认气泡
    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMsgSentBySelf) {
        // Each listed subType uses one IMHelper slot for own messages and one for received ones: 0
        // uses 1/0, 1 uses 3/2, 2 uses 5/4, 3 uses 9/8, and 66 and 17 use 7/6. For subTypes 0, 1
        // and 2, a slot returning 0 falls back to a local drawable; subTypes 3, 66 and 17 return
        // the slot value even when it is 0. Example: a received subType 2 message whose slot 4
        // yields 0 gets R.drawable.msg.
        int msgType = message.getSubType();
        if (msgType == 1) {
            if (isMsgSentBySelf) {
                int resId = IMHelper.instance.getChattingBubble2(3);
                if(resId==0){
                    resId = R.drawable.bg_image;
                    // 使用自定义的默认气泡样式
                }
                return resId;
            } else {
                int resId = IMHelper.instance.getChattingBubble2(2);
                if(resId==0){
                    resId = R.drawable.bg_image;
                }
                return resId;
            }
        } else if (msgType == 2) {
            if (isMsgSentBySelf) {
                int resId = IMHelper.instance.getChattingBubble2(5);
                if(resId==0){
                    resId = R.drawable.msg;
                    // 使用自定义的默认气泡样式
                }
                return resId;
            } else {
                int resId = IMHelper.instance.getChattingBubble2(4);
                if(resId==0){
                    resId = R.drawable.msg;
                }
                return resId;
            }
        } else if (msgType == 0) {
            if (isMsgSentBySelf) {
                int resId = IMHelper.instance.getChattingBubble2(1);
                if(resId==0){
                    resId = R.drawable.riduo;
                    // 使用自定义的默认气泡样式
                }
                return resId;
            } else {
                int resId = IMHelper.instance.getChattingBubble2(0);
                if(resId==0){
                    resId = R.drawable.riduo;
                }
                return resId;
            }
        } else if (msgType == 3) {
            if (isMsgSentBySelf) {
                return IMHelper.instance.getChattingBubble2(9);
            } else {
                return IMHelper.instance.getChattingBubble2(8);
            }
        }else if(msgType == 8){
            // SubType 8 skips IMHelper and always uses the fixed left or right drawables.
            if(isMsgSentBySelf){
                return R.drawable.aliwx_comment_r_bg;
            }else{
                return R.drawable.aliwx_comment_l_bg;
            }
        } else if (msgType == 66 || msgType == 17) {
            if (isMsgSentBySelf) {
                return IMHelper.instance.getChattingBubble2(7);
            } else {
                return IMHelper.instance.getChattingBubble2(6);
            }
        } else {
            // Any other subType keeps the SDK's own bubble.
            int resId = super.getMsgBackgroundResId(conversation, message, isMsgSentBySelf);
            return resId;
        }
    }

    @Override
    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
        // Runs on each draw of the record button. It chooses the pressed or normal background from
        // isLongPress and resets the text colour every time.
        if (recordButton.isLongPress()){
            recordButton.setBackgroundResource(R.drawable.bg_recording_button_press);
        }else{
            recordButton.setBackgroundResource(R.drawable.bg_recording_button);
        }
        recordButton.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public int getChattingBackgroundResId() {
        // The page background comes from IMHelper rather than from a local resource.
        return IMHelper.instance.getChattingBackgroundColor2();
    }
}
