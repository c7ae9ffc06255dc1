/*
 * Draws the screenshot bitmap from the top-left corner, shrunk by ThumbailSize so it fits inside
 * the view with its aspect ratio kept. A bitmap smaller than the view is drawn at its own size.
 */
package com.meldavel.library.ui.screenshort.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meldavel.framework.entity.Size;

/**
 * 屏幕截屏View(显示截取图片)
 */
public class ScreenShortView extends View {
	private Paint mPaint;

	private Bitmap mShortBitmap;

	private Bitmap mAttitudeBitmap;

	public ScreenShortView(Context context) {
		super(context);
	}

	public ScreenShortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShortBitmap != null) {
			Size bitmapSize = new Size(mShortBitmap.getWidth(), mShortBitmap.getHeight());
			// The view's current width and height cap the drawn size.
			bitmapSize = ThumbailSize(bitmapSize, new Size(getWidth(), getHeight()));
			Rect src = new Rect(0, 0, mShortBitmap.getWidth(), mShortBitmap.getHeight());
			// The destination starts at (0,0), so leftover space is always on the right or bottom.
			Rect to = new Rect(0, 0, bitmapSize.getWidth(), bitmapSize.getHeight());
			canvas.drawBitmap(mShortBitmap, src, to, mPaint);
		}
	}

	public void setShortBitmap(Bitmap bmp) {
		mShortBitmap = bmp;
	}

	public void setAttitudeBitmap(Bitmap bmp) {
		mAttitudeBitmap = bmp;
		invalidate();
	}

	/**
	 * 根据视图尺寸,返回原样式缩小后尺寸
	 *
	 * @param picSize  原尺寸
	 * @param viewSize 限定尺寸
	 * @return 缩小后尺寸
	 */
	public static Size ThumbailSize(Size picSize, Size viewSize) {
		int newWidth;
		int newHeight;

		double picWidth = picSize.getWidth();
		double picHeight = picSize.getHeight();

		double viewWidth = viewSize.getWidth();
		double viewHeight = viewSize.getHeight();

		// Only the width overflows, so it is capped and the height scaled to match. Example: a
		// 2000x1000 picture in a 1000x800 view gives 1000x500.
		if (picWidth > viewWidth && picHeight <= viewHeight) {
			//原样式宽大于视图尺寸宽
			newWidth = (int) viewWidth;
			newHeight = (int) ((viewWidth * picHeight) / picWidth);
		} else if (picWidth <= viewWidth && picHeight > viewHeight) {
			//原样式高大于视图尺寸高
			newWidth = (int) ((viewHeight * picWidth) / picHeight);
			newHeight = (int) viewHeight;
		} else if (picWidth <= viewWidth && picHeight <= viewHeight) {
			newWidth = (int) picWidth;
			newHeight = (int) picHeight;
		} else if (picHeight * viewWidth > viewHeight * picWidth) {
			newWidth = (int) ((viewHeight * picWidth) / picHeight);
			newHeight = (int) viewHeight;
		} else {
			// Otherwise the width is the limit. Example: 3000x2000 in 1000x1000 gives 1000x666.
			newWidth = (int) viewWidth;
			newHeight = (int) ((viewWidth * picHeight) / picWidth);
		}

		return new Size(newWidth, newHeight);
	}
}
