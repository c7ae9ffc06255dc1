// Stand-in for recyclerview-flexibledivider (com.yqritc), which Maven Central does not serve:
// draws a horizontal divider of one colour and size under each row of a vertical RecyclerView,
// with left/right margins, skipping the rows the VisibilityProvider hides.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        /** True hides the divider under the row at this adapter position. */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private final Paint paint = new Paint();
    private final int size;
    private final int leftMargin;
    private final int rightMargin;
    private final VisibilityProvider visibilityProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        visibilityProvider = builder.visibilityProvider;
    }

    private boolean hidden(int position, RecyclerView parent) {
        // As the library by default: no divider under the last row (the provider is not asked).
        return position == RecyclerView.NO_POSITION || position >= parent.getAdapter().getItemCount() - 1
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, hidden(position, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hidden(position, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(parent.getPaddingLeft() + leftMargin, top,
                    parent.getWidth() - parent.getPaddingRight() - rightMargin, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Without colorResId the divider here is this fixed light grey, unlike the library, whose
         * default divider is the theme's android:listDivider drawable.
         */
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private int leftMargin;
        private int rightMargin;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(@ColorRes int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
