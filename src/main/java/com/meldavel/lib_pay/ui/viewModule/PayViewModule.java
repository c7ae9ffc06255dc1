/*
 * Starts payments through the WeChat and Alipay SDKs. The WeChat path checks that the app is
 * installed and supported, then builds a PayReq from the order's merchant id, prepay id and
 * signature data. It sends the request and only logs whether sending succeeded; nothing here
 * receives that payment's outcome. The Alipay path runs the blocking payV2 call on an IO thread
 * and returns to the main thread. There it posts a PayEvent on the default EventBus, with code 0
 * for success and -1 otherwise, and the subscription ends when the activity is destroyed.
 */
package com.meldavel.lib_pay.ui.viewModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.lib_pay.R;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayViewModule extends BaseViewModel {
    /**
     * Assigned at the start of payWithWeChat, before isWeChatAvailable reads it. It is held weakly
     * so the view model does not keep the activity alive, and it is cleared in onDestroy.
     */
    WeakReference<Activity> activityRef;

    public PayViewModule(@NonNull Application application) {
        super(application);
    }

    public void payWithWeChat(PayOrderInfo payOrderInfo, Activity activity) {
        activityRef = new WeakReference<>(activity);
        boolean hasPay = isWeChatAvailable();
        if (!hasPay) {
            ToastUtil.showToast("您没有安装微信，无法进行微信支付");
            return;
        }
        // The sign object supplies the nonce, timestamp and signature, so a missing one stops the
        // flow before any request is built.
        if (payOrderInfo.getSign() == null) {
            ToastUtil.showToast("参数有误");
            return;
        }
        String appId = getApplication().getResources().getString(R.string.wechat_login_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId);
        api.registerApp(appId);
        PayReq request = new PayReq();//调起微信支付的对象
        request.appId = appId;
        //商家id
        request.partnerId = payOrderInfo.getMerchantId();
        //预支付订单id
        request.prepayId = payOrderInfo.getPrePayId();
        //扩展字段，固定值Sign=WXPay
        request.packageValue = "Sign=WXPay";
        //随机字符串
        request.nonceStr = payOrderInfo.getSign().getRandom();
        //时间戳（秒）
        request.timeStamp = toUnixTimestamp(payOrderInfo.getSign().getTimestamp());
        //签名
        request.sign = payOrderInfo.getSign().getSign();
        //发起请求，调起微信前去支付
        Logger.i("wxPay" + api.sendReq(request));
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns whole seconds
     * since the epoch as text, truncating the milliseconds. For example, a parsed time of
     * 1,500,999 ms gives "1500". A string that does not parse is logged and yields null, which
     * then becomes the request's timeStamp.
     */
    public String toUnixTimestamp(String timeStamp) {
        String form = "yyyy-MM-dd HH:mm:ss";
        //设置要转换的日期格式
        SimpleDateFormat sdf = new SimpleDateFormat(form);
        //将需要转换的日期格式化date类型
        Date date;
        try {
            date = sdf.parse(timeStamp);
        } catch (ParseException e) {
            Logger.e("wxPay error:" + e.getMessage());
            return null;
        }
        //设置返回值
        String unixFormat = "";
        long timestamp = date.getTime() / 1000;
        unixFormat = timestamp + "";
        return unixFormat;
    }

    @SuppressLint("CheckResult")
    public void payWithAlipay(String info, BaseActivity activity) {
        // Wrapping the order string in an Observable lets the blocking SDK call run on the IO
        // scheduler instead of the main thread.
        Observable.just(info).map(new Function<String, Map>() {
            @Override
            public Map apply(String i) throws Exception {
                return requestAlipay(activity, i);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Map>() {
                    @Override
                    public void accept(Map map) throws Exception {
                        // Runs on the main thread, so the toast and the EventBus post happen
                        // there.
                        handleAlipayResult(map);
                    }
                });
    }

    private static Map requestAlipay(BaseActivity activity, String i) throws Exception {
        PayTask alipay = new PayTask((Activity) activity);
        Map<String, String> result = alipay.payV2(i, true);
        return result;
    }

    /**
     * Any status other than 9000, including a missing one, is posted as failure code -1 with no
     * message. Status 6001 also shows a toast before that post.
     */
    private static void handleAlipayResult(Map map) throws Exception {
        AlipayResult alipayResult = new AlipayResult(map);
        // 判断resultStatus 为9000则代表支付成功
        String resultStatus = alipayResult.getResultStatus();
        Logger.i("resultStatus" + resultStatus);

        if (TextUtils.equals(resultStatus, "9000")) {
            EventBus.getDefault().post(new PayEvent(new PayResult(0, null)));
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.showToast("您已取消付款");
            }
            EventBus.getDefault().post(new PayEvent(new PayResult(-1, null)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because only the WeChat path assigns the reference.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Creates a separate API instance with a null app id and then registers the app id from
     * resources on it. Payment counts as available only if the app is installed and supports the
     * API.
     */
    private boolean isWeChatAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), null);
        api.registerApp(getApplication().getResources().getString(R.string.wechat_login_app_id));
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }


}
