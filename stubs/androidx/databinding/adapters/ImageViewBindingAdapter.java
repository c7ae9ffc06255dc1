// Stands in for androidx.databinding.adapters.ImageViewBindingAdapter from the androidx data-binding
// adapters (databinding-adapters), which Maven Central does not serve.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/** android:src with a drawable, as the generated bindings call it. */
public class ImageViewBindingAdapter {

    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
