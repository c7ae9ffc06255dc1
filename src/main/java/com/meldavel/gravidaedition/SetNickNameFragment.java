/*
 * Edits the user's nickname: the current value arrives in the forward data and is shown in the
 * field, and the top bar's right button submits it. updateNickName checks the text and, while a
 * loading dialog is shown, posts gravidaId and the new name to the server. On a response whose
 * result field is 1, saveNickName writes the name to the local database and returns to the
 * previous page; other responses and request errors dismiss the dialog and show a toast. The left
 * top-bar button goes back without saving.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.database.GravidaDbHelper;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.MyEditText;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置昵称界面
 */
public class SetNickNameFragment extends FragmentPageBase implements View.OnClickListener {
    /**
     * Tag under which the loading dialog is added to the child fragment manager.
     */
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    /**
     * The name last shown or saved; it stays null unless the page was opened in cutover mode.
     */
    private String mNickName;
    private GravidaDbHelper mGravidaDbHelper;
    private MyEditText mEtNickName;

    private LoadingDialogFragment mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_set_nickname, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    private void initView() {
        // The dialog is built once here and reused for every submit.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "努力提交修改中, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
        mGravidaDbHelper = new GravidaDbHelper();
        mEtNickName = (MyEditText) mActivity.findViewById(R.id.et_my_set_nickname);

        ((TopBar) mActivity.findViewById(R.id.tbar_my_set_nickname_top)).setOnTopBarClickListener(mOnTopBarClickListener);
    }

    @Override
    public void onInitial() {
        super.onInitial();

        // Only in cutover mode do forward data and a starting nickname exist; otherwise the field
        // keeps its layout default.
        if (getCutoverMode()) {
            mNickName = getForwardData().getString("nickName");
            mEtNickName.setValue(mNickName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 头部toolbar
     */
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View v) {
            backFragment();
        }

        @Override
        public void onRightClick(View v) {
            updateNickName();
        }
    };

    /**
     * 更新昵称
     */
    private void updateNickName() {
        String s = mEtNickName.getValue(false);
        // An empty field only shows a hint; an unchanged name goes back without a request; and if
        // mNickName is null, equals is false, so any non-empty text is sent.
        if (s.length() == 0) {
            ToastUtil.show(mActivity, "请填写昵称", Toast.LENGTH_SHORT);
        } else if (s.equals(mNickName)) {
            backFragment();
        } else {
            // The keyboard is hidden before the loading dialog covers the page.
            KeyboardUtil.hideKeyboard(mActivity);
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
            Map<String, String> params = new HashMap<String, String>();
            params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
            params.put("nickName", s);
            // The request is sent with caching off, and its two listeners below decide what
            // happens next.
            new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("gravida/UpdateNickName")).setHeaders(RequestParams.getHeaders())
                    .setParams(RequestParams.getParams(params)).setShouldCache(false).setResponseListener(mUpdateNickNameResponseListener).setErrorListener(mUpdateNickNameResponseErrorListener)
                    .execute(mActivity, JsonObject.class);
        }
    }

    private ResponseListener2<JsonObject> mUpdateNickNameResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onSuccess(JsonObject object) {
            // Only a result value of 1 counts as success; any other value shows the failure toast
            // and keeps the page open.
            int result = object.get("result").getAsInt();
            if (result == 1) {
                saveNickName();
            } else {
                ToastUtil.show(mActivity, "昵称修改失败", Toast.LENGTH_LONG);
            }
            // The dialog is dismissed after the success path has already called backFragment,
            // allowing state loss so the dismiss still works once the page is leaving.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mUpdateNickNameResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int errorCode, VolleyError volleyError) {
            // Error code -1 selects common_request_intnert_fail, -2 selects
            // common_request_time_out, and any other code the generic common_request_fail message.
            mLoadingDialog.dismissAllowingStateLoss();
            if (errorCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (errorCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 保存昵称
     */
    private void saveNickName() {
        // Reads the field again, trimmed, rather than reusing the text that was sent.
        String s = mEtNickName.getValue().toString().trim();
        // mNickName changes only when the database update reports true, but the success toast and
        // navigation happen either way.
        if (mGravidaDbHelper.updateNickName(MyApplication.getInstance().getGravidaId(), s)) {
            mNickName = s;
        }
        ToastUtil.show(mActivity, "昵称修改成功", Toast.LENGTH_LONG);
        backFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
