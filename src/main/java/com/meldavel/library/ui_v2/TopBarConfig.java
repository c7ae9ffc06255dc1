/*
 * Holds the settings for a top bar: left and right icon resources, right text, title, and a single
 * click listener. The nested Builder collects two optional View click listeners and folds them
 * into one TopBar.OnTopBarClickListener when build is called. Icon and text values are copied into
 * the config at build time.
 */
package com.meldavel.library.ui_v2;

import android.app.Activity;
import android.view.View;

import com.meldavel.library.R;
import com.meldavel.library.view.TopBar;

public class TopBarConfig {

    private TopBar.OnTopBarClickListener listener;

    private int leftIconRes;

    private int rightIconRes;

    private String rightText;

    private String title;

    public TopBar.OnTopBarClickListener getListener() {
        return listener;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {

        private int leftIconRes;

        private int rightIconRes;

        private String rightText;

        private String title;

        private View.OnClickListener leftClickListener;

        private View.OnClickListener rightClickListener;

        public Builder setLeftIcon(int leftIconRes, View.OnClickListener listener) {
            this.leftIconRes = leftIconRes;
            leftClickListener = listener;
            return this;
        }

        /**
         * This sets the back drawable as the left icon, with a click action that forwards to the
         * hosting activity's back handling.
         */
        public Builder useBackButton() {
            return setLeftIcon(R.drawable.ic_back, Builder::onBackClick);
        }

        private static void onBackClick(View v) {

            // Back is pressed only when the view's context is an Activity itself. With any other
            // context, the click does nothing.
            if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).onBackPressed();
            }
        }

        public Builder setRightText(String rightText, View.OnClickListener listener) {
            this.rightText = rightText;
            rightClickListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public TopBarConfig build() {
            TopBarConfig config = new TopBarConfig();
            // The anonymous listener reads the builder's listener fields when a click happens, not
            // when build runs. A later setLeftIcon or setRightText on the same builder therefore
            // changes what an already built config does. A side with no listener ignores clicks.
            config.listener = new TopBar.OnTopBarClickListener() {
                @Override
                public void onLeftClick(View v) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                }

                @Override
                public void onRightClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                }
            };
            config.leftIconRes = leftIconRes;
            config.rightIconRes = rightIconRes;
            config.rightText = rightText;
            config.title = title;
            return config;
        }
    }
}
