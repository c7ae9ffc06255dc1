// Stand-in for MobTech ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils), not served by Maven
// Central: an app-extension message content.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaObject {
    public String extInfo;
}
