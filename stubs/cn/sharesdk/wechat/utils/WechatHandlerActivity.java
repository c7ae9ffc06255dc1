// Stand-in for MobTech ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils), not served
// by Maven Central: the base of the activity WeChat calls back; messages from WeChat arrive
// through the two hooks, which do nothing unless overridden. WeChat is not present here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
