/*
 * Plays a help video whose address is fetched from the server. On first display getVideoAddress
 * posts a request keyed "UseHelp", and the response and error listeners store the URL and set the
 * empty view's message. A tap on that empty view either fetches again (no address yet) or hides it
 * and plays the video. The player callbacks and dispatchKeyEvent switch portrait and landscape
 * through the activity's requested orientation, and onConfigurationChanged resizes the player and
 * toggles full screen once the rotation happens. getVideoAddress and the listeners use the views
 * that initView looks up.
 */
package com.meldavel.gravidaedition;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.emptyview.OnEmptyViewClickListener;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.simplevideoplayer.MediaController;
import com.meldavel.simplevideoplayer.SuperVideoPlayer;
import com.meldavel.simplevideoplayer.ScreenUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class UseHelpFragment extends FragmentPageBase {
    private SuperVideoPlayer mSuperVideoPlayer;
    private EmptyViewForIndicator mEmptyView;
    /**
     * Empty until a response carries a non-empty "url"; the empty-view click listener reads empty
     * as "fetch again" and anything else as "play".
     */
    private String mVideoAddress;
    private TopBar mTopBar;

    private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
        @Override
        public void onLeftClick(View view) {
            backFragment();
        }

        @Override
        public void onRightClick(View view) {}
    };

    /**
     * Accepts the URL only when the object has a "url" member with non-empty text. Both outcomes
     * leave the empty view in state 0: with no message when a video can be played, or with the
     * failure text otherwise, which a tap turns into a retry because mVideoAddress stays empty.
     */
    private ResponseListener2<JsonObject> mRequestVideoInfoResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> state, JsonObject dataObject) {
            if (dataObject != null && dataObject.has("url")) {
                mVideoAddress = dataObject.get("url").getAsString();
                if (TextUtils.isEmpty(mVideoAddress)) {
                    mEmptyView.show(0, "请求视频信息失败.");
                } else {
                    mEmptyView.show(0, "");
                }
            } else {
                mEmptyView.show(0, "请求视频信息失败.");
            }

        }
    };

    private ErrorResponseListener mRequestVideoInfoResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int errorType, VolleyError volleyError) {
            // Maps the error type to a message: -1 gives the network failure string, -2 the
            // timeout string, any other value the generic failure text; mVideoAddress stays empty,
            // so a tap requests again.
            if (errorType == -1) {
                mEmptyView.show(0, getResources().getString(R.string.common_request_intnert_fail));
            } else if (errorType == -2) {
                mEmptyView.show(0, getResources().getString(R.string.common_request_time_out));
            } else {
                mEmptyView.show(0, "请求视频信息失败." );
            }
        }
    };

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Closing shows the empty view with no message but keeps mVideoAddress, so the next
            // tap replays without a new request; the page also drops back to portrait.
            mSuperVideoPlayer.close();
            mEmptyView.show(0, "");
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Decides from the orientation the activity requested, not the one on screen, and
            // pairs portrait with SHRINK and landscape with EXPAND; the resize itself happens in
            // onConfigurationChanged.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }
        @Override
        public void onPlayFinish() {}
    };

    private OnEmptyViewClickListener mOnEmptyViewClickListener = new OnEmptyViewClickListener() {
        @Override
        public void onClick(View view) {
            // An empty address means the last fetch failed or has not finished, so a tap starts a
            // new fetch instead of playing.
            if (TextUtils.isEmpty(mVideoAddress)) {
                getVideoAddress();
            } else {
                mEmptyView.hidden();
                // Controller auto-hide is turned off before playback starts.
                mSuperVideoPlayer.setAutoHideController(false);
                Uri uri = Uri.parse(mVideoAddress);
                mSuperVideoPlayer.loadAndPlay(uri,0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_help, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState){
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    /**
     * Wires the top bar, player and empty view to the listeners above; the empty view is bound to
     * the player and given a spinner drawable.
     */
    private void initView() {
        mTopBar = (TopBar) mActivity.findViewById(R.id.tbar_use_help_top);
        mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);
        mSuperVideoPlayer = (SuperVideoPlayer) mActivity.findViewById(R.id.video_use_help_player);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mEmptyView = (EmptyViewForIndicator) mActivity.findViewById(R.id.ev_use_help);
        mEmptyView.setOnEmptyViewClickListener(mOnEmptyViewClickListener);
        mEmptyView.setLoadingDrawable(new BallSpinFadeLoaderIndicator());
        mEmptyView.setBindView(mSuperVideoPlayer);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Each call of onInitial starts a fresh fetch of the video address.
        getVideoAddress();
    }

    private void getVideoAddress() {
        // Cleared first so that a tap during the request or after a failure triggers another fetch
        // rather than playing a stale address.
        mVideoAddress = "";
        // State 1 is set before sending; every response and error path above replaces it with
        // state 0.
        mEmptyView.show(1);
        Map<String, String> params = new HashMap<>();
        params.put("key", "UseHelp");
        new VolleyRequestBuilder<JsonObject>()
                .url(ApiUrl.getUrl("demo/get"))
                .headers(RequestParams.getHeaders())
                .params(RequestParams.getParams(params))
                .responseListener(mRequestVideoInfoResponseListener)
                .errorListener(mRequestVideoInfoResponseErrorListener)
                .request(mActivity, JsonObject.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers a change that arrives before initView has found the player.
        if (mSuperVideoPlayer != null) {
            // Landscape hides the top bar, sets full screen and stretches the player to the full
            // screen width and height; portrait restores the bar, clears the full-screen and
            // no-limits flags and sets the player to screen width by 200 dp.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTopBar.setVisibility(View.GONE);
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().getDecorView().invalidate();
                float f = ScreenUtil.getScreenWidth(mActivity);
                float height = ScreenUtil.getScreenHeight(mActivity);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) f;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mTopBar.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
                // Clears only the full-screen bit and writes the attributes back, leaving other
                // window flags as they were.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float f = ScreenUtil.getScreenWidth(mActivity);
                float height = ScreenUtil.dip2px(mActivity, 200.0F);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) f;
            }
        }
    }

    private void resetPageToPortrait(){
        // Does nothing unless landscape was requested, so onCloseVideo can call it while already
        // in portrait.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only a back key press (ACTION_DOWN) while landscape is requested, turning it
        // into a return to portrait; every other event, and back in portrait, returns false so the
        // default handling runs.
        boolean flag = false;
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                resetPageToPortrait();
                flag = true;
            }
        }
        return flag;
    }
}
