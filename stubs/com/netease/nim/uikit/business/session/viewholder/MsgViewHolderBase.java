/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row: the sender's avatar on its side and the content in a bubble. Subclasses give
 * the content layout (getContentResId, or 0 to add views in inflateContentView) and fill it.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected int leftBackground() {
        return NimUIKit.leftBackgroundRes_style1;
    }

    protected int rightBackground() {
        return NimUIKit.rightBackgroundRes_style1;
    }

    /** Tips sit in the middle, without avatar or bubble. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            v.setLayoutParams(params);
        }
    }

    /**
     * Each avatar in this stub is the same plain grey circle. The UI kit shows the sender's own
     * picture.
     */
    private ImageView avatar() {
        ImageView image = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xB0, 0xBE, 0xC5));
        image.setImageDrawable(circle);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setOnClickListener(v -> {
            if (NimUIKit.getSessionListener() != null) {
                NimUIKit.getSessionListener().onAvatarClicked(context, message);
            }
        });
        return image;
    }

    /** Builds the row view; called once per holder by the message list. */
    public final View create(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarLeft = avatar();
        avatarRight = avatar();
        contentContainer = new FrameLayout(context);
        contentContainer.setPadding(pad, pad, pad, pad);
        row.addView(avatarLeft);
        row.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(avatarRight);
        view = row;
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        return row;
    }

    /** Shows one message in the row. */
    public final void bind(IMMessage message) {
        // This stub's row has no time label, sender name, or sending and failure marks, all of
        // which the UI kit's message row shows.
        this.message = message;
        LinearLayout row = (LinearLayout) view;
        if (isMiddleItem()) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);
            contentContainer.setBackground(null);
        } else {
            boolean received = isReceivedMessage();
            row.setGravity(received ? Gravity.START : Gravity.END);
            avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
            avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
            int background = received ? leftBackground() : rightBackground();
            if (background != 0) {
                contentContainer.setBackgroundResource(background);
            } else {
                contentContainer.setBackgroundColor(received ? Color.WHITE : Color.rgb(0xFF, 0xE0, 0xEA));
            }
        }
        bindContentView();
    }
}
