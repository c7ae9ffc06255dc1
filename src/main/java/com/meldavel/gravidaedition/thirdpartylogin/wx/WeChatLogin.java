/*
 * Runs the WeChat OAuth login through one shared instance. init or initWithTokens reads the app id
 * and secret from resources, creates and registers the IWXAPI, and can seed stored tokens. login
 * sends an auth request, and the SDK reply must be passed to onResp, which exchanges the returned
 * code for tokens over HTTP; requestUserInfo then uses the stored access token and open id to
 * fetch profile data. The token fields are shared state: initWithTokens and the token and refresh
 * replies write them, and later requests read them. Each outcome goes to the listener set by
 * setNotifyListener, and results are dropped while none is set.
 */
package com.meldavel.gravidaedition.thirdpartylogin.wx;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyErrorListener;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.http.volley.VolleyResponseListener;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeChatLogin {

    /**
     * Callbacks for login results. onFailResult carries a small code: 1 for denied, 2 for
     * cancelled, 3 for an empty auth code, 4 for no stored refresh token, 5 when a request error
     * reports -1, and 6 for other request errors or for replies without a token or with a nonzero
     * errcode.
     */
    public interface IWeChatNotifyListener {
        void onSaveWeChatInfo(String aAccessToken, String aRefreshToken, String aOpenId);
        void onLoginSucceed(String aNickName, boolean aSex, String aHeaderImg);
        void onAccessTokenEffective();
        void onFailResult(int aCode);
    }

    /**
     * Created eagerly and shared by every caller, so a second init replaces the context, tokens
     * and API object for all of them.
     */
    private static WeChatLogin mInstance = new WeChatLogin();
    private Context mContext;
    private IWeChatNotifyListener mNotifyListener;

    private String mOpenId;
    private String mAccessToken;
    private String mRefreshToken;
    private String mAppId;
    private String mAppSecret;
    private IWXAPI mWXapi;

    private WeChatLogin() {}

    public static WeChatLogin getInstance() {
        return mInstance;
    }

    /**
     * Same as initWithTokens with empty tokens, for a user with no saved session.
     */
    public boolean init(Context aContext) {
        return initWithTokens(aContext, "", "", "");
    }

    /**
     * Must run before login or sendAuthRequest, because until then mWXapi is null and
     * sendAuthRequest throws. Returns whatever registerApp returns.
     */
    public boolean initWithTokens(Context aContext, String aOpenId, String aAccessToken, String aRefreshToken) {
        mContext = aContext;
        mOpenId = aOpenId;
        mAccessToken = aAccessToken;
        mRefreshToken = aRefreshToken;

        mAppId = aContext.getResources().getString(R.string.wechat_login_app_id);
        mAppSecret = aContext.getResources().getString(R.string.wechat_login_secret);

        mWXapi = WXAPIFactory.createWXAPI(mContext, mAppId, true);

        return mWXapi.registerApp(mAppId);
    }

    public void login() {
        // Asks for the scope that the later userinfo call needs. The state is left empty, and no
        // code here compares it against the reply.
        sendAuthRequest("snsapi_userinfo", "");
    }

    /**
     * Only sends the request; the reply arrives later through onResp.
     */
    public void sendAuthRequest(String aScope, String aState) {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = aScope;
        req.state = aState;
        mWXapi.sendReq(req);
    }

    public void release() {

    }

    public void onReq(BaseReq aReq) {

    }

    /**
     * Error codes other than the three handled here fall through the switch with no listener call,
     * so the caller hears nothing for them.
     */
    public void onResp(BaseResp aResp) {
        switch (aResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                {//用户拒绝授权
                    if (mNotifyListener != null) {
                        mNotifyListener.onFailResult(1);
                    }
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                {//用户取消
                    if (mNotifyListener != null) {
                        mNotifyListener.onFailResult(2);
                    }
                }
                break;

            case BaseResp.ErrCode.ERR_OK:
                // An OK reply counts as an auth reply only when its openId is empty. Its code is
                // then read after a cast that assumes any such reply is a SendAuth.Resp.
                if(TextUtils.isEmpty(aResp.openId)) {//用户同意
                    String code = ((SendAuth.Resp) aResp).code; //即为所需的code
                    requestAccessToken(code);
                }
                break;
        }
    }

    private void requestAccessToken(String aCode) {
        // A null or empty code reports failure 3 without making a network call.
        if (aCode != null && aCode.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("appid", mAppId);
            params.put("secret", mAppSecret);
            params.put("code", aCode);
            params.put("grant_type", "authorization_code");

            // The reply is parsed as WeChatResult and handled later by mAccessTokenListener, with
            // failures going to mAccessTokenErrorListener. So this method returns before any
            // tokens are stored.
            new VolleyRequestBuilder<WeChatResult>()
                    .setUrl("https://api.weixin.qq.com/sns/oauth2/access_token")
                    .setRequestParams(RequestParams.getDefault())
                    .setParams(params)
                    .setResponseListener(mAccessTokenListener)
                    .setErrorListener(mAccessTokenErrorListener)
                    .send(mContext, WeChatResult.class);
        }else{
            if (mNotifyListener != null) {
                mNotifyListener.onFailResult(3);
            }
        }
    }

    private VolleyResponseListener<WeChatResult> mAccessTokenListener = new VolleyResponseListener<WeChatResult>() {
        @Override
        public void onResponse(WeChatResult aBody) {
            WeChatResult resultJson = aBody;
            handleResult(resultJson);
        }

        public void handleResult(WeChatResult aResultJson) {
            // A reply without an access token, such as an error body, is reported as failure 6 and
            // leaves the stored tokens unchanged. Otherwise all three fields are replaced
            // together, and then the listener is told to persist them.
            if (aResultJson.getAccessToken() != null && aResultJson.getAccessToken().length() > 0) {
                mAccessToken = aResultJson.getAccessToken();
                mRefreshToken = aResultJson.getRefreshToken();
                mOpenId = aResultJson.getOpenId();

                if (mNotifyListener != null) {
                    mNotifyListener.onSaveWeChatInfo(mAccessToken, mRefreshToken, mOpenId);
                }
            } else {
                if (mNotifyListener != null) {
                    mNotifyListener.onFailResult(6);
                }
            }
        }
    };

    private VolleyErrorListener mAccessTokenErrorListener = new VolleyErrorListener() {
        @Override
        public void onError(int code, VolleyError volleyError) {
            if (mNotifyListener != null) {
                // An error code of -1 maps to failure 5; any other code maps to 6.
                mNotifyListener.onFailResult(code == -1 ? 5 : 6);
            }
        }
    };

    public void refreshAccessToken(String aRefreshToken) {
        // The guard checks the stored refresh token, but the request sends the aRefreshToken
        // argument. With no stored token it reports failure 4 and sends nothing.
        if (mRefreshToken != null && mRefreshToken.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("appid", mAppId);
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", aRefreshToken);

            new VolleyRequestBuilder<WeChatResult>()
                    .setUrl("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                    .setRequestParams(RequestParams.getDefault())
                    .setParams(params)
                    .setResponseListener(mRefreshTokenListener)
                    .setErrorListener(mRefreshTokenErrorListener)
                    .send(mContext, WeChatResult.class);

        } else {
            if (mNotifyListener != null) {
                mNotifyListener.onFailResult(4);
            }
        }
    }

    private VolleyResponseListener<WeChatResult> mRefreshTokenListener = new VolleyResponseListener<WeChatResult>() {
        @Override
        public void onResponse(WeChatResult aBody) {
            WeChatResult resultJson = aBody;
            handleResult(resultJson);
        }

        public void handleResult(WeChatResult aResultJson) {
            // Same handling as the access-token reply: a reply with a token overwrites all three
            // stored values, including mOpenId, and passes them on for saving.
            if (aResultJson.getAccessToken() != null && aResultJson.getAccessToken().length() > 0) {
                mAccessToken = aResultJson.getAccessToken();
                mRefreshToken = aResultJson.getRefreshToken();
                mOpenId = aResultJson.getOpenId();

                if (mNotifyListener != null) {
                    mNotifyListener.onSaveWeChatInfo(mAccessToken, mRefreshToken, mOpenId);
                }
            } else {
                if (mNotifyListener != null) {
                    mNotifyListener.onFailResult(6);
                }
            }
        }
    };

    private VolleyErrorListener mRefreshTokenErrorListener = new VolleyErrorListener() {
        @Override
        public void onError(int code, VolleyError volleyError) {
            if (mNotifyListener != null) {
                mNotifyListener.onFailResult(code == -1 ? 5 : 6);
            }
        }
    };

    /**
     * Handles a token-check reply. An errcode of 0 with errmsg "ok" reports the token as still
     * valid. Anything else starts a refresh with the stored refresh token, and the refresh result
     * then reaches the listener.
     */
    private VolleyResponseListener<WeChatResult> mTokenCheckListener = new VolleyResponseListener<WeChatResult>() {
        @Override
        public void onResponse(WeChatResult aBody) {
            WeChatResult resultJson = aBody;
            handleResult(resultJson);
        }

        public void handleResult(WeChatResult aResultJson) {
            // errcode and errmsg must both be present: a null errcode makes Integer.valueOf throw
            // NumberFormatException, and a null errmsg makes equals throw.
            int result = Integer.valueOf(aResultJson.getErrCode());
            String errmsg = aResultJson.getErrMsg();
            if (result == 0 && errmsg.equals("ok")) {
                // 授权码有效
                if (mNotifyListener != null) {
                    mNotifyListener.onAccessTokenEffective();
                }
            } else {
                // 授权码无效，尝试刷新授权
                refreshAccessToken(mRefreshToken);
            }
        }
    };

    private VolleyErrorListener mTokenCheckErrorListener = new VolleyErrorListener() {
        @Override
        public void onError(int code, VolleyError volleyError) {
            if (mNotifyListener != null) {
                mNotifyListener.onFailResult(code == -1 ? 5 : 6);
            }
        }
    };

    /**
     * Sends whatever access token and open id are stored. It is meant to follow a successful token
     * or refresh reply, or initWithTokens with saved values. It checks neither value for empty and
     * has no failure code of its own.
     */
    public void requestUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", mAccessToken);
        params.put("openid", mOpenId);

        new VolleyRequestBuilder<WeChatResult>()
                .setUrl("https://api.weixin.qq.com/sns/userinfo")
                .setRequestParams(RequestParams.getDefault())
                .setParams(params)
                .setResponseListener(mUserInfoListener)
                .setErrorListener(mUserInfoErrorListener)
                .send(mContext, WeChatResult.class);
    }

    private VolleyResponseListener<WeChatResult> mUserInfoListener = new VolleyResponseListener<WeChatResult>() {
        @Override
        public void onResponse(WeChatResult aBody) {
            WeChatResult resultJson = aBody;
            handleResult(resultJson);
        }

        public void handleResult(WeChatResult aResultJson) {
            // A missing errcode counts as success; otherwise the errcode is parsed. For example,
            // errcode 12 gives 12 and is reported as failure 6, while "0" gives success.
            int result = (aResultJson.getErrCode() == null || Integer.valueOf(aResultJson.getErrCode()) == 0) ? 0 : Integer.valueOf(aResultJson.getErrCode());
            if (result == 0) {
                // 成功获取用户信息，开始登录成功流程
                if (mNotifyListener != null) {
                    // Sex arrives as a boolean that is true only when the reply's sex field is 1.
                    mNotifyListener.onLoginSucceed(
                            aResultJson.getNickname(),
                            aResultJson.getSex(),
                            aResultJson.getHeadimgurl());
                }
            } else {
                // 获取用户信息失败
                if (mNotifyListener != null) {
                    mNotifyListener.onFailResult(6);
                }
            }
        }
    };

    private VolleyErrorListener mUserInfoErrorListener = new VolleyErrorListener() {
        @Override
        public void onError(int code, VolleyError volleyError) {
            if (mNotifyListener != null) {
                mNotifyListener.onFailResult(code == -1 ? 5 : 6);
            }
        }
    };

    /**
     * Replaces any earlier listener; replies that arrive while it is null are dropped.
     */
    public void setNotifyListener(IWeChatNotifyListener aNotifyListener) {
        mNotifyListener = aNotifyListener;
    }

    /**
     * Returns false before init, since mWXapi is still null; after init it also needs WeChat to be
     * installed and to report API support.
     */
    public boolean isWeChatAvailable() {
        return mWXapi != null && mWXapi.isWXAppInstalled() && mWXapi.isWXAppSupportAPI();
    }

}
