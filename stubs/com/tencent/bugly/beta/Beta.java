// Stand-in for Tencent Bugly's upgrade and hot-patch part (com.tencent.bugly:crashreport_upgrade),
// a service SDK that fetches patches from Bugly's servers, out of reach here. Tinker itself is
// the real library; installing Bugly's patch channel into it does nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void installTinker(Object applicationLike) {
    }
}
