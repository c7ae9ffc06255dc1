// Stands in for androidx.databinding.adapters.ViewBindingAdapter from the androidx data-binding
// adapters (databinding-adapters), which Maven Central does not serve.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BindingAdapter;

/** android:background, as the generated bindings call it. */
public class ViewBindingAdapter {

    @BindingAdapter("android:background")
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @BindingAdapter("android:paddingTop")
    public static void setPaddingTop(View view, float paddingFloat) {
        int padding = (int) (paddingFloat + 0.5f);
        if (padding == 0 && paddingFloat != 0) {
            padding = paddingFloat > 0 ? 1 : -1;
        }
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }
}
