// Stand-in for MobTech ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare), a share service SDK
// not served by Maven Central. It collects what is to be shared; with no share platform reachable
// here, show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setTheme(OnekeyShareTheme theme) {
        params.put("theme", theme);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        params.put("customerLogo", label);
    }

    /** No share platform is reachable here: nothing is shared. */
    public void show(Context context) {
    }
}
