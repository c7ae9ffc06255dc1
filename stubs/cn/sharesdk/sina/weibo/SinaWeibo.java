// Stand-in for MobTech ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo), not served by
// Maven Central: only its platform name is used.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
