package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.my.R;
import com.meldavel.my.databinding.PasswordBaseBinding;
import com.meldavel.my.viewmodel.BindAccountContract;
import com.meldavel.my.viewmodel.BindAccountViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Binds a phone and password to the account given by openType, openId and unionId in the forward
 * data.
 */
public class BindAccountFragment extends PermissionCheckFragment implements BindAccountContract.View {
	private PasswordBaseBinding binding;
	private LoadingDialogFragment loadingDialog;
	private BindAccountViewModel viewModel;
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bind_account, container, false);
		viewModel = new BindAccountViewModel(mActivity, this);
		
		binding.setFragmentModel(new ClickHandler());
		binding.setViewModel(viewModel);
		
		bindLifecycle(viewModel);
		
		return binding.getRoot();
	}

	@Override public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// The loading dialog is created here, so the observers below must not subscribe before
		// this point.
		initLoadingDialog();
	}

	private void initLoadingDialog() {
		loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
				mActivity.getResources().getString(R.string.please_wait),
				getResources().getColor(R.color.alert_loading_dialog_color), false);
	}
	
	public class ClickHandler {
		public final SafeConsumer<View> backCommand = new SafeConsumer<>(this::onBackCommand);
		
		private void onBackCommand(Object object) throws Exception {
			mActivity.finish();
		}
		
		public void onSubmitClick(View view) {
			String phone = binding.firstEdit.getValue();
			String password = binding.secondEdit.getValue();
			// openType is read as an int and sent as its decimal string.
			String openType = getForwardData().getInt("openType") + "";
			String openId = getForwardData().getString("openId");
			String unionId = getForwardData().getString("unionId");
			viewModel.bindAccount(phone, password, openType, openId, unionId);
		}
	}

	/**
	 * Shows the loading dialog on subscribe and hides it on success or error.
	 */
	@Override public HttpObservable<Gravida> bindAccountObserver() {
		return new HttpObservable<Gravida>() {
			@Override public void onNext(Gravida gravida) {
				onBindSuccess(gravida);
			}

			@Override public void doOnSubscribe(Disposable disposable) {
				loadingDialog.show(getChildFragmentManager(), "bind-account-diagnose-dialog");
			}

			@Override public void onError(Throwable e) {
				// Errors must be HttpRequestException, or this cast throws.
				HttpRequestException exception = (HttpRequestException) e;
				showErrorToast(exception.getHttpState());
				loadingDialog.dismissAllowingStateLoss();
			}

			public void onBindSuccess(Gravida monitorUser) {
				// Remove previous dialog.
				loadingDialog.dismissAllowingStateLoss();
			}
		};
	}

	@Override public HttpObservable<List<MonitorUser>> updateMonitorUserObserver() {
		return new HttpObservable<List<MonitorUser>>() {
			@Override public void onNext(List<MonitorUser> monitorUsers) {
				onMonitorUsersUpdated(monitorUsers);
			}

			@Override public void doOnSubscribe(Disposable disposable) {
				// Uses the same dialog instance and tag as the bind request.
				loadingDialog.show(getChildFragmentManager(), "bind-account-diagnose-dialog");
			}

			@Override public void onError(Throwable e) {
				HttpRequestException exception = (HttpRequestException) e;
				showErrorToast(exception.getHttpState());
				loadingDialog.dismissAllowingStateLoss();
			}

			public void onMonitorUsersUpdated(List<MonitorUser> monitorUsers) {
				// Remove previous dialog.
				loadingDialog.dismissAllowingStateLoss();
				
				// onAccountBound runs only after the monitor user update succeeds, not after the
				// bind request.
				CipherUtils.onAccountBound(mActivity);
			}
		};
	}
	
	// state: -1 network unavailable, -2 request timed out.
	private void showErrorToast(int state) {
		// Any state other than -1 or -2 shows the generic login failure text.
		String tip = mActivity.getResources().getString(R.string.login_fail);
		if(state == -1) {
			tip = mActivity.getResources().getString(R.string.common_network_fail);
		}
		else if(state == -2) {
			tip = mActivity.getResources().getString(R.string.common_request_time_out);
		}

		SnackbarUtils.showSnackbar(getActivity(), tip, 0, -2);
	}
}
