/*
 * Renders a paged strip chart of FHR and TOCO samples, with FM marks and three numeric readouts,
 * into two off-screen bitmaps that onDraw stacks. Recorded data arrive in bulk through setPoints,
 * and live samples arrive one packet at a time through drawRealTimeMonitorData. All bitmap drawing
 * runs on a dedicated looper thread fed by mDrawThreadHandler, while mMainHandler reports ready,
 * stop, page and time events to the listener on the thread that built the view. Points live in
 * mPoints under mLock; each one passes through getAvailablePoint before drawWave joins it to the
 * last drawn point in mDataItemBak. initParams must run with a positive size before any drawing,
 * and destroy stops the draw thread before recycling the bitmaps.
 */
package com.meldavel.gravidaedition.realtime.atlas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.GridRenderer;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.entity.DataItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RealTimeMonitorAtlasView extends RealTimeMonitorAtlasViewBase {

    /**
     * Codes handled only by mMainHandler; they reuse the numbers of the DRAW_ codes, but the two
     * sets go to different handlers and never meet in one switch.
     */
    private static final int ATLAS_READY = 1;
    private static final int ATLAS_STOP = 2;
    private static final int ATLAS_PAGEINFO_CHANGED = 3;
    private static final int ATLAS_TIME_CHANGED = 4;

    /**
     * Codes handled only by mDrawThreadHandler; each names a redraw that the draw thread performs
     * on the shared bitmaps.
     */
    private static final int DRAW_BACKGROUND = 1;
    private static final int DRAW_REALTIME_POINT = 2;
    private static final int DRAW_STATIC_PAGING_POINT = 3;
    private static final int DRAW_SPEED_CHANGED = 4;
    private static final int DRAW_CLEAR = 5;
    private static final int DRAW_CHANGE_SCREEN = 6;

    /**
     * Looper thread started by draw(); mDrawThreadHandler is assigned inside it, so the handler
     * stays null until that thread has run Looper.prepare.
     */
    private Thread mThread;
    private Handler mDrawThreadHandler;

    /**
     * Created lazily in getAvailablePoint from mOneMinOrigPoints and mOneCmToPxs * mSpeed, and
     * replaced when the scale changes in drawScreenChange or drawSpeedChanged.
     */
    private volatile MonitorAlgorithm mMonitorAlgorithmImplement;

    private volatile Paint mPaint;
    /**
     * mCanvas is re-targeted with setBitmap before each drawing step, so the order of those calls
     * decides which of the two layers receives the strokes.
     */
    private volatile Bitmap mRealtimeDataBitmap;
    private volatile Bitmap mBackgroundBitmap;
    private volatile Canvas mCanvas;
    /**
     * One-pixel placeholder that destroy hands to mCanvas before the real bitmaps are recycled; it
     * is static, so every instance of this view shares it.
     */
    private static Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    private volatile List<DataItem> mPoints;
    /**
     * The three readout boxes in FHR, TOCO, FM order, rebuilt by drawNumberBackground; drawNumber
     * reads entries 0 to 2, which is why DRAW_REALTIME_POINT is dropped while this list is empty.
     */
    private volatile List<Rect> mNumberLocation = new ArrayList<Rect>();
    /**
     * Count of stored points whose FM flag is set; it is shown in the third readout and reset
     * whenever mPoints is refilled or cleared.
     */
    private volatile int mFMCounter;
    /**
     * Last point joined into the waveform, with FHR replaced by the value drawFhr returned; null
     * makes the next point start a new segment.
     */
    private volatile DataItem mDataItemBak;
    /**
     * An FM-flagged point for which the algorithm returned nothing; getAvailablePoint moves its
     * mark onto a later result.
     */
    private DataItem mPreFMDataItem;
    /**
     * True while the view follows the newest page, so that live points are drawn and page turns
     * switch the display; setPage clears it when an earlier page is shown.
     */
    private boolean mHasDynamic = true;
    /**
     * Guards mPoints writes from setPoints() and clear() (caller thread) and drawRealTimePoint()
     * (draw thread), and the reads of drawPaging().
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Set by the first ATLAS_READY; until then setPoints leaves the redraw to the ATLAS_READY that
     * initParams posts.
     */
    private volatile boolean mHasReady = false;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view; the draw thread uses it to hand events back.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ATLAS_READY:
                    mHasReady = true;
                    int size = mPoints.size();
                    if (size > 0) {
                        int maxIndex = mPoints.get(mPoints.size() - 1).Index;
                        // Indexes are 1-based, so with mSinglePageOrigPointSize of 1200 a last
                        // index of 1200 gives 1 page and 1201 gives 2; the view then opens on the
                        // last page.
                        mPageTotal = (maxIndex - 1) / mSinglePageOrigPointSize + 1;
                        mCurrentPage = mPageTotal - 1;
                        mHasDynamic = true;
                        // Queued before DRAW_BACKGROUND on the same looper, so it runs first; the
                        // later background step erases and repaints only the background layer and
                        // keeps the waveform that drawPaging drew.
                        mDrawThreadHandler.sendEmptyMessage(DRAW_STATIC_PAGING_POINT);
                        updatePageInfo();
                    }
                    mDrawThreadHandler.sendEmptyMessage(DRAW_BACKGROUND);
                    break;
                case ATLAS_STOP:
                    if (mOnRealTimeMonitorListener != null) {
                        // Reports the last stored index divided by mSamplingRate, which requires
                        // mPoints to be non-empty when this message is handled.
                        mOnRealTimeMonitorListener.onStop(1, mPoints.get(mPoints.size() - 1).Index / mSamplingRate);
                    }
                    break;
                case ATLAS_PAGEINFO_CHANGED:
                    if (mOnRealTimeMonitorListener != null) {
                        mOnRealTimeMonitorListener.onPageInfoChanged();
                    }
                    break;
                case ATLAS_TIME_CHANGED:
                    if (mOnRealTimeMonitorListener != null) {
                        // The "index" value is put there by updateTime.
                        int duration = msg.getData().getInt("index");
                        mOnRealTimeMonitorListener.onTimeChanged(duration / mSamplingRate);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public RealTimeMonitorAtlasView(Context context) {
        super(context);
        init();
    }

    public RealTimeMonitorAtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Starts the draw thread at construction; initParams must still run before any draw message is
     * sent, because the bitmaps, canvas and paint are created there.
     */
    private void init() {
        // 为了调用OnDraw方法
        setWillNotDraw(false);
        mPoints = new ArrayList<DataItem>();
        draw();
    }

    @Override
    public void initParams(int Width, int Height, Activity activity) {
        // Zero or negative sizes are ignored and leave the view without bitmaps, in which case
        // onDraw draws nothing.
        if (Width > 0 && Height > 0) {
            // initParams always selects the layout with the TOCO band; only changeScreen sets
            // mOrientationDirection to another value.
            mOrientationDirection = false;
            super.initParams(Width, Height, activity);
            mPaint = new Paint();
            // 抗锯齿
            mPaint.setAntiAlias(true);
            mCanvas = new Canvas();
            // Sized from mWidth and mHeight as super.initParams leaves them, so that call has to
            // come first.
            mBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
            mRealtimeDataBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
            // Posted so that ATLAS_READY is handled on a later pass of the view's message queue,
            // after the current work.
            post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.sendEmptyMessage(ATLAS_READY);
                }
            });
        }
    }

    /**
     * Stores the layout flag, re-runs the base sizing with gap and width passed as given, then has
     * the draw thread rebuild the bitmaps at the new size in drawScreenChange.
     */
    public void changeScreen(int gap, int width, boolean orientationDirection, Activity activity) {
        this.mOrientationDirection = orientationDirection;
        super.initParams(gap, width, activity);
        mDrawThreadHandler.sendEmptyMessage(DRAW_CHANGE_SCREEN);
    }

    /**
     * True once the last stored index divided by mSamplingRate reaches the configured minimum
     * times 60. For example, with a minimum of 20 the threshold is 1200, so with mSamplingRate of
     * 4 an index of 4800 qualifies and 4796 does not. Empty or null data return false.
     */
    public boolean hasEffectiveData() {
        if (mPoints != null && mPoints.size() > 0) {
            int prewriteTime = mPoints.get(mPoints.size() - 1).Index / mSamplingRate;
            if (prewriteTime >= (MyApplication.getInstance().getRealTimeMonitorMinTimeLong() * 60)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces all points with eight-byte records: a 4-byte index read by EncryptUtil.readInt, FHR
     * at offset 4, TOCO at offset 6 and FM at offset 7, where only the value 1 counts as set. The
     * length is expected to be a multiple of 8, since each step reads up to offset i + 7. The
     * write lock covers the whole parse, so the draw thread never reads a half-filled list.
     */
    public void setPoints(final byte[] bytes) {
        mLock.writeLock().lock();
        mPoints.clear();
        mFMCounter = 0;
        int size = bytes.length;
        Date startDate = new Date();
        Log.e("", "------------------------>start setPoints: " + size);
        for (int i = 0; i < size; i += 8) {
            DataItem dataItem = new DataItem();
            dataItem.Index = EncryptUtil.readInt(bytes, i, true);
            dataItem.FHR = bytes[i + 4] & 0xFF;
            dataItem.TOCO = bytes[i + 4 + 1 + 1] & 0xFF;
            dataItem.FM = (bytes[i + 4 + 1 + 1 + 1] & 0xFF) == 1;
            if (dataItem.FM) {
                mFMCounter++;
            }
            mPoints.add(dataItem);
        }
        Date endDate = new Date();
        Log.e("", "------------------------>end setPoints: " + (endDate.getTime() - startDate.getTime()) / 1000);
        // Only queues the redraw; the page count and drawing happen later on the UI and draw
        // threads.
        painted();
        mLock.writeLock().unlock();
    }

    /**
     * Re-runs the ATLAS_READY path after a bulk load, which recomputes the page count, jumps to
     * the last page and redraws everything, but only once the view has been sized.
     */
    private void painted() {
        if (mHasReady) {
            post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.sendEmptyMessage(ATLAS_READY);
                }
            });
        }
    }

    public int getPointSize() {
        if (mPoints != null) {
            return mPoints.size();
        } else {
            return 0;
        }
    }

    /**
     * Hands one live packet to the draw thread inside a Bundle; packets sent before the draw
     * thread has created its handler are dropped.
     */
    public void drawRealTimeMonitorData(byte[] bytes) {
        Message msg = new Message();
        msg.what = DRAW_REALTIME_POINT;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", bytes);
        msg.setData(bundle);
        if (mDrawThreadHandler != null) {
            mDrawThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Removes pending draw messages, quits the looper and waits for the thread to end, so nothing
     * is still drawing when destroy recycles the bitmaps.
     */
    private void stopDraw() {
        if (mThread != null) {
            mDrawThreadHandler.removeCallbacksAndMessages(null);
            mDrawThreadHandler.getLooper().quit();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the draw thread only once, while mThread is null. The handler is created inside run()
     * after Looper.prepare, so it is bound to this thread and every DRAW_ message runs here one at
     * a time in queue order.
     */
    public void draw() {
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    mDrawThreadHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case DRAW_BACKGROUND:
                                    // 清空上一张背景
                                    mBackgroundBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                                    mCanvas.setBitmap(mBackgroundBitmap);
                                    drawBackground();
                                    postInvalidate();
                                    break;
                                case DRAW_REALTIME_POINT:
                                    // Live points are ignored until drawBackground has laid out
                                    // the readout boxes, because drawNumber reads three entries of
                                    // mNumberLocation.
                                    if (mNumberLocation.size() == 0) {
                                        return;
                                    }
                                    drawRealTimePoint(msg.getData().getByteArray("data"));
                                    break;
                                case DRAW_STATIC_PAGING_POINT:
                                    drawPaging();
                                    break;
                                case DRAW_SPEED_CHANGED:
                                    drawSpeedChanged();
                                    break;
                                case DRAW_CLEAR:
                                    // DRAW_CLEAR wipes both layers, redraws an empty background
                                    // and reports page info and a zero time; clear has already
                                    // emptied the point list by then.
                                    clearBitmap(mCanvas);
                                    mCanvas.setBitmap(mBackgroundBitmap);
                                    drawBackground();
                                    postInvalidate();
                                    updatePageInfo();
                                    updateTime(0);
                                    break;
                                case DRAW_CHANGE_SCREEN:
                                    drawScreenChange();
                                    break;
                            }
                        }
                    };
                    Looper.loop();
                }
            });
            mThread.start();
        }
    }

    /**
     * 实时绘制
     *
     * @param bytes
     */
    private void drawRealTimePoint(byte[] bytes) {
        // Live packet layout read here: a 2-byte index through EncryptUtil.readShort, then FHR,
        // TOCO and FM at offsets 2, 3 and 4.
        int index = EncryptUtil.readShort(bytes, false);
        // Only indexes strictly between 0 and mMaxIndex are stored and drawn; a packet whose index
        // equals mMaxIndex stores nothing and only triggers ATLAS_STOP below.
        if (index > 0 && index < mMaxIndex) {
            // The write lock covers the append and all of the drawing that follows, so setPoints
            // and clear on other threads wait until this point is fully drawn.
            mLock.writeLock().lock();
            DataItem dataItem = new DataItem();
            dataItem.Index = index;
            dataItem.FHR = bytes[2] & 0xFF;
            dataItem.TOCO = bytes[3] & 0xFF;
            dataItem.FM = (bytes[4] & 0xFF) == 1;
            mPoints.add(dataItem);
            if (dataItem.FM) {
                mFMCounter++;
            }
            mCanvas.setBitmap(mRealtimeDataBitmap);
            drawNumber(mCanvas, String.valueOf((int) dataItem.FHR), String.valueOf((int) dataItem.TOCO), String.valueOf(mFMCounter));
            // A page turn happens when a point opens a new page (index % size == 1, except for the
            // very first point) or when the page it falls on differs from mPageTotal. With 1200
            // points per page, index 1201 gives 1200 / 1200 + 1 = 2 pages.
            if ((mPoints.size() > 1 && dataItem.Index % mSinglePageOrigPointSize == 1) ||
                    (index - 1) / mSinglePageOrigPointSize + 1 != mPageTotal) { // 翻页
                mPageTotal = (dataItem.Index - 1) / mSinglePageOrigPointSize + 1;
                // Only a view that follows the newest page jumps to it and wipes the old strokes;
                // a user browsing an earlier page keeps that page, and only the page count
                // changes.
                if (mHasDynamic) {
                    mCurrentPage = mPageTotal - 1;
                    mDataItemBak = null;
                    clearBitmap(mCanvas);
                    mCanvas.setBitmap(mBackgroundBitmap);
                    drawBackground();
                    mCanvas.setBitmap(mRealtimeDataBitmap);
                }
                updatePageInfo();
            }

            if (mHasDynamic) {
                // isLastPoint is true when the newest index is the final one of a page, for
                // example 2400 with 1200 points per page.
                List<DataItem> dataItems = getAvailablePoint(dataItem, mPoints.get(mPoints.size() - 1).Index % mSinglePageOrigPointSize == 0);
                if (dataItems != null && dataItems.size() > 0) {
                    drawWave(mCanvas, dataItems);
                }
            }

            this.postInvalidate();
            // Reported for every stored point so the listener can show the elapsed time.
            updateTime(index);
            mLock.writeLock().unlock();
        }

        // Checked outside the range test and the lock, so the stop is reported even though that
        // packet was not stored.
        if (index == mMaxIndex) {
            mMainHandler.sendEmptyMessage(ATLAS_STOP);
        }
    }

    /**
     * 绘制当前页的数据
     */
    private void drawPaging() {
        // Redraws page mCurrentPage from the stored points. Page p covers indexes p * size + 1 to
        // (p + 1) * size, so with 1200 points per page, page 2 covers 2401 to 3600.
        if (mPoints == null || mPoints.size() <= 0) {
            return;
        }
        int startIndex = mCurrentPage == 0 ? 1 : mCurrentPage * mSinglePageOrigPointSize + 1;
        int endIndex = (mCurrentPage + 1) * mSinglePageOrigPointSize;
        // Cleared so that the first point of this page does not join to a point from the page
        // drawn before it.
        mDataItemBak = null;
        // 清空上一张
        clearBitmap(mCanvas);
        // 绘制背景
        mCanvas.setBitmap(mBackgroundBitmap);
        drawBackground();
        // 切换画布绘制波形
        mCanvas.setBitmap(mRealtimeDataBitmap);
        // Only the scan of mPoints takes the read lock; the clearing and background steps before
        // it touch no shared list.
        mLock.readLock().lock();
        int size = mPoints.size();
        for (int i = 0; i < size; i++) {
            int index = mPoints.get(i).Index;
            if (index >= startIndex && index <= endIndex) {
                // index == endIndex tells the algorithm that this is the final index of the page.
                List<DataItem> dataItems = getAvailablePoint(mPoints.get(i), index == endIndex);
                if (dataItems != null && dataItems.size() > 0) {
                    drawWave(mCanvas, dataItems);
                }
            }
        }
        mLock.readLock().unlock();
        this.postInvalidate();
    }

    /**
     * 速度改变
     */
    private void drawSpeedChanged() {
        // Rebuilds the whole display for a new mSpeed; mHasDynamic is false during the rebuild and
        // set back to true at the end, so the view resumes following the newest page.
        mHasDynamic = false;
        // The algorithm is replaced only if one already exists; otherwise getAvailablePoint
        // creates it with the new scale on first use.
        if (mMonitorAlgorithmImplement != null) {
            // 该算法实时与密度挂钩
            mMonitorAlgorithmImplement = new MonitorAlgorithm(mOneMinOrigPoints, mOneCmToPxs * mSpeed);
        }
        mDataItemBak = null;
        // 更新每页点数
        updateSinglePagePoint();
        clearBitmap(mCanvas);
        // 绘制背景
        mCanvas.setBitmap(mBackgroundBitmap);
        drawBackground();
        // 切换画布绘制波形
        mCanvas.setBitmap(mRealtimeDataBitmap);
        // An empty list still counts as one page, so mCurrentPage becomes 0.
        if (mPoints.size() == 0) {
            mPageTotal = 1;
        } else {
            mPageTotal = (mPoints.get(mPoints.size() - 1).Index - 1) / mSinglePageOrigPointSize + 1;
        }
        mCurrentPage = mPageTotal - 1;
        drawPaging();
        updatePageInfo();
        mHasDynamic = true;
    }

    /**
     * 屏幕旋转
     */
    private void drawScreenChange() {
        // Old bitmaps are replaced at the new mWidth and mHeight, then recycled on the UI thread
        // once no onDraw can still be using them.
        mHasDynamic = false;
        final Bitmap oldRealtimeDataBitmap = mRealtimeDataBitmap;
        final Bitmap oldBackgroundBitmap = mBackgroundBitmap;
        mBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mRealtimeDataBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        // mCanvas is moved onto the new bitmap at once, before the posted runnable lets the UI
        // thread recycle the old one.
        mCanvas.setBitmap(mRealtimeDataBitmap);
        post(new Runnable() {
            @Override
            public void run() {
                if (oldRealtimeDataBitmap != null && !oldRealtimeDataBitmap.isRecycled()) {
                    oldRealtimeDataBitmap.recycle();
                }
                if (oldBackgroundBitmap != null && !oldBackgroundBitmap.isRecycled()) {
                    oldBackgroundBitmap.recycle();
                }
            }
        });
        // 该算法实时与密度挂钩
        mMonitorAlgorithmImplement = new MonitorAlgorithm(mOneMinOrigPoints, mOneCmToPxs * mSpeed);
        mDataItemBak = null;
        // 更新每页点数
        updateSinglePagePoint();
        clearBitmap(mCanvas);
        // 绘制背景
        mCanvas.setBitmap(mBackgroundBitmap);
        drawBackground();
        // 切换画布绘制波形
        mCanvas.setBitmap(mRealtimeDataBitmap);
        if (mPoints.size() == 0) {
            mPageTotal = 1;
        } else {
            mPageTotal = (mPoints.get(mPoints.size() - 1).Index - 1) / mSinglePageOrigPointSize + 1;
        }
        mCurrentPage = mPageTotal - 1;
        // With no points, only an invalidate is needed, because the empty background has just been
        // drawn.
        if (mPoints != null && mPoints.size() > 0) {
            drawPaging();
        } else {
            this.postInvalidate();
        }
        updatePageInfo();
        mHasDynamic = true;
    }

    /**
     * 改变速度
     *
     * @param speed
     */
    public void changeSpeed(int speed) {
        // A repeated value is ignored; otherwise the draw thread recomputes the points per page
        // and redraws at the new speed.
        if (mSpeed != speed) {
            this.mSpeed = speed;
            mDrawThreadHandler.sendEmptyMessage(DRAW_SPEED_CHANGED);
        }
    }

    /**
     * 时间类型切换
     *
     * @param timeType true：计时模式 false:时钟模式
     */
    public void changeTimeType(boolean timeType) {
        if (this.mTimeType != timeType) {
            this.mTimeType = timeType;
            // Only the background layer is redrawn, so the axis labels switch between minute
            // counts and clock times while the waveform layer is kept.
            mDrawThreadHandler.sendEmptyMessage(DRAW_BACKGROUND);
        }
    }

    public void changeAlarmLimit() {
        // updateAlarmLimit runs on the caller's thread; the send is posted to the view's thread,
        // and the redraw then paints the normal-range band from the new limits.
        updateAlarmLimit();
        if (mDrawThreadHandler != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mDrawThreadHandler.sendEmptyMessage(DRAW_BACKGROUND);
                }
            });
        }
    }

    /**
     * 测试方法
     */
    private void simulation() {
        // Feeds 722 synthetic packets through the normal live path. Bytes 1 and 0 of
        // EncryptUtil.buildPacket(i), in that order, form the index; FHR is 60 + i % 100, which
        // spans 60 to 159 and is read back unsigned through & 0xFF; TOCO is 10; and every sixth
        // index sets FM.
        for (short i = 1; i <= 722; i++) {
            byte[] bytes = EncryptUtil.buildPacket(i);
            drawRealTimeMonitorData(new byte[]{bytes[1], bytes[0], (byte) (60 + i % 100), 10, (byte) (i % 6 == 0 ? 1 : 0)});
        }
    }

    /**
     * 设置要查询的页码
     *
     * @param page
     */
    public void setPage(int page) {
        // Showing the last page, or any page after it, resumes live drawing; any earlier page
        // freezes the display on that page.
        mHasDynamic = (page >= mPageTotal - 1);
        this.mCurrentPage = page;
        mDrawThreadHandler.sendEmptyMessage(DRAW_STATIC_PAGING_POINT);
        updatePageInfo();
    }

    private void updatePageInfo() {
        mMainHandler.sendEmptyMessage(ATLAS_PAGEINFO_CHANGED);
    }

    /**
     * Sends the raw index; mMainHandler divides it by mSamplingRate before calling onTimeChanged.
     */
    private void updateTime(int index) {
        Message msg = Message.obtain();
        msg.what = ATLAS_TIME_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        msg.setData(bundle);
        mMainHandler.sendMessage(msg);
    }

    /**
     * 获取总页码
     *
     * @return
     */
    public int getPageTotoal() {
        return mPageTotal;
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    private List<DataItem> getAvailablePoint(DataItem dataItem, boolean isLastPoint) {
        // Used by both the live path and the paging path, so it shares mPreFMDataItem state across
        // them.
        if (mMonitorAlgorithmImplement == null) {
            mMonitorAlgorithmImplement = new MonitorAlgorithm(mOneMinOrigPoints, mOneCmToPxs * mSpeed);
        }
        AlgorithmParams algorithmParams = AlgorithmParamsFactory.create(mOneMinOrigPoints, mOneCmToPxs * mSpeed);
        boolean isAddFlag = dataItem.FM;
        // FM is cleared during the algorithm call so that only the code below places the mark, and
        // it is restored afterwards so the stored point keeps its flag.
        dataItem.FM = false;
        List<DataItem> dataItems = mMonitorAlgorithmImplement.getPoints(algorithmParams, dataItem, isLastPoint);
        if (dataItems != null && dataItems.size() > 0) {
            if (isAddFlag) {
                dataItems.get(0).FM = true;
                mPreFMDataItem = null;
            } else if (mPreFMDataItem != null && mPreFMDataItem.FM) {
                // A pending mark carries over only if this point lies within mSamplingRate * 3
                // indexes of it, which is 12 indexes when mSamplingRate is 4; in either case the
                // pending mark is then dropped.
                if (dataItem.Index - mPreFMDataItem.Index <= mSamplingRate * 3) {
                    dataItems.get(0).FM = true;
                }
                mPreFMDataItem = null;
            }
        } else {
            if (isAddFlag) {
                // The FM check on mPreFMDataItem later reads true, because the flag is restored on
                // this same object just below.
                mPreFMDataItem = dataItem;
            }
        }
        dataItem.FM = isAddFlag;
        return dataItems;
    }

    /**
     * 绘制波形
     *
     * @param canvas
     * @param dataItems
     */
    private void drawWave(Canvas canvas, List<DataItem> dataItems) {
        // Draws TOCO and FHR segments from each point to the one before it, plus FM blocks,
        // carrying the last drawn point across calls in mDataItemBak.
        canvas.save();
        float fhrTemp;
        float tocoTemp;
        int fmTempDataIndex;
        int size = dataItems.size();
        int index = 0;
        // A single point is joined to mDataItemBak only when their indexes are adjacent; otherwise
        // nothing is drawn and the point simply becomes the new start.
        if (size == 1) {
            fhrTemp = dataItems.get(0).FHR;
            if (mDataItemBak == null || dataItems.get(0).Index - 1 != mDataItemBak.Index) {

            } else {
                if (mDataItemBak != null) {
                    if (!mOrientationDirection) {
                        tocoTemp = mDataItemBak.TOCO;
                        // The TOCO band sits below the FHR band and the abscissa strip, so its y
                        // offset adds mFhrHeight and mGridAbscissaHeight; TOCO is skipped when
                        // mOrientationDirection is true.
                        float preTocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(tocoTemp, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        float tocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(dataItems.get(0).TOCO, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        mPaint.setColor(mTocoWavePointColor);
                        drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, mDataItemBak.Index), preTocoY, mGridMarginLeft + getX(mSinglePageDrawPointSize, dataItems.get(index).Index), tocoY, mPaint);
                    }
                    if (dataItems.get(0).FM) {
                        mPaint.setColor(mFmColor);
                        // The FM block is drawn at the previous point's x position, with its
                        // bottom on the lower edge of the FHR band.
                        int left = (mGridMarginLeft + getX(mSinglePageDrawPointSize, mDataItemBak.Index));
                        int top = (mGridMarginTop + mFhrHeight) - mFmHeight;
                        canvas.drawRect(left, top, left + mFmWidth, top + mFmHeight, mPaint);
                    }
                    fhrTemp = drawFhr(mDataItemBak.Index, dataItems.get(0).Index, mDataItemBak.FHR, dataItems.get(0).FHR);
                }
            }
            mDataItemBak = dataItems.get(0);
            // Storing the returned value matters: drawFhr returns -1 for out-of-range readings,
            // and the next segment will not start from -1, which leaves a gap.
            mDataItemBak.FHR = fhrTemp;
        } else {
            index = 0;
            fmTempDataIndex = dataItems.get(0).Index;
            fhrTemp = dataItems.get(0).FHR;
            tocoTemp = dataItems.get(0).TOCO;
            // When the first item does not continue mDataItemBak, drawing starts at item 1 with
            // item 0 as the origin; when it does, item 0 is joined to mDataItemBak.
            if (mDataItemBak == null || dataItems.get(0).Index - 1 != mDataItemBak.Index) {
                index = 1;
            } else {
                fmTempDataIndex = mDataItemBak.Index;
                fhrTemp = mDataItemBak.FHR;
                tocoTemp = mDataItemBak.TOCO;
            }
            for (int i = index; i < size; i++) {
                // When mDataItemBak is null, nothing is drawn on this call, and only the last item
                // is remembered below.
                if (mDataItemBak != null) {
                    if (!mOrientationDirection) {
                        float preTocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(tocoTemp, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        float tocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(dataItems.get(i).TOCO, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        mPaint.setColor(mTocoWavePointColor);
                        drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, fmTempDataIndex), preTocoY, mGridMarginLeft + getX(mSinglePageDrawPointSize, dataItems.get(i).Index), tocoY, mPaint);
                    }

                    if (dataItems.get(i).FM) {
                        mPaint.setColor(mFmColor);
                        int left = (mGridMarginLeft + getX(mSinglePageDrawPointSize, mDataItemBak.Index));
                        int top = (mGridMarginTop + mFhrHeight) - mFmHeight;
                        canvas.drawRect(left, top, left + mFmWidth, top + mFmHeight, mPaint);
                    }
                    fhrTemp = drawFhr(fmTempDataIndex, dataItems.get(i).Index, fhrTemp, dataItems.get(i).FHR);
                    // fmTempDataIndex, fhrTemp and tocoTemp carry the previous point from one loop
                    // step to the next.
                    fmTempDataIndex = dataItems.get(i).Index;
                    tocoTemp = dataItems.get(i).TOCO;
                }
            }
            mDataItemBak = dataItems.get(size - 1);
            mDataItemBak.FHR = fhrTemp;
        }
        canvas.restore();
    }

    /**
     * Clamps values above mFhrWaveMax to that maximum and turns values at or below mFhrWaveMin
     * into -1. A line is drawn only when both ends are in range and their vertical gap is within
     * the pixel height of mFhrIntervalValueIgnore, so sudden jumps show as breaks.
     */
    private float drawFhr(int tempIndex, int dataIndex, float fhrTemp, float fhr) {
        if (fhr > mFhrWaveMax) {
            fhr = mFhrWaveMax;
        }
        if (fhr <= mFhrWaveMax && fhr > mFhrWaveMin) {
            if (fhrTemp <= mFhrWaveMax && fhrTemp > mFhrWaveMin) {
                float fhrTempY = mGridMarginTop + getY(fhrTemp, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
                float fhrY = mGridMarginTop + getY(fhr, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
                // getY over the range 0 to max - min converts the threshold into pixels: with
                // mFhrHeight 300, a range of 160 and a threshold of 30, the result is 300 - (300 -
                // 30 * 300 / 160) = 56.25.
                float ignoreInterval = mFhrHeight - getY(mFhrIntervalValueIgnore, mFhrHeight, 0, mFhrWaveMax - mFhrWaveMin);
                if (fhrTemp != -1 && Math.abs(fhrY - fhrTempY) <= ignoreInterval) {
                    mPaint.setColor(mFhrWavePointColor);
                    drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, tempIndex), fhrTempY, mGridMarginLeft + getX(mSinglePageDrawPointSize, dataIndex), fhrY, mPaint);
                    Log.v("", "-------------------->Index1: " + getX(mSinglePageDrawPointSize, tempIndex) + ", " + getX(mSinglePageDrawPointSize, dataIndex));
                }
            }
        } else {
            fhr = -1;
        }
        return fhr;
    }

    /**
     * Draws into whatever bitmap mCanvas holds, so callers point it at mBackgroundBitmap first; it
     * also rebuilds the readout boxes and resets them to "--".
     */
    private void drawBackground() {
        // 绘制背景网格
        drawGrid(mCanvas);
        // 绘制胎心轴坐标
        drawFhrOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs, mGridMarginTop);
        // Two scale columns: one 1 cm in from the left edge and one at mPageSize - 1 cm.
        drawFhrOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs * (mPageSize - 1), mGridMarginTop);
        // 绘制宫缩轴坐标
        if (!mOrientationDirection) {
            drawTocoOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs, mGridMarginTop + mFhrHeight + mGridAbscissaHeight);
            drawTocoOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs * (mPageSize - 1), mGridMarginTop + mFhrHeight + mGridAbscissaHeight);
        }
        // 绘制时间坐标
        drawAbscissa(mCanvas, mGridMarginLeft, mGridMarginTop + mFhrHeight, mTimeType);
        // 绘制正常层标示
        drawNormalRangeLayer(mCanvas);
        // 绘制FHR TOCO FM数字背景
        drawNumberBackground(mCanvas, 0, mGridMarginTop + mFhrHeight + mGridAbscissaHeight + mTocoHeight + mNumberDisplayMarginTop);
        // 重置FHR TOCO FM数字
        drawNumber(mCanvas, "--", "--", "--");
    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        canvas.save();
        // mSpeed minus the page's offset within the mSpeed cycle: with mSpeed 3, mPageSize 10 and
        // page 1, 10 % 3 is 1, so the value is 2.
        int multiplier = mSpeed - (((mCurrentPage * mPageSize) % mSpeed));
        // FHR背景网格
        GridRenderer.drawGrid(mGridWidth, mFhrHeight, mGridMarginLeft, mGridMarginTop, mOneCmToPxs, mCellHeight, mFhrGridVerticalSpaceNumber,
                mSpeed, multiplier, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);
        // TOCO背景网格
        if (!mOrientationDirection) {
            GridRenderer.drawGrid(mGridWidth, mTocoHeight, mGridMarginLeft, mGridMarginTop + mFhrHeight + mGridAbscissaHeight, mOneCmToPxs,
                    mCellHeight, mTocoGridVerticalSpaceNumber, mSpeed, multiplier, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);
        }
        canvas.restore();
    }

    /**
     * 胎心报警范围层
     *
     * @param canvas
     */
    void drawNormalRangeLayer(Canvas canvas) {
        canvas.save();
        int fromX = mGridMarginLeft;
        // The band runs from the upper alarm limit down to the lower one, because getY puts higher
        // values nearer the top.
        int fromY = mGridMarginTop + (int) getY(mAlarmUpperLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        int toY = mGridMarginTop + (int) getY(mAlarmLowerLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        mPaint.setColor(mNormalRangeBgColor);
        // Later setColor calls replace this alpha, since setColor sets all four channels.
        mPaint.setAlpha(mNormalRangeAlpha);
        canvas.drawRect(new Rect(fromX, fromY, mGridWidth + mGridMarginRight, (toY - fromY) + fromY), mPaint);
        canvas.restore();
    }

    /**
     * 刷新时间坐标
     *
     * @param canvas
     */
    private void updateAbscissa(Canvas canvas, int startX, int startY) {
        // Paints over the label strip with mGridBgColor, then redraws the minute labels for the
        // current page.
        canvas.save();
        mPaint.setTextSize(mGridTextSize);
        Rect fontBounds = new Rect();
        mPaint.getTextBounds("1'", 0, "1'".length(), fontBounds);
        mPaint.setColor(mGridBgColor);
        canvas.drawRect(startX - mGridMarginLeft, startY + (fontBounds.height() / 2), startX + mGridWidth, startY + mGridAbscissaHeight - fontBounds.height(), mPaint);
        canvas.restore();
        drawAbscissa(canvas, startX, startY);
    }

    /**
     * 绘制时间坐标
     *
     * @param canvas
     * @param startX 第一个坐标X
     * @param startY 第一个坐标Y
     */
    private void drawAbscissa(Canvas canvas, int startX, int startY) {
        // 本页开始
        int temp = mCurrentPage * mPageSize % mSpeed;
        // The page starts at mCurrentPage * mPageSize cm and labels fall every mSpeed cm. With
        // mPageSize 10, mSpeed 3 and page 1, the start of 10 cm gives 3 remainder 1, so the first
        // label is 4, placed 2 cm in. The end of 20 cm gives 6 remainder 2, so endIndex is 7 and
        // the labels 4', 5' and 6' are drawn.
        int startIndex = mCurrentPage * mPageSize / mSpeed;
        if (temp > 0) {
            startIndex += 1;
            startX += (mSpeed - temp) * mOneCmToPxs;
        }
        // 本页结束
        temp = (mCurrentPage + 1) * mPageSize % mSpeed;
        int endIndex = (mCurrentPage + 1) * mPageSize / mSpeed;
        if (temp > 0) {
            endIndex += 1;
        }
        canvas.save();
        mPaint.setColor(mGridTextColor);
        mPaint.setTextSize(mGridTextSize);
        String info = (startIndex + "'");
        Rect fontBounds = new Rect();
        mPaint.getTextBounds(info, 0, info.length(), fontBounds);
        // Centres the text vertically in the abscissa strip.
        int infoY = (((mGridAbscissaHeight - fontBounds.height()) / 2));
        while (startIndex < endIndex) {
            canvas.drawText(info, startX, startY + fontBounds.height() + infoY, mPaint);
            startX += mOneCmToPxs * mSpeed;
            startIndex += 1;
            info = (startIndex + "'");
        }
        canvas.restore();
    }

    /**
     * Places labels the same way as the other overload, and the parameter mTimeType shadows the
     * field. When it is false and a start time is known, each label is the start time plus
     * startIndex minutes, formatted as HH:mm; otherwise the label is a minute count.
     */
    private void drawAbscissa(Canvas canvas, int startX, int startY, boolean mTimeType) {
        // 本页开始
        int temp = mCurrentPage * mPageSize % mSpeed;
        int startIndex = mCurrentPage * mPageSize / mSpeed;
        if (temp > 0) {
            startIndex += 1;
            startX += (mSpeed - temp) * mOneCmToPxs;
        }
        // 本页结束
        temp = (mCurrentPage + 1) * mPageSize % mSpeed;
        int endIndex = (mCurrentPage + 1) * mPageSize / mSpeed;
        if (temp > 0) {
            endIndex += 1;
        }
        canvas.save();
        mPaint.setColor(mGridTextColor);
        mPaint.setTextSize(mGridTextSize);
        String info = (startIndex + "'");
        Date startMonitorTime = getStartMonitorTime();
        if (!mTimeType && startMonitorTime != null) {
            // startIndex * 60 * 1000 is int arithmetic, so it stays in range only up to about
            // 35791 minutes.
            info = DateUtil.format(new Date(startMonitorTime.getTime() + startIndex * 60 * 1000), "HH:mm");
        }
        Rect fontBounds = new Rect();
        mPaint.getTextBounds(info, 0, info.length(), fontBounds);
        int infoY = (((mGridAbscissaHeight - fontBounds.height()) / 2));
        while (startIndex < endIndex) {
            canvas.drawText(info, startX, startY + fontBounds.height() + infoY, mPaint);
            startX += mOneCmToPxs * mSpeed;
            startIndex += 1;
            if (!mTimeType && startMonitorTime != null) {
                info = DateUtil.format(new Date(startMonitorTime.getTime() + startIndex * 60 * 1000), "HH:mm");
            } else {
                info = (startIndex + "'");
            }
        }
        canvas.restore();
    }

    /**
     * 胎心轴坐标的绘制
     *
     * @param canvas
     * @param startX 第一个坐标X
     * @param startY 第一个坐标Y
     */
    private void drawFhrOrdinate(Canvas canvas, int startX, int startY) {
        // Labels values from mFhrWaveMax down to mFhrWaveMin in steps of 30, one every mCellHeight
        // * mFhrGridVerticalSpaceNumber pixels. Each label sits on a background box as wide as the
        // first label; with max 210 and min 30, seven labels are drawn.
        int fhr = mFhrWaveMax;
        int maxTextWidth = 0;
        canvas.save();
        mPaint.setTextSize(mGridTextSize);
        Rect fontBounds = GridRenderer.measureText(mPaint, String.valueOf(fhr));
        // Moves the baseline down by half the text height so that the first label is centred on
        // startY.
        startY += fontBounds.height() / 2;
        while (fhr >= mFhrWaveMin) {
            if (maxTextWidth == 0) {
                maxTextWidth = fontBounds.width();
            }
            mPaint.setColor(mGridBgColor);
            int top = startY - fontBounds.height();
            int left = startX - maxTextWidth / 2;
            canvas.drawRect(left, top, left + maxTextWidth, top + fontBounds.height(), mPaint);
            mPaint.setColor(mGridTextColor);
            canvas.drawText(String.valueOf(fhr), startX - fontBounds.width() / 2, startY, mPaint);
            startY += mCellHeight * mFhrGridVerticalSpaceNumber;
            fhr -= 30;
            fontBounds = GridRenderer.measureText(mPaint, String.valueOf(fhr));
        }
        canvas.restore();
    }

    /**
     * 宫缩轴坐标的绘制
     *
     * @param canvas
     * @param startX 第一个坐标X
     * @param startY 第一个坐标Y
     */
    private void drawTocoOrdinate(Canvas canvas, int startX, int startY) {
        // Works like the FHR scale but in steps of 20; for example, max 100 and min 0 give six
        // labels.
        int toco = mTocoWaveMax;
        int maxTextWidth = 0;
        canvas.save();
        mPaint.setTextSize(mGridTextSize);
        Rect fontBounds = GridRenderer.measureText(mPaint, String.valueOf(toco));
        startY += fontBounds.height() / 2;
        while (toco >= mTocoWaveMin) {
            if (maxTextWidth == 0) {
                maxTextWidth = fontBounds.width();
            }
            mPaint.setColor(mGridBgColor);
            int top = startY - fontBounds.height();
            int left = startX - maxTextWidth / 2;
            canvas.drawRect(left, top, left + maxTextWidth, top + fontBounds.height(), mPaint);
            mPaint.setColor(mGridTextColor);
            canvas.drawText(String.valueOf(toco), startX - fontBounds.width() / 2, startY, mPaint);
            startY += mCellHeight * mTocoGridVerticalSpaceNumber;
            toco -= 20;
            fontBounds = GridRenderer.measureText(mPaint, String.valueOf(toco));
        }
        canvas.restore();
    }

    /**
     * 计算点在单页中的X位置
     *
     * @param maxX
     * @param currentX
     * @return
     */
    private int getX(int maxX, int currentX) {
        // Wraps an index into the range 1 to maxX: with maxX 1200, 1201 maps to 1 and 2400 maps to
        // 1200 rather than 0.
        if (currentX > maxX) {
            currentX = currentX % maxX;
            if (currentX == 0) {
                currentX = maxX;
            }
        }
        return currentX;
    }

    private float getY(float currentY, float maxY, float minY, float rullerMaxY) {
        // Linear map that puts minY at the bottom (maxY) and rullerMaxY at the top (0): with maxY
        // 300, min 50 and max 210, the value 130 gives 300 - 80 * 300 / 160 = 150.
        return maxY - (currentY - minY) * (maxY / (rullerMaxY - minY));
    }

    /**
     * 数字区域背景
     */
    private void drawNumberBackground(Canvas canvas, int startX, int startY) {
        canvas.save();
        int[] bg = new int[]{mNumberDisplayFhrBgColor, mNumberDisplayTocoBgColor, mNumberDisplayFmBgColor};
        Rect rect;
        // In the horizontal layout, the three boxes are each a third of the view width and sit
        // under the TOCO band; in the vertical layout they stack from the top at the right edge,
        // with their background colours in reverse order.
        int space = mWidth / 3;
        if (mOrientationDirection) {
            startX = mWidth - mNumberDisplayWidth;
            startY = 0;
        } else {
            startX = 0;
        }
        // Rebuilt on every background draw so the boxes follow the current size and layout.
        mNumberLocation.clear();
        for (int i = 0; i < 3; i++) {
            if (mOrientationDirection) {
                mPaint.setColor(bg[3 - i - 1]);
                rect = new Rect(startX, startY, startX + mNumberDisplayWidth, startY + mNumberDisplayHeight);
                startY += mNumberDisplayHeight;
            } else {
                mPaint.setColor(bg[i]);
                rect = new Rect(startX, startY, startX + space, startY + mNumberDisplayHeight);
                startX += space;
            }
            mCanvas.drawRect(rect, mPaint);
            mNumberLocation.add(rect);
        }
        canvas.restore();
    }

    /**
     * 数字
     */
    private void drawNumber(Canvas canvas, String fhrText, String tocoText, String fmText) {
        // Repaints each box with its own background colour, then centres the text in it. For a box
        // height of 60 with font top -40 and bottom 10, the baseline lands (60 - 50) / 2 + 40 = 45
        // pixels below the box top.
        canvas.save();
        int[] fontColor = new int[]{mNumberDisplayFhrTextColor, mNumberDisplayTocoTextColor, mNumberDisplayFmTextColor};
        int[] bg = new int[]{mNumberDisplayFhrBgColor, mNumberDisplayTocoBgColor, mNumberDisplayFmBgColor};
        Paint.FontMetricsInt fontMetricsInt;
        int baseline;
        Rect rect;
        String[] text = new String[]{fhrText, tocoText, fmText};
        for (int i = 0; i < 3; i++) {
            rect = mNumberLocation.get(i);
            mPaint.setColor(bg[i]);
            mCanvas.drawRect(rect, mPaint);
            mPaint.setColor(fontColor[i]);
            mPaint.setTextSize(mNumberDisplayTextSize);
            fontMetricsInt = mPaint.getFontMetricsInt();
            baseline = rect.top + (mNumberDisplayHeight - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2 - fontMetricsInt.top;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mCanvas.drawText(text[i], rect.centerX(), baseline, mPaint);
        }
        canvas.restore();
    }

    private void clearBitmap(Canvas canvas) {
        // Both layers are erased, whatever canvas is passed in.
        mBackgroundBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        mRealtimeDataBitmap.eraseColor(Color.argb(0, 0, 0, 0));
    }

    private void drawLine(float fromX, float fromY, float toX, float toY, Paint paint) {
        mCanvas.drawLine(fromX, fromY, toX, toY, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips the frame whenever a bitmap is missing or recycled, as happens before initParams
        // and after destroy.
        if (null == mBackgroundBitmap || null == mRealtimeDataBitmap || mPaint == null || mBackgroundBitmap.isRecycled() || mRealtimeDataBitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        // The background goes first and the waveform layer on top.
        canvas.drawBitmap(mBackgroundBitmap, 0.0f, 0.0f, mPaint);
        canvas.drawBitmap(mRealtimeDataBitmap, 0.0f, 0.0f, mPaint);
    }

    public void clear() {
        // Empties the data under the write lock, resets paging on the caller's thread, then lets
        // the draw thread repaint an empty chart.
        mLock.writeLock().lock();
        mFMCounter = 0;
        mDataItemBak = null;
        mPreFMDataItem = null;
        mPoints.clear();
        mLock.writeLock().unlock();
        this.mCurrentPage = 0;
        this.mPageTotal = 1;
        this.mHasDynamic = true;
        mDrawThreadHandler.sendEmptyMessage(DRAW_CLEAR);
    }

    public void destroy() {
        // The draw thread is stopped before anything is recycled; the canvas is given the
        // placeholder bitmap before the real ones are recycled, and is released afterwards.
        stopDraw();
        if (mCanvas != null) {
            mCanvas.setBitmap(mFreeBitmap);
        }
        if (mRealtimeDataBitmap != null && !mRealtimeDataBitmap.isRecycled()) {
            mRealtimeDataBitmap.recycle();
            mRealtimeDataBitmap = null;
        }
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }

        if (mFreeBitmap != null) {
            mFreeBitmap.recycle();
            mFreeBitmap = null;
        }

        if (mNumberLocation != null) {
            mNumberLocation.clear();
            mNumberLocation = null;
        }

        if (mPoints != null) {
            mPoints.clear();
            mPoints = null;
        }
    }
}
