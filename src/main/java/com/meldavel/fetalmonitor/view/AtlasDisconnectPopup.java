/*
 * Shows a popup that draws an AtlasDisconnectView around a screen point and offers three actions:
 * open a common-problems web page, ignore, or toggle the RemindSettings first-remind flag. The
 * caller constructs it with an anchor view and a size, then calls showAt with the point to mark.
 * Every text view uses a font loaded from the app assets.
 */
package com.meldavel.fetalmonitor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.control.RemindSettings;
import com.meldavel.library.ServerConfig;

public class AtlasDisconnectPopup {
    private PopupWindow popupWindow;
    private View anchorView;
    private Context context;
    private AtlasDisconnectView atlasView;
    private ImageView remindFlagView;

    /**
     * The context has to be an Activity for the problems link, because onClick casts it to
     * Activity when navigating.
     */
    public AtlasDisconnectPopup(Context context, View anchorView, int width, int height) {
        this.context = context;
        this.anchorView = anchorView;
        setupPopup(width, height);
    }

    private void setupPopup(int width, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_atlas_disconnect_popup, null);
        atlasView = view.findViewById(R.id.atlas_view);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView descView1 = view.findViewById(R.id.tv_atlas_disconnect_desc1);
        TextView descView2 = view.findViewById(R.id.tv_atlas_disconnect_desc2);
        TextView problemsView = view.findViewById(R.id.tv_atlas_disconnect_problems);
        TextView ignoreView = view.findViewById(R.id.tv_atlas_disconnect_ignore);
        TextView remindView = view.findViewById(R.id.tv_atlas_disconnect_remind);
        remindFlagView = view.findViewById(R.id.iv_atlas_disconnect_remind_flag);
        // The icon starts from the stored flag, so the popup reflects the current setting when it
        // opens.
        updateRemindIcon(RemindSettings.isFirstRemind());
        applyFont(descView1);
        applyFont(descView2);
        applyFont(problemsView);
        applyFont(ignoreView);
        applyFont(ignoreView);
        applyFont(remindView);
        problemsView.setOnClickListener(v -> {
            onClick(v);
        });
        ignoreView.setOnClickListener(v -> {
            onClick(v);
        });
        View remindStateView = view.findViewById(R.id.llyt_atlas_disconnect_remind_state);
        remindStateView.setOnClickListener(v -> {
            onClick(v);
        });
    }

    private void onClick(View v) {
        if (v.getId() == R.id.tv_atlas_disconnect_problems) {
            dismiss();
            // Dismisses first, then opens the common web activity on the server's problem page
            // with 999 as the request code.
            ARouter.getInstance().
                    build("/library/common_web_activity").
                    withString("webTitle", "常见问题").
                    withString("webUrl", ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/problem.html").
                    navigation((Activity) context, 999, null);
        } else if (v.getId() == R.id.tv_atlas_disconnect_ignore) {
            dismiss();
        } else if (v.getId() == R.id.llyt_atlas_disconnect_remind_state) {
            // Flips the stored flag, then redraws the icon from the stored value rather than a
            // local copy.
            RemindSettings.setFirstRemind(!RemindSettings.isFirstRemind());
            updateRemindIcon(RemindSettings.isFirstRemind());
        }
    }

    private void updateRemindIcon(boolean show) {
        // true shows the normal icon and false the selected one.
        if (remindFlagView != null)
            remindFlagView.setImageResource(show ? R.drawable.ic_atlas_disconnect_popup_remind_normal : R.drawable.ic_atlas_disconnect_popup_remind_selected);
    }

    private void applyFont(TextView view) {
        // A Typeface is created from the asset file on every call, so once per text view.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FONT_CATOON.TTF"));
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void showAt(int x, int y) {
        // The popup sits at offset 0,0, and the oval box is built straight from x and y: 400 wide
        // ending at x, 200 tall centred on y.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        int left = x - 400;
        int top = y - 100;
        int right = x;
        int bottom = y + 100;
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        // Clamping keeps the box on screen. Example: x=300, y=50 gives left -100 and top -50, so
        // the box becomes 0,0,400,200; x=1000, y=500 stays 600,400,1000,600 on a 1080-wide screen.
        if (left < 0) {
            left = 0;
            right = 400;
        }
        if (top < 0) {
            top = 0;
            bottom = 200;
        }
        if (right > screenWidth) {
            right = screenWidth;
        }
        if (bottom > screenHeight) {
            bottom = screenHeight;
        }
        atlasView.setOvalSize(left, top, right, bottom);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
