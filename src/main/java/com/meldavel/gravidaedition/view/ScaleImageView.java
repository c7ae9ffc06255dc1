/*
 * Shows a drawable full-window in a dialog fragment, growing it from a given point, and closes
 * when the content is tapped. newInstance stores the pivot in the fragment arguments but keeps the
 * drawable only in a field. A fragment recreated by the system therefore gets its pivot back but
 * has no image. onCreateView inflates the layout, sets the image and posts the scale-up animation.
 */
package com.meldavel.gravidaedition.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.library.view.OnAlertDialogListener;

/**放大显示*/
public class ScaleImageView extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {
	/**点击的位置*/
	private static final String PIVOT_X_VALUE = "pivot-x-value";
	/**点击的位置*/
	private static final String PIVOT_Y_VALUE = "pivot-y-value";
	/**布局*/
	private LayoutInflater mInflater;
	/**关闭按钮*/
	private RelativeLayout mContainer;
	/**之前是否可以取消*/
	private boolean mCancelled = false;
	/**缩略图*/
	private ImageView mIvPhone;
	/**图片*/
	private Drawable mPhoto = null;

	/**实例化*/
	public static ScaleImageView newInstance(float pivotX, float pivotY, Drawable photo) {
		ScaleImageView frag = new ScaleImageView();
		Bundle args = new Bundle();
		args.putFloat(PIVOT_X_VALUE, pivotX);
		args.putFloat(PIVOT_Y_VALUE, pivotY);

		frag.setArguments(args);
		frag.setDrawable(photo);
		return frag;
	}
	
	public void setDrawable(Drawable mPhoto){
		this.mPhoto = mPhoto;
	}

	/**初始化*/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**初始化*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}

	/**初始化*/
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 按版本选择对话框主题
		int theme = ClickUtil.getSdkVersion() <= 9 ? R.style.ScaleViewDialog : android.R.style.Theme_Translucent_NoTitleBar;
		// When ClickUtil reports SDK 9 or lower, the app's ScaleViewDialog style is used;
		// otherwise the platform translucent theme without a title bar is used.
		return new Dialog(getActivity(), theme);
	}

	/**初始化*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = (RelativeLayout) inflater.inflate(R.layout.scaleview, container, false);
		mContainer.setOnClickListener(this);
		
		mIvPhone = (ImageView) mContainer.findViewById(R.id.iv_scaleview_photo);
		
		Bundle args = getArguments();
        final float pivotX = args.getFloat(PIVOT_X_VALUE);
        final float pivotY = args.getFloat(PIVOT_Y_VALUE);
        
        mIvPhone.setImageDrawable(mPhoto);
        
		// Posted so that the animation begins after the container is attached. It grows the
		// content linearly from 10% to full size over 300ms, pivoting on the absolute pixel point
		// passed to newInstance.
		mContainer.post(new Runnable() {
			
			@Override
			public void run() {
				ScaleAnimation mScaleUp = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, 
						Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY); // 由小到大
				mScaleUp.setDuration(300);
				mScaleUp.setInterpolator(new LinearInterpolator());
				mContainer.setAnimation(mScaleUp);
				mScaleUp.start();
			}
		});
		
		return mContainer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**对话框按钮点击*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The hosting activity must implement OnAlertDialogListener, or this cast throws
		// ClassCastException. The activity receives the tag, mCancelled and the button index.
		OnAlertDialogListener callback = (OnAlertDialogListener) getActivity();
		if (callback != null) {
			callback.onDialogDone(this.getTag(), mCancelled, which);
		}		
	}

	/**关闭按钮*/
	@Override
	public void onClick(View v) {
		// A tap anywhere on the container closes the dialog.
		dismiss();
	}
}
