/*
 * Runs the change-mobile-number screen: it checks the new number, requests an SMS code for it,
 * then submits the number together with the code. sendValidationCode and modifyMobilePhone both
 * run the same three number checks before any request, and sending is throttled with a
 * PhoneCodeCounter and TokenUtils, as on the code-entry screen. bindPhoneEditText must be called
 * first, because it supplies both the limiter and the countdown field that the reply handlers
 * start and stop. A confirmed change updates the stored number through GravidaDao, notifies the
 * view and returns to the previous fragment.
 */
package com.meldavel.my.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meldavel.framework.util.NameValidator;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.PhoneCodeCounter;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.util.TokenUtils;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.my.R;
import com.meldavel.my.http.ProfileService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ModifyMobilePhoneViewModel extends BaseLifecycleViewModel {

    /**
     * Weak so a late reply does not keep the screen alive; getView returns null once it is
     * cleared.
     */
    private final WeakReference<ModifyMobilePhoneContract.View> viewRef;
    private final ProfileService httpService;

    /**
     * Null until bindPhoneEditText runs, and sendValidationCode reads it without a check.
     */
    private PhoneCodeCounter sendCodeLimiter;

    /**
     * Countdown field that starts when a send is confirmed and stops on a failed send or a
     * successful change.
     */
    private MyEditTextWithShortMessageValidation phoneEditText;

    public ModifyMobilePhoneViewModel(Context context, ModifyMobilePhoneContract.View view) {

        super(context);

        this.viewRef = new WeakReference<>(view);

        this.httpService = new ProfileService();

    }

    private ModifyMobilePhoneContract.View getView() {

        if (this.viewRef == null || this.viewRef.get() == null) {
            return null;
        }

        return this.viewRef.get();

    }

    /**
     * Must run before any send, because it sets the countdown field and creates the limiter under
     * this screen's key prefix.
     */
    public void bindPhoneEditText(MyEditTextWithShortMessageValidation phoneEditText) {
        this.phoneEditText = phoneEditText;
        this.sendCodeLimiter = PhoneCodeCounter.create(this.getContext(), "Cfg_ModifyMobilePhone_GetValidateCode_");
    }

    /**
     * Checks run in order: empty, malformed, then same as the current number, and each one stops
     * with its own prompt. Example: entering the number already on file reports it as bound and
     * makes no request.
     */
    public void sendValidationCode(String phone) {

        // Read before any check, so a current user record must exist even when the input is empty.
        String orgPhone = GravidaDao.getCurrentGravida().getMobilePhone();

        if (TextUtils.isEmpty(phone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_input), -1);
            return;
        }

        if (!NameValidator.isValidPhone(phone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_error), -2);
            return;
        }

        if (phone.equals(orgPhone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_bind), -1);
            return;
        }

        // Same throttling as the code-entry screen. With attempts left, a same-user number waits
        // for token expiry while a new number sends at once; with none left, isCodeRequestAllowed
        // decides.
        if (this.sendCodeLimiter.getCount() > 0) {

            if (TokenUtils.isSameUser(phone)) {
                if (TokenUtils.isTokenExpired()) {
                    this.requestValidationCode(phone);
                } else {
                    this.showMessage(this.getContext().getResources().getString(R.string.get_code_is_often_wait), -1);
                }
            } else {
                this.requestValidationCode(phone);
            }

            return;
        }

        if (this.sendCodeLimiter.isCodeRequestAllowed()) {
            this.requestValidationCode(phone);
            return;
        }

        this.showMessage(this.getContext().getResources().getString(R.string.get_code_is_often_wait), -1);

    }

    /**
     * Submit path. An empty or malformed number, an unchanged number or an empty code stops here
     * with a prompt.
     */
    public void modifyMobilePhone(String phone, String code) {

        String orgPhone = GravidaDao.getCurrentGravida().getMobilePhone();

        if (TextUtils.isEmpty(phone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_input), -2);
            return;
        }

        if (!NameValidator.isValidPhone(phone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_error), -2);
            return;
        }

        if (phone.equals(orgPhone)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_bind), -2);
            return;
        }

        // The code is checked last, so a bad number is reported before a missing code.
        if (TextUtils.isEmpty(code)) {
            this.showMessage(this.getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_input_code), -2);
            return;
        }

        this.submitMobilePhoneChange(phone, code);

    }

    /**
     * Requests the SMS code and acts on the reply's result field. Here the countdown starts only
     * after the server confirms, and the limiter is decremented only on success.
     */
    private void requestValidationCode(String phone) {

        if (this.getView() == null || this.getView().getValidationCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.getView().getValidationCodeObserver();

        this.httpService
                .getSmsValidateCode(phone)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeValidationCode(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject responseBody) {

                        // 1 means sent, -1 means the number is already bound, and any other value
                        // is a failed send; both failure branches stop the countdown.
                        int state = responseBody.get("result").getAsInt();

                        if (state == 1) {
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_code_send), -3);
                            sendCodeLimiter.decrementCount();
                            phoneEditText.startChronometer();
                        } else if (state == -1) {
                            phoneEditText.stopChronometer();
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_already_bind), -1);
                        } else {
                            phoneEditText.stopChronometer();
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_code_send_fail), -2);
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    // Its call body is empty, so a failed request shows no prompt from this class.
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(realObserver);

    }

    private static void doOnSubscribeValidationCode(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * Submits the new number with the code; the reply's result field decides the outcome.
     */
    private void submitMobilePhoneChange(final String phone, String code) {

        if (this.getView() == null || this.getView().getValidationCodeObserver() == null)
            return;

        final HttpObservable realObserver = this.getView().updateMobilephoneObserver();

        this.httpService
                .updateMobilephone(phone, code)
                .doOnSubscribe((Consumer<Disposable>) disposable -> doOnSubscribeModifyPhone(realObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<com.google.gson.JsonObject>() {
                    @Override
                    public void onValue(com.google.gson.JsonObject responseBody) {

                        int state = responseBody.get("result").getAsInt();

                        // On success the steps run in this order: stop the countdown, save the
                        // number for the current gravida id, notify the view, go back, then show
                        // the message. A result of -7 reports a wrong code and leaves the screen
                        // open.
                        if (state == 1) {
                            phoneEditText.stopChronometer();
                            GravidaDao gravidaDao = new GravidaDao();
                            gravidaDao.updateMobilePhone(UserStorage.getGravidaId(), phone);
                            getView().onModifySuccess();
                            getView().backFragment();
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_success), -3);
                        } else if (state == -7) {
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_code_error), -2);
                        } else {
                            showMessage(getContext().getResources().getString(R.string.my_personal_setting_modify_mobilephone_fail), -2);
                        }

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(realObserver);

    }

    private static void doOnSubscribeModifyPhone(HttpObservable realObserver, Disposable disposable) throws Exception {
        realObserver.doOnSubscribe(disposable);
    }

    /**
     * The context must be an Activity for the snackbar cast. info goes last in the snackbar call
     * after a fixed -1, and the same text is also toasted.
     */
    private void showMessage(String msg, int info) {
        SnackbarUtils.showSnackbar((Activity) this.getContext(), msg, -1, info);
        ToastUtil.show(msg);
    }

}
