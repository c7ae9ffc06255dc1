/*
 * Runs the app's main screen: a five-tab bottom bar over a ViewPager, with a special monitor
 * control in the centre tab. onCreate must build the binding and view model first, because
 * initService attaches a listener to that view model; initService then starts the message and
 * monitor services, and initView builds the tabs and pager. checkAppInfo runs a startup check
 * whose callbacks can start an upgrade, ask the user to log in again, switch the launcher icon or
 * post a notification. EventBus subscribers update the unread badge, restart services, drive the
 * monitor tab and run logout, and every dialog reports back through onDialogDone by its fragment
 * tag.
 */
package com.meldavel.gravidaedition.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.user.UserStorage;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.broadcast.NetworkChangeReceiver;
import com.meldavel.framework.util.notification.NotificationChannelManager;
import com.meldavel.framework.util.update.VersionInfo;
import com.meldavel.framework.util.update.UpgradeManager;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.ActivityMainBinding;
import com.meldavel.gravidaedition.databinding.TabLayoutBindingBase;
import com.meldavel.gravidaedition.databinding.LayoutMonitorMenuBinding;
import com.meldavel.gravidaedition.launcher.LauncherIconSwitcher;
import com.meldavel.gravidaedition.viewmodel.ItemState;
import com.meldavel.gravidaedition.viewmodel.MainActivityViewModel;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.eventbus.IMEvent;
import com.meldavel.library.bean.eventbus.LoginEvent;
import com.meldavel.library.bean.eventbus.MessageEvent;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.bean.eventbus.MonitorStateEvent;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.ActivityStack;
import com.meldavel.library.ui.base.BaseTopActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.my.AppCheckUtil;
import com.meldavel.my.adapter.MainPagerAdapter;
import com.meldavel.my.bean.VersionInfoBean;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.my.fragment.MyFragment;
import com.meldavel.my.thirdpartylogin.qq.QQLogin;
import com.meldavel.my.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.my.upgrade.MyUpgradeBroadcast;
import com.meldavel.my.upgrade.UpgradeNotification;
import com.google.android.material.tabs.TabLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：
 */
@Route(path = "/app/main_activity")
public class MainActivity extends BaseTopActivity{
	/**
	 * Fragment tags identify which dialog is reporting back in onDialogDone, so each show call and
	 * its matching branch there must use the same constant.
	 */
	private static final String ALERT_CHECK_PERMISSION_DIALOG = "alert-checkIDCard-permission-dialog";
	//网易云信-马上登录对话框 TAG
	private static final String ALERT_OPEN_IM_REMIND_DIALOG = "alert-open-im-remind-dialog";
	//网易云信-环信-多次登录-诊断对话框 TAG
	private static final String ALERT_OPEN_IM_LOADING_DIALOG = "alert-open-im-diagnose-dialog";
	//修改密码对话框 TAG
	private static final String ALERT_PASSWORD_CHANGE_DIALOG = "alert-password-change-dialog";
	//未授权安装应用对话框TAG(8.0及其以上)
	private static final String ALERT_UNAUTHORIZED_INSTALL_APK_DIALOG = "alert-unauthorized-install-apk-dialog";
	
	/**
	 * Set in onCreate and used by the tab, pager and result-handling code afterwards.
	 */
	private ActivityMainBinding mBinding;
	/**
	 * Tab states in display order: index i is both tab i and pager page i. Index 0 carries the
	 * unread count set by showUnReadMsgCount, and index 2 is the centre monitor tab.
	 */
	private List<ItemState> mTabItems;
	/**
	 * onActivityResult also uses this adapter to reach the fragment on page 4.
	 */
	private MainPagerAdapter mMainFragmentAdapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private NetworkChangeReceiver mNetworkChangeReceiver;
	/**
	 * Created in onCreate before initService, which sets its IM-login listener; it is reset in
	 * onStart and released in onDestroy.
	 */
	private MainActivityViewModel mMainActivityViewModel;
	
	//显示多次登录环信的对话框
	private AlertDialogFragment mAlertDialog;
	/**
	 * Created lazily by getLoadingDialog; the only thing checked on it is whether it is currently
	 * added.
	 */
	private LoadingDialogFragment mLoadingDialog;

	/**
	 * Binding for the centre tab's monitor menu. It stays null until initView builds tab 2, which
	 * is why the MonitorStateEvent handler checks it first.
	 */
	private LayoutMonitorMenuBinding mLayoutMonitorMenuBinding;
	/**
	 * Set by checkUpgrade. onActivityResult and dialogClickListener call installApk on it, and
	 * onAppExit checks it for null first.
	 */
	private UpgradeManager mUpgradeManager;
	/**
	 * Replaced on every checkUpgrade call. It is registered when an upgrade starts and
	 * unregistered when it finishes, before being replaced, and in onDestroy. Each unregister sits
	 * in a try block because Android throws when the receiver is not registered.
	 */
	private MyUpgradeBroadcast mUpgradeBroadcast;
	private AlertDialogFragment mPasswordChangeDialog;//提醒用户修改过密码，需要重新登录的对话框

	//未经授权安装应用对话框(8.0及其以上)
	private AlertDialogFragment2 mUnauthorizedInstallApkDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		mMainActivityViewModel = new MainActivityViewModel();
		mBinding.setViewModel(mMainActivityViewModel);
		// Passes a new TabHandler to the layout under binding variable id 16, so tab selection and
		// tab clicks from the layout reach setTabSelected and the pager.
		mBinding.setVariable(16, new TabHandler());
		IntentFilter filter;
		mNetworkChangeReceiver = new NetworkChangeReceiver();
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Listens for connectivity broadcasts for as long as the activity lives; onDestroy
		// unregisters this receiver.
		registerReceiver(mNetworkChangeReceiver, filter);
		initService();
		initView();
		checkAppInfo();
	}

	/**
	 * AppCheckUtil performs the check and reports each outcome through one listener method; each
	 * method below acts on the activity directly.
	 */
	private void checkAppInfo() {
		AppCheckUtil check = new AppCheckUtil();
		check.check(this, new AppCheckUtil.IAppCheckListener() {
			@Override
			public void unAvailableNetwork() {
				showWarnSnackBar("您的网络不可用！");
			}

			@Override
			public void upgrade(VersionInfoBean infoBean) {
				// A null bean is ignored, so checkUpgrade can read its fields without checking.
				if(infoBean != null){
					checkUpgrade(infoBean);
				}
			}

			@Override
			public void showPasswordDialog() {
				// The dialog is built once and reused on later calls. Its positive button is
				// handled under ALERT_PASSWORD_CHANGE_DIALOG in onDialogDone.
				if (mPasswordChangeDialog == null){
					mPasswordChangeDialog = AlertDialogFragment.newInstance(getResources().getString(R
									.string.remind),
							getResources().getString(R.string.you_passwrod_change_please_relogin),
							getResources().getString(R.string.relogin), "", false, false);
				}
				mPasswordChangeDialog.show(getSupportFragmentManager(), ALERT_PASSWORD_CHANGE_DIALOG);
			}

			@Override
			public void changeIcon(String icon) {
				// Below API 23 the launcher icon is left as it is.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					return;
				}
				// A null or empty value becomes "0", which matches no case, so it ends in
				// enableDefault.
				if(TextUtils.isEmpty(icon)){
					icon = "0";
				}
				LauncherIconSwitcher launcherIconSwitcher = new LauncherIconSwitcher(MainActivity.this);
				// The icon is mapped in two steps: the string "1" to "6" becomes 0 to 5, and that
				// picks an enable call; anything else keeps -1 and falls to enableDefault. For
				// example, "3" gives 2 and calls enableMotherDay.
				int iconNum = -1;
				switch (icon){
					case "1":
						iconNum = 0;
						break;
					case "2":
						iconNum = 1;
						break;
					case "3":
						iconNum = 2;
						break;
					case "4":
						iconNum = 3;
						break;
					case "5":
						iconNum = 4;
						break;
					case "6":
						iconNum = 5;
						break;
				}
				switch (iconNum){
					case 0:
						launcherIconSwitcher.enableNewYear();
						break;
					case 1:
						launcherIconSwitcher.enableWomenDay();
						break;
					case 2:
						launcherIconSwitcher.enableMotherDay();
						break;
					case 3:
						launcherIconSwitcher.enableWorkerDay();
						break;
					case 4:
						launcherIconSwitcher.enableChildrenDay();
						break;
					case 5:
						launcherIconSwitcher.enableNationalDay();
						break;
					default:
						launcherIconSwitcher.enableDefault();
						break;
				}
			}

			@Override
			public void remindNotify(int contentId, String title, String content) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// contentId is used as the notification id, so a later call with the same
				// contentId replaces the earlier notification instead of adding another.
				int notificationCode = contentId;
				long when = System.currentTimeMillis();
				String CHANNEL_ID = NotificationChannelManager.getInstance().getImportantChannelId();
				NotificationCompat.Builder builder;
				builder = new NotificationCompat.Builder(MainActivity.this, CHANNEL_ID);
				// From Lollipop on, the small icon is notification_icon_high; older versions use
				// the launcher mipmap for both icons.
				builder.setSmallIcon((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.notification_icon_high : R.mipmap.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
						.setContentTitle(title)
						.setContentText(content)
						.setWhen(when);
				Notification notification = builder.build();
				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notificationCode, notification);
			}
		});
	}

	/**
	 * Builds a fresh UpgradeManager around two inflated views, a "check" view for the offer and a
	 * "download" view for progress. It wires their buttons and a listener, swaps in a new upgrade
	 * receiver, and then hands the server's version fields to the manager.
	 */
	private void checkUpgrade(VersionInfoBean versionInfoBean) {
		final IntentFilter filter = new IntentFilter();
		// This single action is what mUpgradeBroadcast receives once startUpgrade registers it.
		filter.addAction("download_stop");
		View checkView = LayoutInflater.from(this).inflate(R.layout.layout_upgrade_edition_check, null);
		View downloadView = LayoutInflater.from(this).inflate(R.layout.layout_upgrade_download, null);
		final ProgressBar progressBar = (ProgressBar) downloadView.findViewById(R.id.pb_upgrade_progress);
		final TextView progressValue = (TextView) downloadView.findViewById(R.id.tv_progress_value);
		UpgradeManager.UpgradeBuilder upgradeBuilder = new UpgradeManager.UpgradeBuilder(this);
		// The check URL is the upgrade host from ServerConfig followed by the path held in the
		// upgrade_url string resource.
		upgradeBuilder.setCheckUrl(ServerConfig.ServerUrls.getUpgradeHost() + getResources().getString(R.string.upgrade_url));
		upgradeBuilder.setBackgroundNotifier(new UpgradeNotification(this));
		upgradeBuilder.setUpdateAvailableViews(checkView, checkView.findViewById(R.id.btn_upgrade),
				checkView.findViewById(R.id.iv_upgrade_close));
		upgradeBuilder.setDownloadingViews(downloadView,null,downloadView.findViewById(R.id.btn_background_upgrade),
				downloadView.findViewById(R.id.iv_upgrade_close));
		upgradeBuilder.setListener(new UpgradeManager.IUpgradeListener() {
			@Override
			public void versionInfo(VersionInfo versionInfo) {
				// Fills the check view's title, description and version text views from the
				// reported version.
				setUpgradeData(versionInfo,(TextView)checkView.findViewById(R.id.tv_upgrade_title),
						(TextView)checkView.findViewById(R.id.tv_upgrade_desc),
						(TextView)checkView.findViewById(R.id.tv_upgrade_version));
			}

			@Override
			public void startUpgrade() {
				try{
					// Registration errors are swallowed, so a failed registration does not
					// interrupt the upgrade flow.
					registerReceiver(mUpgradeBroadcast,filter);
				}catch (Exception ex){}

			}

			@Override
			public void downloadPause(boolean state) {
			}

			@Override
			public void downloading(int percent) {
				progressBar.setProgress(percent);
				// A percent of 45 shows as "45%" beside the bar.
				progressValue.setText(String.valueOf(percent + "%"));
			}

			@Override
			public void upgradeFinished() {
				try{
					// Unregisters the download receiver once the upgrade ends; an error, such as
					// it never having been registered, is ignored.
					unregisterReceiver(mUpgradeBroadcast);
				}catch (Exception ex){}
			}
		});
		mUpgradeManager = upgradeBuilder.build();
		// The receiver from any earlier check is unregistered before the field is overwritten, so
		// no registration outlives its reference.
		if (mUpgradeBroadcast != null) {
			try{
				unregisterReceiver(mUpgradeBroadcast);
			}catch (Exception ex){}
		}
		mUpgradeBroadcast = new MyUpgradeBroadcast(mUpgradeManager);
		// All version fields of the bean go to the manager in one call; the listener set above is
		// how the activity follows what happens next.
		mUpgradeManager.onVersionInfo(versionInfoBean.getVersionName(), versionInfoBean.getVersionCode(),
				versionInfoBean.getContent(), versionInfoBean.getDownloadUrl(),
				versionInfoBean.getForceState(), versionInfoBean.getSize());
	}

	/**
	 * Loads the cartoon font from assets on each call and applies it to the title only.
	 */
	private void setUpgradeData(VersionInfo versionInfo,TextView title,TextView content,TextView version) {
		Typeface cartoonFont = Typeface.createFromAsset(getAssets(), "fonts/CATOON_FONT.TTF");
		title.setTypeface(cartoonFont);
		content.setText(versionInfo.getDownloadUrl());
		// ScrollingMovementMethod lets long text scroll inside the fixed-size TextView.
		content.setMovementMethod(new ScrollingMovementMethod());
		String versionStr = versionInfo.getVersionName();
		// A version name of "2.1" is shown as "2.1版本".
		version.setText(String.format("%s版本", versionStr));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles intents delivered to this already-created activity; startPage decides what to do
		// with them.
		startPage(intent);
	}

	private void startPage(Intent intent) {
		// A null intent or an intent without extras does nothing.
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		// Only one case is handled: a notification intent with MessageNotify set to true while the
		// user is logged out opens LoginFragment.
		if (extras.containsKey("MessageNotify") &&
				extras.getBoolean("MessageNotify") &&
				!UserStorage.isLoginState()) {
			forwardFragment(LoginFragment.class, null, 0, 0, 0, 0, false);
		}
	}

	//初始化界面
	private void initView() {
		// Builds five tab states. Only the first is given the extra true flag, and the centre
		// entry has an empty label because its view comes from the monitor menu layout.
		mTabItems = new ArrayList<>();
		mTabItems.add(new ItemState(getResources().getString(R.string.message),
				R.color.text_color, R.color.main_tabs_text_selected_color,
				R.drawable.ic_tab_message_nor, R.drawable.ic_tab_message_press, true));
		mTabItems.add(new ItemState(getResources().getString(R.string.monitor),
				R.color.text_color, R.color.main_tabs_text_selected_color,
				R.drawable.ic_tab_monitor_data_nor, R.drawable.ic_tab_monitor_data_press));
		mTabItems.add(new ItemState("",
				R.color.text_color, R.color.main_tabs_text_selected_color,
				R.drawable.ic_tab_monitor_nor, R.drawable.ic_tab_monitor_press));
		mTabItems.add(new ItemState(getResources().getString(R.string.found),
				R.color.text_color, R.color.main_tabs_text_selected_color,
				R.drawable.ic_tab_found_nor, R.drawable.ic_tab_found_press));
		mTabItems.add(new ItemState(getResources().getString(R.string.my),
				R.color.text_color, R.color.main_tabs_text_selected_color,
				R.drawable.ic_tab_my_nor, R.drawable.ic_tab_my_press));

		TabLayout tabLayout = mBinding.tabLayout;
		// An indicator height of 0 hides the underline, and fixed mode with fill gravity spreads
		// the five tabs evenly across the width.
		tabLayout.setSelectedTabIndicatorHeight(0);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		LayoutInflater inflater = LayoutInflater.from(this);
		TabLayout.Tab tempTab;
		for (int i = 0, size = mTabItems.size(); i < size; i++) {
			// Ordinary tabs are inflated from tablayout_item and bound to their ItemState under
			// variable id 18. The centre tab uses layout_monitor_menu, and its binding is kept in
			// a field for later events.
			if (i != 2) {// pos != 2 是一般页面的按钮
				TabLayoutBindingBase dataBinding = DataBindingUtil.inflate(inflater, R.layout.tablayout_item, null, false);
				dataBinding.setVariable(18, mTabItems.get(i));
				tempTab = tabLayout.newTab().setCustomView(dataBinding.getRoot());
				tabLayout.addTab(tempTab);
			} else {// 中间监护按钮
				mLayoutMonitorMenuBinding = DataBindingUtil.inflate(inflater, R.layout.layout_monitor_menu, null, false);
				tempTab = tabLayout.newTab().setCustomView(mLayoutMonitorMenuBinding.getRoot());
				tabLayout.addTab(tempTab);
				// When the device manager reports state -99999996, the menu is put straight into
				// startMonitor, the same call made for RESULT_START_MONITOR events.
				if (DeviceMonitorManager.getInstance().getMonitorState() == -99999996) {
					mLayoutMonitorMenuBinding.monitorMenu.startMonitor();
				}
			}
		}
		ViewPager viewPager = mBinding.viewPager;
		mMainFragmentAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mMainFragmentAdapter);
		// Keeps up to five pages on each side of the current page alive, so switching tabs does
		// not rebuild fragments.
		viewPager.setOffscreenPageLimit(5);
		// On a first install in online mode the pager opens item 5; otherwise it opens the centre
		// item 2. post delays the switch until the pager has been laid out.
		if (UserStorage.isFirstInstall() && BusinessType.isOnline()) {
			viewPager.post(() -> viewPager.setCurrentItem(5, false));
		} else {
			viewPager.post(() -> viewPager.setCurrentItem(2, false));
		}
		// The first-install flag is cleared at once, so the item-5 start happens only on that
		// first launch.
		UserStorage.setFirstInstall(false);
		showUnReadMsgCount();
	}

	//显示消息数目与显示应用角标
	private void showUnReadMsgCount() {
		// Reads the unread count from the IM provider, writes it into the first tab's state and
		// sets the same number on the launcher badge. It is called from initView, onRestart and
		// the unread-changed event.
		if (mMainActivityViewModel == null) {
			return;
		}
		int unReadMsgCount = ProviderLocator.getInstance().getImProvider().getUnReadMsgCount();
		mMainActivityViewModel.updateFirstItem(mTabItems, unReadMsgCount);
		ShortcutBadger.applyCount(this, unReadMsgCount);
	}

	//切换到所点击的页面
	private void monitor(TabLayout.Tab tab) {
		// Only onTabClicked calls this, for the centre tab; it moves the pager with no animation.
		mBinding.viewPager.setCurrentItem(tab.getPosition(), false);
	}

	//控制底部显示Tab
	private void setTabSelected(int index) {
		// Exactly one state is marked selected. index must be a valid tab position, because the
		// result of getTabAt is used without a null check.
		for (int i = 0, size = mTabItems.size(); i < size; i++) {
			mTabItems.get(i).setSelected(index == i);
		}
		mBinding.tabLayout.getTabAt(index).select();
	}

	//初始化所有需要的服务
	private void initService() {
		// The login listener is attached before refresh is called on the view model.
		mMainActivityViewModel.setOnImLoginNotifyListener(mOnImLoginNotifyListener);
		mMainActivityViewModel.refresh();
		startMessageService();
		// Both services can be started again later through the restart events handled below.
		startMonitorService();
	}

	//开启监护服务
	private void startMonitorService(){
		ProviderLocator.getInstance().getFetalMonitorProvider().startService(this);
	}

	//开始消息服务
	private void startMessageService(){
		ProviderLocator.getInstance().getMessageServiceProvider().startService(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, before the user can interact.
		mMainActivityViewModel.reset();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the badge when the user comes back from another screen.
		showUnReadMsgCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each check below is a separate if, so one result can trigger more than one branch.
		// Result 999 moves to the centre page, but only when the current gravida's
		// informed-consent state is "1".
		if(resultCode == 999){
			String informedConsentState = GravidaDao.getCurrentGravida().getInformedConsentState();
			if (!TextUtils.isEmpty(informedConsentState) && informedConsentState.equals("1")) {
				mBinding.viewPager.setCurrentItem(2, false);
			}
		}
		if(resultCode == 111){
			// Assumes the page-4 fragment is a MyFragment; it is skipped when the adapter has not
			// created it.
			MyFragment myFragment = (MyFragment) mMainFragmentAdapter.getFragment(4);
			if(myFragment != null){
				myFragment.refreshUserInfo();
			}
		}
		if(requestCode == 222){
			// Passes request 222 on to the fragment tagged TAG_QUESTIONNAIRE, which would not
			// otherwise receive this result.
			Fragment questionnaireFragment = getSupportFragmentManager().findFragmentByTag("TAG_QUESTIONNAIRE");
			if(questionnaireFragment != null){
				questionnaireFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		if(requestCode == 888){
			mBinding.viewPager.setCurrentItem(0, false);
		}
		//检测设置允许安装应用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			if(requestCode == 1000){
				// Request 1000 on Android O and later returns from the unknown-sources setting.
				// Installation proceeds only if that permission is now granted; otherwise the
				// cached settings dialog is shown.
				if (getPackageManager().canRequestPackageInstalls()) {
					mUpgradeManager.installApk();
				}else {
					if (mUnauthorizedInstallApkDialog == null){
						mUnauthorizedInstallApkDialog = new AlertDialogFragment2.Builder(this)
								.setContent("您未授权允许安装未知来源的应用, 无法升级. ")
								.setPositiveText("设置")
								.setListener(dialogClickListener)
								.setNegativeText("放弃升级")
								.create();
					}
					mUnauthorizedInstallApkDialog.show(getSupportFragmentManager(), ALERT_UNAUTHORIZED_INSTALL_APK_DIALOG);
				}
			}
		}
	}
	/**
	 * Only the positive button of the unauthorized-install dialog does anything, calling
	 * installApk; the negative button leaves the upgrade uninstalled.
	 */
	private AlertDialogClickListener dialogClickListener = (tag, which) -> {
		if(tag.equals(ALERT_UNAUTHORIZED_INSTALL_APK_DIALOG)){
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mUpgradeManager.installApk();
			}
		}
	};
	//网易云信监听登录状态
	private MainActivityViewModel.OnImLoginNotifyListener mOnImLoginNotifyListener = new MainActivityViewModel.OnImLoginNotifyListener() {
		@Override
		public void onNotify() {
			// Shows the shared reconnect alert with the "already logged in elsewhere" text.
			showAlertDialog(getResources().getString(R.string.your_account_already_login_other));
		}
		@Override
		public void OnResultNotify() {
			// Posts IMEvent id 0; this class's own IMEvent subscriber reacts only to id 1.
			EventBus.getDefault().post(new IMEvent<>(0));
		}
	};

	@Override
	protected void onAppExit() {
		if(mUpgradeManager != null){
			// Lets an upgrade in progress shut down when the app exits; nothing happens if no
			// check ever ran.
			mUpgradeManager.finishUpgrade();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds both services started in initService and releases the registered receivers.
		super.onDestroy();
		mMainActivityViewModel.release();
		ProviderLocator.getInstance().getMessageServiceProvider().unBindService();
		ProviderLocator.getInstance().getFetalMonitorProvider().unBindService();
		// This receiver is registered unconditionally in onCreate, so it is released here without
		// a guard.
		unregisterReceiver(mNetworkChangeReceiver);
		if (mUpgradeBroadcast != null) {
			try{
				unregisterReceiver(mUpgradeBroadcast);
			}catch (Exception ex){}
		}
	}
	//如果环信登录出现状态不在线的时候弹出固定Dialog提示用户重新登录
	@Subscribe
	public void onEventNotifyImLoginStateNotOnline(IMEvent event){
		if(event != null){
			// Without a threadMode, EventBus delivers on the posting thread, and only id 1 shows
			// the offline dialog.
			if(event.getId() == 1){
				showAlertDialog(getResources().getString(R.string.current_line_off));
			}
		}
	}

	//刷新未读消息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNotifyUnReadMessageChanged(MessageServiceEvent<Integer> event) {
		if (event != null) {
			// Only id 0 triggers a badge refresh, on the main thread.
			if (event.getId() == 0) {
				showUnReadMsgCount();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNIM(NIMEvent<Object> event){
		if (event != null) {
			// Id 8 reuses the shared alert dialog, so the isAdded guard in showAlertDialog
			// prevents a duplicate.
			if (event.getId() == 8) {
				showAlertDialog("您的账号已在其他地方登录.");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventNotifyMessageServiceRestart(MessageServiceEvent event){
		if(event != null){
			// Id 1 restarts the message service and then cancels delivery. EventBus allows
			// cancelEventDelivery only in POSTING mode, which is why this handler uses it;
			// subscribers with lower priority will not see the event.
			if(event.getId() == 1){
				//重启消息服务
				startMessageService();
				EventBus.getDefault().cancelEventDelivery(event);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventNotifyMonitorServiceRestart(MessageEvent event){
		if(event != null){
			// Same pattern as the message-service handler: restart the monitor service, then stop
			// further delivery of the event.
			if(event.getId() == 1){
				//重启监护服务
				startMonitorService();
				EventBus.getDefault().cancelEventDelivery(event);
			}
		}
	}
	//底部导航栏开始监听或结束监听
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(MonitorStateEvent monitorStateEvent){
		// Events that arrive before initView has built the centre tab are dropped; a value
		// matching none of the three constants changes nothing.
		if(mLayoutMonitorMenuBinding == null){
			return;
		}
		if(monitorStateEvent.getData().intValue() == MonitorStateEvent.RESULT_START_MONITOR){
			mLayoutMonitorMenuBinding.monitorMenu.startMonitor();
		}else if(monitorStateEvent.getData().intValue() == MonitorStateEvent.RESULT_STOP_MONITOR){
			mLayoutMonitorMenuBinding.monitorMenu.stopMonitor();
		}else if(monitorStateEvent.getData().intValue() == MonitorStateEvent.RESULT_START_FETAL_MOVEMENT){
			mLayoutMonitorMenuBinding.monitorMenu.startFetalMovement();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(LoginEvent event){
		// Id 1 logs the user out: the IM provider, the three third-party logins and the device are
		// disconnected, and the message service is unbound. The login state is cleared, the other
		// activities are closed, and the start activity opens with loginOut before this activity
		// finishes.
		if(event.getId() == 1){
			ProviderLocator.getInstance().getImProvider().loginOut();
			// The third-party logout runs only when its init call returns true.
			if(QQLogin.getInstance().init(this)){
				QQLogin.getInstance().logout();//退出QQ
			}
			WeChatLogin.getInstance().release();
			WeiBoLogin.getInstance().logout();
			ProviderLocator.getInstance().getFetalMonitorProvider().disconnectDevice();
			ProviderLocator.getInstance().getMessageServiceProvider().unBindService();
			UserStorage.setLoginState(false);
			// With "remember password" on, the stored gravida id is kept; otherwise it is set to
			// -1.
			if(!UserStorage.isRememberPassword()){
				UserStorage.setGravidaId(-1);
			}
			// The blankj helper closes other activities only when this activity is not on top;
			// ActivityStack then does the same for its own stack.
			if(!com.blankj.utilcode.util.ActivityUtils.getTopActivity().equals(this)){
				com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(MainActivity.class, true);
			}
			//退出云信的登录
			NIMClient.getService(AuthService.class).logout();
			ActivityStack.getInstance().finishOtherActivities(this);
			Intent intent = new Intent(this, ProviderLocator.getInstance().getAppProvider().getStartActivity());
			intent.putExtra("loginOut",true);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_transition_anim_fade_enter,R.anim.activity_transition_anim_fade_exit);
			ActivityStack.getInstance().finishActivity(this);
		}
	}

	/**
	 * A single alert instance serves every message. If it is already added, the new message is
	 * dropped instead of stacking a second dialog.
	 */
	private void showAlertDialog(String info) {
		if(getAlertDialog().isAdded()){
			return;
		}
		getAlertDialog().showWithMessage(getSupportFragmentManager(),
				ALERT_OPEN_IM_REMIND_DIALOG, info);
	}

	private AlertDialogFragment getAlertDialog() {
		if (mAlertDialog == null) {
			// The positive button uses the on_line_agin text; onDialogDone handles that button
			// under ALERT_OPEN_IM_REMIND_DIALOG.
			mAlertDialog = AlertDialogFragment.newInstance(getResources().getString(R.string.dialog_remind),
					"",
					getResources().getString(R.string.on_line_agin),
					getResources().getString(R.string.wait_say),
					false);
		}
		return mAlertDialog;
	}

	private LoadingDialogFragment getLoadingDialog(){
		// Built once with a spinner indicator and please_wait_on_line text; onDialogDone only
		// checks whether it is added.
		if(mLoadingDialog == null){
			mLoadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
					getResources().getString(R.string.please_wait_on_line),
					getResources().getColor(R.color.alert_loading_dialog_color),
					false);
		}
		return mLoadingDialog;
	}

	@Override
	public void onDialogDone(String fragmentTag, boolean state, int status) {
		// Dispatches by the tag the dialog was shown with; a null tag or an unknown tag is
		// ignored.
		if (fragmentTag == null) {
			return;
		}
		if (fragmentTag.equals(ALERT_OPEN_IM_REMIND_DIALOG)) {
			if (status == DialogInterface.BUTTON_POSITIVE) {
				// While the loading dialog is up nothing is posted. Otherwise NIMEvent 7 is sent,
				// but only when the base class reports the activity as visible.
				if(getLoadingDialog().isAdded()){
					return;
				}
				if(getVisibleState()){
					EventBus.getDefault().post(new NIMEvent<>(7, null));
				}
			}
		} else if (fragmentTag.equals(ALERT_CHECK_PERMISSION_DIALOG)) {
			if (status == DialogInterface.BUTTON_POSITIVE) {
				// The positive button opens this package's system app-details page; the negative
				// button closes the activity through the finish override below.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			} else if (status == DialogInterface.BUTTON_NEGATIVE) {
				finish();
			}
		}else if(fragmentTag.equals(ALERT_PASSWORD_CHANGE_DIALOG)){
			if (status == DialogInterface.BUTTON_POSITIVE) {
				//变换界面
				Intent intent = new Intent(this, StartActivity.class);
				intent.putExtra("loginOut",true);
				startActivity(intent);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one in onDialogDone, plays the app-exit animation with no
		// enter animation.
		overridePendingTransition(0, R.anim.activity_transition_app_exit);
	}

	/**
	 * Gives the layout two SafeConsumers: one turns a selected index into setTabSelected, the
	 * other turns a tab click into a pager move.
	 */
	public class TabHandler {
		/**
		 * TabLayout选中状态改变监听
		 */
		public final SafeConsumer<Integer> tabSelectedListener;
		/**
		 * TabLayout点击监听
		 */
		public final SafeConsumer<TabLayout.Tab> tabClickListener;

		public TabHandler() {
			tabSelectedListener = new SafeConsumer<>(this::selectTab);
			tabClickListener = new SafeConsumer<>(this::onTabClicked);
		}

		private void selectTab(Integer index) throws Exception {
			// Keeps the ItemState flags and the TabLayout selection in step for the given index.
			setTabSelected(index);
		}

		private void onTabClicked(TabLayout.Tab tab) throws Exception {
			int position = tab.getPosition();
			// The centre tab goes through monitor and the others set the pager directly; both move
			// to the clicked position without animation.
			if (position == 2) {
				monitor(tab);
			} else {
				mBinding.viewPager.setCurrentItem(position, false);
			}
		}
	}
}
