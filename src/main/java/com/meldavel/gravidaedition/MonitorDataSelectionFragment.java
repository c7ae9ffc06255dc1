/*
 * Shows a pull-to-refresh list of monitor records for the current gravidaId and lets the user pick
 * one to send into a chat. Pulling down, tapping the top-bar right button or tapping the prompt
 * panel leads through getData to onRefresh. That asks monitordata/GetLatestData for records newer
 * than the adapter's largest id, while load-more asks monitordata/GetListByPaging for records
 * older than its smallest id. Both requests report failures through requestFailResult, which shows
 * a prompt panel when the list is empty and a Toast otherwise. Tapping a row hands its details to
 * the chat selection listener and closes the fragment.
 */
package com.meldavel.gravidaedition;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.NetworkUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.mylistview.MyListView;
import com.meldavel.gravidaedition.adapter.MonitorDataSelectionAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.CustomChattingOperation;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, row-click and list refresh/load-more listener, so all these
 * callbacks share the adapter and the two views below.
 */
public class MonitorDataSelectionFragment extends FragmentPageBase implements View.OnClickListener
        , AdapterView.OnItemClickListener, MyListView.IMyListViewListener {

    /**
     * Panel shown in place of the list when nothing is loaded; tapping it runs a fresh
     * getData(true).
     */
    private LinearLayout mPromptHolder;
    private MyListView mListView;
    /**
     * Holds the loaded records; its largest id keys the next refresh request and its smallest id
     * keys the next load-more request.
     */
    private MonitorDataSelectionAdapter mAdapter;
    // 前一次刷新时间
    private Date mPreRefreshTime;

    /**
     * 获取布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitordata_selection, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // initView finds views through mActivity, so it has to run here, after the activity's
        // views exist, and not in onCreateView.
        initView();
    }

    public void initView() {
        TopBar topBarTop = (TopBar) mActivity.findViewById(R.id.tbar_monitordata_selection_top);
        topBarTop.setOnTopBarClickListener(mOnTopBarClickListener);

        // 监护数据列表
        mListView = (MyListView) mActivity.findViewById(R.id.lv_monitordata_selection_list);
        mAdapter = new MonitorDataSelectionAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // 提示布局
        mPromptHolder = (LinearLayout) mActivity.findViewById(R.id.llyt_monitordata_selection_prompt);
        mPromptHolder.setOnClickListener(this);

        // 初始化MyListView控件配置
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setLine(8);
        // Pull-to-refresh is on, but load-more stays off until a refresh returns at least one
        // record and the latest-data response enables it.
        mListView.setDragPullLoadEnable(false);
        mListView.setMyListViewListener(this);
        mListView.setDivider(null);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Loading begins when the page is initialised, not during view setup.
        getData(true);
    }

    /**
     * With true, the screen is reset first: list shown, prompt hidden, adapter emptied and
     * load-more disabled. The following refresh therefore reads the max id of an empty adapter and
     * rebuilds the list. The request itself is built in refreshUploaded, which onRefresh calls.
     */
    private void getData(boolean isManually) {
        if (isManually == true) {
            showListView();
            mAdapter.clear();
            mListView.setPullLoadEnable(false);
        }

        // 下拉刷新
        mListView.manuallyRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_monitordata_selection_prompt:
                // 重新获取数据
                getData(true);
                break;
        }
    }
    
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh always asks for data newer than what is shown, never for an older
        // page.
        refreshUploaded();
    }
    
    /**
     * 获取最新监护数据
     */
    private void refreshUploaded() {
        // 判断网络是否可用
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
            // category is fixed at 2 in both the refresh and the load-more requests.
            paramsMap.put("category", String.valueOf(2));
            // 获取最新监护数据
            paramsMap.put("monitorDataId", String.valueOf(mAdapter.getMaxId()));
            // 分页时每页条数
            paramsMap.put("pageSize", String.valueOf(MyApplication.getInstance().getGlobalPageSize()));
            // Headers and parameters both go through RequestParams.create, and caching is off so
            // each pull reaches the server.
            String url = ApiUrl.getUrl("monitordata/GetLatestData");
            new VolleyRequestBuilder<List<MonitorData>>()
                    .setUrl(url)
                    .setHeaders(RequestParams.create())
                    .setParams(RequestParams.create(paramsMap))
                    .setCache(false)
                    .setResponseListener(mRequestLatestListResponseListener)
                    .setErrorListener(mRequestLatestListErrorResponseListener)
                    .execute(mActivity, new TypeToken<List<MonitorData>>() {
                    }.getType());
        } else {
            // No request was sent, so the header is stopped here. Otherwise it would spin with no
            // callback to stop it.
            mListView.stopRefresh();

            if (mAdapter.getCount() == 0) {
                // 页面显示网络失败
                requestFailResult(R.string.no_available_network);
            } else {
                // Toast显示网络失败
                ToastUtil.show(mActivity, getString(R.string.no_available_network), Toast.LENGTH_LONG);
            }
        }
    }
    
    /**
     * 请求最新监护数据列表响应
     */
    private ResponseListener2<List<MonitorData>> mRequestLatestListResponseListener = new ResponseListener2<List<MonitorData>>(this) {

        @Override
        public void onResponse(Map<String, String> headers, List<MonitorData> response) {
            // A non-empty result goes to adapter.refresh and reveals the list. Load-more is
            // enabled now that there is a smallest id to page back from.
            if (response != null && response.size() > 0) {
                // 刷新监护数据列表
                mAdapter.refresh(response);

                // 显示列表
                showListView();
                mListView.setPullLoadEnable(true);
                updateRefreshTime();
            } else if (response != null && response.size() != 0) {
                // 获取数据失败
                requestFailResult(R.string.common_request_fail);
            } else {
                // 提示无最新数据
                if (mAdapter.getCount() > 0) {
                    // A null or empty result leaves the adapter untouched. If records are already
                    // shown, requestFailResult toasts "already latest"; if none are shown, the
                    // empty-data message goes on the prompt panel.
                    requestFailResult(R.string.your_data_is_already_latest);
                } else {
                    requestFailResult(R.string.monitor_data_null);
                }
                // The refresh time still advances, because the request succeeded even though
                // nothing new came back.
                updateRefreshTime();
            }
            // 隐藏刷新Header
            mListView.stopRefresh();
        }
    };
    
    /**
     * 请求最新监护数据列表错误响应
     */
    private ErrorResponseListener mRequestLatestListErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int errorCode, VolleyError error) {
            // 隐藏刷新Header
            mListView.stopRefresh();
            // errorCode -1 and -2 get their own messages and any other code gets the generic one.
            // requestFailResult then picks the panel or a Toast from the list's contents.
            switch (errorCode) {
                case -1:
                    // 网络异常
                    requestFailResult(R.string.common_request_intnert_fail);
                    break;
                case -2:
                    // 请求超时
                    requestFailResult(R.string.common_request_time_out);
                    break;
                default:
                    // 默认获取数据失败
                    requestFailResult(R.string.common_request_fail);
                    break;
            }
        }
    };
    
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // 根据网络是否可用显示数据
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            // startMonitorDataId is the adapter's smallest id, so each page continues below the
            // oldest record shown.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
            paramsMap.put("category", String.valueOf(2));
            // 加载更多，获取指定MonitorDataId之前分页数据
            paramsMap.put("startMonitorDataId", String.valueOf(mAdapter.getMinId()));
            // 分页时每页条数
            paramsMap.put("pageSize", String.valueOf(MyApplication.getInstance().getGlobalPageSize()));
            String url = ApiUrl.getUrl("monitordata/GetListByPaging");
            new VolleyRequestBuilder<List<MonitorData>>()
                    .setUrl(url)
                    .setHeaders(RequestParams.create())
                    .setParams(RequestParams.create(paramsMap))
                    .setCache(false)
                    .setResponseListener(mRequestPagingListResponseListener)
                    .setErrorListener(mRequestPagingListErrorResponseListener)
                    .execute(mActivity, new TypeToken<List<MonitorData>>() {
                    }.getType());
        } else {
            // 隐藏刷新Footer
            mListView.stopLoadMore();

            if (mAdapter.getCount() == 0) {
                // 页面显示网络失败
                requestFailResult(R.string.no_available_network);
            } else {
                // Toast显示网络失败
                ToastUtil.show(mActivity, getString(R.string.no_available_network), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 请求分页列表响应
     */
    private ResponseListener2<List<MonitorData>> mRequestPagingListResponseListener = new ResponseListener2<List<MonitorData>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<MonitorData> response) {
            String toastText = "";
            // Non-empty pages are appended with addPagingData and no Toast is shown.
            if (response != null && response.size() > 0) {
                if (response != null && response.size() == 0) {
                    toastText = "数据已全部加载完!";
                } else {
                    // 增加监护数据列表
                    mAdapter.addPagingData(response);

                    // 显示列表
                    showListView();
                }
            } else if (response != null && response.size() != 0) {
                // 获取数据失败
                toastText = getResources().getString(R.string.common_request_fail);
            } else {
                // 提示无分页数据
                if (mAdapter.getCount() > 0) {
                    // An empty or null page with records on screen means paging has reached the
                    // end. With nothing on screen, requestFailResult puts no_data on the panel
                    // instead and toastText stays empty.
                    toastText = "数据已全部加载完!";
                } else {
                    requestFailResult(R.string.no_data);
                }
            }
            // 隐藏刷新Footer
            mListView.stopLoadMore();
            // An empty toastText means either a page was appended or the prompt panel already
            // carries the message.
            if (toastText.length() > 0) {
                ToastUtil.show(mActivity, toastText, Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 请求分页列表错误响应
     */
    private ErrorResponseListener mRequestPagingListErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int errorCode, VolleyError error) {
            String toastText = "";
            // Each branch sets toastText, so a paging error always ends in a Toast, even when the
            // list is empty. Refresh errors behave differently and can use the panel.
            switch (errorCode) {
                case -1:
                    // 网络异常
                    toastText = getResources().getString(R.string.common_request_intnert_fail);
                    break;
                case -2:
                    // 请求超时
                    toastText = getResources().getString(R.string.common_request_time_out);
                    break;
                default:
                    // 默认获取数据失败
                    toastText = getResources().getString(R.string.common_request_fail);
                    break;
            }
            // 隐藏刷新Footer
            mListView.stopLoadMore();
            if (toastText.length() > 0) {
                ToastUtil.show(mActivity, toastText, Toast.LENGTH_LONG);
            }
        }
    };
    
    /**
     * The right button reloads from scratch through getData(true); the left button leaves the
     * fragment.
     */
    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onRightClick(View v) {
            getData(true);
        }

        @Override
        public void onLeftClick(View v) {
            backFragment();
        }
    };

    /**
     * The header shows the previous refresh time, and only then is now recorded. On the first call
     * mPreRefreshTime is null, so 0 is formatted. A second refresh then displays the moment of the
     * first.
     */
    private void updateRefreshTime() {
        mListView.setRefreshTime(DateUtil.formatTime(mPreRefreshTime != null ? mPreRefreshTime
                .getTime() : 0));
        mPreRefreshTime = new Date();
    }
    
    /**
     * Visibility is set only when it differs from the target state.
     */
    private void showListView() {
        if (mListView.getVisibility() != View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (mPromptHolder.getVisibility() != View.GONE) {
            mPromptHolder.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据失败，提示
     *
     * @param requestFailResultId 字符串资源ID
     */
    private void requestFailResult(int requestFailResultId) {
        // Resolves the resource id to text and reuses the String overload.
        String strRequestFailResult = getResources().getString(requestFailResultId);
        requestFailResult(strRequestFailResult);
    }

    /**
     * 获取数据失败，提示
     */
    private void requestFailResult(String requestFailResult) {
        // 判断是否已获取到数据
        if (mAdapter.getCount() == 0) {
            // 未获取到数据，显示提示框
            mListView.setVisibility(View.GONE);
            // The panel replaces the list only while the adapter is empty, so a failure never
            // hides records already shown. The message is written into the panel's text view.
            mPromptHolder.setVisibility(View.VISIBLE);
            ((TextView) mPromptHolder.findViewById(R.id.tv_monitordata_selection_prompt_text))
                    .setText(requestFailResult);
        } else {
            // 已获取到数据，显示Toast
            ToastUtil.show(mActivity, requestFailResult, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Row positions count header views, so they are subtracted to get the adapter index. With
        // one header, tapping position 1 selects item 0.
        MonitorData monitorData = (MonitorData) mAdapter.getItem(i - mListView.getHeaderViewsCount());
        if (monitorData != null) {
            // 发送选中对象监听器
            Bundle bundle = new Bundle();
            // The gravidaId in the bundle comes from getUserInfo, while the requests read
            // getGravidaId from the application.
            bundle.putInt("gravidaId", MyApplication.getInstance().getUserInfo().getGravidaId());
            bundle.putString("gravidaName", MyApplication.getInstance().getUserInfo().getGravidaName());
            bundle.putInt("monitorDataId", monitorData.getMonitorDataId());
            // The last three characters of the upload time string are cut off before it is sent.
            bundle.putString("uploadTime", monitorData.getMonitorUploadTime().substring(0,monitorData.getMonitorUploadTime().length() - 3));
            bundle.putString("fileName", monitorData.getFileName());
            // The record goes to the chat selection listener, and the picker then closes itself.
            CustomChattingOperation.selectCustomMassageListener.onSelectCustomMessage(bundle);
            backFragment();
        }
    }

    @Override
    public void onLeave() {
        // Both header and footer are stopped, so no refresh or load-more animation stays running
        // after leaving.
        super.onLeave();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
