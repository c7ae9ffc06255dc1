/*
 * Hosts a React Native screen inside an activity opened through the router path /rn/rn_activity.
 * onCreate injects the router extras and shows a loading dialog. It then builds a
 * ReactInstanceManager over the bundled JS asset, starts the component named by moduleName, and
 * adds its root view to the layout with a bottom margin for a visible navigation bar. The dialog
 * stays up until the EventBus string "hideLoadingHUD", posted when JS calls
 * RNManager.hideLoadingHUD, after which the activity tells JS the view is appearing. Lifecycle
 * callbacks and back presses are forwarded to the instance manager, and touch dispatch only passes
 * a fixed set of action types.
 */
package com.meldavel.module_rn.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.StatusBarUtils;
import com.meldavel.library.R;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 承载React Native页面的Activity
 */
@Route(path = "/rn/rn_activity")
public class RNActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
  /**
   * ARouter inject in onCreate fills these fields from the launching intent's extras; a field
   * stays null when its extra is absent.
   */
  @Autowired(name = "key")
  public String key;
  /**
   * This value is passed to startReactApplication as the JS component name, so inject must run
   * before that call.
   */
  @Autowired(name = "moduleName")
  public String moduleName;
  @Autowired(name = "screen")
  public String screen;

  private ReactInstanceManager mReactInstanceManager;
  private ReactRootView mReactRootView;
  /**
   * onActivityResult matches this request code before it checks the overlay permission.
   */
  private final int OVERLAY_PERMISSION_REQ_CODE = 1;// 随意填写作为标识

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so that it applies to the inflated layout.
    setTheme(R.style.CustomTheme);
    StatusBarUtils.setStatusBar(this, false, false, 0xFFFB6E94, 0);
    ARouter.getInstance().inject(this);
    // onDestroy undoes this registration; until then this activity receives String events in
    // onEventBusCome.
    EventBus.getDefault().register(this);

    mLoadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "正在加载...", getResources().getColor(
        com.meldavel.module_rn.R.color.alert_loading_dialog_color),
        getResources().getDimensionPixelSize(com.meldavel.module_rn.R.dimen.device_loading_size), false);
    // Only onEventBusCome dismisses the dialog, after JS asks for it through
    // RNManager.hideLoadingHUD.
    mLoadingDialog.showWithMessage(getSupportFragmentManager(), "", "正在加载...");

    // This is the same package list ReactPreLoader.init uses; RNPackage adds the RNManager module
    // and the two picker view managers.
    List<ReactPackage> packages = Arrays.asList(
        new MainReactPackage(), new AsyncStoragePackage(), new RNGestureHandlerPackage(), new RNPackage()
    );
    mReactRootView = new ReactRootView(this);

    mReactInstanceManager = ReactInstanceManager.builder()
        .setApplication(getApplication())
        .setBundleAssetName("index.android.jsbundle")
        .setJSMainModulePath("mp-index")
        .addPackages(packages)
        .setUseDeveloperSupport(false)
        .setInitialLifecycleState(LifecycleState.RESUMED)
        .build();

    // Passing this as the back-button handler lets the instance manager call
    // invokeDefaultOnBackPressed when JS leaves a back press unhandled.
    mReactInstanceManager.onHostResume(this, this);
    Bundle bundle = new Bundle();
    // The screen launch option is set only when the route supplied one, so otherwise JS gets no
    // screen key.
    if (screen != null){
      bundle.putString("screen", screen);
    }
    mReactRootView.startReactApplication(mReactInstanceManager, moduleName, bundle);
    setContentView(com.meldavel.module_rn.R.layout.activity_rn);

    // 底部留出导航栏高度
    RelativeLayout rlRoot = findViewById(com.meldavel.module_rn.R.id.rl_root);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // The margin is 0 when no navigation bar is shown; a 126-pixel bar gives a 126-pixel margin,
    // so the React view ends above the bar.
    params.bottomMargin = getDaoHangHeight();
    Logger.log("getDaoHangHeight--" +  params.bottomMargin);
    // Index 0 puts the React view first in drawing order, beneath the layout's own children, and
    // post runs the add on a later main-thread pass after onCreate returns.
    rlRoot.post(() -> {
      rlRoot.addView(mReactRootView, 0, params);
    });

  }

  public int getDaoHangHeight() {
    if (isNavigationBarShown()) {
      return getNavigationBarHeight();
    } else {
      return 0;
    }
  }

  public int getStatusBarHeight() {
    int result = 0;
    // This reads the platform dimen status_bar_height; getIdentifier returns 0 when the name is
    // not found, which leaves the result at 0.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    Logger.log("getStatusBarHeight--" +  result);
    return result;
  }

  public boolean isNavigationBarShown() {
    boolean show = false;
    // This looks up the window's navigation bar background view; when that view is not in the
    // hierarchy, the bar counts as hidden.
    View view = findViewById(android.R.id.navigationBarBackground);
    if (view == null) {
      return false;
    }
    int visibility = view.getVisibility();
    // GONE and INVISIBLE both count as hidden, and any other visibility counts as shown.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      show = false;
    } else {
      show = true;
    }
    return show;
  }

  public int getNavigationBarHeight() {
    int result = 0;
    // This is the same lookup as getStatusBarHeight, using the platform dimen
    // navigation_bar_height, and gives 0 when the resource is absent.
    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }


  /**
   * onCreate creates and shows this dialog, and the EventBus handler dismisses it.
   */
  private LoadingDialogFragment mLoadingDialog;

  /**
   * MAIN mode delivers the event on the main thread, so the dialog and view calls below run on the
   * UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusCome(String msg) {
    // Any other string event is ignored.
    if ("hideLoadingHUD".equals(msg)) {
      // After 200 ms the dialog closes with state loss allowed, so it closes even after the
      // activity state was saved; then JS receives RNViewController_viewWillAppear with no
      // payload.
      mReactRootView.postDelayed(()->{
        mLoadingDialog.dismissAllowingStateLoss();
        sendEvent("RNViewController_viewWillAppear", null);
      }, 200);
    }
  }

  public void sendEvent(String eventName, @Nullable WritableMap params) {
    // The event goes through the current React context's RCTDeviceEventEmitter; params may be null
    // for an event without data.
    mReactInstanceManager.getCurrentReactContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes are ignored, and the overlay check runs only on API 23 and higher.
    if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this);
      }
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // The instance manager calls this when JS leaves a back press unhandled, and it goes straight
    // to the default behaviour, bypassing the onBackPressed override below.
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (mReactInstanceManager != null) {
      // Pausing the React host here keeps it in step with the activity; onResume resumes it with
      // this activity again.
      mReactInstanceManager.onHostPause(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostResume(this, this);
    }


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops further EventBus events from reaching this activity.
    EventBus.getDefault().unregister(this);
    if (mReactInstanceManager != null) {
      // The host is destroyed before the root view is unmounted.
      mReactInstanceManager.onHostDestroy(this);
    }
    if (mReactRootView != null) {
      mReactRootView.unmountReactApplication();
    }
  }

  @Override
  public void onBackPressed() {
    // Back presses go to React first; the default activity behaviour runs directly only when no
    // instance manager exists.
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens the React developer options dialog and consumes the key event.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  // 只放行按下、抬起、移动、取消、多指和滚动事件，其余交互一律拦截
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // getActionMasked drops the pointer index bits, so events of a second finger match these
    // cases.
    switch (ev.getActionMasked()) {
      // Listed actions break out to normal dispatch; any other action hits default, returns true
      // at once and reaches no view.
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        break;
      case MotionEvent.ACTION_POINTER_UP:
        break;
      case MotionEvent.ACTION_UP:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_SCROLL:
        break;
      default:
        return true;
    }
    // Listed actions reach the window's views, and the method then returns false whatever those
    // views returned.
    super.dispatchTouchEvent(ev);
    return false;
  }
}
