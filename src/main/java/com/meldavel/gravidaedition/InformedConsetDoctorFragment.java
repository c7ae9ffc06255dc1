/*
 * Second consent page: it asks the server for the doctor linked to the current gravida id and
 * fills in the head image, name, HTML strengths text and reminder line. It reports membership to
 * OnServiceAgreeListener.onVip. The value is true when the result is 1 and the doctor id is
 * non-zero, and false when the result is 1 and the id is 0. For any other result or a request
 * error, onVip is not called. The agree and refuse buttons map to onAgree(true) and
 * onAgree(false).
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.DoctorDetailInfo;
import com.meldavel.gravidaedition.view.ProgressWebView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 监护详情界面
 * 
 */
public class InformedConsetDoctorFragment extends FragmentPageBase 
		implements OnClickListener {
	private CircleImageView mDoctorHead;
	private TextView mDoctorName;
	private ProgressWebView mWebView;
	/**
	 * 用于监听签约服务感言界面
	 */
	private OnServiceAgreeListener mListener;
	/**面向用户, 告知名医签约主任*/
	private TextView mRemindDoctor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_informed_conset_doctor,
				container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		
		init();
	}

	private void init() {
		mDoctorHead = (CircleImageView) mActivity.findViewById(R.id.iv_informed_conset_doctor_head);
		mDoctorName = (TextView) mActivity.findViewById(R.id.tv_informed_conset_doctor_name);
		mRemindDoctor = (TextView) mActivity.findViewById(R.id.tv_informed_conset_doctor_remind);
		
		mActivity.findViewById(R.id.btn_informed_conset_doctor_agree).
				setOnClickListener(this);
		mActivity.findViewById(R.id.btn_informed_conset_doctor_agree_no).
				setOnClickListener(this);
		
		mWebView = (ProgressWebView) mActivity.findViewById(R.id.wv_informed_conset_doctor);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// The request is sent as soon as the page is set up, whether or not it is showing.
		getDoctorDetail();
	}
	
	/**
	 * 获取会员医生详情
	 */
	private void getDoctorDetail() {
		Map<String, String> map = new HashMap<String, String>();
		// The gravida id is sent as a string, alongside the shared base parameters from
		// RequestParams.create().
		map.put("gravidaId", String.valueOf(MyApplication.getInstance().
				getGravidaId()));
		
		new VolleyRequestBuilder<DoctorDetailInfo>()
				.url(ApiUrl.build("doctor/GetDetailByGravidaId"))
                .baseParams(RequestParams.create())
                .params(RequestParams.create(map))
                .responseListener(mResponseListener)
                .errorListener(mResponseErrorListener)
                .execute(mActivity, new TypeToken<DoctorDetailInfo>() {}.getType());
	}
	
	/** 加载数据 */
	private ResponseListener2<DoctorDetailInfo> mResponseListener = 
			new ResponseListener2<DoctorDetailInfo>(this) {

		@Override
		public void onResponse(Map<String, String> headers, DoctorDetailInfo response) {
			// The whole response is ignored unless result is 1 and a listener is set, so without a
			// listener the views stay empty as well. Example: result 1 with doctorId 0 gives
			// onVip(false) and leaves the views untouched.
			if (response.getResult() == 1 && null != mListener) {
				if (0 != response.getDoctorId()) {
					if (!TextUtils.isEmpty(response.getHeadPortrait())) {
						// The portrait path is relative and is prefixed with the image host. An
						// empty path keeps the image from the layout.
						setHeadPortrait(ServerConfig.config.getImageHost() + response.getHeadPortrait());
					}
					mDoctorName.setText(response.getDoctorName() + "主任");
					// The strengths field is HTML and is rendered as text/html in UTF-8 with no
					// base URL.
					mWebView.loadDataWithBaseURL(null, response.getStrengths(), 
							"text/html", "utf-8", null);
					mRemindDoctor.setText(response.getDoctorName() + "主任将为您提供咨询服务");
					mListener.onVip(true);
				} else {
					mListener.onVip(false);
				}
			}
		}
	};
	
	/** 错误处理 */
	private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int errorType, VolleyError error) {
			// Each errorType only chooses which message string to toast. onVip is not called, so
			// the activity keeps treating the user as a non-member.
			if (errorType == -1) {
				ToastUtil.show(mActivity, InformedConsetDoctorFragment.this.getResources().getString(R.string.common_request_intnert_fail), 1);
			} else if (errorType == -2) {
				ToastUtil.show(mActivity, InformedConsetDoctorFragment.this.getResources().getString(R.string.common_request_time_out), 1);
			} else {
				ToastUtil.show(mActivity, InformedConsetDoctorFragment.this.getResources().getString(R.string.common_request_fail), 1);
			}
		}
	};
	
	/**
	 * 显示医生头像
	 * @param url
	 */
	private void setHeadPortrait(String url) {
		// Memory and network caching are both switched off for this request.
		Picasso.with(mActivity).load(url).a()
				.b(R.drawable.ic_doctor_head)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
				.b()
				.d()
				.into(mDoctorHead);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**确定开通会员*/
		case R.id.btn_informed_conset_doctor_agree:
			if (null != mListener) {
				mListener.onAgree(true);
			}
			break;
		/**不开通会员*/
		case R.id.btn_informed_conset_doctor_agree_no:
			if (null != mListener) {
				mListener.onAgree(false);
			}
			break;
		}
	}
	
	public void setOnServiceAgreeListener(OnServiceAgreeListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * 签约服务同意事件
	 */
	public interface OnServiceAgreeListener {
		/**
		 * isAgree为true代表同意, 否则反之
		 * @param isAgree
		 */
		public void onAgree(boolean isAgree);
		/**
		 * 用于判断用户是否为会员
		 * @param isVip
		 */
		public void onVip(boolean isVip);
	}
}
