/*
 * Drives the checkup schedule list. loadSchedule fetches the schedule, and loadScheduleByDate
 * posts a new due date and receives the recomputed schedule; both pass a successful response to
 * showSchedule. showSchedule resets the next-checkup fields and lets computeScheduleStates mark
 * each item and pick the next checkup. It then uses those fields to raise the reminder dialog,
 * scroll the list and set the countdown text. init must run first so that the model holds the
 * layout manager and adapter and item clicks are routed.
 */
package com.meldavel.prenatal.schedule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.GravidaOffsetUtils;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.prenatal.adapter.PrenatalScheduleAdapter;
import com.meldavel.prenatal.bean.PrenatalScheduleBean;
import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;
import com.meldavel.prenatal.http.PrenatalScheduleService;
import com.meldavel.prenatal.listener.IPrenatalScheduleView;
import com.meldavel.prenatal.model.PrenatalScheduleModel;
import com.meldavel.prenatal.remind.RemindHelper;
import com.meldavel.user.UserStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 产检日程
 */

public class PrenatalSchedulePresenter extends TopBarViewModel {


    private IPrenatalScheduleView view;

    private PrenatalScheduleModel model;

    private HttpObservable httpSubscriber;

    private PrenatalScheduleService api;

    private LinearLayoutManager layoutManager;

    private PrenatalScheduleAdapter adapter;

    private String nextCheckupDate; //下次产检时间，如：2017-01-20
    private String remindTime; //产检提醒时间，如：09:00或19:00
    /**
     * Stays -1 when no upcoming checkup is found, which hides the countdown; otherwise it holds
     * whole days from today, with 0 meaning today.
     */
    private int offsetDays = -1; //距离下次产检的天数
    private int remindRuleDays; //0：不提醒 1：产检当天 2：产检前一天 3：产检前两天 4：产检前三天
    /**
     * One-based: item index i is stored as i + 1, so 0 means none was found.
     */
    private int nextItemPosition = 0; //下次产检在集合中的位置，用于自动滚动位置


    public PrenatalSchedulePresenter(Context context, IPrenatalScheduleView scheduleView) {
        super(context);

        this.view = scheduleView;

        this.model = new PrenatalScheduleModel();

        this.httpSubscriber = new HttpObservable();

        this.api = new PrenatalScheduleService();

        this.layoutManager = new LinearLayoutManager(context);

        this.adapter = new PrenatalScheduleAdapter(context);
    }

    /**
     * Clears the next date and wires the model, adapter and click handling before the first
     * request is made.
     */
    public void init() {
        nextCheckupDate = ""; //下次产检时间，如：2017-01-20
        model.setLayoutManager(layoutManager);
        model.setAdapter(adapter);
        model.setOnEmptyViewClickCommand(emptyViewClick);
        adapter.setItemClickListener(itemClickListener);
        loadSchedule();
    }

    /**
     * Tapping the empty view retries the plain schedule load.
     */
    private SafeConsumer<View> emptyViewClick = new SafeConsumer<>(v -> onTopBarRightClick(v));

    private void onTopBarRightClick(View view) throws Exception {
        loadSchedule();
    }

    /**
     * The adapter's isPreBirth flag decides between the childbirth preparation web page and the
     * checkup detail page.
     */
    private PrenatalScheduleAdapter.ItemClickListener itemClickListener = (item, isPreBirth) -> openPrenatalPage(item, isPreBirth);

    private void openPrenatalPage(PrenatalScheduleItemBean item, boolean isPreBirth) {
        if (isPreBirth) {//准备分娩专用
            ARouter.getInstance()
                    .build("/library/common_web_activity")
                    .withString("webTitle", "分娩准备")
                    .withString("webUrl", ServerConfig.ServerUrls.getWebBaseUrl() + "/net/h5/childbirth-prepare.html")
                    .navigation((Activity) getContext(), 999, null);
        } else {//产检检查页面
            view.jumpPrenatalProjectPage(item);
        }
    }

    public void onDateChanged(String date) {
        // A new due date from the dialog goes to the server, and a successful response is shown as
        // the schedule.
        loadScheduleByDate(date);
    }


    @Override
    protected void onTopBarRightAction() {
        view.showDueDateDialog();
    }

    public void loadSchedule() {
        view.showLoadingDialog();
        api.getPrenatalSchedule().
                doOnSubscribe((Consumer<Disposable>) this::bindDisposable).
                subscribeOn(AndroidSchedulers.mainThread()).
                compose(bindToLifecycle()).
                map(new TapFunction<PrenatalScheduleBean>() {
                    @Override
                    public void onValue(PrenatalScheduleBean response) {
                        view.hideLoadingDialog();
                        if (null != response) {
                            // Result 1 shows the list and -9 also opens the due date dialog.
                            // Anything else, like a null response, shows the empty state with code
                            // 2 and no toast.
                            if (response.getResult() == 1) {
                                view.hiddenEmptyView();
                                showSchedule(response);
                            } else if (response.getResult() == -9) {
                                showEmptyState(2, false);
                                view.showDueDateDialog();
                            } else {
                                showEmptyState(2, false);
                            }
                        } else {
                            showEmptyState(2, false);
                        }
                    }
                }).
                onErrorResumeNext(new HttpErrorHandler<PrenatalScheduleBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingDialog();
                        final HttpRequestException e = (HttpRequestException) throwable;
                        // Network failures show their own HTTP state, again without a toast.
                        showEmptyState(e.getHttpState(), false);
                    }
                }).
                subscribe(httpSubscriber);
    }

    private void loadScheduleByDate(final String date) {
        view.showLoadingDialog();
        api.updateDueDate(date).
                doOnSubscribe((Consumer<Disposable>) this::bindDisposable).
                subscribeOn(AndroidSchedulers.mainThread()).
                compose(bindToLifecycle()).
                map(new TapFunction<PrenatalScheduleBean>() {
                    @Override
                    public void onValue(PrenatalScheduleBean response) {
                        view.hideLoadingDialog();
                        // Unlike loadSchedule, the data must be non-empty before the result is
                        // even read, so a -9 reply with no data shows only the empty state.
                        if (null != response && null != response.getData() && response.getData().size() > 0) {
                            if (response.getResult() == 1) {
                                // On success, the local due date is stored under the current
                                // gravida id and the activity result is set to 111 before the list
                                // is rebuilt.
                                new GravidaDao().updateDueDate(UserStorage.getGravidaId(), date);//更新本地预产期数据
                                view.hiddenEmptyView();
                                ((BaseActivity) getContext()).setResult(111);
                                showSchedule(response);
                            } else if (response.getResult() == -9) {
                                // Failures here pass true, so the error text is also toasted.
                                showEmptyState(2, true);
                                view.showDueDateDialog();
                            } else {
                                showEmptyState(2, true);
                            }
                        } else {
                            showEmptyState(2, true);
                        }
                    }
                }).
                onErrorResumeNext(new HttpErrorHandler<PrenatalScheduleBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingDialog();
                        final HttpRequestException e = (HttpRequestException) throwable;
                        showEmptyState(e.getHttpState(), true);
                    }
                }).
                subscribe(httpSubscriber);
    }

    private void bindDisposable(Disposable disposable) throws Exception {
        httpSubscriber.doOnSubscribe(disposable);
    }


    /**
     * Resetting first stops values from an earlier load from surviving when the new schedule has
     * no upcoming item; the saved offset is reset to -1 as well.
     */
    private void showSchedule(PrenatalScheduleBean scheduleBean) {
        remindRuleDays = 0;
        remindTime = "";

        nextCheckupDate = "";
        offsetDays = -1;
        GravidaOffsetUtils.saveOffsetDay(offsetDays);
        nextItemPosition = 0;
        // Fills the reset fields and marks every item in place; everything below reads those
        // fields.
        List<PrenatalScheduleItemBean> items = computeScheduleStates(scheduleBean.getData());

        adapter.setItems(items);

        // Runs before the scroll below, which targets nextItemPosition - 2: a next item at index 4
        // gives 5, so position 3, one row above it, is scrolled to the top.
        showRemindIfNeeded();

        //自动滚动到下次未产检页面
        layoutManager.scrollToPositionWithOffset(nextItemPosition - 2, 0);
        // The countdown shows only when an upcoming item was found.
        model.offsetDayVisible.set(offsetDays >= 0);
        model.offsetDay.set(getOffsetDayText(offsetDays));

    }

    /**
     * Cases 0 to 3 depend on tag, but the default branch reads the offsetDays field instead; the
     * two match because showSchedule passes that field. Example: 45 gives 距离下次产检还有45天, and 61
     * gives the distant message.
     */
    public String getOffsetDayText(int tag) {
        String res;
        switch (tag) {
            case 2:
                res = "您后天要去产检了哦!";
                break;
            case 1:
                res = "您明天要去产检了哦!";
                break;
            case 0:
                res = "您今天要去产检了哦!";
                break;
            case 3:
                res = "您三天后要去产检了哦!";
                break;
            default:
                res = offsetDays > 60 ? "您的下次产检时间还很遥远哦！" : String.format("距离下次产检还有%s天", offsetDays);
                break;
        }
        return res;
    }

    private void showEmptyState(int state, boolean toastFlag) {
        // The state code selects the text and image through HttpResultHelper; toastFlag only adds
        // a toast on top of the empty view.
        HttpResultBean result = HttpResultHelper.createResultBean(getContext(), state, false);
        if (toastFlag) {
            ToastUtil.show(result.getResultText());
        }
        view.showEmptyView(result.getResultDrawable(), result.getResultText());
    }

    private void showRemindIfNeeded() {
        // Requires reminders on for the current gravida, a found next date and a non-zero rule.
        // Subtracting one turns the rule code into days ahead, so rule 1 checks the day itself and
        // rule 4 checks three days before.
        if (RemindHelper.isRemindOn() && !TextUtils.isEmpty(nextCheckupDate) && 0 != remindRuleDays) {
            if (RemindHelper.shouldRemind(nextCheckupDate, remindTime, remindRuleDays - 1)) {
                view.showRemindDialog(nextCheckupDate);
            }
        }
    }

    /**
     * Walks the list once in order and changes each item in place. State 1 marks an item done and
     * a past date marks it overdue. The first remaining item becomes the next checkup, gets the
     * warning icon and fills the next-date fields. An empty list changes nothing, leaving the
     * values that showSchedule reset.
     */
    private List<PrenatalScheduleItemBean> computeScheduleStates(List<PrenatalScheduleItemBean> scheduleItems) {

        nextItemPosition = 0;
        boolean flag = false; //标记是否已找到下次产检日程
        PrenatalScheduleItemBean preScheduleItemBean = null; //当前日程的前一个日程实体对象


        for (int i = 0; i < scheduleItems.size(); i++) {
            PrenatalScheduleItemBean scheduleItemBean = scheduleItems.get(i);

            if (scheduleItemBean.getState() == 1) {//已产检
                scheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_HAD_PRENATAL);
                scheduleItemBean.setTempState(PrenatalScheduleItemBean.STATE_HAD_PRENATAL);
            } else if (isPastDate(scheduleItemBean.getDate())) {//属于未产检但已过期状态
                scheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_OVER_OR_NOT_PRENATAL);
                scheduleItemBean.setTempState(PrenatalScheduleItemBean.STATE_OVER_PRENATAL); //已过期
            } else {//未产检非过期状态
                scheduleItemBean.setTempState(PrenatalScheduleItemBean.STATE_NOT_PRENATAL);
                // Later upcoming items get the hollow icon unless DateUtils.isBefore holds for
                // their date against the current next item's date. In that case they take over as
                // next, and the old one is demoted.
                if (flag) {
                    scheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_OVER_OR_NOT_PRENATAL);
                    if (DateUtils.isBefore(scheduleItemBean.getDate(), preScheduleItemBean.getDate())) {
                        nextCheckupDate = scheduleItemBean.getDate();
                        remindRuleDays = scheduleItemBean.getRemindRule();
                        remindTime = scheduleItemBean.getRemindTime();
                        offsetDays = daysUntil(scheduleItemBean.getDate());
                        GravidaOffsetUtils.saveOffsetDay(offsetDays);
                        nextItemPosition = i + 1;
                        scheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_NEAR_NOT_PRENATAL);
                        preScheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_OVER_OR_NOT_PRENATAL);
                        preScheduleItemBean = scheduleItemBean;
                    }
                } else {//下次产检时间
                    flag = true;
                    nextCheckupDate = scheduleItemBean.getDate();
                    remindRuleDays = scheduleItemBean.getRemindRule();
                    remindTime = scheduleItemBean.getRemindTime();
                    offsetDays = daysUntil(scheduleItemBean.getDate());
                    GravidaOffsetUtils.saveOffsetDay(offsetDays);
                    nextItemPosition = i + 1;
                    scheduleItemBean.setTempIcon(PrenatalScheduleItemBean.ICON_NEAR_NOT_PRENATAL);
                    preScheduleItemBean = scheduleItemBean;
                }
            }
        }

        // Returns the same list it received, now carrying tempState and tempIcon.
        return scheduleItems;
    }

    /**
     * 计算是否已过期
     */
    private boolean isPastDate(String date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean isExpire = false;
        try {
            Calendar currentDate = Calendar.getInstance();
            // Uses the same rule as the detail screen's isOverdue: a date counts as past only from
            // 00:00 of the following day, so yesterday is past while today and later stay
            // upcoming.
            currentDate.add(Calendar.DATE, -1);
            long nowDate = currentDate.getTime().getTime();
            long needDate = dateFormat.parse(date).getTime();
            return nowDate > needDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only on ParseException, so an unreadable date is treated as not past.
        return isExpire;
    }


    public int daysUntil(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long diff = 0;
        try {
            Date d = new Date();
            // Both sides are parsed back to midnight, so the difference is a whole number of days:
            // a date three days from today gives 3.
            diff = dateFormat.parse(date).getTime() - dateFormat.parse(dateFormat.format(d)).getTime();
            diff = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves diff at 0, the same value as a checkup today.
        return (int) diff;
    }


    public PrenatalScheduleModel getModel() {
        return model;
    }
}
