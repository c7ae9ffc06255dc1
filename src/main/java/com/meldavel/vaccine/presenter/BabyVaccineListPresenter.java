/*
 * Drives the baby vaccine list screen by rendering a list handed in by the caller, or by fetching
 * one through VaccineRepository. It walks the items to flag the nearest upcoming unfinished
 * vaccination and the first item of each age group. The nearest item's date, rule, reminder time,
 * position and day count live in fields that renderVaccines resets, processVaccines fills, and
 * checkRemindDialog, the scroll step and the model then read, so that order matters. Results and
 * failures reach the screen through BabyVaccineListView.
 */
package com.meldavel.vaccine.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.vaccine.adapter.BabyVaccineAdapter;
import com.meldavel.vaccine.bean.BabyVaccineItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.meldavel.vaccine.http.VaccineRepository;
import com.meldavel.vaccine.listener.BabyVaccineListView;
import com.meldavel.vaccine.model.BabyVaccineListModel;
import com.meldavel.vaccine.remind.VaccineRemindHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyVaccineListPresenter extends TopBarViewModel
{
    private BabyVaccineListModel model;

    private BabyVaccineAdapter adapter;
    private LinearLayoutManager layoutManager;

    private BabyVaccineListView view;
    private HttpObservable subscriber;
    private VaccineRepository repository;

    private BabyVaccineAdapter.ItemClickListener itemClickListener = this::openVaccineItem;

    // 接种提醒规则
    private int remindRule;
    // 提醒时间
    private String remindTime;
    // 最近一次接种日期
    private String nearDate;
    // 距最近一次接种日期剩余天数
    private int daysToNear = -1;
    // 计算偏移量使用 = 最近日期在列表中的位置 - 2
    private int nearPosition = 0;

    /**
     * Creates its own model, repository, layout manager and adapter; showVaccineList later
     * attaches the adapter and layout manager to the model.
     */
    public BabyVaccineListPresenter(Context context, BabyVaccineListView view)
    {
        super(context);

        this.view = view;
        model = new BabyVaccineListModel();
        subscriber = new HttpObservable<>();
        repository = new VaccineRepository();
        layoutManager = new LinearLayoutManager(context);
        adapter = new BabyVaccineAdapter(context);
    }

    /**
     * 渲染疫苗列表
     *
     * @param bean 疫苗列表
     */
    public void showVaccineList(BabyVaccineListBean bean)
    {
        nearDate = "";
        // Adapter, layout manager and click listener are attached on every call, before choosing
        // between rendering the given list and fetching one.
        model.setLayoutManager(layoutManager);
        model.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);

        if (bean != null && bean.getData() != null && bean.getData().size() > 0)
        {
            renderVaccines(bean);
        } else
        {
            loadVaccineList();
        }
    }

    @Override
    protected void onTopBarRightAction()
    {
        // 编辑宝宝信息
        view.jumpSetBabyInfoPage(false);
    }

    /**
     * 打开疫苗详情
     *
     * @param bean 疫苗数据
     */
    private void openVaccineItem(BabyVaccineItemBean bean)
    {
        view.jumpVaccineItemPage(bean);
    }

    /**
     * 向服务器获取指定孕妈疫苗列表
     */
    public void loadVaccineList()
    {
        view.showLoadingDialog();
        // The repository already runs the call on the io scheduler and delivers on the main
        // thread. This chain adds registration with the shared subscriber, lifecycle binding, and
        // the screen's handling of results and errors.
        repository.fetchVaccineList()
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<BabyVaccineListBean>()
                {
                    @Override
                    public void onValue(BabyVaccineListBean bean)
                    {
                        view.hideLoadingDialog();
                        if (bean != null)
                        {
                            // 请求成功才往下走流程
                            if (bean.getResult() == 1)
                            {
                                view.hiddenEmptyView();
                                renderVaccines(bean);
                            }
                            // 如果宝宝基本信息为空
                            else if (bean.getResult() == -9)
                            {
                                view.showSetBabyInfoDialog();
                            }
                            // 其他接口错误代码
                            else
                            {
                                // Any code other than 1 or -9 is shown as state 2 with no toast,
                                // so the screen gets HttpResultHelper's empty-view picture and
                                // text for that state.
                                showError(2, false);
                            }
                        } else
                        {
                            // 响应数据为空
                            showError(2, false);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<BabyVaccineListBean>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        view.hideLoadingDialog();
                        // Errors reaching here are cast to HttpRequestException, whose HTTP state
                        // selects the empty-view text and picture.
                        HttpRequestException e = (HttpRequestException) throwable;
                        showError(e.getHttpState(), false);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 为网络请求添加Disposable
     *
     * @param disposable Disposable
     */
    private void addDisposable(Disposable disposable) throws Exception
    {
        subscriber.doOnSubscribe(disposable);
    }

    /**
     * 渲染疫苗列表数据
     *
     * @param vaccineListBean List
     */
    private void renderVaccines(BabyVaccineListBean vaccineListBean)
    {
        // All nearest-item state is reset first because processVaccines writes it only when it
        // finds a qualifying item. With none, daysToNear stays -1 and the day text is hidden.
        remindRule = 0;
        remindTime = "";
        nearDate = "";
        daysToNear = -1;
        nearPosition = 0;

        adapter.setItems(processVaccines(vaccineListBean.getData()));
        checkRemindDialog();
        // nearPosition is the nearest item's index plus one, so subtracting 2 puts the row just
        // above it at the top. For example, nearest at index 5 gives nearPosition 6 and scroll
        // target 4.
        layoutManager.scrollToPositionWithOffset(nearPosition - 2, 0);
        model.offsetDayVisible.set(daysToNear >= 0);
        model.offsetDay.set(getRemindText(daysToNear));
    }

    /**
     * 获取下次接种剩余天数提示
     *
     * @param days 间隔天数
     * @return 天数提示文字
     */
    public String getRemindText(int days)
    {
        // Days 0 to 3 map to fixed phrases for today, tomorrow, the day after and three days out.
        // Other values take the default, which reads daysToNear: above 60 gives a far-off message,
        // otherwise a count, so 12 yields the 12-day text.
        String remindText;
        switch (days)
        {
            case 0:
                remindText = "您宝宝今天要去打疫苗接种了哦!";
                break;

            case 1:
                remindText = "您宝宝明天要去打疫苗接种了哦!";
                break;

            case 2:
                remindText = "您宝宝后天要去打疫苗接种了哦!";
                break;

            case 3:
                remindText = "您宝宝三天后要去打疫苗接种了哦!";
                break;

            default:
                remindText = daysToNear > 60 ? "下次疫苗接种时间还很遥远哦！" : String.format("距离下次疫苗接种还有%s天", daysToNear);
                break;
        }

        return remindText;
    }

    /**
     * 错误处理
     *
     * @param state       错误码
     * @param showToast   是否加入到toast队列显示
     */
    private void showError(int state, boolean showToast)
    {
        // HttpResultHelper turns the state code into the text and drawable used both for the
        // optional toast and for the empty view.
        HttpResultBean resultBean = HttpResultHelper.createResultBean(getContext(), state, false);

        if (showToast)
        {
            ToastUtil.show(resultBean.getResultText());
        }

        view.showEmptyView(resultBean.getResultDrawable(), resultBean.getResultText());
    }

    /**
     * 判断是否提示下次接种信息
     */
    private void checkRemindDialog()
    {
        // The reminder needs reminders switched on in VaccineRemindHelper, a nearest date and a
        // non-zero rule. A rule of 0 skips the check, and other rules reach isRemindDue shifted
        // down by one.
        final String remindStr = nearDate;
        if (VaccineRemindHelper.getRemindState() && !TextUtils.isEmpty(remindStr) && remindRule != 0)
        {
            if (VaccineRemindHelper.isRemindDue(nearDate, remindTime, remindRule - 1))
                view.showRemindDialog(remindStr);
        }
    }

    /**
     * 整理数据并判断最近接种日期
     *
     * @param list List
     */
    private List<BabyVaccineItemBean> processVaccines(List<BabyVaccineItemBean> list)
    {
        List<BabyVaccineItemBean> vaccineList = new ArrayList<>();
        BabyVaccineItemBean maxBean = null;
        // 标记是否已找到最近的接种日期
        boolean findOut = false;

        // remindRule and remindTime are taken from the item picked as nearest, with its date. An
        // empty list leaves everything as renderVaccines reset it.
        for (int i = 0; i < list.size(); i++)
        {
            BabyVaccineItemBean item = list.get(i);

            // 判断最近的一天(第一天的数据优先判断，然后依次判断下去)
            if (!findOut && !"1".equals(item.getState()) && !isOverdue(item.getDate()))
            {
                // Scanning from the top, the first item whose state is not "1" and whose date is
                // not overdue becomes the nearest; nearPosition is its index plus one.
                findOut = true;
                nearDate = item.getDate();
                // 记录提醒规则和提醒时间
                remindRule = item.getRemindRule();
                remindTime = item.getRemindTime();
                nearPosition = i + 1;
                daysToNear = daysUntil(item.getDate());
                item.setNearDay(true);
                maxBean = item;
            } else
            {
                item.setNearDay(false);
            }

            // 比较日期，更新最近的接种日期
            if (maxBean != null && !"1".equals(item.getState()) && !isOverdue(item.getDate()) && DateUtils.compareDate(item.getDate(), maxBean.getDate()))
            {
                // A later qualifying item replaces the current nearest when DateUtils.compareDate
                // accepts its date against the current one. The nearDay flag then moves to it and
                // all nearest fields are rewritten from it.
                nearDate = item.getDate();
                remindRule = item.getRemindRule();
                remindTime = item.getRemindTime();
                nearPosition = i + 1;
                daysToNear = daysUntil(item.getDate());
                item.setNearDay(true);
                maxBean.setNearDay(false);
                maxBean = item;
            }

            // 判断当前年龄段是否已经添加
            if (!containsAgeText(vaccineList, item))
            {
                // An item opens its age group when no earlier item in the output has the same age
                // text, so only the first of each group is flagged even if groups are not
                // contiguous.
                item.setAgeFirst(true);
            } else
            {
                item.setAgeFirst(false);
            }

            vaccineList.add(item);
        }

        return vaccineList;
    }

    /**
     * 检测是否已经显示相同名称的年龄段文字
     *
     * @param list 列表数据
     * @param item 当前条目
     * @return 是否已经包含相同的年龄段名称
     */
    private boolean containsAgeText(List<BabyVaccineItemBean> list, BabyVaccineItemBean item)
    {
        // Linear scan over the items added so far, so processing a whole list is quadratic in its
        // length; an empty list or a null item returns false.
        if (list != null && list.size() > 0 && item != null)
        {
            for (BabyVaccineItemBean bean : list)
            {
                if (bean.getAgeText().equals(item.getAgeText()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断指定疫苗是否已经过期
    private boolean isOverdue(String vaccineDate)
    {
        // Overdue means the date, read as midnight, is earlier than this same moment yesterday. So
        // today's date is never overdue, yesterday's is overdue any time after midnight, and an
        // unparseable date counts as not overdue.
        boolean itemOverdue = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            Date itemDate = format.parse(vaccineDate);
            if (calendar.getTime().getTime() > itemDate.getTime())
                itemOverdue = true;
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return itemOverdue;
    }

    /**
     * 与指定日期差几天
     *
     * @param dateStr yyyy-MM-dd 格式
     * @return 相差天数
     */
    public int daysUntil(String dateStr)
    {
        // Today is formatted and re-parsed to drop the time of day, so the difference is in whole
        // days: two days ahead gives 172800000 ms / 86400000 = 2. Past dates give negative values,
        // and a parse failure leaves 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try
        {
            Date date = new Date();
            Date maxDate = format.parse(dateStr);
            Date todayDate = format.parse(format.format(date));
            days = (maxDate.getTime() - todayDate.getTime()) / 86400000L;
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return (int) (days);
    }

    public BabyVaccineListModel getModel()
    {
        return model;
    }
}
