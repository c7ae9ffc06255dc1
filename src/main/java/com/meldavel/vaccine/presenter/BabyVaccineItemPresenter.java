/*
 * Fills the detail page for one baby vaccine record and sends changes to it. bindItem copies the
 * record bean into the model's observable fields, building highlighted SpannableStrings whose
 * leading title is enlarged and coloured. updateVaccineState recomputes the state text when the
 * view toggles the vaccinated switch, reading the date back from the view. modifyVaccine submits
 * the record's new state, date and reminder settings and reports success to the view; like the
 * other presenters it registers its request with one shared HttpObservable and shows the loading
 * dialog for the call's duration.
 */
package com.meldavel.vaccine.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.vaccine.bean.BabyVaccineItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.meldavel.vaccine.http.VaccineRepository;
import com.meldavel.vaccine.listener.BabyVaccineItemView;
import com.meldavel.vaccine.model.BabyVaccineItemModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BabyVaccineItemPresenter extends TopBarViewModel {

    /**
     * 对应的view层接口
     */
    private BabyVaccineItemView view;
    /**
     * model
     */
    private BabyVaccineItemModel model;
    /**
     * 网络请求
     */
    private VaccineRepository vaccineApi;
    /**
     * 订阅关系的保存类
     */
    private HttpObservable subscriber;

    /**
     * @param context context
     * @param view    view
     */
    public BabyVaccineItemPresenter(Context context, BabyVaccineItemView view) {
        super(context);
        this.view = view;
        this.model = new BabyVaccineItemModel();
        this.subscriber = new HttpObservable<>();
        this.vaccineApi = new VaccineRepository();
    }

    /**
     * A null bean clears the text fields instead of filling them, and the view's group list is
     * initialised in both cases, with the null passed through.
     */
    public void bindItem(BabyVaccineItemBean bean) {
        if (bean != null) {
            model.freeState.set("".equals(bean.getIsFree()));
            // A vaccine time of 0 is given its own text; otherwise the value shown is one more
            // than the stored count, so 2 is shown as 3.
            model.vaccineNameTime.set(String.format("",
                    bean.getName(),
                    bean.getVaccineTime() == 0 ? "" : String.format("", String.valueOf(bean.getVaccineTime() + 1))));
            // The state text is chosen by the record's state, and when that does not match, by
            // whether the record's date is earlier than this moment yesterday.
            model.vaccineState.set("".equals(bean.getState()) ? ""
                    : (isBeforeYesterday(bean.getDate()) ? "" : ""));
            model.vaccineInfo.set(buildHighlight(String.format("", bean.getName()), bean.getReason()));
            model.preventionInfo.set(bean.getPrevention());
            model.noteInfo.set(buildHighlight(String.format("", bean.getName()), bean.getTaboo()));
            model.vaccinePrinciple.set(buildHighlight(String.format("", bean.getName()), bean.getPrinciple()));
            model.vaccineMethod.set(buildHighlight(String.format("", bean.getName()), bean.getMethod()));
        } else {
            model.vaccineInfo.set(new SpannableString(""));
            model.preventionInfo.set("");
            model.noteInfo.set(new SpannableString(""));
            model.vaccinePrinciple.set(new SpannableString(""));
            model.vaccineMethod.set(new SpannableString(""));
        }
        view.initGroupListView(bean);
    }

    /**
     * 返回上一页
     */
    @Override
    protected void finishPage() {
        // The base class's page-finish action is routed to the view so that the view decides how
        // to leave the page.
        view.backPage();
    }

    /**
     * 构建头部高亮显示的文本
     *
     * @param title       高亮显示的文本头部
     * @param description 描述
     * @return 头部高亮显示的文本
     */
    private SpannableString buildHighlight(String title, String description) {
        String fullText = String.format("", title, description);
        SpannableString spannableString = new SpannableString(fullText);
        // Both spans cover the first title.length() characters, so the formatted text must begin
        // with the title; the size 16 is in dip because the second argument is true.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 疫苗接种状态切换
     *
     * @param state 当前状态
     */
    public void updateVaccineState(boolean state) {
        // A checked state always gets a fixed text; an unchecked one depends on the date currently
        // in the view, and an empty date gets its own fixed text.
        if (state) {
            model.vaccineState.set("");
        } else {
            if (!TextUtils.isEmpty(view.getVaccineDate())) {
                model.vaccineState.set(isBeforeYesterday(view.getVaccineDate()) ? "" : "");
            } else {
                model.vaccineState.set("");
            }
        }
    }

    /**
     * 修改疫苗接种
     *
     * @param recordId    接种记录ID
     * @param state       接种状态
     * @param vaccineDate 接种日期
     * @param remindRule  提醒规则
     * @param remindTime  提醒时间
     */
    public void modifyVaccine(int recordId, String state, String vaccineDate, String remindRule, String remindTime) {
        view.showLoadingDialog();
        // The record id is sent as a decimal string, and the remaining arguments are passed
        // through unchanged.
        vaccineApi.modifyVaccine(String.valueOf(recordId), state, vaccineDate, remindRule, remindTime)
                .doOnSubscribe(disposable -> {
                    attachModifyDisposable(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<BabyVaccineListBean>() {
                    @Override
                    public void onValue(BabyVaccineListBean data) {
                        view.hideLoadingDialog();
                        if (data != null) {
                            // Only result 1 counts as success; any other result or a null body
                            // shows a toast and the view is not told of the change.
                            if (data.getResult() == 1) {
                                view.modifySuccess();
                            } else {
                                ToastUtil.showToast("");
                            }
                        } else {
                            ToastUtil.showToast("");
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<BabyVaccineListBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingDialog();
                        // Errors are turned into their HTTP state and handed to HttpResultHelper,
                        // as in the baby info presenter.
                        HttpRequestException e = (HttpRequestException) throwable;
                        HttpResultHelper.createResultBeanWithMode(getContext(), e.getHttpState(), true, true);
                    }
                }).subscribe(subscriber);
    }

    private void attachModifyDisposable(Disposable disposable) throws Exception {
        subscriber.doOnSubscribe(disposable);
    }


    /**
     * 判断日期是否早于当前时间往前推一天
     *
     * @param dateString 日期
     * @return true为日期早于昨天此刻，解析失败或不早于时为false
     */
    private boolean isBeforeYesterday(String dateString) {
        // A new formatter is made on each call; SimpleDateFormat instances keep parse state, so
        // this method does not share one.
        SimpleDateFormat sdf = new SimpleDateFormat("");
        try {
            Calendar calendar = Calendar.getInstance();
            // The threshold is now minus one calendar day with the current time kept: if it is
            // 10:00 now, a date parsed to midnight two days ago is earlier and gives true, while a
            // date parsed to midnight today does not.
            calendar.add(Calendar.DATE, -1);
            Date oldTime = calendar.getTime();
            Date date = sdf.parse(dateString);
            if (oldTime.getTime() > date.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    public BabyVaccineItemModel getModel() {
        return model;
    }
}
