/*
 * Shows a monitor-data message in the chat list and opens its detail page on tap. Binding reads
 * the message's GravidaDataAttachment to fill a title and a name and upload-time line. A click
 * asks MessageServices to check the payload on an IO thread, then routes the returned MonitorData,
 * serialized with Gson, to the fetal monitor detail screen on the main thread. The isLoading flag,
 * shared by the click handler and all three subscriber callbacks, keeps taps from starting a
 * second request while one is running.
 */
package com.meldavel.module_nim.attachment;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.http.MessageServices;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 监护数据消息展示ViewHolder
 */
public class MsgViewHolderGravidaData extends MsgViewHolderText {

    private boolean isLoading = false;
    TextView tv_gravidaName;
    TextView tv_title;
    private final MessageServices mMessageService = new MessageServices();
    public MsgViewHolderGravidaData(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gravida_data;
    }

    @Override
    protected void inflateContentView() {
        tv_gravidaName = (TextView) findViewById(R.id.tv_gravidaName);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (isLoading) {
            return;
        }
        toDetail();
    }

    @SuppressLint("CheckResult")
    private void toDetail() {
        isLoading = true;
        // Any other attachment type on this message makes the cast throw ClassCastException.
        GravidaDataAttachment attachment =  (GravidaDataAttachment) this.message.getAttachment();

        mMessageService.checkMessage(attachment.getData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (MonitorData data) -> {
                            // Cleared before navigating so a later tap, after returning from the
                            // detail page, can start a new request.
                            isLoading = false;
                            ARouter.getInstance().build("/fetal_monitor_data/fetal_monitor_detail_activity")
                                    .withString("monitorData",new Gson().toJson(data))
                                    .navigation();
                        }
                ,
                        e -> {
                            // On failure a toast is shown and the flag is cleared, so the next tap
                            // retries the request.
                            ToastUtil.show("网络异常");
                            isLoading = false;}
                        ,
                        () -> isLoading = false
                );

    }

    @Override
    protected void bindContentView() {
        GravidaDataAttachment attachment =  (GravidaDataAttachment) this.message.getAttachment();
        // Each getMonitorData() call builds a new MonitorData from the payload, so the id shown is
        // the parsed integer form of the payload's string id.
        tv_title.setText("监护数据:" + attachment.getMonitorData().getMonitorDataId());
        tv_gravidaName.setText(attachment.getMonitorData().getGravidaName() + "(" +attachment.data.getGravidaId() + ")" + "\n" +attachment.getMonitorData().getUploadTime());
    }

    @Override
    protected int leftBackground() {
        return NimUIKit.leftBackgroundRes_style2;
    }

    @Override
    protected int rightBackground() {
        return NimUIKit.rightBackgroundRes_style2;
    }
}
