/*
 * Checks the app status with the server for the current pregnancy record and turns the response
 * into local state and UI callbacks. check first returns early if there is no current record, then
 * requests app info, and a tap step stores config, dictionaries, device id and lease state. It
 * then picks at most one lease dialog or upgrade prompt, fires prenatal or vaccine reminders, and
 * reports a password prompt or network loss. One shared errorObserver receives each subscription's
 * disposable and logs errors; results are delivered only through the IAppCheckListener callbacks,
 * each call guarded against a null listener.
 */
package com.meldavel.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.StringUtils;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.MonitorMainEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.lease.dialog.LeaseAlertDialog;
import com.meldavel.library.util.GravidaOffsetUtils;
import com.meldavel.library.util.dic.DicRepository;
import com.meldavel.my.bean.AppInfoBean;
import com.meldavel.my.bean.ConfigInfoBean;
import com.meldavel.my.bean.LeaseInfoBean;
import com.meldavel.my.bean.RemindInfoBean;
import com.meldavel.my.bean.VersionInfoBean;
import com.meldavel.my.http.AccountService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.storage.dic.DicInfo;
import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppCheckUtil {

    /**
     * One request client per instance, reused by every check call.
     */
    private AccountService appRequest = new AccountService();

    public void check(final Context context, final IAppCheckListener appCheckListener) {
        final Gravida gravida = GravidaDao.getCurrentGravida();
        if (gravida == null) {
            return;
        }
        // The result is never returned to the caller; everything flows through the tap step below
        // and ends at errorObserver.
        appRequest.checkAppInfo()
                .doOnSubscribe(disposable -> bindDisposable(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new TapFunction<HttpResult<AppInfoBean>>() {
                    @Override
                    public void onValue(HttpResult<AppInfoBean> result) {
                        if (result != null && result.getData() != null) {
                            // Code 1 is the success path and -11 asks for the password dialog; any
                            // other code, or a null result or data, does nothing.
                            if (result.getCode() == 1) {
                                // state is never changed, so isShowUpgrade below always starts as
                                // true.
                                boolean state = true;
                                final AppInfoBean data = result.getData();
                                final LeaseInfoBean leaseInfoBean = data.getLeaseInfo();
                                final ConfigInfoBean configInfoBean = data.getConfigInfo();
                                final DicInfo dicInfo = data.getDictionaries();
                                // Stays null when the response has no Android section, and then
                                // both changeIcon and the version passed to upgrade reflect that.
                                VersionInfoBean versionInfo = null;
                                if (data.getAndroid() != null) {
                                    versionInfo = data.getAndroid().getAppVersion();
                                }
                                // Runs before the lease handling, so the business type that
                                // BusinessType.isOnline may read in updateDeviceId is already
                                // stored.
                                if (configInfoBean != null) {
                                    saveConfig(configInfoBean);
                                }
                                // 提醒
                                List<RemindInfoBean> remindInfoList = data.getRemindInfo();
                                // 缓存数据字典
                                if (dicInfo != null) {
                                    //对行政区划进行处理
                                    dicInfo.getArea().setContent(DicRepository.fillEmptyChildren(dicInfo.getArea().getContent()));
                                    // Each dictionary section is cached in AppConfig only when the
                                    // whole dictionary block is present; the area tree first has
                                    // its empty children filled by DicRepository.
                                    AppConfig.setArea(dicInfo.getArea());
                                    AppConfig.setCulture(dicInfo.getCulture());
                                    AppConfig.setNation(dicInfo.getNation());
                                    AppConfig.setReason(dicInfo.getReason());
                                    AppConfig.setRelation(dicInfo.getRelation());
                                    AppConfig.setVersion(dicInfo.getVersion());
                                    AppConfig.setEthnic(dicInfo.getEthnic());
                                }
                                // Cleared only when the lease dialog is shown, so the user sees
                                // either the lease dialog or the upgrade prompt, never both at
                                // once.
                                boolean isShowUpgrade = state;
                                if (leaseInfoBean != null) {
                                    GravidaDao gravidaDao = new GravidaDao();
                                    // 设备号不一致则更新,非在线业务则清除
                                    if (configInfoBean != null) {
                                        updateDeviceId(gravidaDao, leaseInfoBean, configInfoBean);
                                    }
                                    // Must run before the check on the next line, because it sets
                                    // leaseRemindState to true when the server lease id is new.
                                    int leaseType = updateLeaseState(gravidaDao, gravida, leaseInfoBean);
                                    // Shows the dialog for any lease type above zero when
                                    // reminders are on for this lease; type 4 shows it even when
                                    // reminders were turned off.
                                    if (leaseType > 0 && appCheckListener != null && (gravida.getLeaseRemindState() || leaseType == 4)) {
                                        LeaseAlertDialog alertDialog = new LeaseAlertDialog(context);
                                        // Days are passed plus one, so a server value of 0 is
                                        // shown as 1.
                                        alertDialog.setData(leaseType, leaseInfoBean.getDays() + 1, leaseInfoBean.getNumber());
                                        alertDialog.show();
                                        // The upgrade prompt is deferred until the dialog is
                                        // answered, and then only if the user confirms.
                                        alertDialog.setDialogListener(confirmed -> upgradeIfConfirmed(data, appCheckListener, confirmed));
                                        // 表示直接弹框 不提示更新信息
                                        isShowUpgrade = false;
                                    }
                                }
                                // 提醒
                                if (remindInfoList != null && remindInfoList.size() > 0) {
                                    for (RemindInfoBean remindInfo : remindInfoList) {
                                        // Service type 0 is a prenatal check and type 1 a
                                        // vaccination; other types are skipped.
                                        if (remindInfo.getServiceType() == 0) {
                                            //产检
                                            if (!TextUtils.isEmpty(remindInfo.getServiceDate())) {
                                                // The day offset is saved and the monitor event
                                                // posted for every dated prenatal entry, even when
                                                // prenatal reminders are off or ruleCode is 0.
                                                int date = daysUntil(remindInfo.getServiceDate());
                                                // 保存距离产检日期相差的天数
                                                GravidaOffsetUtils.saveOffsetDay(date);
                                                // Posts a type 0 event with an empty bundle so
                                                // listeners can refresh after the offset changes.
                                                EventBus.getDefault().post(new MonitorMainEvent<>(0, new Bundle()));
                                                if (ProviderLocator.getInstance().getPrenatalProvider().getRemindState() &&
                                                        remindInfo.getRuleCode() != 0) {
                                                    // ruleCode is one-based here, so ruleCode 1 is
                                                    // passed as 0; ruleCode 0 means no rule and was
                                                    // filtered out above.
                                                    boolean notify = ProviderLocator.getInstance().getPrenatalProvider()
                                                            .remindPrenatal(remindInfo.getServiceDate(), remindInfo.getRemindTime(), remindInfo.getRuleCode() - 1);
                                                    if (notify) {
                                                        //需要通知
                                                        if (appCheckListener != null) {
                                                            String content;
                                                            // Offsets 3, 2 and 1 get their own wording; every
                                                            // other value, including 0, a past date, more than 3
                                                            // days, or an unparsable date (0), gets the same-day
                                                            // text.
                                                            switch (date) {
                                                                case 3:
                                                                    content = "您三天后要去产检了哦!";
                                                                    break;
                                                                case 2:
                                                                    content = "您后天要去产检了哦!";
                                                                    break;
                                                                case 1:
                                                                    content = "您明天要去产检了哦!";
                                                                    break;
                                                                default:
                                                                    content = "您今天要去产检了哦!";
                                                                    break;
                                                            }
                                                            // Type 2 marks a prenatal reminder; the vaccine
                                                            // branch uses type 3.
                                                            appCheckListener.remindNotify(2, "产检提醒", content);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (remindInfo.getServiceType() == 1) {
                                            // 疫苗提醒
                                            if (ProviderLocator.getInstance().getVaccineProvider().getRemindState() &&
                                                    !TextUtils.isEmpty(remindInfo.getServiceDate()) && remindInfo.getRuleCode() != 0) {
                                                // Unlike the prenatal branch, nothing is saved or
                                                // posted here, and the day offset is computed only
                                                // when a notification is due.
                                                boolean notify = ProviderLocator.getInstance().getVaccineProvider()
                                                        .remindPrenatal(remindInfo.getServiceDate(), remindInfo.getRemindTime(), remindInfo.getRuleCode() - 1);
                                                if (notify) {
                                                    if (appCheckListener != null) {
                                                        int date = daysUntil(remindInfo.getServiceDate());
                                                        String content;
                                                        switch (date) {
                                                            case 3:
                                                                content = "您宝宝三天后要去打疫苗接种了哦!";
                                                                break;
                                                            case 2:
                                                                content = "您宝宝后天要去打疫苗接种了哦!";
                                                                break;
                                                            case 1:
                                                                content = "您宝宝明天要去打疫苗接种了哦!";
                                                                break;
                                                            default:
                                                                content = "您宝宝今天要去打疫苗接种了哦!";
                                                                break;
                                                        }
                                                        appCheckListener.remindNotify(3, "疫苗提醒", content);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // A non-null versionInfo implies getAndroid() is non-null, so
                                // reading the festival value cannot hit a null Android section.
                                if (versionInfo != null && appCheckListener != null) {
                                    appCheckListener.changeIcon(result.getData().getAndroid().getFestival());
                                }
                                // Called even when versionInfo is null.
                                if (appCheckListener != null && isShowUpgrade) {
                                    // 不需要提示Lease信息，则提示App升级信息
                                    appCheckListener.upgrade(versionInfo);
                                }
                            } else if (result.getCode() == -11) {
                                if (appCheckListener != null) {
                                    appCheckListener.showPasswordDialog();
                                }
                            }
                        }
                    }

                    // Invoked from the lease dialog listener; the listener passed in is non-null
                    // because the dialog is only built when it is.
                    private void upgradeIfConfirmed(AppInfoBean data, IAppCheckListener appCheckListener, boolean confirmed) {
                        if (confirmed) {
                            if (data.getAndroid() == null) {
                                return;
                            }
                            appCheckListener.upgrade(data.getAndroid().getAppVersion());
                        }
                    }

                })
                .onErrorResumeNext(new HttpErrorHandler<HttpResult<AppInfoBean>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an HTTP state of -1 is treated as no network; other failures are
                        // left to errorObserver's logging.
                        if (-1 == ((HttpRequestException) throwable).getHttpState()) {
                            if (appCheckListener != null) {
                                appCheckListener.unAvailableNetwork();
                            }
                        }
                    }
                }).subscribe(errorObserver);
    }

    /**
     * A field initializer, so it exists before any call to check even though it is declared below
     * it; the same observer is shared by every check call on this instance.
     */
    private HttpObservable errorObserver = new HttpObservable() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger.log("AppCheckUtil" + e.getMessage());
        }
    };

    /**
     * Passes each new subscription's disposable to the shared observer through its doOnSubscribe.
     */
    private void bindDisposable(final Disposable disposable) throws Exception {
        errorObserver.doOnSubscribe(disposable);
    }

    /**
     * Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so both values
     * fall on midnight and their difference counts whole days; a service date two days after today
     * gives 2 * 86400000 ms / 86400000 = 2.
     */
    @SuppressLint("SimpleDateFormat")
    private int daysUntil(String serviceDate) {
        long date = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date now = new Date();
            date = (simpleDateFormat.parse(serviceDate).getTime() - simpleDateFormat.parse(simpleDateFormat.format(now)).getTime()) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) date;
    }

    /**
     * Server service states 0 and 2 take the server device id when it is non-null and differs from
     * the stored one; state 1 clears a stored id to an empty string unless the business type is
     * online.
     */
    private void updateDeviceId(GravidaDao gravidaDao, LeaseInfoBean leaseInfoBean, ConfigInfoBean configInfoBean) {
        if (leaseInfoBean.getServiceState() == 0 || leaseInfoBean.getServiceState() == 2) {
            // Compares against the freshly loaded current record, not the gravida captured at the
            // start of check.
            if (configInfoBean.getDeviceId() != null && !configInfoBean.getDeviceId().equals(GravidaDao.getCurrentGravida().getDeviceId())) {
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(), configInfoBean.getDeviceId());
            }
        } else if (leaseInfoBean.getServiceState() == 1) {
            if (!StringUtils.isEmpty(GravidaDao.getCurrentGravida().getDeviceId()) && !BusinessType.isOnline()) {
                gravidaDao.updateDeviceId(UserStorage.getGravidaId(), "");
            }
        }
    }

    /**
     * The fetal count goes to UserStorage and the business type to the database row of the current
     * record id.
     */
    private void saveConfig(ConfigInfoBean configInfoBean) {
        UserStorage.setFetalNum(configInfoBean.getFetalNum());
        new GravidaDao().updateBusinessType(UserStorage.getGravidaId(), configInfoBean.getBusinessType());
    }

    /**
     * 更新setting的租约状态信息,租约id与本地不同时更新数据库
     */
    private int updateLeaseState(GravidaDao gravidaDao, Gravida setting, LeaseInfoBean leaseInfoBean) {
        // Returns -1 when no dialog is needed, 1 for a day-based lease near its limit, 2 for a
        // count-based one, 3 for a combined one, and 4 for a lease that has just started or ended.
        int result = -1;
        if (leaseInfoBean.getServiceState() == 0) {
            if (leaseInfoBean.getCategory() == 0) {
                // Category 0 example: days 5 with dayLimit 7 gives 1, days 9 gives -1, days -1
                // gives 4.
                if (leaseInfoBean.getDays() > -1) {
                    if (leaseInfoBean.getDays() <= leaseInfoBean.getDayLimit()) {
                        result = 1;
                    }
                } else {
                    // 刚服务 日期为-1 当前天数为0天
                    result = 4;
                }
            } else if (leaseInfoBean.getCategory() == 1) {
                // Category 1 example: number 3 with numberLimit 5 gives 2, number 8 gives -1,
                // number 0 or below gives 4.
                if (leaseInfoBean.getNumber() > 0) {
                    if (leaseInfoBean.getNumber() <= leaseInfoBean.getNumberLimit()) {
                        result = 2;
                    }
                } else {
                    result = 4;
                }
            } else if (leaseInfoBean.getCategory() == 2) {
                // Category 2 needs both counters valid, and either one within its limit is enough:
                // days 10 over a limit of 7 but number 2 within a limit of 5 still gives 3.
                if (leaseInfoBean.getDays() > -1 && leaseInfoBean.getNumber() > 0) {
                    if (leaseInfoBean.getDays() <= leaseInfoBean.getDayLimit() ||
                            leaseInfoBean.getNumber() <= leaseInfoBean.getNumberLimit()) {
                        result = 3;
                    }
                } else {
                    result = 4;
                }
            }
            // A changed lease id re-enables reminders, so a new lease always gets its dialog at
            // least once; the in-memory record and the database row are updated together.
            if (leaseInfoBean.getLeaseId() != setting.getLeaseId()) {
                // 该leaseId与本地不同 保存提醒状态为true
                setting.setLeaseId(leaseInfoBean.getLeaseId());
                setting.setLeaseRemindState(true);
                gravidaDao.updateLeaseId(setting.getGravidaId(), setting.getLeaseId());
                gravidaDao.updateLeaseRemind(setting.getGravidaId(), setting.getLeaseRemindState());
            }
        } else if (leaseInfoBean.getServiceState() == 1) {
            // Only the switch from state 0 to state 1 gives 4; repeated state-1 responses return
            // -1 because the stored state is already 1.
            if (setting.getLeaseServiceState() == 0)
                result = 4;
        }
        // The server state is stored after the comparison above, which needs the previous value.
        setting.setLeaseServiceState(leaseInfoBean.getServiceState());
        gravidaDao.updateLeaseState(setting.getGravidaId(), setting.getLeaseServiceState());
        return result;
    }


    /**
     * Callbacks that check uses to report results; it invokes each one only after its own null
     * check on the listener.
     */
    public interface IAppCheckListener {
        /**
         * 提醒
         *
         * @param type
         */
        void remindNotify(int type, String title, String content);

        /**
         * 升级
         */
        void upgrade(VersionInfoBean data);

        void changeIcon(String icon);

        /**
         * 显示密码对话框
         */
        void showPasswordDialog();

        void unAvailableNetwork();
    }
}
