/*
 * Shows a low-power notice as a non-cancelable dialog fragment that closes through its close icon.
 * Callers share one lazily created static instance. show adds it through a fragment transaction
 * only when it is not already added, committing immediately even after state has been saved.
 */
package com.meldavel.library.lowpower;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldavel.library.R;

public class LowPowerDialog extends DialogFragment {

    private static LowPowerDialog instance;

    public static LowPowerDialog getInstance(){
        if (instance == null){
            instance = new LowPowerDialog();
        }
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window setup runs only when the dialog has a window. Back presses and outside taps
        // no longer close it, the window background becomes transparent, and the enter/exit
        // animation style is set.
        if (getDialog().getWindow() != null) {
            setCancelable(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.windowAnimations = R.style.AlertDialogAnimation;
        }
        View view = inflater.inflate(R.layout.fragment_low_power_dialog, container, false);

        TextView textView;
        ImageView ivClose;
        if (getActivity() != null) {
            textView = (TextView) view.findViewById(R.id.tv_dialog_low_power);
            ivClose = (ImageView) view.findViewById(R.id.iv_dialog_low_power_close);
            textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/FONT_CATOON.TTF"));
            ivClose.setOnClickListener(v->onCloseClick(v));
        }
        return view;
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returning early when the fragment is already added keeps repeated calls from adding the
        // same shared fragment twice.
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitNowAllowingStateLoss();
    }


}
