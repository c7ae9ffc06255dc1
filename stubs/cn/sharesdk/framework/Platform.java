// Stand-in for MobTech ShareSDK (cn.sharesdk), a share service SDK not served by Maven Central:
// one share platform. No platform's client is present here.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    /** Whether the platform's own app is installed: never, here. */
    public boolean isClientValid() {
        return false;
    }

    public static class ShareParams extends HashMap<String, Object> {
    }
}
