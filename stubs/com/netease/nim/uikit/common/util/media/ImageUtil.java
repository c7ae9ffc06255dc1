/* Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): only the members the app calls, views built in code over the local NIM stand-in. */
package com.netease.nim.uikit.common.util.media;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.api.NimUIKit;

public class ImageUtil {
    /**
     * Width and height of an image (a drawable resource id) scaled so its longer side is
     * maxSideLen; an image without a size of its own counts as square.
     */
    public static int[] getBoundWithLength(int maxSideLen, Object imageObject, boolean resizeToDefault) {
        int width = -1;
        int height = -1;
        if (imageObject instanceof Integer && NimUIKit.getContext() != null) {
            Drawable drawable = ContextCompat.getDrawable(NimUIKit.getContext(), (Integer) imageObject);
            if (drawable != null) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
        }
        if (width <= 0 || height <= 0) {
            return new int[]{maxSideLen, maxSideLen};
        }
        if (width >= height) {
            return new int[]{maxSideLen, maxSideLen * height / width};
        }
        return new int[]{maxSideLen * width / height, maxSideLen};
    }
}
