/*
 * Submits a questionnaire answer, given as JSON, as an assessment edit, and keeps what the server
 * returns for the next submission. A successful submit records the assessment id, last modify time
 * and due date in fields, clears the monitor info stored in PayServiceInfo, and posts the returned
 * answer text and the submitted JSON. A rejected submit shows the server message and may post the
 * due date to dueDateConflict. Because questionId lives in the ViewModel, order matters: submits
 * after the first success carry the id that success returned.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.AssessBean;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class QuestionnaireViewModel extends BaseViewModel {
        /**
         * Set by the last successful submit; null until one succeeds, like dueDate.
         */
        private String lastModifyTime;
        private String dueDate;
        /**
         * Zero until a submit succeeds; a non-zero value overrides the id argument of later
         * submits.
         */
        private int questionId;
        public final MutableLiveData<String> answerText = new MutableLiveData<>();
        public final MutableLiveData<String> assessDraft = new MutableLiveData<>();
        public final MutableLiveData<String> dueDateConflict = new MutableLiveData<>();
        PayServiceApi api = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);


        public QuestionnaireViewModel(@NonNull Application application) {
                super(application);
        }


        public String getLastModifyTime() {
                return lastModifyTime;
        }

        public String getDueDate() {
                return dueDate;
        }

        /**
         * Copies fields of the parsed bean into the names the request uses: version into
         * questionVersion, state into gravidaState and answer into answers. It also adds the
         * stored gravida id and the isPregnancy flag.
         */
        public void submitAssess(String assessJson,int id, String isPregnancy) {
                final AssessBean assess = new Gson().fromJson(assessJson, AssessBean.class);

                assess.setId(id);
                // Once saved, later submissions edit the stored assessment
                if(questionId!=0){
                        assess.setId(questionId);
                }
                assess.setQuestionVersion(assess.getVersion());
                assess.setGravidaId(UserStorage.getGravidaId());
                assess.setGravidaState(assess.getState());
                // Weight is sent multiplied by ten, so 55 becomes 550; each submit parses a fresh
                // bean from the JSON, so the factor is applied once per request.
                assess.setWeight(assess.getWeight()*10);
                assess.setAnswers(assess.getAnswer());
                assess.setIsPregnancy(isPregnancy);
                request(api.editAssess(assess), new DialogHttpCallback(this) {
                        @Override
                        public void onSuccess(Object data) {
                                handleResult((HttpResult<JsonObject>) data);
                        }

                        public void handleResult(HttpResult<JsonObject> data) {
                                if (data.isSucceedful()) {

                                        PayServiceInfo payServiceInfo = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());
                                        // Drops only the stored monitor info; the other stored
                                        // PayServiceInfo fields are written back unchanged.
                                        payServiceInfo.setMonitorInfo(null);
                                        UserStorage.setPayServiceInfo(payServiceInfo);
                                        // These reads expect the reply to hold lastModifyTime, id
                                        // and answer; the id becomes questionId for the next
                                        // submit.
                                        lastModifyTime = data.getData().get("lastModifyTime").getAsString();
                                        questionId = data.getData().get("id").getAsInt();
                                        dueDate = assess.getDueDate();
                                        answerText.postValue(data.getData().get("answer").getAsString());
                                        assessDraft.postValue(assessJson);

                                } else {
                                        // Code 20912 also posts the submitted due date to
                                        // dueDateConflict; the server message is shown for every
                                        // failure.
                                        if(data.getCode()==20912) {
                                                dueDateConflict.postValue(assess.getDueDate());
                                        }
                                        showNormal(data.getMsg());
                                }
                        }
                });


        }


}
