/*
 * Backs the single-checkup detail screen. bindHeader fills the observable model and the project
 * adapter from a schedule item whose tempState was computed by the schedule screen.
 * updatePrenatalState relabels the header when the upload status or the chosen date changes.
 * submitModify posts state, date and reminder settings and reports success through the view. The
 * model, adapter, service and a shared HttpObservable subscriber are created once in the
 * constructor and reused by every call.
 */
package com.meldavel.prenatal.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.prenatal.adapter.PrenatalProjectAdapter;
import com.meldavel.prenatal.bean.PrenatalScheduleBean;
import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;
import com.meldavel.prenatal.http.PrenatalScheduleService;
import com.meldavel.prenatal.listener.IPrenatalProjectView;
import com.meldavel.prenatal.model.PrenatalProjectModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 产检项目
 */

public class PrenatalProjectPresenter extends TopBarViewModel {


    private IPrenatalProjectView view;
    private PrenatalProjectModel model;
    private HttpObservable httpSubscriber;
    private PrenatalScheduleService api;
    private PrenatalProjectAdapter adapter;

    public PrenatalProjectPresenter(Context context, IPrenatalProjectView projectView) {
        super(context);

        this.view = projectView;

        this.model = new PrenatalProjectModel();

        this.httpSubscriber = new HttpObservable();

        this.api = new PrenatalScheduleService();

        this.adapter = new PrenatalProjectAdapter(context);

    }

    public void bindHeader(PrenatalScheduleItemBean bean) {

        // The adapter is attached to the model on every bind, so bindHeader must run before the
        // project list can show anything.
        model.setAdapter(adapter);

        if (null != bean) {
            // Example: orderNumber 3 and week 12 give 第3次产检(孕12周).
            model.prenatalWeek.set(String.format("第%s次产检(孕%s周)", bean.getOrderNumber(), bean.getWeek()));
            if (bean.getTempState() == PrenatalScheduleItemBean.STATE_HAD_PRENATAL) {//已产检
                model.prenatalState.set("已产检");
            } else if (bean.getTempState() == PrenatalScheduleItemBean.STATE_OVER_PRENATAL) {//已过期
                model.prenatalState.set("已过期");
            } else {//未产检
                model.prenatalState.set("未产检");
            }
            model.projectTips.set(bean.getTips());
            // With a null or empty item list, the adapter keeps whatever projects it held before.
            if (null != bean.getItems() && bean.getItems().size() > 0) {
                adapter.setProjects(bean.getItems());
            }
        }

        // Called even when bean is null, so the view must cope with a null header.
        view.headerData(bean);
    }

    @Override
    protected void finishPage() {
        view.backPage();
    }

    //判断是否已产检(已产检优先，最后判断是否已过期)
    public void updatePrenatalState(boolean hasUpload) {
        // Without an upload, the view's date decides; an empty date counts as not done rather than
        // overdue.
        if (hasUpload) {
            model.prenatalState.set("已产检");
        } else {
            if (!TextUtils.isEmpty(view.getPrenatalDate())) {//填充的产检日期
                if (isOverdue(view.getPrenatalDate())) {
                    model.prenatalState.set("已过期");
                } else {
                    model.prenatalState.set("未产检");
                }
            } else {
                model.prenatalState.set("未产检");
            }
        }
    }

    //提交产检状态、日期和提醒设置
    public void submitModify(int recordId, String state, String date, String ruleCode, String remindTime) {
        // The loading dialog is hidden in both the value branch and the error branch, so it is not
        // left open after either outcome.
        view.showLoadingDialog();
        // doOnSubscribe hands the disposable to the shared httpSubscriber, bindToLifecycle ties
        // the request to the screen, onValue receives the response and onErrorResumeNext routes
        // failures to the error handler.
        api.updatePrenatalInfo(String.valueOf(recordId), state, date, ruleCode, remindTime).
                doOnSubscribe((Consumer<Disposable>) this::bindDisposable).
                subscribeOn(AndroidSchedulers.mainThread()).
                compose(bindToLifecycle()).
                map(new TapFunction<PrenatalScheduleBean>() {
                    @Override
                    public void onValue(PrenatalScheduleBean response) {
                        view.hideLoadingDialog();
                        if (null != response) {
                            // Only result 1 counts as success; a null response or any other code
                            // shows the same retry toast.
                            if (response.getResult() == 1) {
                                view.modifySuccess();
                            } else {
                                ToastUtil.show("数据提交失败，请稍后再试");
                            }
                        } else {
                            ToastUtil.show("数据提交失败，请稍后再试");
                        }
                    }
                }).
                onErrorResumeNext(new HttpErrorHandler<PrenatalScheduleBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingDialog();
                        final HttpRequestException e = (HttpRequestException) throwable;
                        HttpResultHelper.createResultBeanWithMode(getContext(), e.getHttpState(), true, true);
                    }
                }).
                subscribe(httpSubscriber);
    }

    private void bindDisposable(Disposable disposable) throws Exception {
        // Lets the shared subscriber take each new request's disposable.
        httpSubscriber.doOnSubscribe(disposable);
    }

    /**
     * 第一个参数类型是产检日期，判断是否过期
     */
    private boolean isOverdue(String prenatalDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean isExpire = false;
        try {
            Calendar currentDate = Calendar.getInstance();
            // Comparing against now minus one day means a date is overdue only after its whole day
            // has passed: a checkup on day D, parsed as D 00:00, becomes overdue just after 00:00
            // of D+1.
            currentDate.add(Calendar.DAY_OF_MONTH, -1);
            long nowDate = currentDate.getTime().getTime();
            long needDate = dateFormat.parse(prenatalDate).getTime();
            return nowDate > needDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only on ParseException, which leaves the state as not done.
        return isExpire;
    }

    public PrenatalProjectModel getModel() {
        return model;
    }
}
