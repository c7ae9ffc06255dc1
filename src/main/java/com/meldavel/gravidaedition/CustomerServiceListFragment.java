/*
 * Fetches a list of customer service contacts from the server, shows each with its name and round
 * head portrait, and opens a chat page for the tapped one. initView creates mList before loadData
 * starts the request, because the response listener clears and refills that same list and the
 * click handler indexes into it. Head portraits load through Picasso under one shared tag, and the
 * lifecycle callbacks pass that tag to Picasso on resume, pause, leave and view destruction. Chat
 * details go to ChattingIMSettingFragment in a Bundle with the same keys ContactsFragment uses.
 */
package com.meldavel.gravidaedition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.IMContact;
import com.meldavel.gravidaedition.view.CommonAdapter;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.ViewHolder2;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceListFragment extends FragmentPageBase implements AdapterView.OnItemClickListener {

    /**
     * Groups every portrait request so the lifecycle methods below can address them together.
     */
    private static final String IMAGE_LOAD_TAG_HEAD_PORTRAIT = "image_load_tag_head_portrait";

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onRightClick(View v) {
        }

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }
    };

    private ListView mListView;
    private List<IMContact> mList;

    /**
     * Runs on the decoded List of IMContact, and a null or empty list leaves the current rows
     * untouched and only shows a toast.
     */
    private ResponseListener2<List<IMContact>> mRequestCustomerServiceListResponseListener = new ResponseListener2<List<IMContact>>(
            this) {

        @Override
        public void onResponse(List<IMContact> response) {

            if (response != null && response.size() > 0) {

                // Clearing and then adding into the same list object keeps mList the instance that
                // onItemClick indexes into.
                mList.clear();
                mList.addAll(response);

                // A new adapter is set on each successful response instead of notifying the old
                // one.
                mListView.setAdapter(new CommonAdapter<IMContact>(mActivity, mList,
                        R.layout.lv_customerservicelist_item) {
                    @Override
                    public void convert(ViewHolder2 holder, IMContact contact) {

                        holder.setText(R.id.tv_customerservicelist_item_name, contact.getNickName());

                        // Memory and network caches are both bypassed and nothing is stored, so
                        // each bind of a row downloads the portrait again from the image base URL
                        // joined with the relative path.
                        Picasso.with(mActivity).load(ServerConfig.config.getImageBaseUrl() + contact.getHeadPortrait())
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .a(R.drawable.ic_im_def_headportrait_round)
                                .b(R.drawable.ic_im_def_headportrait_round).b().d()
                                .a(IMAGE_LOAD_TAG_HEAD_PORTRAIT)
                                .into((CircleImageView) holder.getView(R.id.iv_customerservicelist_item_headportrait));

                    }
                });
            } else {
                ToastUtil.show(mActivity, "目前没有值班的客服哦.", 1);
            }
        }
    };

    /**
     * Same code-to-message mapping as in ContactsFragment, but there is no dialog to close here.
     */
    private ErrorResponseListener mRequestCustomerServiceListResponseErrorListener = new ErrorResponseListener(this) {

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
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customerservice_list, container, false);

    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    private void initView() {
        ((TopBar) mActivity.findViewById(R.id.tbar_customerservice_list_top))
                .setOnTopBarClickListener(mOnTopBarClickListener);
        mListView = (ListView) mActivity.findViewById(R.id.lv_customerservice_list);

        // Must exist before the request returns, since the response listener calls clear on it.
        mList = new ArrayList<IMContact>();
        loadData();
    }

    private void loadData() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        // userType is sent as a string, as every value in the params map must be.
        paramsMap.put("userType", String.valueOf(3));

        // Unlike the nurse lookup, caching is enabled here, and the TypeToken carries the generic
        // List type so the reply can be built into IMContact elements.
        new VolleyRequestBuilder<List<IMContact>>().url(ApiUrl.build("user/GetList"))
                .headers(RequestParams.common()).params(RequestParams.fromMap(paramsMap)).setCacheEnabled(true)
                .responseListener(mRequestCustomerServiceListResponseListener)
                .errorListener(mRequestCustomerServiceListResponseErrorListener)
                .execute(mActivity, new TypeToken<List<IMContact>>() {
                }.getType());

        // A color hint of 0 is fully transparent, and the white divider is one pixel high.
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable(Color.WHITE));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps made before data arrives, or after an empty reply, do nothing.
        if (mList != null && mList.size() > 0) {

            // Converts the list position to an index into mList: with no header views the index is
            // unchanged, while with one header a tap on that header gives -1 and is skipped.
            position = position - mListView.getHeaderViewsCount();

            if (position > -1) {

                IMContact contact = mList.get(position);

                if (contact != null) {

                    String appKey = ServerConfig.config.getImAppKey();

                    Bundle args = new Bundle();
                    args.putString("userId", contact.getChatId());
                    args.putString("userName", contact.getNickName());
                    args.putString("appKey", appKey);
                    // These keys match those built in ContactsFragment for the nurse chat.
                    args.putString("headUrl", ServerConfig.config.getImageBaseUrl() + contact.getHeadPortrait());
                    forwardFragment(ChattingIMSettingFragment.class, args);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call, and the matching calls in onPause, onLeave and onDestroyView, each hand the
        // portrait tag to Picasso, tying them to the requests started in convert.
        Picasso.with(mActivity).c(IMAGE_LOAD_TAG_HEAD_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(mActivity).b(IMAGE_LOAD_TAG_HEAD_PORTRAIT);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // onLeave and onDestroyView make the identical call, so either exit path reaches it.
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_HEAD_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Picasso.with(mActivity).a((Object) IMAGE_LOAD_TAG_HEAD_PORTRAIT);
    }
}
