/*
 * Builds the detail screen for one monitoring record and handles rating the duty doctor's service.
 * bind must run first: it stores the list view and the record, creates the MonitorDataApi used by
 * both network methods, wires the top bar and renders the grouped rows. Rendering adds an advice
 * section when the attending doctor's grade is above zero, the first duty-doctor reply when any
 * exist, and a basic-info section. If that first reply was handled under seven days ago, it also
 * asks the view for a header and loads the existing rating. Network results go to observers
 * supplied by the view and are bound to the view model's lifecycle.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldavel.fetalmonitor.data.activity.FetalMonitorMapActivity;
import com.meldavel.fetalmonitor.data.http.MonitorDataApi;
import com.meldavel.fetalmonitor.data.bean.DoctorServiceEvaluate;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfMultiLine;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 监护数据详情视图模型
 */
public class MonitorDataDetailViewModel extends TopBarViewModel {
    /**
     * Supplies the header and the observers for the rating calls.
     */
    private MonitorDataDetailContract.View detailView;
    private MonitorData monitorData;
    /**
     * Set only in bind, so both rating methods need bind to have run first.
     */
    private MonitorDataApi httpService;

    private GroupListView listView;
    private GroupListViewAdapter listAdapter;

    public MonitorDataDetailViewModel(BaseActivity requestContext, MonitorDataDetailContract.View detailView) {
        super(requestContext);
        this.detailView = detailView;
    }

    public void bind(TopBar topBar, GroupListView listView, MonitorData monitorData) {
        this.listView = listView;
        httpService = new MonitorDataApi();

        topBar.setOnTopBarClickListener(topBarListener);

        this.monitorData = monitorData;
        showDetail(this.monitorData);
    }

    /**
     * The left button closes the screen, which relies on the context being the BaseActivity given
     * to the constructor. The right button opens the map screen for this record's file and start
     * time.
     */
    private TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            Activity activity = (Activity) getContext();
            activity.finish();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(getContext(), FetalMonitorMapActivity.class);
            intent.putExtra("fileName", monitorData.getFileName());
            intent.putExtra("startMonitorTime", monitorData.getMonitorStartTime());
            getContext().startActivity(intent);
        }
    };

    private void showDetail(MonitorData monitorData) {
        List<GroupListItem> list = new ArrayList<>();

        // 建议信息
        list.add(GroupListItemFactory.createDivider());
        MonitorData.DoctorAdvice doctorAdvice = monitorData.getDoctorAdvice();
        // A grade of zero or below is treated the same as having no attending-doctor advice.
        if (doctorAdvice != null && doctorAdvice.getGrade() > 0) {    // 有
            list.add(new GroupListItem(GroupListItem.TYPE_GROUP_TITLE, "主治医生建议"));
            list.add(new GroupListItem("评分", doctorAdvice.getGrade() + "分"));

            GroupListItem item = new GroupListItem("医生建议", doctorAdvice.getContent());
            item.setItemOperation(new ResolveItemOperationOfMultiLine());
            list.add(item);

            list.add(new GroupListItem("处理时间", doctorAdvice.getHandleTime()));
            list.add(GroupListItemFactory.createDivider());
        }

        // 值班医生的建议，取第一个就行
        List<MonitorData.Reply> dutyReplyList = monitorData.getDutyReply();
        // Only the first reply is shown, and only its handle time decides whether rating is
        // offered.
        if (dutyReplyList != null && dutyReplyList.size() > 0) {
            list.add(new GroupListItem(GroupListItem.TYPE_GROUP_TITLE, "值班医生建议"));
            GroupListItem item = new GroupListItem("医生建议", dutyReplyList.get(0).getContent());
            item.setItemOperation(new ResolveItemOperationOfMultiLine());
            list.add(item);
            list.add(new GroupListItem("处理时间", dutyReplyList.get(0).getHandleTime()));
            list.add(GroupListItemFactory.createDivider());

            // 描述为一周内的才显示服务评价内容，否则不显示
            if (isRecent(dutyReplyList.get(0).getHandleTime())) {
                detailView.initHeader();
                loadServiceEvaluate(monitorData.getMonitorDataId());
            }
        }

        // 基本信息
        list.add(new GroupListItem(GroupListItem.TYPE_GROUP_TITLE, "基本信息"));
        // A validity status of 0 reads as invalid. Every other value reads as valid.
        list.add(new GroupListItem("数据有效性", (monitorData.getValidStatus() == 0) ? "无效" : "有效"));
        // An empty start time is shown as "0" instead of a blank row.
        list.add(new GroupListItem("监护时间", TextUtils.isEmpty(monitorData.getMonitorStartTime()) ? "0" : monitorData.getMonitorStartTime()));
        if (!TextUtils.isEmpty(monitorData.getMonitorUploadTime())) {
            list.add(new GroupListItem("上传时间", monitorData.getMonitorUploadTime()));
        }
        // An empty formatted duration also falls back to "0".
        String durationStr = DateUtils.formatDuration(monitorData.getTimeLong());
        list.add(new GroupListItem("监护时长", TextUtils.isEmpty(durationStr) ? "0" : durationStr));
        list.add(GroupListItemFactory.createDivider());

        // The adapter is rebuilt on every call, replacing whatever list the view showed before.
        listAdapter = new GroupListViewAdapter(AppFramework.getApplication().getApplicationContext(), listView, list);
        listView.setAdapter(listAdapter);
    }

    /**
     * 查询当前监护数据上传的服务评价内容
     *
     * @param monitorId
     */
    @SuppressLint("CheckResult")
    public void loadServiceEvaluate(int monitorId) {
        // The view's observer receives the Disposable through doOnSubscribe and then the result.
        final HttpObservable<DoctorServiceEvaluate> lastDisposable = detailView.getDoctorServiceEvaluate();
        httpService.loadDoctorServiceEvaluate(String.valueOf(monitorId))
                .doOnSubscribe(disposable -> lastDisposable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(lastDisposable);
    }

    /**
     * 保存服务评价内容
     *
     * @param monitorDataId
     * @param grade
     * @param evaluate
     */
    public void saveServiceEvaluate(int doctorId, int monitorDataId, int grade, String evaluate) {
        // Client-side checks. A grade of 0 means no rating was chosen, and grades 1 or 2 also need
        // written feedback. For example, grade 2 with an empty text shows a toast and sends
        // nothing, while grade 3 with an empty text is sent.
        if (grade == 0) {
            ToastUtil.show("请对医生的服务评分");
            return;
        }
        if (grade <= 2 && TextUtils.isEmpty(evaluate)) {
            ToastUtil.show("请填写您希望我们改进和努力的地方，感谢！");
            return;
        }

        // Sent only after both checks pass. The outcome is delivered to the view's observer.
        final HttpObservable<JsonObject> lastDisposable = detailView.saveDoctorServiceEvaluate();
        httpService.saveDoctorServiceEvaluate(doctorId, monitorDataId, grade, evaluate)
                .doOnSubscribe(disposable -> lastDisposable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(lastDisposable);
    }

    /**
     * 判断服务时间和当前时间的差值，以判定是否可以评价，否则不可以再评价
     *
     * @return true - 可以再评价
     */
    private boolean isRecent(String serviceTime) {
        // The handle time must match this year-month-day hour:minute:second pattern, and it is
        // read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int. A reply handled 6 days
        // 23 hours ago gives true, and one handled exactly 7 days ago gives false.
        long GAP_TIME = 7 * 24 * 60 * 60 * 1000;
        // Starts true, so a time that fails to parse still allows rating.
        boolean isEvaluate = true;
        try {
            Date serviceDate = sdf.parse(serviceTime);
            long gapTime = System.currentTimeMillis() - serviceDate.getTime();
            // 服务时间距今已满七天，不可以再评价
            if (gapTime >= GAP_TIME) {
                isEvaluate = false;
            }
        } catch (ParseException e) {
        }
        return isEvaluate;
    }
}
