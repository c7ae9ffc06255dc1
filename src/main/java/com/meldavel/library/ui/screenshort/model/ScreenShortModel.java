package com.meldavel.library.ui.screenshort.model;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.library.BR;

/**
 * Holds the selected face for data binding. Each setter notifies its BR id so that bound views
 * refresh.
 */
public class ScreenShortModel extends BaseObservable {

	@Bindable
	private String faceDesc;

	@Bindable
	private Drawable faceIcon;

	public String getFaceDesc() {
		return faceDesc;
	}

	public void setFaceDesc(String faceDesc) {
		this.faceDesc = faceDesc;
		notifyPropertyChanged(BR.faceDesc);
	}

	public Drawable getFaceIcon() {
		return faceIcon;
	}

	public void setFaceIcon(Drawable faceIcon) {
		this.faceIcon = faceIcon;
		notifyPropertyChanged(BR.faceIcon);
	}
}
