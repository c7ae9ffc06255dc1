/*
 * Builds the text and image for a load-result placeholder from a request result code, and on
 * refresh also shows the text as a toast. The public entry points differ only in the flags they
 * pass to buildResultBean. createResultBean always toasts on refresh, createResultBeanWithMode
 * lets the caller turn the toast off, and createDefaultResultBean forces refresh mode with the "no
 * more data" wording.
 */
package com.meldavel.library.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.R;
import com.meldavel.library.bean.HttpResultBean;

/**
 * 数据加载错误页面创建
 */
public class HttpResultHelper {
    public static HttpResultBean createResultBean(Context context, int code, boolean isRefresh){
        return buildResultBean(context, code,  isRefresh, true, true);
    }

    public static HttpResultBean createResultBeanWithMode(Context context, int code, boolean isRefresh, boolean canToast){
        return buildResultBean(context, code,  isRefresh, true, canToast);
    }

    public static HttpResultBean createDefaultResultBean(Context context, int code){
        // isRefresh is forced to true and isNewData to false, so code 2 yields not_more_data and
        // the text is always toasted.
        return buildResultBean(context, code, true, false,true);
    }

    /**
     * isRefresh chooses between the short refresh wording and the reload wording used for a first
     * load. isNewData matters only for code 2 on refresh.
     */
    private static HttpResultBean buildResultBean(Context context, int code, boolean isRefresh, boolean isNewData, boolean canToast){
        HttpResultBean bean = new HttpResultBean();
        // 无数据
        if(2 == code){
            String text;
            if(isRefresh) {
                text = context.getString(isNewData ? R.string.not_new_data : R.string.not_more_data);
            }else{
                text = context.getString(R.string.empty_data);
            }

            bean.setResultText(text);
            bean.setResultDrawable(ContextCompat.getDrawable(context, R.drawable.ic_http_empty_data));

        // 无网络
        }else if(-1==code){
            String text;
            if(isRefresh) {
                text = context.getString(R.string.common_network_fail);
            }else{
                text = context.getString(R.string.common_network_fail_reload);
            }
            bean.setResultText(text);
            bean.setResultDrawable(ContextCompat.getDrawable(context, R.drawable.ic_http_no_network));

        // 请求超时
        }else if(-2 == code){
            String text;
            if(isRefresh) {
                text = context.getString(R.string.common_request_time_out);
            }else{
                text = context.getString(R.string.common_request_time_out_reload);
            }
            bean.setResultText(text);
            bean.setResultDrawable(ContextCompat.getDrawable(context, R.drawable.ic_http_time_out_or_fail));
        }else{
            // 其他请求失败
            String text;
            if(isRefresh) {
                text = context.getString(R.string.common_request_fail);
            }else{
                text = context.getString(R.string.common_request_fail_reload);
            }
            bean.setResultText(text);
            bean.setResultDrawable(ContextCompat.getDrawable(context, R.drawable.ic_http_time_out_or_fail));
        }
        //每次刷新提示
        if(isRefresh && canToast){
            ToastUtil.show(bean.getResultText());
        }
        return bean;
    }

}
