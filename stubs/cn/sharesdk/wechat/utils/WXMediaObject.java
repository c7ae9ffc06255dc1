// Stand-in for MobTech ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils), not served by Maven
// Central: the content object of a WeChat message.
package cn.sharesdk.wechat.utils;

public interface WXMediaObject {
}
