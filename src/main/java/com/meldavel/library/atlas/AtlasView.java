/*
 * Chart view that renders monitoring samples (FHR, TOCO and FM) page by page into an offscreen
 * bitmap on a background thread, which onDraw copies to the screen. initParams must be called
 * first: it creates the paint and bitmap and starts the draw loop. update supplies a file and
 * redraw applies speed or time-label changes; both reset paging and set the volatile mIsDraw flag.
 * On each dirty pass the loop copies a cached grid, draws the time axis, lazily resamples the
 * whole recording to one point per pixel via computePoints, draws the current page's wave, then
 * invalidates and notifies the main handler. mGridBitmap is shared with redraw under the view's
 * lock, and destroy stops the loop and recycles the bitmaps.
 */
package com.meldavel.library.atlas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.meldavel.framework.atlas.AtlasViewBase;
import com.meldavel.framework.atlas.ScaleCalculator;
import com.meldavel.framework.atlas.ScaleResult;
import com.meldavel.framework.entity.DataItem;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FontUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描画区
 */
public class AtlasView extends AtlasViewBase {

    /**
     * Shared by grid, axis and wave drawing; each step sets its own color, and the draw thread
     * resets it before copying the grid.
     */
    private volatile Paint mPaint;
    /**
     * Offscreen frame that the draw thread paints into and onDraw copies onto the view.
     */
    private volatile Bitmap mBitmap;
    /**
     * Canvas over mBitmap; destroy points it at mFreeBitmap before recycling mBitmap.
     */
    private volatile Canvas mCanvas;
    /**
     * Cached grid and normal-range background, built on the draw thread when null; redraw recycles
     * it so the next frame rebuilds it with the current settings.
     */
    private volatile Bitmap mGridBitmap;
    /**
     * 1x1 bitmap shared by all instances, used as mCanvas's target once mBitmap is recycled.
     */
    private static Bitmap mFreeBitmap;
    static {
        mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    }

    /**
     * Dirty flag set by paging, redraw, update and initParams and cleared by the draw thread after
     * one frame; while false, the thread polls every 500 ms.
     */
    private volatile boolean mIsDraw;
    /**
     * Keeps the draw loop running; stopDrawThread clears it.
     */
    private volatile boolean mThreadState;

    /**
     * Resampled points for the whole recording, one per horizontal pixel; null means they are
     * recomputed on the next frame.
     */
    private List<DataItem> mPoints;

    private Thread mThread;

    private Handler mMainHandler;

    /**
     * Count of raw samples with the FM bit set, filled by computePoints and reset by update.
     */
    private int mFMCount = 0;

    /**
     * Set by redraw on a speed change so the draw thread recomputes mPoints; the draw thread
     * clears it.
     */
    private boolean mSpeedChanged = false;

    public AtlasView(Context context) {
        super(context);
    }

    public AtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getFhrY(){
        return mGridMarginTopDip;
    }

    public int getTocoY(){
        // The TOCO area starts below the FHR area and the time-axis strip.
        return mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip;
    }

    public int getCellHeight(){
        return mCellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from fields set in initParams; the parent's measure specs are ignored.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 当前页。
     */
    public int getCurrentPage() {
        // mCurrentPage is zero-based, but callers get a one-based number.
        return mCurrentPage + 1;
    }

    /**
     * 总页数。
     */
    public int getPageTotal() {
        return mPageTotal;
    }

    /**
     * FM次数
     */
    public int getFmCount() {
        return mFMCount;
    }

    public boolean hasFileData(){
        return mFileData != null;
    }

    /**
     * 是否有前一页。
     */
    public boolean hasPrePage() {
        return mCurrentPage > 0;
    }

    /**
     * 是否有后一页。
     */
    public boolean hasNextPage() {
        // With no data mPageTotal is 0, so this is 0 < -1, which is false.
        return mCurrentPage < mPageTotal - 1;
    }

    /**
     * 向前翻页。
     */
    public boolean setPrePage() {
        // The page changes and is marked dirty only when a previous page exists; otherwise state
        // is left alone and false is returned.
        if (hasPrePage()) {
            mCurrentPage--;
            mIsDraw = true;
            return true;
        }
        return false;
    }

    /**
     * 向后翻页。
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
     * Must run before any frame is drawn: creates the paint and an offscreen bitmap of the size
     * set by the superclass, fills it with the grid background, and starts the draw thread;
     * mainHandler receives the per-frame message.
     */
    public void initParams(int heightPixels, int widthPixels, boolean isScroll, Activity activity, Handler mainHandler){
        super.initParams(heightPixels, widthPixels, isScroll, activity);

        mMainHandler = mainHandler;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // ARGB_4444 uses half the memory per pixel of ARGB_8888.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        mPaint.setColor(mGridBgColor);
        mCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);

        mIsDraw = true;

        // Posted so requestLayout runs on the UI thread, and onMeasure then reports the new size.
        post(() -> requestLayout());

        startDrawThread();
    }

    private void startDrawThread(){
        // The null check keeps repeated initParams calls from starting a second loop;
        // stopDrawThread does not clear mThread, so the loop is never restarted on this view.
        if(mThread == null){
            mThreadState = true;
            mThread = new Thread(() -> {
                while(mThreadState) {
                    try {
                        // The loop idles until it is marked dirty and laid out; an interrupt from
                        // stopDrawThread normally lands in this sleep.
                        if (!mIsDraw || getWidth() <= 0) {
                            Thread.sleep(500L);
                            continue;
                        }

                        // Locked together with redraw so the grid bitmap is not recycled while it
                        // is being built or copied.
                        synchronized (AtlasView.this) {
                            // Built on the first frame and again after redraw has discarded it, so
                            // grid spacing follows the current mSpeed.
                            if (mGridBitmap == null) {//首次加载
                                mGridBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
                                Canvas canvas = new Canvas(mGridBitmap);

                                mPaint.setColor(mGridBgColor);
                                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);

                                drawGrid(canvas);

                                //绘制正常胎心范围
                                drawNormalRangeLayer(canvas);
                            }

                            // Reset clears the alpha left by drawNormalRangeLayer, so the grid
                            // copy is drawn opaque.
                            mPaint.reset();
                            // Every frame starts from the clean grid, overwriting the previous
                            // page's wave and labels.
                            mCanvas.drawBitmap(mGridBitmap, 0, 0, mPaint);
                        }
	                    //绘制时间轴
                        drawAbscissa(mCanvas, mGridMarginLeftDip, mGridMarginTopDip + mFhrHeight);
                    
                        //绘制波形
                        if (mFileData != null && (mPoints == null || mSpeedChanged)) {
                            // Points are computed once per file or speed change: update sets
                            // mPoints to null and redraw sets mSpeedChanged.
                            mSpeedChanged = false;
                            mPoints = computePoints(mFileData.getMonitorData(),
                                mFileData.getTimeLong(),
                                mSpeed);
                        }

                        // Read once for the emptiness check; drawWave reads mPoints again and
                        // treats null as empty.
                        List<DataItem> points = mPoints;
                        if(points != null && points.size() > 0){
                            drawWave(mCanvas,
                                mGridMarginTopDip,
                                mGridMarginTopDip,
                                mGridMarginLeftDip,
                                mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip);
                        }

                        mIsDraw = false;
                        // postInvalidate can be called off the UI thread; onDraw later copies
                        // mBitmap.
                        postInvalidate();

                        if (mFileData != null) {
                            // The main thread gets message 9999 after each frame drawn while file
                            // data is present.
                            mMainHandler.sendEmptyMessage(9999);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from stopDrawThread ends the loop; any other failure is
                        // logged, and because mIsDraw stays set the frame is retried on the next
                        // pass.
                        break;
                    } catch (Exception e) {
                        Log.e("AtlasView", "draw frame failed", e);
                    }
                }  //while end
            });
            mThread.start();
        }
    }

    private void stopDrawThread(){
        if(mThread != null){
            mThreadState = false;
	        // The interrupt wakes the 500 ms sleep, so the thread exits without finishing it.
	        mThread.interrupt();
        }
    }

    /**
     * 重画
     *
     * @param speedChanged 速度是否变更
     * @param timeType     true:绝对时间,false:监测时间(即:第几分钟)
     */
    public void redraw(boolean speedChanged, boolean timeType) {
        //绝对时间与监测时间切换时
        mTimeType = timeType;
        // Discarding the grid makes the draw thread rebuild it with the new speed and time
        // settings.
        synchronized (this) {
            if ((mGridBitmap != null) && (!mGridBitmap.isRecycled())) {
                mGridBitmap.recycle();
                mGridBitmap = null;
            }
        }

        //速度切换时
        if (speedChanged) {
            // The speed comes from the listener; with no listener mSpeed is unchanged, but the
            // points are still recomputed.
            resetSpeed();

            //重新计算点位
            mSpeedChanged = true;
        }

        if (mFileData != null) {
            int timeLong = mFileData.getTimeLong();//监测时间 秒

	        //总的 监测时间 单位：分
            mMinTotal = timeLong % 60 == 0 ? timeLong / 60
                : timeLong / 60 + 1;

            // Total length is minutes times mSpeed, in units of mOneCmToPxs pixels, divided by
            // PAGE_SIZE units per page and rounded up; e.g. 3 minutes at speed 2 with a PAGE_SIZE
            // of 4 gives 6/4, so 2 pages.
            mPageTotal = (mMinTotal * mSpeed % PAGE_SIZE == 0) ? (mMinTotal * mSpeed / PAGE_SIZE)
                : ((mMinTotal * mSpeed / PAGE_SIZE) + 1);

            // Every redraw returns to the first page.
            mCurrentPage = 0;
        }

        mIsDraw = true;
    }

    /**
     * 更新Atals
     */
    public void update(FileData fileData) {
        // A null file clears the data but keeps mMinTotal and mPageTotal from the previous file.
        mFileData = fileData;

        if (mFileData != null) {
            // Applied before the draw thread recomputes points from this file.
            updateSamlingRate(mFileData.getSamplingRate());
            
	        //监测分钟
            int timeLong = mFileData.getTimeLong(); //秒
            // Partial minutes round up, so 61 s counts as 2 minutes.
            mMinTotal = timeLong % 60 == 0 ? timeLong / 60
                : timeLong / 60 + 1;//分

            mPageTotal = (mMinTotal * mSpeed % PAGE_SIZE == 0) ? (mMinTotal * mSpeed / PAGE_SIZE)
                : ((mMinTotal * mSpeed / PAGE_SIZE) + 1);
        }

        // Null forces the draw thread to recompute points for the new file on its next frame.
        mPoints = null;
        mFMCount = 0;

        mCurrentPage = 0;

        mIsDraw = true;
    }


    private void resetSpeed(){
        if(mAtlasListener != null) {
            mSpeed = mAtlasListener.getSpeed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before initParams creates the bitmap and paint, or after destroy
        // releases the bitmap.
        if ((mBitmap != null) && (mPaint != null)) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * 绘制波形
     *
     * @param canvas 画板
     */
    private void drawWave(Canvas canvas, int top, int topFhr, int left, int topToco){
        canvas.save();

        //当前页起始位置
        int startPoint = PAGE_SIZE * mOneCmToPxs * mCurrentPage;
        //当前页结束位置
        List<DataItem> points = mPoints;
        // A null list is treated as empty, so the loop below draws nothing.
        if (points == null) {
            points = new ArrayList<DataItem>();
        }
        // There is one point per pixel, so a page spans PAGE_SIZE * mOneCmToPxs points; the end is
        // clamped to the list size on the last page.
        int endPoint = PAGE_SIZE * mOneCmToPxs * (mCurrentPage + 1);
        if(endPoint > points.size()){
            endPoint = points.size();
        }

        // Each array holds x0, y0, x1, y1 of a segment; after a segment is drawn, its end becomes
        // the next start.
        float[] fhrPoint = new float[4];
        float[] tocoPoint = new float[4];
        // Stays 0 until the page's first TOCO point has been placed; lines start from the second
        // point.
        int firstPoint = 0;
        // Pixel offset from the left grid margin, starting at 0 on each page.
        int gridIndex = 0;
        // FM marker state: 0 means no marker is in progress; otherwise it counts pixels since the
        // marker began, so a new marker waits until the bar's width has passed.
        int fm = 0;
        float fhrBefore = -1.0f;

        while(startPoint < endPoint) {
            DataItem item = points.get(startPoint);
            //toco
            if (firstPoint == 0) {
                tocoPoint[0] = mGridMarginLeftDip + gridIndex;
                tocoPoint[1] = topToco + getY(item.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                firstPoint = 1;
            } else {
                tocoPoint[2] = mGridMarginLeftDip + gridIndex;
                tocoPoint[3] = topToco + getY(item.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                mPaint.setColor(mTocoWavePointColor);
                canvas.drawLine(tocoPoint[0], tocoPoint[1], tocoPoint[2], tocoPoint[3], mPaint);

                tocoPoint[0] = tocoPoint[2];
                tocoPoint[1] = tocoPoint[3];
            }

            //fm
            if ((item.getFm() && fm == 0) || item.getFm() && gridIndex == 0) {
                mPaint.setColor(mFmColor);
                // The marker is an mFmWidthDip by mFmHeightDip bar at the bottom of the FHR area.
                canvas.drawRect(mGridMarginLeftDip + gridIndex,
                    topFhr + mFhrHeight - mFmHeightDip,
                    mGridMarginLeftDip + gridIndex + mFmWidthDip,
                    topFhr + mFhrHeight,
                    mPaint);

                fm++;
            } else {
                if (fm != 0) {
                    fm++;
                }

                // With mFmWidthDip 3, a marker at pixel 10 sets fm to 1, pixels 11 to 13 raise it
                // to 4, which resets it, so the next marker can start at pixel 14.
                if (fm == mFmWidthDip + 1) {
                    fm = 0;
                }
            }

            //fhr
            float fhrValue = item.getFhr();
            // Values above the chart top are drawn at mFhrWaveMax.
            if (fhrValue >= mFhrWaveMax) {
                fhrValue = mFhrWaveMax;
            }

            // The page's first sample only seeds fhrBefore, and so does the sample after an
            // ignored one, since fhrBefore is then -1; no segment is drawn for it.
            if (fhrBefore == -1.0f) {
                fhrBefore = fhrValue;

            } else {
                // Values at or below the minimum, or jumping more than mFhrIntervalValueIgnore
                // from the previous value, become -1, which breaks the line: the next sample
                // reseeds instead of bridging the gap.
                if (fhrValue <= mFhrWaveMin || Math.abs(fhrValue - fhrBefore) > mFhrIntervalValueIgnore) {
                    fhrValue = -1.0f;

                } else {
                    // Skips the segment when the seeded previous value is at or below the minimum.
                    if (fhrBefore > mFhrWaveMin) {
                        // Segments join adjacent pixels: the previous value at gridIndex - 1 and
                        // the current one at gridIndex.
                        fhrPoint[0] = mGridMarginLeftDip + gridIndex - 1;
                        fhrPoint[1] = topFhr + getY(fhrBefore, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
                        fhrPoint[2] = mGridMarginLeftDip + gridIndex;
                        fhrPoint[3] = topFhr + getY(fhrValue, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
                        mPaint.setColor(mFhrWavePointColor);
                        canvas.drawLine(fhrPoint[0], fhrPoint[1], fhrPoint[2], fhrPoint[3], mPaint);
                    }
                }

                fhrBefore = fhrValue;
            }

            gridIndex++;
            startPoint++;
        }
        canvas.restore();
    }


    /**
     * 绘制时间轴
     *
     * @param canvas 画板
     */
    private void drawAbscissa(Canvas canvas, int startMargin, int topMargin) {
	    // Minutes per page are PAGE_SIZE / mSpeed with integer division; e.g. page 1 with a
	    // PAGE_SIZE of 20 at speed 3 covers minutes 6 to 12, stopping before 13.
	    int startMinute = mCurrentPage * PAGE_SIZE / mSpeed;
	    int endMinute = (mCurrentPage + 1) * PAGE_SIZE / mSpeed;

        canvas.save();
        //抗锯齿
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mGridTextColor);
        mPaint.setTextSize(mGridTextSizeSp);
        String abscissaLabel = startMinute + "'";
        Date startMonitorTime = getStartMonitorTime();
        // Clock-time labels need both the time-type flag and a start time from the listener;
        // otherwise labels are minute offsets such as 5'.
        if (mTimeType && startMonitorTime != null) {

            abscissaLabel =
                DateUtils.format(new Date(startMonitorTime.getTime() + startMinute * 60 * 1000), "");
        }

        // The first label's bounds are reused to centre every label vertically in the axis strip.
        Rect bounds = new Rect();
        mPaint.getTextBounds(abscissaLabel, 0, abscissaLabel.length(), bounds);
        // E.g. a 30 px strip with 12 px text leaves a 9 px gap; drawText takes the baseline, so
        // the text height is added to the gap.
        int abscissaLabelMarginTopDip = (mGridAbscissaHeightDip - bounds.height()) / 2;
        while (startMinute < endMinute) {
            canvas.drawText(abscissaLabel,
                startMargin, topMargin + bounds.height() + abscissaLabelMarginTopDip, mPaint);
            // Labels sit one minute apart, mOneCmToPxs * mSpeed pixels, the same per-minute width
            // computePoints produces.
            startMargin += mOneCmToPxs * mSpeed;
            startMinute++;
            if (mTimeType && startMonitorTime != null) {
                abscissaLabel =
                    DateUtils.format(
                        new Date(startMonitorTime.getTime() + startMinute * 60 * 1000), "");

            } else {
                abscissaLabel = startMinute + "'";
            }
        }
        canvas.restore();
    }

    /**
     * 取得监测开始时间
     */
    public Date getStartMonitorTime() {
        Date date = null;
        if (mAtlasListener != null) {
            date = mAtlasListener.getStartMonitorTime();
        }
        return date;
    }

    /**
     * Shades the FHR band between the normal limits; getY puts larger values higher, so the upper
     * limit gives the top edge.
     */
    void drawNormalRangeLayer(Canvas canvas) {
        canvas.save();

        int left = mGridMarginLeftDip;
        int top = mGridMarginTopDip + (int) getY(mNormalRangeUpLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        int bottom = mGridMarginTopDip + (int) getY(mNormalRangeDownLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        mPaint.setColor(mNormalRangeBgColor);
        // Alpha is set after the color because setColor replaces it; the alpha stays on mPaint
        // until the draw thread's reset.
        mPaint.setAlpha(mNormalRangeAlpha);
        canvas.drawRect(new Rect(left, top, mWidth - mGridMarginRightDip, bottom - top + top), mPaint);
        canvas.restore();
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        // Grids are drawn for the FHR area and the TOCO area, with the axis strip between them;
        // mSpeed is passed in, so the cached grid depends on the speed.
        canvas.save();
        //绘制曲线部分的上半部分网格
        FontUtil.drawGridLines(getWidth() - mGridMarginLeftDip - mGridMarginRightDip, mFhrHeight,
                mGridMarginLeftDip, mGridMarginTopDip,
                mOneCmToPxs, mCellHeight, mFhrGridVerticalSpaceNumber,
                mSpeed,
                0,
                mGridLineWidth, mGridLineColor, mGridLineAlpha,
                mPaint, canvas);

        //绘制曲线部分的下半部分网格
        FontUtil.drawGridLines(getWidth() - mGridMarginLeftDip - mGridMarginRightDip, mTocoHeight,
                mGridMarginLeftDip, mGridMarginTopDip + mFhrHeight + mGridAbscissaHeightDip,
                mOneCmToPxs, mCellHeight, mTocoGridVerticalSpaceNumber,
                mSpeed,
                0,
                mGridLineWidth, mGridLineColor, mGridLineAlpha,
                mPaint, canvas);

        canvas.restore();
    }

    /**
     * Reads the TOCO byte as unsigned 0 to 255; a value above mTocoWaveMax is replaced by the same
     * byte of the previous 4-byte sample, or by mTocoWaveMax for the first sample; the substitute
     * is not checked again.
     */
    private int getToco(List<Byte> monitorData, int index) {
        int toco = monitorData.get(index) & 0xff;
        if (toco > mTocoWaveMax) {
            if ((index - 4) >= 0) {
                toco = monitorData.get(index - 4) & 0xff;
            } else {
                toco = mTocoWaveMax;
            }
        }
        return toco;
    }


    /**
     * 按速度将监测数据换算为绘制点,每4字节为一个采样点
     */
    private List<DataItem> computePoints(List<Byte> monitorData, int timeLong, int speed) {
        // Target points per minute equal pixels per minute, so each resampled point maps to one
        // pixel.
        int sliceSize = mOneCmToPxs * speed;// 每分钟目标点数

        // The ScaleResult describes how mOneMinOrigPoints samples become sliceSize points; its
        // steps are applied to each minute below.
        ScaleResult rs = ScaleCalculator.calculate(mOneMinOrigPoints, sliceSize);
        int min = (timeLong % 60 == 0) ? timeLong / 60
            : timeLong / 60 + 1;//不足一分按一分计


        List<DataItem> list = new ArrayList<>();
        mFMCount = 0;
        for (int i = 0; i < min; i++) {

            // Minute i spans bytes i*N*4 up to (i+1)*N*4, with N samples per minute; the last
            // minute takes whatever bytes remain.
            int startPos = i * mOneMinOrigPoints * 4;
            int endPos = (i + 1) * mOneMinOrigPoints * 4;
            if (i == (min - 1)) {
                endPos = monitorData.size();
            }
            List<DataItem> tempList = new ArrayList<>();
            boolean fm;
            while (startPos < endPos) {
                // A trailing partial sample of fewer than 4 bytes is dropped.
                if ((startPos + 4) > monitorData.size()) {
                    break;
                }

                fm = false;
                // FM is bit 0x10 of the fourth byte; flagged raw samples are counted before any
                // resampling.
                if (((monitorData.get(startPos + 3) & 0x10) & 0xff) == 0x10) {
                    fm = true;
                    mFMCount++;
                }

                // Byte 0 is FHR and byte 2 is TOCO, clamped by getToco.
                tempList.add(new DataItem(monitorData.get(startPos) & 0xff,
                    getToco(monitorData, startPos + 2), fm));
                startPos = startPos + 4;
            }
            Log.v("", "------------------->Min: " + i + ", Points: " + list.size());
            // Resampling is skipped when the rates match; otherwise enlarging repeats points and
            // then spreads single inserts, shrinking keeps every skipStep-th point, and the
            // alternating remove and insert passes adjust the count further, the last removal
            // stopping after getExcessCount points.
            if (mOneMinOrigPoints != sliceSize) {
                if (rs.isZoomIn()) {// 扩充
                    if (rs.getRepeatCount() > 0) {
                        tempList = insertPoint(tempList, 1, rs.getRepeatCount());
                    }
                    if (rs.getFirstInsertInterval() > 0) {
                        tempList = insertPoint(tempList, rs.getFirstInsertInterval(), 1);
                    }
                } else if (rs.getSkipStep() > 0) {// 抽取
                    tempList = pickOutPoint(tempList, rs.getSkipStep());
                }

                if (rs.getFirstRemoveInterval() > 0) {// 抛点
                    tempList = tossPoint(tempList, rs.getFirstRemoveInterval());
                    if (rs.getSecondInsertInterval() > 0) {// 补点
                        tempList = insertPoint(tempList, rs.getSecondInsertInterval(), 1);
                        if (rs.getSecondRemoveInterval() > 0) {// 抛点
                            tempList = tossPoint(tempList, rs.getSecondRemoveInterval());

                            if (rs.getThirdInsertInterval() > 0) {// 补点
                                tempList = insertPoint(tempList, rs.getThirdInsertInterval(), 1);

                                if (rs.getThirdRemoveInterval() > 0) {// 抛点至目标点数
                                    tempList = tossPoint(tempList, rs.getThirdRemoveInterval(), rs.getExcessCount());
                                }
                            }
                        }
                    }
                }
            }

            // Minutes are appended in order, so a point's index is its pixel offset from the
            // recording start.
            for (int j = 0; j < tempList.size(); j++) {
                list.add(new DataItem(tempList.get(j).getFhr(),
                    tempList.get(j).getToco(),
                    tempList.get(j).getFm()));
            }
        }

        return list;
    }

    // 每隔limit个抽取一个
    private List<DataItem> pickOutPoint(List<DataItem> source, int limit) {
        // Keeps points whose one-based index is a multiple of limit and merges FM from the dropped
        // points before each kept one; e.g. limit 3 keeps indices 2, 5, 8, and FM on 0 or 1 shows
        // on 2; FM after the last kept point is lost.
        List<DataItem> listout = new ArrayList<>();
        int size = source.size();
        boolean hasfm = false;
        for (int i = 0; i < size; i++) {
            int n = i + 1;

            if (n % limit == 0) {// 处理每个个之后的一个点

                boolean fm = source.get(i).getFm();
                if (hasfm) {
                    fm = true;
                }
                listout.add(new DataItem(source.get(i).getFhr(), source.get(i).getToco(), fm));
                hasfm = false;

            } else {// 其他点不加入,只记录fm

                if (source.get(i).getFm()) {
                    hasfm = true;
                }
            }
        }

        return listout;
    }

    // 每隔limit个抛一个点
    private List<DataItem> tossPoint(List<DataItem> source, int limit) {
        // A target of 0 means there is no cap on removals.
        return tossPoint(source, limit, 0);
    }

    private List<DataItem> tossPoint(List<DataItem> source, int limit, int tarPointsNum) {
        // Drops points whose one-based index is a multiple of limit and passes a dropped point's
        // FM to the next kept point; with a positive tarPointsNum, removal stops after that many
        // drops, so limit 4 with target 1 on 10 points drops only index 3.
        List<DataItem> listout = new ArrayList<>();
        int size = source.size();
        boolean hasfm = false;// 从前一个点带过来
        boolean hasPin = false;// 是否已经达到目标点数,达到后不再抛点
        int numPin = 0;
        for (int i = 0; i < size; i++) {
            int n = i + 1;

            if (n % limit == 0 && !hasPin) {// 处理每个limit个点 之后所处理的点

                boolean fm = source.get(i).getFm();
                if (fm) {
                    hasfm = true;
                }
                numPin++;
                if (numPin == tarPointsNum && tarPointsNum > 0) {
                    hasPin = true;
                }
            } else {// 其他点直接加进去

                boolean fm = source.get(i).getFm();
                if (hasfm) {
                    fm = true;
                }
                listout.add(new DataItem(source.get(i).getFhr(), source.get(i).getToco(), fm));
                hasfm = false;//已添加
            }

        }

        return listout;
    }

    //  均匀插入点
    private List<DataItem> insertPoint(List<DataItem> source, int limit, int pointNum) {

        // After each point whose one-based index is a multiple of limit, adds pointNum linearly
        // spaced points towards the next one, or at the last point from the previous one; e.g.
        // limit 1, pointNum 1 on FHR 100, 110 gives 100, 105, 105, 110; inserted points have FM
        // false.
        List<DataItem> listout = new ArrayList<>();
        int size = source.size();

        DataItem previous;// 前一个点
        DataItem curPoint;// 当前点
        DataItem nextPoint;// 下一个点
        Boolean fm = false;
        float deltaFhr;
        float deltaFhr1;
        float deltaToco;
        float deltaToco1;
        for (int i = 0; i < size; i++) {

            curPoint = source.get(i);
            int n = i + 1;
            if (n % limit == 0) {// 需要插点

                if (i != size - 1) {
                    nextPoint = source.get(i + 1);
                    listout.add(new DataItem(curPoint.getFhr(), curPoint.getToco(), curPoint.getFm()));// 添加当前点
                    // 开始插点
                    deltaFhr = nextPoint.getFhr() - curPoint.getFhr();
                    deltaFhr1 = deltaFhr / (pointNum + 1);// 按插入点个数等分

                    deltaToco = nextPoint.getToco() - curPoint.getToco();
                    deltaToco1 = deltaToco / (pointNum + 1);// 按插入点个数等分

                    for (int j = 0; j < pointNum; j++) {
                        listout.add(new DataItem(
                            curPoint.getFhr() + deltaFhr1 * (j + 1),
                            curPoint.getToco() + deltaToco1 * (j + 1),
                            fm));// 插入点
                    }
                } else {
                    previous = i > 0 ? source.get(i - 1) : curPoint;// 只有一个点时无前一个点,以该点自身补点
                    // 开始插点
                    deltaFhr = curPoint.getFhr() - previous.getFhr();
                    deltaFhr1 = deltaFhr / (pointNum + 1);// 按插入点个数等分

                    deltaToco = curPoint.getToco() - previous.getToco();
                    deltaToco1 = deltaToco / (pointNum + 1);// 按插入点个数等分

                    for (int j = 0; j < pointNum; j++) {

                        listout.add(new DataItem(
                            previous.getFhr() + deltaFhr1 * (j + 1),
                            previous.getToco() + deltaToco1 * (j + 1),
                            fm));// 插入点
                    }

                    listout.add(new DataItem(curPoint.getFhr(), curPoint.getToco(), curPoint.getFm()));// 添加当前点

                }
            } else {
                listout.add(new DataItem(curPoint.getFhr(), curPoint.getToco(), curPoint.getFm()));// 添加点
            }
        }// end for

        return listout;
    }

    public void destroy() {
        // Stops further frames before the bitmaps are released.
        mIsDraw = false;

        if(mPoints != null){
            mPoints.clear();
        }

        stopDrawThread();

        if ((mBitmap != null) && (!mBitmap.isRecycled())) {
            // The canvas is moved off mBitmap before recycling, so it never targets a recycled
            // bitmap.
            mCanvas.setBitmap(mFreeBitmap);

            mBitmap.recycle();
            mBitmap = null;
        }

        if ((mGridBitmap != null) && (!mGridBitmap.isRecycled())) {
            mGridBitmap.recycle();
            mGridBitmap = null;
        }
    }

    private float getY(float value, float height, float min, float max) {
        // Linear map in which min gives height and max gives 0; e.g. height 200, range 50 to 210
        // and value 130 give 200 - 80 * 1.25 = 100.
        return height - (value - min) * (height / (max - min));
    }
}
