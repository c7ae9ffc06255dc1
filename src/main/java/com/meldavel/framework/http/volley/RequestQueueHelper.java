/*
 * Wraps a single process-wide Volley RequestQueue that sends requests through an OkHttp-backed
 * stack. getInstance gives the shared object, and initialize must run once before any add, cancel
 * or cache-time call, because until then the queue and context are null. Each request is tagged
 * with a fixed prefix plus a caller tag or the current page name from the Listener, so cancelAll
 * can drop them by that name. A shared list of "method:url" keys drops a request while an
 * identical one is still pending; the finished listener removes the key when Volley reports the
 * request done, which lets the next identical request through.
 */
package com.meldavel.framework.http.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.meldavel.framework.R;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestQueueHelper {

    public interface Listener {

        public String getCurrentPageName();
    }

    private RequestQueue mRequestQueue;
    private Context context;
    private Listener onCurrentPageListener;
    private OkHttpClient okHttpClient;

    /**
     * Keys are built as method code, a colon, then the URL. The add path and the finished callback
     * both lock on this list.
     */
    private final List<String> mInFlightKeys = new ArrayList<String>();

    private static volatile RequestQueueHelper instance;

    // 声明公共的RequestFinishedListener
    private RequestQueue.RequestFinishedListener requestFinishedListener = new RequestQueue.RequestFinishedListener() {

        @Override
        public void onRequestFinished(Request request) {
            // 请求结束后移除
            synchronized (mInFlightKeys) {
                // Must match the key built in enqueueIfNotInFlight exactly, or the key would stay
                // in the list and every later request for that method and URL would be dropped; a
                // GET (code 0) of url u gives "0:u".
                String key = request.getMethod() + ":" + request.getUrl();
                // Removes one occurrence, which is enough because enqueueIfNotInFlight never adds
                // a key that is already present.
                mInFlightKeys.remove(key);
            }
        }
    };

    private RequestQueueHelper() {
    }

    public void initialize(Context context) {
        initialize(context, -1);
    }

    public void initialize(Context context, int maxDiskCacheBytes) {
        // Only the first call takes effect; later calls with another context or cache size are
        // ignored.
        if (mRequestQueue == null) {
            this.context = context;
            okHttpClient = new OkHttpClient();
            // Any negative size uses Volley's default queue, which newRequestQueue starts itself;
            // the hand-built queue below is only started by the explicit start() call.
            if (maxDiskCacheBytes <= -1) {
                mRequestQueue = Volley.newRequestQueue(this.context, new OkHttpStack(okHttpClient));
            } else {
                // Same cache folder as Volley's default queue, with the given size.
                mRequestQueue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley"),
                        maxDiskCacheBytes), new BasicNetwork(new OkHttpStack(okHttpClient)));
                mRequestQueue.start();
            }
            // 添加公共的RequestFinishedListener
            mRequestQueue
                    .addRequestFinishedListener(requestFinishedListener);
        }
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static RequestQueueHelper getInstance() {
        if (instance == null) {
            synchronized (RequestQueueHelper.class) {
                if (instance == null) {
                    instance = new RequestQueueHelper();
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addRequestWithTag(Request<T> request, String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A null or empty tag falls back to the same default tag that addRequest uses when
            // there is no page name, so cancelAll("$_Volly_Request_$") cancels both kinds.
            request.setTag("$VOLLEY_REQUEST_TAG$_$_Volly_Request_$");
        } else {
            request.setTag("$VOLLEY_REQUEST_TAG$_" + tag);
        }
        // The boolean result is ignored, so a caller whose request is dropped as a duplicate is
        // not told.
        enqueueIfNotInFlight(request);
    }

    public <T> void addRequest(Request<T> request) {
        String pageName = null;
        if (onCurrentPageListener != null) {
            pageName = onCurrentPageListener.getCurrentPageName();
        }
        // Used when no listener is set or the listener gives null or an empty name.
        if (pageName == null || pageName.length() <= 0) {
            pageName = "$_Volly_Request_$";
        }
        request.setTag((Object) ("$VOLLEY_REQUEST_TAG$_" + pageName));
        enqueueIfNotInFlight(request);
    }

    private <T> boolean enqueueIfNotInFlight(Request<T> request) {
        synchronized (mInFlightKeys) {
            // Only the method and URL make up the key, so two POSTs to the same URL with different
            // bodies count as duplicates while the first is pending.
            String key = request.getMethod() + ":" + request.getUrl();
            if (!mInFlightKeys.contains(key)) {
                mInFlightKeys.add(key);
                getRequestQueue().add(request);
                return true;
            }
        }
        return false;
    }

    public void cancelAll(Object tag) {
        // Adds the prefix itself, so callers pass the raw tag or page name, not the stored tag; a
        // null tag becomes the prefix followed by "null".
        getRequestQueue().cancelAll("$VOLLEY_REQUEST_TAG$_" + tag);
    }

    public int getCacheExpireTime() {
        // Reads an integer resource through the context stored by initialize.
        return context.getResources().getInteger(R.integer.volley_cache_expire_time);
    }

    public int getCacheRemoveTime() {
        return context.getResources().getInteger(R.integer.volley_cache_remove_time);
    }

    public void setCurrentPageListener(Listener listener) {
        this.onCurrentPageListener = listener;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
