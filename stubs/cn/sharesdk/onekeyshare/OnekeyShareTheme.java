// Stand-in for MobTech ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare), not served by
// Maven Central: the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
