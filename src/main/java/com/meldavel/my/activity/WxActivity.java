/*
 * Receives WeChat SDK callbacks for both payment and login. init() creates an IWXAPI for the app
 * id from resources, passes the starting intent to it and registers the app; later intents reach
 * the same handler through onNewIntent. Responses of type 5 are broadcast as a PayEvent on
 * EventBus, and all other responses go to the WeChatLogin singleton; either way the activity then
 * finishes. onDestroy unregisters and detaches the API.
 */
package com.meldavel.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.my.R;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private String mAppId;
    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mAppId = getResources().getString(R.string.wechat_login_app_id );
        mWXApi = WXAPIFactory.createWXAPI(this,mAppId, true);
        // handleIntent calls back onReq or onResp on this activity, so mWXApi is assigned before
        // it.
        mWXApi.handleIntent(getIntent(), this);
        mWXApi.registerApp(mAppId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent() in step with the intent just delivered.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.log("onReq--------");
        // 类型 5 为微信支付, 其余交给微信登录处理
        if (baseReq.getType() != 5) {
            WeChatLogin.getInstance().onReq(baseReq);
        }
    }

    /**
     *  此方法中处理的是支付结果回调与登录回调
     * @param baseResp 微信返回的响应
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log(baseResp.errCode +"--------" + baseResp.errStr);
        if (baseResp.getType() == 5) {
            // 处理微信支付回调
            if(-2==baseResp.errCode) {
                ToastUtils.showShort("您已取消付款");
            }
            EventBus.getDefault().post(new PayEvent(new PayResult(baseResp.errCode,baseResp.errStr)));
            finish();
        } else {
            // 处理微信登录回调
            WeChatLogin.getInstance().handleResponse(baseResp);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWXApi.unregisterApp();
        mWXApi.detach();
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null){
            // Reopens the app through its launcher intent whenever a non-null message arrives.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only WXAppExtendObject payloads are shown, as a short toast of their extInfo; anything
        // else is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }


}
