// Stand-in for MobTech ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils), not served by Maven
// Central: a message WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public WXMediaObject mediaObject;
}
