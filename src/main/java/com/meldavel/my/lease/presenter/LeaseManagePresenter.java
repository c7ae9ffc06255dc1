/*
 * Loads the user's lease summaries and pairs each one with its detail list. It computes the stop
 * dates and discount reductions for each entry and passes the list to the view. If the response is
 * unusable, it shows an empty-state message instead. Pull-to-refresh calls loadLeaseSummary
 * directly, and a click on the empty view asks the view to start a refresh. The request is
 * observed on the main thread, bound to the lifecycle and subscribed to one shared HttpObservable.
 * The top-bar right action opens the order-management route.
 */
package com.meldavel.my.lease.presenter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.my.http.ProfileService;
import com.meldavel.my.lease.bean.LeaseDetail;
import com.meldavel.my.lease.bean.LeaseDiscount;
import com.meldavel.my.lease.bean.LeaseInfoSummary;
import com.meldavel.my.lease.bean.LeaseService;
import com.meldavel.my.lease.listener.ILeaseManageView;
import com.meldavel.my.lease.model.LeaseManageModel;
import com.meldavel.my.lease.util.LeaseDateUtils;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.storage.LeasePackageInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LeaseManagePresenter extends TopBarViewModel {

    private LeaseManageModel model;
    private ILeaseManageView view;
    private ProfileService request;
    private SafeConsumer<View> emptyViewCommand;
    private MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener;

    /**
     * A single instance reused by every load; each subscription's disposable is handed to it.
     */
    private HttpObservable<LeaseInfoSummary> observer;


    public LeaseManagePresenter(Context context, ILeaseManageView view) {
        super(context);
        // A click on the empty view runs onTopBarRightClick, which only asks the view to start a
        // refresh.
        this.emptyViewCommand = new SafeConsumer<>(v -> onTopBarRightClick(v));
        this.refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadLeaseSummary();
            }
        };
        this.view = view;
        model = new LeaseManageModel();
        // Exposes the empty-view command to the view side through the model.
        model.onEmptyViewClickCommand = this.emptyViewCommand;
        request = new ProfileService();
        observer = new HttpObservable<>();
    }

    private void loadLeaseSummary() {
        // Hides the empty view from a previous load before the new request starts.
        view.hiddenEmptyView();
        // The disposable is forwarded to the shared observer as soon as the request is subscribed.
        request.getLeaseData().doOnSubscribe(disposable-> {
                    attachDisposable(disposable);
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<LeaseInfoSummary>() {
                    @Override
                    public void onValue(LeaseInfoSummary leaseInfoSummary) {
                        // Resets the view's data first; on success, applySummary resets it again
                        // with the new list.
                        view.resetData(null);
                        // Anything other than result 1, or lists that cannot be paired, is treated
                        // as state 2, which shows the "no package bought" text.
                        if (leaseInfoSummary == null || leaseInfoSummary.getResult() != 1 || !applySummary(leaseInfoSummary)) {
                            showEmptyState(2);
                        }
                        view.stopRefresh(true);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<LeaseInfoSummary>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Assumes every error reaching here is an HttpRequestException; its HTTP
                        // state picks the drawable and text of the empty view.
                        HttpRequestException e = (HttpRequestException) throwable;
                        showEmptyState(e.getHttpState());
                    }
                }).subscribe(observer);
    }

    private void attachDisposable(Disposable disposable)throws Exception {
        observer.doOnSubscribe(disposable);
    }

    /**
     * Returns false when either list is empty or their sizes differ; for example, 2 summaries with
     * 3 detail lists yield false and the empty state. Otherwise summary i is paired with details
     * i, its dates and reductions are computed, and the whole list is pushed to the view.
     */
    private boolean applySummary(LeaseInfoSummary data) {
        List<LeaseService> datas = new ArrayList<>();
        if (data != null && !CollectionUtils.isEmpty(data.getSummary()) && !CollectionUtils.isEmpty(data.getDetails())
        && data.getSummary().size() == data.getDetails().size()) {
            for (int i = 0; i < data.getSummary().size(); i++) {
                computeServiceDetails(data.getSummary().get(i), data.getDetails().get(i));
                data.getSummary().get(i).setDetails(data.getDetails().get(i));
                datas.add(data.getSummary().get(i));
            }
            this.view.resetData(datas);
            return true;
        }
        return false;
    }

    private void showEmptyState(int state) {
        view.stopRefresh(true);
        // Tells the helper whether rows are already shown, so it can choose a suitable result.
        boolean hasData = view.getDataCount() > 0;
        HttpResultBean bean = HttpResultHelper.createResultBean(getContext(), state, hasData);
        // State 2 swaps in the fixed "not purchased" message; any other state uses the helper's
        // text.
        view.showEmptyView(bean.getResultDrawable(), state == 2 ? "您还没有购买监护套餐哦." : bean.getResultText());
    }

    /**
     * Hides the empty view only when the view reports that a refresh actually started.
     */
    private void onTopBarRightClick(View v) throws Exception{
        // 如果是刷新状态
        if (view.startRefresh()) {
            view.hiddenEmptyView();
        }

    }
    public MyRecyclerView.DefaultOnMyRecyclerViewListener getRefreshListener() {
        return refreshListener;
    }

    @Override
    protected void onTopBarRightAction() {
        super.onTopBarRightAction();
        ARouter.getInstance().build("/pay_service/order_manage_activity")
                .navigation(getContext(), null);

    }

    public LeaseManageModel getModel() {
        return model;
    }

    /**
     * 计算每个明细的具体信息：生效截止时间，减免费用
     */
    private void computeServiceDetails(LeaseService leaseMonitors, List<LeaseDetail> details) {
        // 实际结束日期
        String stopDate = leaseMonitors.getRealEndDate();
        // Running total of the reductions across all entries of this lease.
        BigDecimal reduceMoney = new BigDecimal("0");

        // -1 means nothing found yet; -2 means the first ended entry has already been clamped; 0
        // or above is the index of the latest unserved time-billed entry.
        int lastLeaseIndex = -1; // 当前正在执行的套餐
        // 配置每个明细的日期
        for (int i = 0; i < details.size(); i++) {
            LeaseDetail detail = details.get(i);
            reduceMoney = reduceMoney.add(computeDetailAmount(detail));  // 计算每个套餐明细的减免费用总和
            int packageCode = detail.getPackageInfo().getCode(); // 套餐编码
            String billingWay = detail.getPackageInfo().getBillingWay();//套餐计费方式(0按时间1按次)
            String leaseDetailState = detail.getLeaseState();//明细状态(0未服务1执行中,2重新购买,3已结束,4已退押金,5过期,6正在申请退款,7待生效8换套餐)
            // An unserved time-billed entry with package code other than 1 ends after its days,
            // inclusive, and becomes the anchor for shifting later.
            if ("0".equals(leaseDetailState)// 未服务的按时间计费套餐
                   && "0".equals(billingWay)    && 1 != packageCode) {
                detail.setStopDate(LeaseDateUtils.addDays(detail.getStartDate(), detail.getDays() - 1));
                detail.getStartDate();
                lastLeaseIndex = i;
            } else if ("3".equals(leaseDetailState)
                    || "4".equals(leaseDetailState)) {//已结束 已退押金
                if ("0".equals(billingWay)) {
                    detail.setStopDate(LeaseDateUtils.addDays(detail.getStartDate(), detail.getDays() - 1));
                } else {
                    detail.setStopDate(stopDate);
                    if (detail.getPackageInfo().getCondition() > 0) {
                        String endDate =LeaseDateUtils.addDays(detail.getStartDate(), detail.getDays() - 1);
                        if (LeaseDateUtils.isBefore(stopDate, endDate)) {
                            endDate = stopDate;
                        }
                        detail.setStopDate(endDate);
                    }
                }
                // Runs only for the first ended entry seen before any unserved anchor. It sets the
                // stop date once more from the reference date and the entry's own start or length.
                if (lastLeaseIndex == -1) {
                    if ("0".equals(billingWay) && (1 != packageCode )) {
                        String endDate = LeaseDateUtils.addDays(detail.getStartDate(), detail.getDays() - 1);
                        // Keeps the computed end unless isBefore(stopDate, endDate) is false, in
                        // which case the reference date is used.
                        if (!LeaseDateUtils.isBefore(stopDate, endDate)) {
                            endDate = stopDate;
                        }
                        detail.setStopDate(endDate);
                    } else {
                        String endDate = stopDate;
                        // The stop date is never allowed before the entry's own start.
                        if (LeaseDateUtils.isBefore(stopDate, detail.getStartDate())){
                            endDate = detail.getStartDate();
                        }
                        detail.setStopDate(endDate);
                    }
                    // Marks the clamp as done, so later ended entries keep the plain rule above.
                    lastLeaseIndex = -2;
                }
            }
            // 下一条明细以本条的开始日期作为结束日期参考
            stopDate = detail.getStartDate();
        }
        leaseMonitors.setReduceMoney(reduceMoney);

        // 从未服务套餐的截止日期起，依次顺延其前面的过期套餐的起止日期
        if (lastLeaseIndex > 0) {
            // Shifted entries start the day after the anchor's stop date.
            String startDate = LeaseDateUtils.addDays(details.get(lastLeaseIndex).getStopDate(), 1);
            for (int i = lastLeaseIndex - 1; i >= 0; i--) {
                LeaseDetail detail = details.get(i);
                String billingWay = detail.getPackageInfo().getBillingWay();
                String leaseDetailState = detail.getLeaseState();
                // Entries in states 1, 2, 7 and 8 are passed over, and the walk continues.
                if (!"1".equals(leaseDetailState) && !"2".equals(leaseDetailState) && !"7".equals(leaseDetailState)
                        && !"8".equals(leaseDetailState)) {
                    if ("1".equals(billingWay)) {
                        // The first count-billed entry among the rest stops the whole method.
                        return;
                    }
                    // Only expired time-billed entries with code other than 1 are moved, each
                    // right after the last. If the anchor stops on day D, an expired 10-day entry
                    // runs from D+1 to D+10, and the next one starts on D+11.
                    if ("5".equals(leaseDetailState) && "0".equals(billingWay) && 1 != detail.getPackageInfo().getCode()) {
                        detail.setStartDate(startDate);
                        detail.setStopDate(LeaseDateUtils.addDays(detail.getStartDate(), detail.getDays() - 1));
                        startDate = LeaseDateUtils.addDays(detail.getStopDate(), 1);
                    }
                }
            }
        }
    }

    /**
     * Returns zero and leaves the entry's reduceMoney untouched when the package or the discount
     * is missing.
     */
    private BigDecimal computeDetailAmount(LeaseDetail detail) {
        BigDecimal reduceMoney = new BigDecimal("0");
        LeasePackageInfo packageInfo = detail.getPackageInfo();
        LeaseDiscount leaseDiscount = detail.getDiscount();
        if (packageInfo != null && leaseDiscount != null) {
            BigDecimal value = null;
            // Code 2 prices by days and code 3 by count; for example, a unit value of 2 over 30
            // days gives 60. Any other code uses the value as is.
            if (packageInfo.getCode() == 2) { // 按天数计价
                value = packageInfo.getValue().multiply(new BigDecimal("" + detail.getDays()));
            } else if (packageInfo.getCode() == 3) { // 按次数计价
                    value = packageInfo.getValue().multiply(new BigDecimal("" + detail.getNumber()));
            } else {// 普通套餐
                value = packageInfo.getValue();
            }
            if ("0".equals(leaseDiscount.getWay())) {//按比例打折
                // Ratio way: the reduction is the value minus the discounted price, so 60 at 0.8
                // gives 60 - 48 = 12.
                reduceMoney = value.subtract(value.multiply(leaseDiscount.getReduce()));
            } else if ("1".equals(leaseDiscount.getWay())) {// 按金额减免
                reduceMoney = leaseDiscount.getReduce();
            } else if ("2".equals(leaseDiscount.getWay())) { // 满减
                // The threshold way applies only when the value is at least the discount
                // condition; otherwise the reduction stays zero.
                if (value.compareTo(leaseDiscount.getCondition()) >= 0) {
                    reduceMoney = leaseDiscount.getReduce();
                }
            }
            // An unknown way, or an unmet threshold, still records zero on the entry.
            detail.setReduceMoney(reduceMoney);
        }
        return reduceMoney;
    }
}
