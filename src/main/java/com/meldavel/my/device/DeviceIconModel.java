package com.meldavel.my.device;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

public class DeviceIconModel {
    public final ObservableField<Drawable> icon = new ObservableField<>();
}
