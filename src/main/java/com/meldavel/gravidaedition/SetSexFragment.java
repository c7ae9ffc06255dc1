/*
 * Lets the user pick between two sex options in a group list and submit the change. The starting
 * value arrives as a boolean in the forward data, where true checks the first ("man") item and
 * false the second ("woman") item. Item taps update mCurrentSelectSex, and the top bar's right
 * button sends it to the server as "1" or "0" only when it differs from mSex. A response with
 * result 1 stores the new value in mSex and the local database and goes back; failures dismiss the
 * loading dialog and show a toast.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.CheckableItem;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置性别界面
 */
public class SetSexFragment extends FragmentPageBase implements View.OnClickListener {
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    /**
     * Saved value: true means the "man" item, false the "woman" item; it defaults to false outside
     * cutover mode.
     */
    private boolean mSex;
    /**
     * Pending choice, changed by item clicks and compared with mSex on submit.
     */
    private boolean mCurrentSelectSex;
    private GroupListView mGlvSexSettings;
    private com.meldavel.gravidaedition.database.GravidaDbHelper mGravidaDbHelper;

    private LoadingDialogFragment mLoadingDialog;
    private Drawable mSelectedDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_set_sex, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    private void initView() {
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "努力提交修改中, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
        mGravidaDbHelper = new com.meldavel.gravidaedition.database.GravidaDbHelper();

        mGlvSexSettings = (GroupListView) mActivity.findViewById(R.id.glv_my_set_sex);
        mGlvSexSettings.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
        ((TopBar) mActivity.findViewById(R.id.tbar_my_set_sex_top)).setOnTopBarClickListener(mOnTopBarClickListener);
        // Checkmark drawable handed to the list items when the adapter is built in onInitial.
        mSelectedDrawable = getResources().getDrawable(R.drawable.ic_selected);
    }

    @Override
    public void onInitial() {
        super.onInitial();

        if (getCutoverMode()) {
            mSex = getForwardData().getBoolean("sex");
            mCurrentSelectSex = mSex;
            // A LinkedHashMap keeps "man" at position 0 and "woman" at position 1, matching the
            // positions checked in the item click listener.
            LinkedHashMap<String, Boolean> groupListItems = new LinkedHashMap<String, Boolean>();
            groupListItems.put(getResources().getString(R.string.man), mSex);
            groupListItems.put(getResources().getString(R.string.woman), !mSex);
            List<ListItem> listItems = GroupListUtils.createItems("sex", groupListItems, mSelectedDrawable, "");
            mGlvSexSettings.setAdapter(new GroupListViewAdapter(mActivity, mGlvSexSettings, listItems));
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
            updateSex();
        }
    };

    /**
     * 更新性别
     */
    private void updateSex() {
        // Submitting an unchanged value just goes back without a request.
        if (mSex == mCurrentSelectSex) {
            backFragment();
        } else {
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
            Map<String, String> params = new HashMap<String, String>();
            params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
            // true is sent as "1" and false as "0".
            params.put("sex", mCurrentSelectSex ? "1" : "0");
            new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("gravida/UpdateSex")).setHeaders(RequestParams.getHeaders())
                    .setParams(RequestParams.getParams(params)).setShouldCache(false).setResponseListener(mUpdateSexResponseListener).setErrorListener(mUpdateSexResponseErrorListener)
                    .execute(mActivity, JsonObject.class);
        }
    }

    private ResponseListener2<JsonObject> mUpdateSexResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onSuccess(JsonObject object) {
            int result = object.get("result").getAsInt();
            if (result == 1) {
                // mSex is updated before navigating back, so it always matches what the server
                // accepted.
                mSex = mCurrentSelectSex;
                mGravidaDbHelper.updateSex(MyApplication.getInstance().getGravidaId(), mCurrentSelectSex);
                backFragment();
            } else {
                ToastUtil.show(mActivity, "性别修改失败", Toast.LENGTH_LONG);
            }
            // Dismissed on both branches, allowing state loss because the success branch has
            // already navigated away.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mUpdateSexResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int errorCode, VolleyError volleyError) {
            // Error code -1 selects common_request_intnert_fail, -2 selects
            // common_request_time_out, and any other code the generic message.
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

    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem listItem, int position, long id) {
            // Both rows map to the same boolean: the first row's checked state is used as is, the
            // second row's is inverted, so a checked "woman" row gives false.
            if (position == 0) {
                mCurrentSelectSex = ((CheckableItem) listItem).isChecked();
            } else if (position == 1) {
                mCurrentSelectSex = !((CheckableItem) listItem).isChecked();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
