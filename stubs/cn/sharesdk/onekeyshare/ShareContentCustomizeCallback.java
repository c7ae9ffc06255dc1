// Stand-in for MobTech ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare), not served by
// Maven Central: lets the caller adjust what is shared to one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
