/*
 * Shows a fixed two-entry contacts list and sends each tap either to the customer service list
 * screen or to a server lookup of the remote nurse for the current gravida. initView wires the top
 * bar, builds the loading dialog and fills the list, so it must run before any tap can reach
 * getNurse. getNurse shows the dialog and fires a request, and the success and error listeners
 * share that dialog field and each close it when they finish. A successful lookup passes the chat
 * details to ChattingIMSettingFragment in a Bundle.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.view.CommonAdapter;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.ViewHolder2;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends FragmentPageBase implements AdapterView.OnItemClickListener {

    /**
     * Only the left button acts, popping back to the previous page, while a right button click is
     * ignored.
     */
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onRightClick(View v) {
        }

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }
    };

    private LoadingDialogFragment mLoadingDialog;
    /**
     * Tag under which the loading dialog is shown in the child fragment manager.
     */
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

    private ListView mListView;
    /**
     * Built fresh by loadData, and the adapter's convert reads it to find the last row.
     */
    private List<ContactGroup> mList;

    /**
     * Handles the nurse lookup reply, whose integer result field picks the branch: 1 carries chat
     * details, while -20 and every other value end with a toast.
     */
    private ResponseListener2<JsonObject> mRequestNurseResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(JsonObject response) {

            // If the reply has no result field, get returns null and this line throws, and any
            // value other than 1 or -20 falls to the generic message.
            int result = response.get("result").getAsInt();
            if (result == 1) {

                String chatId = response.get("chatId").getAsString();
                String nickName = response.get("nickName").getAsString();
                String headUrl = response.get("headPortrait").getAsString();
                String appKey = ServerConfig.config.getImAppKey();

                // The keys userId, userName, appKey and headUrl are the same ones
                // CustomerServiceListFragment sends, so ChattingIMSettingFragment gets one shape
                // of arguments from both screens.
                Bundle args = new Bundle();
                args.putString("userId", chatId);
                args.putString("userName", nickName);
                args.putString("appKey", appKey);
                // The reply holds a relative portrait path, and plain string concatenation with
                // the image base URL turns it into a full address.
                args.putString("headUrl", ServerConfig.config.getImageBaseUrl() + headUrl);
                forwardFragment(ChattingIMSettingFragment.class, args);
            } else if (result == -20) {
                ToastUtil.show(mActivity, "您需要开通监护服务才能与远程胎监师进行互动.", 1);
            } else {
                ToastUtil.show(mActivity, "暂时无法联系远程胎监师, 请稍后再试.", 1);
            }

            // The dialog was shown in getNurse, and the isAdded check skips dismissal if it is
            // already gone, while the state-loss variant avoids an exception when the reply
            // arrives after the fragment state was saved.
            if (mLoadingDialog.isAdded()) {
                mLoadingDialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Maps the status code to a toast, with -1 and -2 each using their own string resource and any
     * other code using the generic failure text, then closes the dialog just as the success path
     * does.
     */
    private ErrorResponseListener mRequestNurseResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onError(int statusCode, VolleyError error) {

            if (statusCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
                        1);
            } else if (statusCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
                        1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail),
                        1);
            }

            if (mLoadingDialog.isAdded()) {
                mLoadingDialog.dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // initView finds its views through mActivity.findViewById, so it waits until the activity
        // is created instead of running in onCreateView.
        initView();
    }

    private void initView() {
        ((TopBar) mActivity.findViewById(R.id.tbar_contacts_top)).setOnTopBarClickListener(mOnTopBarClickListener);
        mListView = (ListView) mActivity.findViewById(R.id.lv_contacts);
        // Created once here and reused for every nurse lookup, so getNurse depends on initView
        // having run.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "正在获取您选择医院的远程胎监师信息, 请稍等...",
                getResources().getColor(R.color.alert_loading_dialog_color), false);
        loadData();
    }

    private void loadData() {
        // The list is fixed: type 0 is customer service and type 1 the nurse, and onItemClick
        // relies on this order by position.
        mList = new ArrayList<ContactGroup>();
        mList.add(new ContactGroup(0, "联系客服", mActivity.getResources().getDrawable(R.drawable.ic_contact_group_customerservice)));
        mList.add(new ContactGroup(1, "远程胎监师", mActivity.getResources().getDrawable(R.drawable.ic_contact_group_nurse)));

        mListView.setAdapter(new CommonAdapter<ContactGroup>(mActivity, mList, R.layout.lv_contacts_item) {
            @Override
            public void convert(ViewHolder2 holder, ContactGroup contactGroup) {
                holder.setText(R.id.tv_contacts_item_name, contactGroup.title).setImageDrawable(R.id.iv_contact_item_headportrait,
                        contactGroup.icon);
                // The last group hides its separator line
                if (contactGroup.type == mList.get(mList.size() - 1).type) {
                    holder.getView(R.id.v_contacts_item_line).setVisibility(View.GONE);
                }
            }
        });
        // The default divider is removed, and the row layout's own line view does the separating.
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Plain holder for one row: a type code, its label and its icon.
     */
    private static class ContactGroup {
        public int type;
        public String title;
        public Drawable icon;

        public ContactGroup(int type, String title, Drawable icon) {
            this.type = type;
            this.title = title;
            this.icon = icon;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 opens the customer service list, and every other position, which with two
        // rows means only position 1, starts the nurse lookup.
        if (position == 0) {
            forwardFragment(CustomerServiceListFragment.class);
        } else {
            getNurse();
        }
    }

    private void getNurse() {
        // The guard stops a second tap from showing the dialog again while it is still up.
        if (!mLoadingDialog.isAdded()) {
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        // The current gravida id goes into the params map as a string.
        paramsMap.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));

        // Caching is disabled, so every tap sends a fresh request rather than reusing an earlier
        // reply.
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.build("gravida/GetNurse")).headers(RequestParams.common())
                .params(RequestParams.fromMap(paramsMap)).setCacheEnabled(false)
                .responseListener(mRequestNurseResponseListener).errorListener(mRequestNurseResponseErrorListener)
                .execute(mActivity, JsonObject.class);
    }
}
