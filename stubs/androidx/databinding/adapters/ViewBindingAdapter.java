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
}
