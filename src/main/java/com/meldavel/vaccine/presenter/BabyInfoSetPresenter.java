/*
 * Loads a baby's profile into the settings page and submits edits to it through VaccineRepository.
 * setupListeners wires the model's click listener to the view's confirm and save callbacks, then
 * starts the load. A successful load stores the baby id, which saveBabyInfo later places in the
 * submitted bean. Both requests hand their Disposable to the one shared HttpObservable, and the
 * view's loading dialog is shown before each call and hidden on every result or error.
 */
package com.meldavel.vaccine.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.bean.BabyInfoBean;
import com.meldavel.vaccine.bean.BabyInfoItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.meldavel.vaccine.http.VaccineRepository;
import com.meldavel.vaccine.listener.BabyInfoSetView;
import com.meldavel.vaccine.model.BabyInfoSetModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 宝宝信息设置的Presenter
 */
public class BabyInfoSetPresenter extends TopBarViewModel {
    /**
     * 对应的view层接口
     */
    private BabyInfoSetView view;
    /**
     * 网络请求
     */
    private VaccineRepository vaccineApi;
    /**
     * model
     */
    private BabyInfoSetModel model;
    /**
     * Id of the baby being edited; it stays 0 until a load returns result 1, and 0 is what a save
     * sends if no load has succeeded.
     */
    private int babyId = 0;

    /**
     * 订阅关系的保存类
     */
    private HttpObservable subscriber;

    /**
     * @param context context
     * @param view    view
     */
    public BabyInfoSetPresenter(Context context, BabyInfoSetView view) {
        // Creates the model, the shared subscriber and the repository here, so getModel returns a
        // usable model right after construction.
        super(context);
        this.view = view;
        this.model = new BabyInfoSetModel();
        this.subscriber = new HttpObservable<>();
        this.vaccineApi = new VaccineRepository();
    }

    public void setupListeners() {
        // Must run before the page is interactive: it connects the model's buttons to onClick and
        // triggers the first load.
        model.setOnClickListener(v -> onClick(v));
        loadBabyInfo();
    }

    private void onClick(View view) {
        // Dispatches by view id to the matching view callback; clicks on any other id are ignored.
        if (view.getId() == R.id.btn_baby_info_set_name_confirm) {
            this.view.confirmName();
        } else if (view.getId() == R.id.btn_baby_info_set_birth_confirm) {
            this.view.confirmBirth();
        } else if (view.getId() == R.id.btn_baby_info_set_sex_confirm) {
            this.view.confirmSex();
        } else if (view.getId() == R.id.btn_baby_info_set_weight_confirm) {
            this.view.confirmWeight();
        } else if (view.getId() == R.id.btn_baby_info_set_save_confirm) {
            this.view.saveData();
        }
    }

    /**
     * 加载宝宝信息
     * 网络请求
     */
    private void loadBabyInfo() {
        // Reset first so that a failed reload does not leave an id from an earlier response to be
        // sent by the next save.
        babyId = 0;
        view.showLoadingDialog();
        vaccineApi.fetchBabyInfo()
                .doOnSubscribe(disposable -> {
                    // Registers the request with the shared subscriber so that it is tracked
                    // together with the save request.
                    attachLoadDisposable(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<BabyInfoBean>() {
                    @Override
                    public void onValue(BabyInfoBean data) {
                        view.hideLoadingDialog();
                        if (data != null) {
                            // Result 1 fills the page; -9 only hides the dialog with no failure
                            // dialog; any other result, or a null body, shows the failure dialog.
                            if (data.getResult() == 1) {
                                babyId = data.getData().getBabyId();
                                view.setPageData(data.getData());
                            } else if (data.getResult() != -9) {
                                view.showRequestFailDialog();
                            }
                        } else {
                            view.showRequestFailDialog();
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<BabyInfoBean>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoadingDialog();
                        view.showRequestFailDialog();
                    }
                }).subscribe(subscriber);
    }

    private void attachLoadDisposable(Disposable disposable) throws Exception {
        // Same handling as attachSubmitDisposable; both feed one subscriber.
        subscriber.doOnSubscribe(disposable);
    }

    /**
     * 提交宝宝信息
     */
    private void submitBabyInfo(BabyInfoItemBean bean) {
        view.showLoadingDialog();
        vaccineApi.saveBabyInfo(bean).doOnSubscribe(disposable -> {
            attachSubmitDisposable(disposable);
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<BabyVaccineListBean>() {
                    @Override
                    public void onValue(BabyVaccineListBean data) {
                        view.hideLoadingDialog();
                        if (data != null) {
                            // On result 1 the whole response goes to the view; otherwise the
                            // server's message is toasted, or an empty toast if it has none.
                            if (data.getResult() == 1) {
                                view.saveSuccess(data);
                            } else {
                                ToastUtil.showToast(TextUtils.isEmpty(data.getMessage()) ? "" : data.getMessage());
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
                        // The error is passed on as its HTTP state to HttpResultHelper, which
                        // produces the user-facing result; both flags are passed as true.
                        HttpRequestException e = (HttpRequestException) throwable;
                        HttpResultHelper.createResultBeanWithMode(getContext(), e.getHttpState(), true, true);
                    }
                }).subscribe(subscriber);
    }

    private void attachSubmitDisposable(Disposable disposable) throws Exception {
        subscriber.doOnSubscribe(disposable);
    }

    /**
     * 保存宝宝信息
     *
     * @param name     宝宝姓名
     * @param birthday 宝宝生日
     * @param sex      宝宝性别
     * @param weight   宝宝体重
     */
    public void saveBabyInfo(String name, String birthday, int sex, float weight) {
        // Checks run in order and stop at the first failure, which shows its own prompt toast;
        // only then is the name checked by NameValidator, and an invalid name sends nothing and
        // shows no toast here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u5b9d\u5b9d\u7684\u59d3\u540d");
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5b9d\u5b9d\u7684\u51fa\u751f\u65e5\u671f");
        } else if (sex != 0 && sex != 1) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5b9d\u5b9d\u7684\u6027\u522b");
        } else if (weight == 0) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5b9d\u5b9d\u7684\u4f53\u91cd");
        } else if (NameValidator.isValidName(name)) {
            BabyInfoItemBean bean = new BabyInfoItemBean();
            bean.setGravidaId(UserStorage.getGravidaId());
            bean.setBabyId(babyId);
            bean.setRealName(name);
            bean.setSex(String.valueOf(sex));
            bean.setBirthday(birthday);
            // Weight is sent as an int in tenths, truncated: 3.45 becomes 34.
            bean.setWeight((int) (weight * 10));
            Logger.info("" + sex);
            submitBabyInfo(bean);
        }
    }

    public BabyInfoSetModel getModel() {
        return model;
    }
}
