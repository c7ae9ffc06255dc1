// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder cannot load on
// the JVM host the app runs on here (see GifDrawable): an ImageView that plays a GifDrawable set
// on it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
