/*
 * Draws a paged chart of FHR and TOCO waves with FM boxes, taken from a FileData, over a grid with
 * a normal-range band and minute labels. initParams must come first: it sizes the off-screen
 * bitmap mBitmap and starts one background thread. That thread idles until mIsDraw is set, then
 * paints a cached grid bitmap, the labels and the current page's waves into mBitmap, and onDraw
 * only copies that bitmap. update, redraw and the page methods change shared fields and set
 * mIsDraw. The thread rebuilds the point list from raw bytes, one point per pixel column, only
 * after update clears it or redraw changes the speed.
 */
package com.meldavel.framework.atlas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.meldavel.framework.entity.DataItem;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.util.GridRenderer;

import java.util.ArrayList;
import java.util.List;

public class AtlasView extends AtlasViewBase {

	/**
	 * Receives message 9999 after each frame the thread draws while file data is loaded.
	 */
	private Handler mMainHandler;
	/**
	 * The single drawing thread. startDrawThread sets it once, and stopDrawThread never clears it.
	 */
	private Thread mThread;
	/** 线程状态 */
	private volatile boolean mThreadState;
	/** 画布所使用画笔 */
	private volatile Paint mPaint;
	/** 数据波形所在位图 */
	private volatile Bitmap mBitmap;
	/** 网格背景所在位图 */
	private volatile Bitmap mGridBitmap;
	/** 数据波形所在画布 */
	private volatile Canvas mCanvas;
	/** 波形的点数据 */
	private List<DataItem> mPoints;
	/** 释放用的位图 */
	private static Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
	/** FM计数 */
	private int mFMCount = 0;
	
	/** 是否重绘 */
	private volatile boolean mIsDraw;
	/** 标识跑纸速度发生了改变 */
	private boolean mSpeedChanged = false;
	
	
	
	
	public AtlasView(Context context) {
		super(context);
		// Turning drawing on makes sure onDraw, which copies the rendered bitmap, is actually
		// called.
		this.setWillNotDraw(false);
	}
	
	public AtlasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}
	
	
	/**
	 * 获取胎心线Y坐标
	 */
	public int getFhrY() {
		return mGridMarginTopDip;
	}
	
	/**
	 * 获取宫缩线Y坐标
	 */
	public int getTocoY() {
		// The TOCO area starts below both the FHR area and the strip of minute labels. drawGrid
		// and the drawWave call in the thread use the same offset.
		return mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip;
	}
	
	/**
	 * 获取每格的像素值
	 */
	public int getCellHeight() {
		return mCellHeight;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent measure specs are ignored and the size stored by initParams is reported. The
		// requestLayout posted there makes a new size take effect.
		setMeasuredDimension(mWidth, mHeight);
	}
	
	/**
	 * 获取当前页，页码从1开始
	 */
	public int getCurrentPage() {
		return mCurrentPage + 1;
	}
	
	/**
	 * 获取总页数，页码从1开始
	 */
	public int getPageTotal() {
		return mPageTotal;
	}
	
	/**
	 * 获取FM数
	 */
	public int getFmCount() {
		return mFMCount;
	}
	
	public boolean hasFileData() {
		return mFileData != null;
	}
	
	/**
	 * 是否有上一页
	 */
	public boolean hasPrePage() {
		return mCurrentPage > 0;
	}
	
	/**
	 * 是否有下一页
	 */
	public boolean hasNextPage() {
		// When mPageTotal is 0 or 1 this is always false.
		return mCurrentPage < mPageTotal - 1;
	}
	
	/**
	 * 跳转到上一页
	 */
	public boolean setPrePage() {
		if (hasPrePage()) {
			mCurrentPage--;
			// Setting the flag makes the drawing thread redraw the page within its 500 ms poll;
			// nothing is drawn on the caller's thread.
			mIsDraw = true;
			return true;
		}
		return false;
	}
	
	/**
	 * 跳转到下一页
	 */
	public boolean setNextPage() {
		if (hasNextPage()) {
			mCurrentPage++;
			mIsDraw = true;
			return true;
		}
		return false;
	}
	
	/**
	 * 初始化参数
	 * @param width 宽度
	 * @param height 高度
	 * @param activity 页面Activity
	 */
	public void initParams(int width, int height, Activity activity, Handler handler) {
		// A zero or negative size is ignored entirely: no bitmap is made and no thread starts.
		if (width > 0 && height > 0) {
			super.initParams(width, height, activity);
			mMainHandler = handler;
			
			// 画笔初始化
			mPaint = new Paint();
			mPaint.setAntiAlias(true); // 抗锯齿
			
			// The bitmap is filled with the background colour at once, so onDraw shows an empty
			// chart until the first frame is ready.
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
			mCanvas = new Canvas(mBitmap);
			mPaint.setColor(mGridBgColor);
			mCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
			
			mIsDraw = true;
			
			// Posting runs the layout request on the UI thread after this call, so onMeasure
			// reports the new size.
			post(new Runnable() {
				
				@Override
				public void run() {
					requestLayout();
				}
			});
			
			startDrawThread();
		}
	}
	
	/**
	 * 开启绘制线程
	 */
	private void startDrawThread() {
		// A second call does nothing while mThread is set, so at most one drawing loop runs per
		// view, and it cannot be restarted after stopDrawThread.
		if (mThread == null) {
			mThreadState = true;
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mThreadState) {
						try {
							// The loop needs both a pending redraw and a laid-out view. Otherwise
							// it sleeps 500 ms and checks again.
							if (mIsDraw && getWidth() > 0) {
								synchronized (AtlasView.this) {
									// The grid is rendered once into mGridBitmap and reused on
									// every frame. The lock is shared with redraw, which recycles
									// the grid, so a frame cannot copy a grid while it is being
									// recycled.
									if (mGridBitmap == null) {
										mGridBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
										Canvas canvas = new Canvas(mGridBitmap);
										mPaint.setColor(mGridBgColor);
										canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
										drawGrid(canvas);
										drawNormalRangeLayer(canvas);
									}
									mPaint.reset();
									// Copying the grid over the whole bitmap wipes the previous
									// page's waves and labels. That is why labels and waves are
									// drawn again after it on every frame.
									mCanvas.drawBitmap(mGridBitmap, 0, 0, mPaint);
								}
								
								drawAbscissa(mCanvas, mGridMarginLeftDip, mGridMarginTopDip + mFhrHeight);
								// Points are rebuilt only on the first frame after update, when
								// mPoints is null, or after redraw sets mSpeedChanged. Page
								// changes reuse the existing list.
								if (mFileData != null && (mPoints == null || mSpeedChanged)) {
									mSpeedChanged = false;
									mPoints = computePoints(mFileData.getMonitorData(), mFileData.getTimeLong(), mSpeed);
								}
								List<DataItem> points = mPoints;
								if (points != null && points.size() > 0) {
									drawWave(mCanvas, 
											mGridMarginTopDip, mGridMarginTopDip, mGridMarginLeftDip, 
											mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip);
								}
								
								// Clearing the flag after the frame sends the loop back to
								// sleeping until a page change, update or redraw sets it again.
								mIsDraw = false;
								postInvalidate();
								if (mFileData != null) {
									mMainHandler.sendEmptyMessage(9999);
								}
							} else {
								Thread.sleep(500);
							}
						} catch (InterruptedException e) {
							break;
						} catch (Exception e) {
							Log.e("AtlasView", "draw frame failed", e);
						}
					}
				}
			});
			mThread.start();
		}
	}
	
	/**
	 * 关闭绘制线程
	 */
	private void stopDrawThread() {
		if (mThread != null) {
			// Clearing the state ends the loop at its next check, and the interrupt cuts short a
			// 500 ms sleep.
			mThreadState = false;
			mThread.interrupt();
		}
	}

	/**
	 * 当行参数有变化时，请调用此方法重新绘制。
	 */
	public void redraw() {
		// Recycling the cached grid under the drawing loop's lock makes the next frame rebuild it
		// with the new parameters. The speed is then read again and the points are marked for
		// rebuilding.
		synchronized (this) {
			if (mGridBitmap != null && !mGridBitmap.isRecycled()) {
				mGridBitmap.recycle();
				mGridBitmap = null;
			}
		}
		resetSpeed();
		mSpeedChanged = true;
		
		if (mFileData != null) {
			int second = mFileData.getTimeLong();
			// Duration is rounded up to whole minutes, so 125 s gives 3. The page total rounds
			// minutes times speed up to whole pages of PAGE_SIZE, so a partial page still counts
			// as a page.
			mMinTotal = second % 60 == 0 ? (second / 60) : (second / 60 + 1);
			mPageTotal = mMinTotal * mSpeed % PAGE_SIZE == 0 ? 
					( mMinTotal * mSpeed / PAGE_SIZE ) : 
					( mMinTotal * mSpeed / PAGE_SIZE + 1 );
			mCurrentPage = 0;
		}
		mIsDraw = true;
	}
	
	/**
	 * 刷新数据
	 */
	public void update(FileData fileData) {
		// The sampling rate is passed on before the totals are worked out. With null data the
		// totals keep their old values, but points, FM count and page are still reset.
		mFileData = fileData;
		
		if (mFileData != null) {
			updateSamlingRate(mFileData.getSamplingRate());
			int second = mFileData.getTimeLong();
			mMinTotal = second % 60 == 0 ? (second / 60) : (second / 60 + 1);
			mPageTotal = mMinTotal * mSpeed % PAGE_SIZE == 0 ? 
					( mMinTotal * mSpeed / PAGE_SIZE ) : 
					( mMinTotal * mSpeed / PAGE_SIZE + 1 );
		}
		
		// Setting mPoints to null is what makes the drawing thread recompute points from the new
		// data.
		mPoints = null;
		mFMCount = 0;
		mCurrentPage = 0;
		mIsDraw = true;
	}
	
	/**
	 * 重置速度
	 */
	private void resetSpeed() {
		if (mAtlasListener != null) {
			mSpeed = mAtlasListener.getSpeed();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Before initParams and after destroy, mBitmap is null, so nothing is drawn.
		if (mBitmap != null && mPaint != null) {
			super.onDraw(canvas);
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	/**
	 * 绘制波形，X坐标从mGridMarginLeftDip开始。
	 * @param canvas 画布
	 * @param gmt 起始Y坐标（未使用）
	 * @param gmtForFhr 绘制FHR与FM时增加的Y坐标
	 * @param gm 起始X坐标（未使用）
	 * @param gmtForToco 绘制TOCO时增加的Y坐标
	 */
	private void drawWave(Canvas canvas, int gmt, int gmtForFhr, int gm, int gmtForToco) {
		canvas.save();
		
		List<DataItem> points = mPoints;
		if (points == null) {
			points = new ArrayList<DataItem>();
		}
		// One page holds PAGE_SIZE * mOneCmToPxs points, one per pixel column from the left
		// margin. The end is clamped to the list size, and a start past the end draws nothing.
		int drawStartIndex = PAGE_SIZE * mOneCmToPxs * mCurrentPage;
		int drawEndIndex = PAGE_SIZE * mOneCmToPxs * (mCurrentPage + 1);
		if (drawEndIndex > points.size()) {
			drawEndIndex = points.size();
		}
		
		float[] tocoPoints = new float[4];
		float[] fhrPoints = new float[4];
		float fhrY = -1;
		boolean tocoStarted = false;
		// 当前点相对起始X坐标的偏移
		int tocoIndex = 0;
		int fmIndex = 0;
		
		for (int i = drawStartIndex; i < drawEndIndex; i++) {
			DataItem dataItem = points.get(i);
			
			// 画宫缩曲线
			if (!tocoStarted) {
				tocoPoints[0] = mGridMarginLeftDip + tocoIndex;
				tocoPoints[1] = gmtForToco + getY(dataItem.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
				tocoStarted = true;
			} else {
				tocoPoints[2] = mGridMarginLeftDip + tocoIndex;
				tocoPoints[3] = gmtForToco + getY(dataItem.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
				mPaint.setColor(mTocoWavePointColor);
				canvas.drawLine(tocoPoints[0], tocoPoints[1], tocoPoints[2], tocoPoints[3], mPaint);
				tocoPoints[0] = tocoPoints[2];
				tocoPoints[1] = tocoPoints[3];
			}
			
			// 判断是否画FM框
			if ((dataItem.getFm() && fmIndex == 0) || (dataItem.getFm() && tocoIndex == 0)) {
				mPaint.setColor(mFmColor);
				canvas.drawRect(mGridMarginLeftDip + tocoIndex, 
						gmtForFhr + mFhrHeight - mFmHeightDip, 
						mGridMarginLeftDip + tocoIndex + mFmWidthDip, 
						gmtForFhr + mFhrHeight, 
						mPaint);
				fmIndex++;
			} else {
				if (fmIndex != 0) {
					fmIndex++;
				}
				if (fmIndex == mFmWidthDip + 1) {
					fmIndex = 0;
				}
			}
			
			// 画FHR曲线
			float fhr = dataItem.getFhr();
			if (fhr >= mFhrWaveMax) {
				fhr = mFhrWaveMax;
			}
			// A segment joins the previous and current FHR only when both are above mFhrWaveMin
			// and they differ by at most mFhrIntervalValueIgnore. Otherwise fhr becomes -1, so the
			// next point starts a new line and the jump shows as a gap. The page's first point
			// never draws, because fhrY starts at -1.
			if (fhrY != -1) {
				if (fhr > mFhrWaveMin && Math.abs(fhr - fhrY) <= mFhrIntervalValueIgnore) {
					if (fhrY > mFhrWaveMin) {
						fhrPoints[0] = mGridMarginLeftDip + tocoIndex - 1;
						fhrPoints[1] = gmtForFhr + getY(fhrY, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
						fhrPoints[2] = mGridMarginLeftDip + tocoIndex;
						fhrPoints[3] = gmtForFhr + getY(fhr, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
						mPaint.setColor(mFhrWavePointColor);
						canvas.drawLine(fhrPoints[0], fhrPoints[1], fhrPoints[2], fhrPoints[3], mPaint);
					}
				} else {
					fhr = -1;
				}
			}
			tocoIndex++;
			fhrY = fhr;
		}
		
		canvas.restore();
	}
	
	/**
	 * 绘制格线上面的横坐标值。
	 * @param canvas 画布
	 * @param x 起始X坐标
	 * @param y 起始Y坐标
	 */
	private void drawAbscissa(Canvas canvas, int x, int y) {
		// The page's first and last minute come from integer division of page units by the speed.
		// Labels then step mOneCmToPxs * mSpeed pixels, the width of one minute, and are centred
		// in the strip of height mGridAbscissaHeightDip.
		int startMinute = this.mCurrentPage * PAGE_SIZE / this.mSpeed;
		int endMinute = (this.mCurrentPage + 1) * PAGE_SIZE / this.mSpeed;
		
		canvas.save();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mGridTextColor);
		mPaint.setTextSize(mGridTextSizeSp);
		
		String drawText = startMinute + "'";
		Rect bounds = new Rect();
		mPaint.getTextBounds(drawText, 0, drawText.length(), bounds);
		
		int gap = (mGridAbscissaHeightDip - bounds.height()) / 2;
		while (startMinute < endMinute) {
			canvas.drawText(drawText, x, y + bounds.height() + gap, mPaint);
			
			x += mOneCmToPxs * mSpeed;
			startMinute++;
			drawText = startMinute + "'";
		}
		
		canvas.restore();
	}

	/**
	 * 绘制正常范围层。
	 * @param canvas 画布
	 */
	void drawNormalRangeLayer(Canvas canvas) {
		canvas.save();
		
		int left = mGridMarginLeftDip;
		// getY gives a smaller y for a larger value, so the upper limit sets the band's top edge
		// and the lower limit its bottom edge. The band spans the grid width between the side
		// margins.
		float tempY = getY(mNormalRangeUpLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
		int top = mGridMarginTopDip + (int)tempY;
		tempY = getY(mNormalRangeDownLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
		int bottom = mGridMarginTopDip + (int)tempY;
		mPaint.setColor(mNormalRangeBgColor);
		mPaint.setAlpha(mNormalRangeAlpha);
		Rect r = new Rect(left, top, mWidth - mGridMarginRightDip, bottom - top + top);
		canvas.drawRect(r, mPaint);
		
		canvas.restore();
	}
	
	/**
	 * 绘制网格，包括FHR与TOCO的网格。
	 * @param canvas 画布
	 */
	private void drawGrid(Canvas canvas) {
		canvas.save();
		
		// 绘制FHR网格
		GridRenderer.drawLines(getWidth() - mGridMarginLeftDip - mGridMarginRightDip, 
				mFhrHeight, mGridMarginLeftDip, mGridMarginTopDip, 
				mOneCmToPxs, mCellHeight, 
				mFhrGridVerticalSpaceNumber, mSpeed, 
				0, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);
		
		// 绘制TOCO网格
		GridRenderer.drawLines(getWidth() - mGridMarginLeftDip - mGridMarginRightDip, 
				mTocoHeight, mGridMarginLeftDip, 
				mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip, 
				mOneCmToPxs, mCellHeight, 
				mTocoGridVerticalSpaceNumber, mSpeed, 
				0, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);
		
		canvas.restore();
	}
	
	/**
	 * 获取画布上的Y坐标。
	 * @param value 值
	 * @param canvasHeight 画布高度
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 * @return float 返回float值
	 */
	private float getY(final float value, final float canvasHeight, final float minValue, final float maxValue) {
		// This is a linear map with y growing downward: minValue maps to canvasHeight and maxValue
		// to 0. For example, height 200 and range 50 to 210 put 130 at 200 - 80 * 1.25 = 100.
		return canvasHeight - (value - minValue) * (canvasHeight / (maxValue - minValue));
	}
	
	private List<DataItem> computePoints(final List<Byte> datas, final int second, final int speed) {
		// Each minute is resampled to speed * mOneCmToPxs points, the pixel width of one minute on
		// the chart.
		int finalOneMinPoints = speed * mOneCmToPxs;
		PointAdjustPlan plan = PointAdjustPlanner.createPlan(mOneMinOrigPoints, finalOneMinPoints);
		
		int minSpace = second % 60 == 0 ? second / 60 : second / 60 + 1;
		int start = 0;
		int end = 0;
		int listSize = datas.size();
		List<DataItem> tempDatas;
		List<DataItem> totalDatas = new ArrayList<DataItem>();
		mFMCount = 0;
		
		for (int i = 0; i < minSpace; i++) {
			// Each record is 4 bytes: byte 0 is FHR, byte 2 is TOCO, and bit 0x10 of byte 3 is the
			// FM flag. Minute i starts at record mOneMinOrigPoints * i, so with 240 records per
			// minute, i = 1 covers bytes 960 to 1919. The last minute runs to the end of the list.
			start = mOneMinOrigPoints * i * 4;
			end = mOneMinOrigPoints * (i + 1) * 4;
			if (i == (minSpace - 1)) {
				end = listSize;
			}
			
			tempDatas = new ArrayList<DataItem>();
			boolean fm = false;
			// The start + 4 check stops before a trailing record shorter than 4 bytes.
			while (start < end && start + 4 <= datas.size()) {
				fm = false;
				if (((datas.get(start + 3) & 0x10) & 0xFF) == 0x10) {
					fm = true; // 当此点FM不为空时，就认为有FM。
					// mFMCount counts every raw FM record and is reset at the start of each
					// recompute.
					mFMCount++;
				}
				tempDatas.add(
						new DataItem(
								(datas.get(start + 0) & 0xFF), 
								(datas.get(start + 2) & 0xFF), fm));
				start += 4;
			}
			
			Log.v("", "------------------->Min: " + i + ", Points: " + totalDatas.size());
			
			// 调整点
			if (mOneMinOrigPoints != finalOneMinPoints) {
				if (plan.isInsertMode()) {
					if (plan.getInsertCount() > 0) {
						tempDatas = insertPoint(tempDatas, 1, plan.getInsertCount());
					}
					if (plan.getInsertInterval() > 0) {
						tempDatas = insertPoint(tempDatas, plan.getInsertInterval(), 1);
					}
				} else {
					if (plan.getPickOutInterval() > 0) {
						tempDatas = pickOutPoint(tempDatas, plan.getPickOutInterval());
					}
				}
				if (plan.getTossInterval() > 0) {
					tempDatas = tossPoint(tempDatas, plan.getTossInterval());
					if (plan.getReinsertInterval() > 0) {
						tempDatas = insertPoint(tempDatas, plan.getReinsertInterval(), 1);
						if (plan.getSecondTossInterval() > 0) {
							tempDatas = tossPoint(tempDatas, plan.getSecondTossInterval());
							if (plan.getSecondReinsertInterval() > 0) {
								tempDatas = insertPoint(tempDatas, plan.getSecondReinsertInterval(), 1);
								if (plan.getFinalTossInterval() > 0) {
									tempDatas = tossPoint(tempDatas, plan.getFinalTossInterval(), plan.getFinalTossCount());
								}
							}
						}
					}
				}
			}
			int count = tempDatas.size();
			for (int j = 0; j < count; j++) {
				totalDatas.add(new DataItem(tempDatas.get(j).getFhr(), 
										tempDatas.get(j).getToco(), tempDatas.get(j).getFm()));
			}
		}
		
		return totalDatas;
	}
	
	/**
	 * 抽取点，其间的FM合并到取出的点上。
	 * @param dataList 点数据
	 * @param num N个点取一个
	 */
	private List<DataItem> pickOutPoint(List<DataItem> dataList, int num) {
		
		// Only points at indices num-1, 2num-1 and so on are kept, so 7 points with num 3 keep
		// indices 2 and 5. An FM on any skipped point is moved onto the next kept point.
		List<DataItem> tempDatas = new ArrayList<DataItem>();
		
		int tempIndex = 0;
		boolean fm = false;
		for (int i = 0, j = dataList.size(); i < j; i++) {
			if ( (i + 1) % num == 0) {

				fm = dataList.get(i).getFm();
				if (tempIndex != 0) {
					fm = true;
				}
				tempDatas.add(new DataItem(
						dataList.get(i).getFhr(), 
						dataList.get(i).getToco(), fm));
				tempIndex = 0;
			} else {
				if (dataList.get(i).getFm()) {
					tempIndex = 1;
				}
			}
		}
		
		return tempDatas;
	}
	
	/**
	 * 丢点。
	 * @param dataList 点数据
	 * @param num N个点丢一个
	 */
	private List<DataItem> tossPoint(List<DataItem> dataList, int num) {
		return this.tossPoint(dataList, num, 0);
	}
	
	/**
	 * 丢点，丢弃tossCount个点后不再丢弃；tossCount为0时不限制。
	 */
	private List<DataItem> tossPoint(List<DataItem> dataList, int num, int tossCount) {
		
		// This does the reverse of pickOutPoint: every num-th point is dropped and its FM moved to
		// the next kept point. With num 4 and 10 points, indices 3 and 7 go; with tossCount 1,
		// only index 3 goes.
		List<DataItem> tempDatas = new ArrayList<DataItem>();
		
		int tempIndex = 0;
		boolean fm = false;
		int count = 0;
		boolean toss = false;
		for (int i = 0, j = dataList.size(); i < j; i++) {
			if ( (i + 1) % num == 0 && !toss) {
				if (dataList.get(i).getFm()) {
					tempIndex = 1;
				}
				count++;
				if (count == tossCount && tossCount > 0)  {
					toss = true;
				}
			} else {

				fm = dataList.get(i).getFm();
				if (tempIndex != 0) {
					fm = true;
				}
				tempDatas.add(new DataItem(
						dataList.get(i).getFhr(), 
						dataList.get(i).getToco(), fm));
				tempIndex = 0;
			}
		}
		
		return tempDatas;
	}
	
	/**
	 * 插入点。
	 * @param dataList 点数据
	 * @param num 每N个点插入一次
	 * @param pndCount 需要添加的点数量
	 */
	private List<DataItem> insertPoint(List<DataItem> dataList, int num, int pndCount) {
		
		// The output grows by pndCount for each num-th point, so 6 points with num 2 and pndCount
		// 1 become 9.
		List<DataItem> tempDatas = new ArrayList<DataItem>();
		
		int j = dataList.size();
		DataItem tempDaTa;
		for (int i = 0; i < j; i++) {
			tempDaTa = dataList.get(i);
			// After each num-th point, pndCount interpolated points with no FM are added toward
			// the next point; FHR 120 then 130 with pndCount 1 inserts 125. The last point has no
			// next point, so the new points run from the previous point and go before the last
			// one; a lone point has no previous point either, so it is repeated.
			if ((i + 1) % num == 0) {
				DataItem nextDaTa;
				DataItem baseDaTa;
				float span1 = 0;
				float span2 = 0;
				if (i != j - 1) {
					nextDaTa = dataList.get(i + 1);
					
					tempDatas.add(new DataItem(tempDaTa.getFhr(), tempDaTa.getToco(), tempDaTa.getFm()));
					
					span1 = (nextDaTa.getFhr() - tempDaTa.getFhr()) / (pndCount + 1);
					span2 = (nextDaTa.getToco() - tempDaTa.getToco()) / (pndCount + 1);
					baseDaTa = tempDaTa;
				} else {
					nextDaTa = i > 0 ? dataList.get(i - 1) : tempDaTa;
					
					span1 = (tempDaTa.getFhr() - nextDaTa.getFhr()) / (pndCount + 1);
					span2 = (tempDaTa.getToco() - nextDaTa.getToco()) / (pndCount + 1);
					baseDaTa = nextDaTa;
				}
				
				for (int k = 0; k < pndCount; k++) {
					float fhr = baseDaTa.getFhr() + (k + 1) * span1;
					float toco = baseDaTa.getToco() + (k + 1) * span2;
					tempDatas.add(new DataItem(fhr, toco, false));
				}
				
				if (i == j - 1) {
					tempDatas.add(new DataItem(tempDaTa.getFhr(), tempDaTa.getToco(), tempDaTa.getFm()));
				}
			} else {
				tempDatas.add(new DataItem(tempDaTa.getFhr(), tempDaTa.getToco(), tempDaTa.getFm()));
			}
		}
		
		return tempDatas;
	}
	
	/**
	 * 销毁画布。
	 */
	public void destroy() {
		// The flag is cleared first so the loop starts no new frames. The thread is only signalled
		// to stop, not waited for.
		this.mIsDraw = false;

		if (mPoints != null) {
			mPoints.clear();
		}
		
		stopDrawThread();
		
		if (mCanvas != null) {
			// The canvas is pointed at the 1x1 bitmap before mBitmap is recycled, so it no longer
			// holds the bitmap being freed.
			mCanvas.setBitmap(mFreeBitmap);
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (mGridBitmap != null && !mGridBitmap.isRecycled()) {
			mGridBitmap.recycle();
			mGridBitmap = null;
		}
		if (mCanvas != null) {
			mCanvas.setBitmap(null);
		}
		if (mFreeBitmap != null && !mFreeBitmap.isRecycled()) {
			mFreeBitmap.recycle();
			mFreeBitmap = null;
		}
	}
}
