/*
 * Fetches the upgrade description from a URL on this thread, parses it as JSON and hands the
 * result to a Handler: what 1 with the JSONObject as obj, or what 0 when the URL is empty, the
 * response is empty or the body is not valid JSON. Nothing is sent if the manager no longer allows
 * checking when the work finishes.
 */
package com.meldavel.framework.util.update;

import android.os.Handler;
import android.os.Message;

import com.meldavel.framework.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeCheckThread extends Thread {

    private Handler handler;
    private UpgradeManager manager;
    private String url;

    UpgradeCheckThread(UpgradeManager manager, Handler handler, String url) {
        this.manager = manager;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        String response = null;
        JSONObject jo = null;
        // A null or empty URL leaves response null, which ends in the what 0 message.
        if (url != null && url.length() > 0) response = HttpUtils.get(url);

        if (response != null && response.length() > 0) {
            String s = response;
            // A body containing "<wml>" triggers a second fetch of the same URL, and that second
            // body is what gets parsed.
            if (response.contains("<wml>")) {
                s = HttpUtils.get(url);
            }

            try {
                // A parse failure leaves jo null, so the failure is reported as what 0 rather than
                // thrown.
                jo = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Checked after the network work, so a result is dropped if checking was disallowed while
        // the request ran.
        if (manager.isCheckAllowed()) {
            if (jo != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = jo;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    }
}
