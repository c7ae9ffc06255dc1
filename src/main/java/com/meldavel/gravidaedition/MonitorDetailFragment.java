/*
 * Shows one monitor record as a grouped detail list and links to its fetal heart chart. The record
 * arrives as JSON under "data" in the forward bundle. onInitial parses it with the shared Gson and
 * calls loadDetail only when it differs from the record already shown. The top bar's right button
 * writes the same record back as JSON under "data" for FetalHeartChartFragment, and the left
 * button goes back.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfMultiLine;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MonitorDetailFragment extends FragmentPageBase {

    private LinearLayout mLoadingHolder;
    private MonitorData mMonitorData;
    /**
     * Created in onActivityCreatedProxy and used both to parse the incoming record and to
     * serialise it for the chart, so it must exist before onInitial runs.
     */
    private Gson mGson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor_detail, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        mGson = new Gson();

        mLoadingHolder = (LinearLayout) mActivity.findViewById(R.id.llyt_monitor_detail_loading);

        TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_monitor_detail_top);
        topBar.setOnTopBarClickListener(mOnTopBarClickListener);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Only a forwarded entry reads the bundle. If the same monitorDataId is forwarded again,
        // for example 42 while 42 is shown, the list is kept. A record 43 replaces the record and
        // rebuilds the list.
        if (getCutoverMode() == true) {
            Bundle bundle = getForwardData();
            String json = bundle.getString("data");
            MonitorData temp = mGson.fromJson(json, new TypeToken<MonitorData>() {
            }.getType());
            if (mMonitorData == null || temp.getMonitorDataId() != mMonitorData.getMonitorDataId()) {
                mMonitorData = temp;
                loadDetail();
            }
        }
    }

    private void loadDetail() {
        // 医生建议
        MonitorData.DoctorAdvice doctorAdvice = mMonitorData.getDoctorAdvice();
        // 值班医生建议
        List<MonitorData.Reply> dutyReply = mMonitorData.getDutyReply();

        GroupListView groupListView = (GroupListView) mActivity.findViewById(R.id.glv_monitor_detail);
        // Sections are laid out in order: basic info, attending-doctor advice, duty-doctor
        // replies, then a footer. Each section starts with a ListItem built from 1 and its title.
        List<ListItem> groupList = new ArrayList<>();
        // 基本信息
        groupList.add(new ListItem(1, "基本信息"));
        // Validity 1 maps to valid and 0 to invalid; any other value leaves the cell blank.
        groupList.add(new ListItem("数据有效性", mMonitorData.getValidStatus() == 1 ?
                "有效" : (mMonitorData.getValidStatus() == 0 ? "无效" : "")));
        groupList.add(new ListItem("监护时间", mMonitorData.getMonitorStartTime()));
        groupList.add(new ListItem("上传时间", mMonitorData.getMonitorUploadTime() != null ?
                mMonitorData.getMonitorUploadTime() : ""));
        // The duration is formatted by DateUtil.formatDuration from getTimeLong.
        groupList.add(new ListItem("监护时长", DateUtil.formatDuration(mMonitorData.getTimeLong())));

        // 主治医生建议
        if (doctorAdvice != null && doctorAdvice.getContent() != null
                && doctorAdvice.getContent().length() > 0) {
            // This section appears only when the advice has non-empty content. The advice text
            // gets the multi-line operation so long text wraps.
            groupList.add(new ListItem(1, "主治医生建议"));
            groupList.add(new ListItem("评分", doctorAdvice.getGrade() + "分"));
            ListItem listItem = new ListItem("医生建议", doctorAdvice.getContent());
            listItem.setItemOperation(new ResolveItemOperationOfMultiLine());
            groupList.add(listItem);
            groupList.add(new ListItem("处理时间", doctorAdvice.getHandleTime()));
        }

        // 值班医生建议
        if (dutyReply != null && dutyReply.size() > 0) {
            groupList.add(new ListItem(1, "值班医生建议"));
            // Each reply adds two rows, its multi-line content and its handle time; two replies
            // give four rows under one heading.
            for (int j = 0; j < dutyReply.size(); j++) {
                MonitorData.Reply reply = dutyReply.get(j);
                ListItem listItem = new ListItem("值班建议", reply.getContent());
                listItem.setItemOperation(new ResolveItemOperationOfMultiLine());
                groupList.add(listItem);
                groupList.add(new ListItem("处理时间", reply.getHandleTime()));
            }
        }

        // 添加组尾
        groupList.add(GroupListUtils.createFooter());

        // The adapter is built from the finished list, so loadDetail replaces the whole view each
        // time it runs.
        GroupListViewAdapter groupListViewAdapter = new GroupListViewAdapter(mActivity, groupListView, groupList);
        groupListView.setAdapter(groupListViewAdapter);
    }

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {
            // 前往胎心曲线
            Bundle bundle = new Bundle();
            // Uses the same "data" key that onInitial reads, so the chart receives the record in
            // the same JSON form.
            bundle.putString("data", mGson.toJson(mMonitorData));
            forwardFragment(FetalHeartChartFragment.class, bundle);
        }
    };

    @Override
    public void onLeave() {
        // Hides the loading panel when the page is left.
        mLoadingHolder.setVisibility(View.GONE);
    }
}
