/*
 * Builds a row's view tree in code according to the view type and keeps every view it creates in a
 * map by id, so operations and the adapter can look them up with getView. Operations may add their
 * own view at the end of a plain row with addRowView during initHolder, then fill the views during
 * bind through setText and setImage.
 */
package com.meldavel.library.view.grouplistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.library.R;

/**
 * Views of one row, kept as the row's tag. Plain rows (view type 0) are a top line, the row
 * (left icon, title, value text, value icon, right icon, and the operation's extra view) and a
 * bottom line; group titles (1) are a grey caption; dividers (2) a grey gap.
 */
public class GroupListViewHolder {
    private final Context context;
    private final int viewType;
    private final LinearLayout itemView;
    /**
     * Id to view, for every view made here or added later; ids not present give null.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private String operationName;

    public GroupListViewHolder(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        // Any type other than 0 and 1 falls through to the gap branch.
        if (viewType == GroupListItem.TYPE_NORMAL) {
            buildRow();
        } else if (viewType == GroupListItem.TYPE_GROUP_TITLE) {
            TextView title = new TextView(context);
            title.setId(R.id.tv_grouplistview_group_title);
            title.setTextColor(Color.GRAY);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setPadding(dp(15), dp(12), dp(15), dp(6));
            itemView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            views.put(R.id.tv_grouplistview_group_title, title);
        } else {
            View gap = new View(context);
            // A 10dp-high empty view; nothing else is set on it here.
            itemView.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(10)));
        }
        // Lets code holding only the row view get back to its holder with getTag.
        itemView.setTag(this);
    }

    private void buildRow() {
        // The order of the children below sets the layout from top to bottom and, inside the row,
        // from left to right.
        View topLine = line(R.id.v_grouplistview_topline);
        // One pixel high, not one dp.
        itemView.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout holder = new LinearLayout(context);
        holder.setId(R.id.llyt_grouplistview_holder);
        holder.setOrientation(LinearLayout.HORIZONTAL);
        holder.setGravity(Gravity.CENTER_VERTICAL);
        holder.setBackgroundColor(Color.WHITE);
        holder.setMinimumHeight(dp(50));
        holder.setPadding(dp(15), 0, dp(15), 0);
        views.put(R.id.llyt_grouplistview_holder, holder);

        holder.addView(image(R.id.iv_grouplistview_lefticon));
        TextView title = text(R.id.tv_grouplistview_title, Color.parseColor("#333333"));
        // Weight 1 with zero width lets the title take all the width the wrap-content views leave,
        // which pushes the value and icons to the right edge.
        holder.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView value = text(R.id.tv_grouplistview_value, Color.GRAY);
        value.setGravity(Gravity.END);
        holder.addView(value);
        holder.addView(image(R.id.iv_grouplistview_value));
        holder.addView(image(R.id.iv_grouplistview_righticon));
        itemView.addView(holder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View bottomLine = line(R.id.v_grouplistview_bottomline);
        // Hidden until the adapter decides the row ends its group.
        bottomLine.setVisibility(View.GONE);
        itemView.addView(bottomLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private View line(int id) {
        View line = new View(context);
        line.setId(id);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        views.put(id, line);
        return line;
    }

    private ImageView image(int id) {
        ImageView image = new ImageView(context);
        image.setId(id);
        image.setPadding(dp(4), 0, 0, 0);
        // Images start hidden; setImage shows them once a drawable is given.
        image.setVisibility(View.GONE);
        views.put(id, image);
        return image;
    }

    private TextView text(int id, int color) {
        TextView text = new TextView(context);
        text.setId(id);
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        views.put(id, text);
        return text;
    }

    /**
     * Converts dp to pixels for this context's screen density and truncates; at density 1.5,
     * dp(15) is 22.5 and gives 22.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Adds a view at the end of the row (toggle, seek bar, ...), findable by its id.
     */
    public void addRowView(View view, int id, LinearLayout.LayoutParams params) {
        // Only holders of view type 0 have the row layout, so this may only be called on them; on
        // other types the lookup below gives null. The added view lands after the right icon.
        view.setId(id);
        ((LinearLayout) views.get(R.id.llyt_grouplistview_holder)).addView(view, params);
        views.put(id, view);
    }

    public int getViewType() {
        return viewType;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The caller's target type decides the cast; a view of another class throws
        // ClassCastException where it is assigned, and an unknown id gives null.
        return (T) views.get(id);
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public GroupListViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        // Group title and divider holders have no row views, so the call does nothing there.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * Shows the drawable, or hides the image when it is null.
     */
    public GroupListViewHolder setImage(int id, Drawable drawable) {
        ImageView view = getView(id);
        if (view != null) {
            view.setImageDrawable(drawable);
            // Hiding on null lets a row drop its icon without leaving space for it.
            view.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
