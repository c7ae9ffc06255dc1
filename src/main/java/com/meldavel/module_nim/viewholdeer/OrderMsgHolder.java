/*
 * Shows an order or device notification whose attachment data is a JSON string. The "message"
 * field becomes the text, and the numeric "subType" decides whether a skip icon appears. Tapping
 * the icon turns subType into a NotifyType and uses ARouter to open an order-detail,
 * device-return, device-replace or device-activation screen, passing an id read from the nested
 * "data" object. The JSONObject parsed while binding is captured by the click listener, so each
 * binding installs a listener that reads that message's data. Both bubble backgrounds are
 * transparent.
 */
package com.meldavel.module_nim.viewholdeer;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.state.NotifyType;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.attachment.OrderMsgAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMsgHolder extends MsgViewHolderBase {


    ImageView mIvSkip;
    MyMultiLineTextView mtvContent;

    public OrderMsgHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_order_msg_item;
    }

    @Override
    protected void inflateContentView() {
        mtvContent = (MyMultiLineTextView) findViewById(R.id.tv_content);
        mIvSkip = (ImageView) findViewById(R.id.iv_skip);
    }

    @Override
    protected void bindContentView() {
        OrderMsgAttachment attachment = (OrderMsgAttachment) message.getAttachment();
        try {
            // If the data cannot be parsed, the JSONException is caught at the end of the method,
            // leaving the text, the icon visibility and any earlier click listener as they were.
            JSONObject jsonObject = new JSONObject(attachment.getData());
            // Without a "message" key the text view keeps whatever text it already had.
            if (jsonObject.has("message")) {
                mtvContent.setText(jsonObject.getString("message"));
            }
            if (jsonObject.has("subType")) {
                // This relies on the numeric order of NotifyType values: a subType equal to or
                // below DEVICE_RETURN_REFUND_SUCCEED's value shows the icon, and any greater one
                // hides it. Without "subType", visibility is left unchanged.
                if(jsonObject.getInt("subType") <= NotifyType.DEVICE_RETURN_REFUND_SUCCEED.getValue()){
                    mIvSkip.setVisibility(View.VISIBLE);
                }else{
                    mIvSkip.setVisibility(View.GONE);
                }

            }
            // The listener is attached even when the icon stays hidden or subType is missing; with
            // no subType a tap does nothing.
            mIvSkip.setOnClickListener(v->{
                // Taps that ClickUtil judges too close together are dropped, so one tap opens one
                // screen.
                if(ClickUtil.isFastDoubleClick()) return;
                if (jsonObject.has("subType")) {
                    try {
                        // subType is read again at tap time, from the JSON captured during
                        // binding.
                        NotifyType type = NotifyType.forValue(jsonObject.getInt("subType"));
                        // NotifyType values not listed in any case leave the switch with no
                        // navigation.
                        switch (type){
                            case LEASE_PAID:
                            case LEASE_CLOSED:
                            case LEASE_REFUND:
                            case LEASE_REFUND_RESULT:
                            case LEASE_REFUND_CANCEL:
                            case LEASE_REFUND_START:
                                // Lease and goods orders pass "orderId" as a string, while the
                                // device screens below pass "recordId" as an int. A missing "data"
                                // object or id throws JSONException, which is caught below, so no
                                // screen opens.
                                ARouter.getInstance()
                                        .build("/pay_service/service_order_detail_activity")
                                        .withString("orderId",jsonObject.getJSONObject("data").getString("orderId"))
                                        .navigation(mtvContent.getContext(),null);
                                break;
                            case GOODS_PAID:
                            case GOODS_CLOSED:
                            case GOODS_REFUND:
                            case GOODS_REFUND_APPROVAL_RESULT:
                            case GOODS_REFUND_CANCEL:
                            case GOODS_REFUND_START:
                                ARouter.getInstance()
                                        .build("/pay_service/goods_order_detail_activity")
                                        .withString("orderId",jsonObject.getJSONObject("data").getString("orderId"))
                                        .navigation(mtvContent.getContext(),null);
                                break;
                            case DEVICE_RETURN_REFUND_SUCCEED:
                            case DEVICE_RETURN_APPROVAL_RESULT:
                            case DEVICE_RETURN_LOSS_APPROVAL_RESULT:
                            case DEVICE_RETURN_LOSS_RESULT:
                            case DEVICE_RETURN_CANCEL:
                            case DEVICE_RETURN_START:
                                ARouter.getInstance()
                                        .build("/device_activate/device_return_activity")
                                        .withInt("recordId",jsonObject.getJSONObject("data").getInt("recordId"))
                                        .navigation(mtvContent.getContext(),null);
                                break;
                            case DEVICE_REPLACE_APPROVAL_RESULT:
                            case DEVICE_REPLACE_CANCEL:
                            case DEVICE_REPLACE_START:
                                ARouter.getInstance()
                                        .build("/device_activate/device_replace_activity")
                                        .withInt("recordId",jsonObject.getJSONObject("data").getInt("recordId"))
                                        .navigation(mtvContent.getContext(),null);
                                break;
                            case DEVICE_ACTIVATION_START:
                            case DEVICE_ACTIVATION_CANCEL:
                            case DEVICE_ACTIVATION_APPROVAL_RESULT:
                            case DEVICE_ACTIVATION_REFUND_SUCCEED:
                                ARouter.getInstance()
                                        .build("/device_activate/device_activate_activity")
                                        .withInt("recordId",jsonObject.getJSONObject("data").getInt("recordId"))
                                        .navigation(mtvContent.getContext(),null);
                                break;
                        }
                    } catch (JSONException e) {
                    }

                }
            });

        } catch (JSONException e) {
        }

    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }
}
