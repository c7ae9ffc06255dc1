/*
 * Renders a fetal-monitor chart into two offscreen bitmaps on a private looper thread: the fetal
 * heart rate wave, the contraction wave, fetal-movement markers and a three-cell number panel.
 * onDraw only copies those bitmaps to the screen. Public methods post DRAW_* messages to
 * DrawHandler. The draw thread then updates mPoints, the page counters and the bitmaps, and
 * reports page, time, stop and gap events through MainHandler to mOnRealTimeMonitorListener on the
 * main looper. Raw samples are expanded into pixel columns by DataItemExpander, following a
 * PagingPlan, and drawWave links each batch to the last drawn point. initParams must run before
 * any drawing because it creates the paint, canvas and bitmaps.
 */
package com.meldavel.fetalmonitor.business.realtime.atlas;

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
import android.view.View;

import com.meldavel.framework.entity.DataItem;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.FontUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.fetalmonitor.control.RemindSettings;
import com.meldavel.library.bean.eventbus.MonitorStateEvent;
import com.meldavel.user.MonitorConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 实时监护-图谱
 */
public class RealTimeMonitorAtlasView extends RealTimeMonitorAtlasViewBase {

    /**
     * Message codes for DrawHandler; they are handled one at a time on the draw thread, so
     * handlers for different codes never interleave.
     */
    private static final int DRAW_BACKGROUND = 1;// 绘制背景
    private static final int DRAW_REALTIME_POINT = 2;// 绘制实时点
    private static final int DRAW_STATIC_PAGING_POINT = 3;// 绘制点（分页、监护开始时）
    private static final int DRAW_SPEED_CHANGED = 4;// 改变速度
    private static final int DRAW_CLEAR = 5;// 清屏
    private static final int DRAW_CHANGE_SCREEN = 6;// 变屏

    /**
     * Message codes for MainHandler. They reuse the numbers of the DRAW_* codes, but they go to a
     * different handler, so the two sets never meet.
     */
    private static final int MONITOR_STOP = 1;// 停止监护
    private static final int MONITOR_ATLAS_PAGEINFO_CHANGED = 2;// （ATLAS）翻页-改变当前页和总页数
    private static final int MONITOR_TIME_CHANGED = 3;// 监护时间改变
    private static final int MONITOR_ATLAS_MISSING_NOTIFY = 4;// 设置适图谱缺失标记

    private Paint mPaint;
    private Canvas mCanvas;
    private Bitmap mBackgroundBitmap;// 背景
    private Bitmap mRealtimeDataBitmap;// 实时数据

    private Handler mDrawThreadHandler;
    private Thread mThread;

    /**
     * Static, so every instance shares it; destroy points mCanvas at this 1x1 bitmap before
     * recycling the data bitmaps, so the canvas no longer holds them.
     */
    private static Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);// 用于Canvas.setBitmap(null)

    /**
     * Handler() binds to the looper of the thread running the constructor, so listener callbacks
     * arrive on that thread.
     */
    private MainHandler mMainHandler;// 回调主线程

    /**
     * Filled by drawNumberBackground with exactly three rects; drawNumber reads entries 0 to 2.
     * DrawHandler drops real-time points while this is empty.
     */
    private List<Rect> mNumberLocation = new ArrayList<Rect>();// 数值区位置

    /**
     * Volatile because both fillLocalData on the caller's thread and the draw thread reset or
     * increment it.
     */
    private volatile int mFMCounter;// Fetal Movement胎动计数器
    /**
     * When false, new real-time points are still stored and counted, but they are not drawn and
     * the current page does not jump forward.
     */
    private volatile boolean mHasDynamic = true;// 当前显示的是不是“实时动态帧”（非回顾,非空白）
    /**
     * Created lazily in getAvailablePoint and rebuilt when the speed or screen changes, so column
     * mapping follows mSpeed.
     */
    private DataItemExpander mMonitorAlgorithmImplement;// 算法实现
    /**
     * The write lock guards edits to mPoints and the bitmap swap in drawScreenChange; the read
     * lock guards onDraw and the page redraw loop.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();

    /**
     * Raw samples in arrival order; indices start at 1 and may have gaps.
     */
    private List<DataItem> mPoints;// 原始数据
    /**
     * Set in initDraw, which runs from the post queued by initParams.
     */
    private boolean mHasReady = false; // 作用：避免未Inited完成调用fillLocalData()，造成mDrawThreadHandler空指针
    /**
     * Last expanded point drawn. drawWave links to it only when the next point's index is exactly
     * one higher. Its fhr is replaced by drawFhr's result, so -1 here breaks the next heart-rate
     * segment.
     */
    private DataItem mDataItemBak;

    /**
     * Holds an FM sample whose expansion gave no columns, or a single column with no previous
     * point. The next non-FM sample within three seconds' worth of indices inherits the FM mark.
     */
    private DataItem mPreFMDataItem;// 记录上一个FM

    public RealTimeMonitorAtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RealTimeMonitorAtlasView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);// 只有直接或间接继承自ViewGroup需要主动设置，继承自View无效
        mPoints = new ArrayList<>();
        mMainHandler = new MainHandler(this);
        // Starts the draw thread at once; mDrawThreadHandler is assigned later on that thread, so
        // it can still be null right after construction, which is why several senders check it.
        draw();
    }

    /**
     * 启动绘制线程
     */
    private void draw() {

        if (mThread == null) {
            // Looper.loop blocks until stopDraw quits the looper, so this thread lives for the
            // life of the view.
            mThread = new Thread(() -> {
                Looper.prepare();
                mDrawThreadHandler = new DrawHandler(RealTimeMonitorAtlasView.this);
                Looper.loop();
            });
            mThread.start();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The read lock keeps drawScreenChange from swapping bitmaps mid-frame. The early return
        // below must release it, as it does, or every later writer would block.
        mLock.readLock().lock();
        if (mBackgroundBitmap != null && mRealtimeDataBitmap != null && mPaint != null) {
            if (mBackgroundBitmap.isRecycled() || mRealtimeDataBitmap.isRecycled()) {
                mLock.readLock().unlock();
                return;
            }
            super.onDraw(canvas);
            /* 1，绘制缓存数据 */{
                // 1.1绘制背景
                canvas.drawBitmap(mBackgroundBitmap, 0, 0, mPaint);
                // 1.2绘制实时数据
                canvas.drawBitmap(mRealtimeDataBitmap, 0, 0, mPaint);
            }
        }
        mLock.readLock().unlock();
    }


    @Override
    public void initParams(int lengthPixels, int widthPixels, Activity activity) {
        // Non-positive sizes are ignored; then nothing is allocated and initDraw never runs, so
        // mHasReady stays false.
        if (lengthPixels > 0 && widthPixels > 0) {
            // false means portrait, the layout that also draws the contraction area and its
            // ordinates.
            mOrientationDirection = false;
            super.initParams(lengthPixels, widthPixels, activity);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mCanvas = new Canvas();
            // Both bitmaps match mWidth x mHeight as computed by super.initParams; the background
            // and data layers are kept apart so a page redraw can erase and repaint them
            // separately.
            mBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
            mRealtimeDataBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);

            // Deferred through the UI queue. initDraw uses mDrawThreadHandler without a null check
            // and needs the number panel and bitmaps created above.
            post(() -> {
                initDraw();
            });
        }
    }

    /**
     * With stored data it asks the draw thread to repaint the newest page; without data it only
     * draws the empty background.
     */
    private void initDraw() {
        mHasReady = true;
        if (mPoints.size() > 0) {
            Message message = Message.obtain();
            message.what = DRAW_STATIC_PAGING_POINT;
            Bundle bundle = new Bundle();
            // -1 is a sentinel handled in DrawHandler: recompute the page total, jump to the last
            // page and resume live following.
            bundle.putInt("pageIndex", -1);
            message.setData(bundle);
            mDrawThreadHandler.sendMessage(message);
        } else {
            mDrawThreadHandler.sendEmptyMessage(DRAW_BACKGROUND);
        }
    }

    /**
     * Feeds synthetic 5-byte packets through the real-time path. Index bytes are written in the
     * reverse of shortToBytes order to match how drawRealTimePoint reads them. Every sixth packet
     * carries the FM flag.
     */
    private void simulation() {
        // 模拟数据-开始
        for (short i = 1; i <= 722; i++) {
            byte[] indexBytes = ByteUtils.shortToBytes(i);
            byte[] packet = new byte[5];
            packet[0] = indexBytes[1];
            packet[1] = indexBytes[0];
            packet[2] = (byte) (60 + i % 100);
            packet[3] = 10;
            packet[4] = (byte) (i % 6 == 0 ? 1 : 0);
            drawRealTimeMonitorData(1, packet);
        }
        // 模拟数据-结束
    }

    /**
     * Replaces all stored samples with 8-byte records and resets the FM count. data.length must be
     * a multiple of 8, or reading data[i + 7] throws.
     */
    public void fillLocalData(byte[] data) {
        mLock.writeLock().lock();
        mPoints.clear();
        mFMCounter = 0;
        // 每点8字节：0-3点序号，4胎心率，6宫缩，7胎动
        DataItem dataItem = null;
        for (int i = 0, length = data.length; i < length; i += 8) {
            dataItem = new DataItem();
            // Bytes 0 to 3 give the index; byte 5 is never read.
            dataItem.setIndex(ByteUtils.bytesToInt(data, i, true));
            dataItem.setFhr(data[i + 4] & 0xff);
            dataItem.setToco(data[i + 6] & 0xff);
            dataItem.setFm((data[i + 7] & 0xff) == 1);// 0x00表示不是FM，0x01表示FM
            if (dataItem.getFm()) {
                mFMCounter++;
            }
            mPoints.add(dataItem);
        }
        // initDraw only posts a message, so calling it while holding the write lock cannot
        // deadlock with drawPaging's read lock on the draw thread.
        if (mHasReady) {// 避免未Inited完成调用fillLocalData()，造成mDrawThreadHandler空指针
            initDraw();
        }
        mLock.writeLock().unlock();
    }

    /**
     * 显示某一页
     * @param pageIndex 页号
     */
    public void setPage(int pageIndex) {
        // pageIndex is 0-based; DrawHandler marks the page dynamic when it is at or past the last
        // page. It needs the draw thread's handler to exist.
        Message message = Message.obtain();
        message.what = DRAW_STATIC_PAGING_POINT;
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", pageIndex);
        message.setData(bundle);
        mDrawThreadHandler.sendMessage(message);
    }

    /**
     * 获取当前页
     */
    public int getCurrentPage() {
        // Written by the draw thread; it may be one page behind a redraw still waiting in the
        // queue.
        return mCurrentPage;
    }

    /**
     * 获取总页数
     */
    public int getPageTotoal() {
        return mPageTotal;
    }

    /**
     * 改变点距
     * @param newSpeed
     * @return true代表改变了。false代表没有改变。
     */
    public boolean setSpeed(int newSpeed) {
        // Only stores the value; the caller must then call speedChanged so the expander, page size
        // and drawing follow.
        if (mSpeed != newSpeed) {
            mSpeed = newSpeed;
            return true;
        }
        return false;
    }

    /**
     * 速度改变
     * @param isDraw 速度改变后是否绘制线
     */
    public void speedChanged(boolean isDraw) {
        if (mDrawThreadHandler != null) {
            Message message = Message.obtain();
            message.what = DRAW_SPEED_CHANGED;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDraw", isDraw);
            message.setData(bundle);
            mDrawThreadHandler.sendMessage(message);
        }
    }

    /**
     * 改变时间类型
     * @param type false代表绝对时间。true代表相对时间。
     * @return true代表改变了。false代表没有改变。
     */
    public boolean setTimeType(boolean type) {
        // Affects only the axis labels, which change at the next background draw (for example
        // redrawBackground).
        if (mTimeType != type) {
            mTimeType = type;
            return true;
        }
        return false;
    }

    /**
     * 设置胎心率报警上下限
     */
    public boolean setAlarmLimit() {
        // 胎心率报警上下限
        mAlarmUpperLimit = MonitorConfig.getAlarmUpperLimit();
        // The limits are read by drawNormalRangeLayer, so the shaded band moves only at the next
        // background redraw; the method always returns true.
        mAlarmLowerLimit = MonitorConfig.getAlarmLowerLimit();
        return true;
    }

    /**
     * 重画背景
     */
    public void redrawBackground() {
        if (mDrawThreadHandler != null) {
            mDrawThreadHandler.sendEmptyMessage(DRAW_BACKGROUND);
        }
    }

    /**
     * 画实时监护数据
     * @param firstIndex 起始index
     * @param data
     */
    public void drawRealTimeMonitorData(int firstIndex, byte[] data) {
        // Built even when the draw thread is not ready yet; in that case it is simply dropped.
        Message msg = new Message();
        msg.what = DRAW_REALTIME_POINT;
        Bundle bundle = new Bundle();
        bundle.putInt("firstIndex", firstIndex);
        bundle.putByteArray("data", data);
        msg.setData(bundle);
        if (mDrawThreadHandler != null) {
            mDrawThreadHandler.sendMessage(msg);
        }
    }

    /**
     * 变屏(横屏<->竖屏)
     * @param srcWidth
     * @param srcHeight
     * @param isLandscape
     * @param activity
     */
    public void changeScreen(int srcWidth, int srcHeight, boolean isLandscape, Activity activity) {
        // Geometry is recomputed here on the caller's thread; the draw thread then reallocates the
        // bitmaps at the new size in drawScreenChange.
        mOrientationDirection = isLandscape;
        super.initParams(srcWidth, srcHeight, activity);
        mDrawThreadHandler.sendEmptyMessage(DRAW_CHANGE_SCREEN);
    }

    /**
     * 清屏
     */
    public void clear() {
        // DrawHandler performs the full reset, so points arriving before this message is handled
        // are still drawn, then cleared.
        mDrawThreadHandler.sendEmptyMessage(DRAW_CLEAR);
    }

    public int getPointSize() {
        if (mPoints != null) {
            return mPoints.size();
        } else {
            return 0;
        }
    }

    /**
     * 监护时长是否达到有效时长
     */
    public boolean hasEffectiveData() {
        // Uses the last stored index, not the count. With mSamplingRate 2 and 20 effective
        // minutes, the index must reach 2400: 2399 / 2 = 1199 fails, 2400 / 2 = 1200 passes.
        if (mPoints != null && mPoints.size() > 0) {
            DataItem point = mPoints.get(mPoints.size() - 1);
            return point.getIndex() / mSamplingRate >= MonitorConfig.getEffectiveMinutes() * 60;
        } else {
            return false;
        }
    }

    /**
     * 画实时点<br>
     * 绘制后会发送消息给主线程（胎动计数等UI）<br>
     *
     * @param firstIndex 起始index，用于检查点序号缺失
     * @param data
     */
    private void drawRealTimePoint(int firstIndex, byte[] data) {
        // 点序号(大点序号，从1开始)：Index
        short index = ByteUtils.bytesToShort(data, false);

        // Drops index 0, negative values (a set high byte makes the short negative) and anything
        // at or above mMaxIndex. Index mMaxIndex itself is not drawn; it only triggers the stop
        // message below.
        if (index > 0 && index < mMaxIndex) {

            // Held across storing, drawing and posting, so fillLocalData cannot clear mPoints
            // while the new point is expanded.
            mLock.writeLock().lock();

            DataItem realTimePoint = new DataItem();
            realTimePoint.setIndex(index);// 点序号，从1开始
            realTimePoint.setFhr(data[2] & 0xff);// 胎心率
            realTimePoint.setToco(data[3] & 0xff);// 宫缩
            realTimePoint.setFm((data[4] & 0xff) == 1);// 0x00表示不是FM，0x01表示FM

            mPoints.add(realTimePoint);
            if (realTimePoint.getFm()) {
                mFMCounter++;
            }

            // The number panel and waves are drawn into the data bitmap, over the background
            // layer.
            mCanvas.setBitmap(mRealtimeDataBitmap);

            // 数值区（胎心率，宫缩，胎动）
            drawNumber(mCanvas, String.valueOf((int) realTimePoint.getFhr()), String.valueOf((int) realTimePoint.getToco()), String.valueOf(mFMCounter));

            /** 1，更新总页数（当前点序号 / 单页点数）+ 1 */
            {
                // Parsed as (size > 1 && first point of a new page) || (stored total differs from
                // (index - 1)/size + 1). With a page size of 720, index 720 gives a total of 1 and
                // index 721 gives 720/720 + 1 = 2.
                if ((mPoints.size() > 1) && (realTimePoint.getIndex() % mSinglePageOrigPointSize == 1)
                        || ((index - 1) / mSinglePageOrigPointSize + 1) != mPageTotal) {
                    // The total comes from the index, not the point count, so a gap in indices
                    // still moves to later pages.
                    mPageTotal = ((realTimePoint.getIndex() - 1) / mSinglePageOrigPointSize) + 1;
                    if (mHasDynamic) {// 标记当前显示的是动态帧才需要动态更新
                        mCurrentPage = mPageTotal - 1;// 实时时，设置当前页
                        mDataItemBak = null;// 当前点的上一个点需清空
                        // Erases both layers and redraws the background for the new page.
                        // drawBackground leaves the canvas on the background bitmap, so it is
                        // switched back to the data bitmap.
                        clearAndDrawBackground(false);
                        mCanvas.setBitmap(mRealtimeDataBitmap);
                    }
                    // Sent even when not following live data, so the page count shown grows while
                    // an older page is being viewed.
                    updatePageInfo();// 告诉主线程更新page info
                }
            }

            /** 2，绘制数据点 */
            if (mHasDynamic) {
                // A copy, so the FM toggling in getAvailablePoint and the fhr rewrite in drawWave
                // never alter the stored sample.
                DataItem dataITem = realTimePoint.copy();
                // The last element is realTimePoint itself, so isLast is true when its index is a
                // multiple of the page size, the final column of a page.
                List<DataItem> points = getAvailablePoint(dataITem, mPoints.get(mPoints.size() - 1).getIndex() % mSinglePageOrigPointSize == 0);

                if (points != null && points.size() > 0) {
                    // After drawing, the next check decides whether the start of this batch
                    // follows a gap in the recorded data.
                    drawWave(mCanvas, points);
                    // 针对胎心率监护缺失：
                    if ((RemindSettings.isSecondRemind() && (firstIndex / mSinglePageOrigPointSize + 1) == (index / mSinglePageOrigPointSize + 1) && mPoints.size() > 1 && checkMissing(
                            firstIndex)) || (mPoints.size() == 1 && index != 1)) {
                        // Reached when second reminders are on, firstIndex and index fall on the
                        // same page, and checkMissing finds a hole before firstIndex; or when the
                        // very first stored point is not index 1. x is the page column of the
                        // first expanded point.
                        int firstX = getX(mSinglePageDrawPointSize, points.get(0).getIndex());

                        if (RemindSettings.isFirstRemind()) {
                            // The marker's y is the vertical middle of the heart-rate area.
                            int firstY = mGridMarginTop + mFhrHeight / 2;
                            atlasMissing(firstX, firstY);
                        }

                        // Clearing the second reminder makes this gap report fire once; the
                        // start-monitor event is posted whether or not the first reminder drew a
                        // marker.
                        RemindSettings.setSecondRemind(false);
                        // 发送监护状态事件
                        EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_START_MONITOR));
                    }
                }
            }

            /** 3，刷新 */
            postInvalidate();

            /** 4，更新时间 */
            updateTime(index);

            mLock.writeLock().unlock();

        }

        // The stop message carries the index of the last stored point, which MainHandler turns
        // into seconds.
        if (index == mMaxIndex) {// index达到最大值时通知主线程停止监护
            Message msg = Message.obtain();
            msg.what = MONITOR_STOP;
            Bundle bundle = new Bundle();
            bundle.putInt("index", mPoints.get(mPoints.size() - 1).getIndex());
            msg.setData(bundle);
            mMainHandler.sendMessage(msg);
        }

    }

    /**
     * 检查firstIndex对应点的前一个点序号是否缺失
     * @param firstIndex
     * @return boolean
     */
    private boolean checkMissing(int firstIndex) {
        // Searches from the newest point back for firstIndex. It reports a gap when the point
        // before it is not exactly one lower, or when it is the oldest point but firstIndex is
        // above 1; it returns false if firstIndex is not stored. Stored 5, 6, 9 with firstIndex 9
        // gives 6 + 1 != 9, so true.
        for (int i = mPoints.size() - 1; i >= 0; i--) {
            if (mPoints.get(i).getIndex() == firstIndex) {
                int iNext = i - 1;
                if (iNext != -1) {
                    if (mPoints.get(iNext).getIndex() + 1 != mPoints.get(i).getIndex()) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (firstIndex > 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 绘制分页数据点
     */
    private void drawPaging() {
        // Repaints the current page from stored data. With a page size of 480, page 2 covers
        // indices 961 to 1440.
        if (mPoints != null && mPoints.size() > 0) {
            int firstIndex = 0;
            int lastIndex = 0;
            if (mCurrentPage == 0) {
                firstIndex = 1;
            } else {
                firstIndex = mCurrentPage * mSinglePageOrigPointSize + 1;// 首点
            }
            lastIndex = (mCurrentPage + 1) * mSinglePageOrigPointSize;// 尾点

            // Reset so the first point of the page does not link back to the last point drawn on
            // another page.
            mDataItemBak = null;// 当前点的上一个点需清空
            clearAndDrawBackground(false);
            mCanvas.setBitmap(mRealtimeDataBitmap);

            // Only the scan of mPoints is read-locked; the background repaint above runs without
            // the lock.
            mLock.readLock().lock();
            for (int i = 0, size = mPoints.size(); i < size; i++) {
                int index = mPoints.get(i).getIndex();
                if (index >= firstIndex && index <= lastIndex) {
                    DataItem dataITem = mPoints.get(i).copy();
                    // Each point in range is expanded on its own, in stored order, so drawWave
                    // links it to the previous one exactly as live drawing does.
                    List<DataItem> points = getAvailablePoint(dataITem, index == lastIndex);
                    if (points != null && points.size() > 0) {
                        drawWave(mCanvas, points);
                    }
                }
            }
            mLock.readLock().unlock();

            postInvalidate();
        }
    }

    /**
     * 速度发生变化
     * @param isDraw 速度改变后是否绘制线
     */
    private void drawSpeedChanged(boolean isDraw) {
        // Restored to true at the end, so after a speed change the view always returns to
        // following the live page.
        mHasDynamic = false;// 速度变化不需要保持同步刷新了，翻页就可以了
        // 需要重新创建点速映射
        if (mMonitorAlgorithmImplement != null) {
            // Rebuilt only if it already exists; otherwise getAvailablePoint creates it later from
            // the new mSpeed.
            mMonitorAlgorithmImplement = new DataItemExpander(mOneMinOrigPoints, mOneCmToPxs * mSpeed, mTocoWaveMax);// 创建点速映射
        }

        mDataItemBak = null;
        // 更新单页size
        updateSinglePagePoint();
        if (mPoints.size() == 0) {
            mPageTotal = 1;
        } else {
            // Last index 1000 with a page size of 480 gives 999 / 480 + 1 = 3 pages, and the
            // current page becomes 2.
            mPageTotal = ((mPoints.get(mPoints.size() - 1).getIndex() - 1) / (mSinglePageOrigPointSize)) + 1;
        }
        mCurrentPage = mPageTotal - 1;// 实时时，设置当前页
        // With isDraw false only the counters and page info change; the bitmaps keep the old
        // drawing until the next page draw.
        if (isDraw) {
            if (mPoints != null && mPoints.size() > 0) {
                drawPaging();
            } else {
                clearAndDrawBackground(true);
            }
        }
        updatePageInfo();// 发到主线程来更新page info

        mHasDynamic = true;

    }

    /**
     * 横竖屏切换
     */
    private void drawScreenChange() {
        // Restored to true at the end, like drawSpeedChanged, so the view returns to the live
        // page.
        mHasDynamic = false;// 横竖屏无法统一速度单位，无法自动同步，只能手动并记住是否同步

        // 一.释放画布
        mLock.writeLock().lock();
        // Recycled and replaced under the write lock, so onDraw, holding the read lock, sees
        // either the old pair or the new pair.
        if (mRealtimeDataBitmap != null && !mRealtimeDataBitmap.isRecycled()) {
            mRealtimeDataBitmap.recycle();
            mRealtimeDataBitmap = null;
        }

        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }

        // 二.创建画布
        mBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mRealtimeDataBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mLock.writeLock().unlock();

        // 三.速度发生变化
        // 需要重新创建点速映射
        mMonitorAlgorithmImplement = new DataItemExpander(mOneMinOrigPoints, mOneCmToPxs * mSpeed, mTocoWaveMax);// 创建点速映射

        mDataItemBak = null;
        // 更新单页size
        updateSinglePagePoint();
        if (mPoints.size() == 0) {
            mPageTotal = 1;
        } else {
            mPageTotal = ((mPoints.get(mPoints.size() - 1).getIndex() - 1) / (mSinglePageOrigPointSize)) + 1;
        }
        mCurrentPage = mPageTotal - 1;// 实时时，设置当前页
        // Always repaints, because the new bitmaps are blank.
        if (mPoints != null && mPoints.size() > 0) {
            drawPaging();
        } else {
            clearAndDrawBackground(true);
        }
        updatePageInfo();// 发到主线程来更新page info

        mHasDynamic = true;
    }

    /**
     * 清屏
     * @param althoughDoNothingButUpdate 是否刷新
     */
    private void clearAndDrawBackground(boolean althoughDoNothingButUpdate) {
        // Leaves mCanvas attached to the background bitmap, so callers that draw data must switch
        // the canvas back to the data bitmap.
        clearBitmap();// 清除画布内容
        if (mCanvas != null) {// initParams之前mCanvas为null
            mCanvas.setBitmap(mBackgroundBitmap);
            drawBackground();
        }
        if (althoughDoNothingButUpdate) {
            postInvalidate();
        }
    }

    /**
     * 更新pageInfo
     */
    private void updatePageInfo() {
        mMainHandler.sendEmptyMessage(MONITOR_ATLAS_PAGEINFO_CHANGED);
    }

    /**
     * 监护图谱缺失
     * @param x
     * @param y
     */
    private void atlasMissing(int x, int y) {
        // x and y are view pixels and are delivered on the main thread to onAtlasMissing.
        Message message = Message.obtain();
        message.what = MONITOR_ATLAS_MISSING_NOTIFY;
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        message.setData(bundle);
        mMainHandler.sendMessage(message);
    }

    /**
     * 更新时间
     * @param index
     */
    private void updateTime(int index) {
        // The raw index is sent; MainHandler divides it by mSamplingRate to report seconds.
        Message message = Message.obtain();
        message.what = MONITOR_TIME_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        message.setData(bundle);
        mMainHandler.sendMessage(message);
    }

    /**
     * 画背景
     */
    private void drawBackground() {
        // 网格
        drawGrid(mCanvas);
        // 胎心率纵坐标
        drawFhrOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs, mGridMarginTop);

        // The second heart-rate scale sits one cm before the page's right end, mPageSize cm from
        // the grid's left edge.
        drawFhrOrdinate(mCanvas, (mGridMarginLeft + mOneCmToPxs * (mPageSize - 1)), mGridMarginTop);

        // 宫缩纵坐标
        if (!mOrientationDirection) {
            // Contraction scales exist only in portrait, matching the grid drawn in drawGrid.
            drawTocoOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs, mGridMarginTop + mFhrHeight + mGridAbscissaHeight);
            drawTocoOrdinate(mCanvas, mGridMarginLeft + mOneCmToPxs * (mPageSize - 1), mGridMarginTop + mFhrHeight + mGridAbscissaHeight);
        }

        // 横坐标时间
        drawAbscissa(mCanvas, mGridMarginLeft, mGridMarginTop + mFhrHeight, mTimeType);

        // Drawn after the grid and scales, so the translucent band tints over them.
        drawNormalRangeLayer(mCanvas);

        // 数值区
        drawNumberBackground(mCanvas, 0,
                mGridMarginTop + mFhrHeight + mGridAbscissaHeight + mTocoHeight + mNumberDisplayMarginTop);
        // 绘制数值区的“--”
        drawNumber(mCanvas, "--", "--", "--");

    }

    /**
     * 画网格
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // mSpeed is cm per minute and mPageSize is cm per page. With speed 3, page size 20 and
        // page 1: 20 % 3 = 2 and startX = 1. On page 0 startX equals mSpeed.
        canvas.save();
        // 偏移量offset，同步
        int startX = mSpeed - mCurrentPage * mPageSize % mSpeed;
        // 胎心率区
        FontUtil.drawGrid(mGridWidth, mFhrHeight, mGridMarginLeft, mGridMarginTop, mOneCmToPxs, mCellHeight, mFhrGridVerticalSpaceNumber,
                mSpeed, startX, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);

        if (!mOrientationDirection) {
            // 宫缩区
            FontUtil.drawGrid(mGridWidth, mTocoHeight, mGridMarginLeft, mGridMarginTop + mFhrHeight + mGridAbscissaHeight, mOneCmToPxs, mCellHeight,
                    mTocoGridVerticalSpaceNumber, mSpeed, startX, mGridLineWidth, mGridLineColor, mGridLineAlpha, mPaint, canvas);
        }
        canvas.restore();
    }

    /**
     * 绘制胎心率正常范围层
     * @param canvas
     */
    private void drawNormalRangeLayer(Canvas canvas) {
        canvas.save();
        int startX = mGridMarginLeft;
        int startY = mGridMarginTop + (int) getY(mAlarmUpperLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        int endY = mGridMarginTop + (int) getY(mAlarmLowerLimit, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
        mPaint.setColor(mNormalRangeBgColor);// 设置画笔颜色
        mPaint.setAlpha(mNormalRangeAlpha);// 设置透明度
        Rect rect = new Rect(startX, startY, mGridWidth + mGridMarginRight, startY + (endY - startY));
        canvas.drawRect(rect, mPaint);// 绘制
        canvas.restore();
    }

    /**
     * 画时间
     * @param canvas
     * @param startX
     * @param startY
     * @param type false代表绝对时间。true代表相对时间。
     */
    private void drawAbscissa(Canvas canvas, int startX, int startY, boolean type) {
        // 画横坐标，偏移量offset，同步
        int startMinute;
        int endtMinute;
        // Finds the first whole minute on this page and its x. With speed 3, page size 20 and page
        // 1: offset 2, startMinute 6 becomes 7, and x moves 1 cm right; the end is 40 / 3 = 13
        // plus 1, so minutes 7 to 13 are labelled.
        int offset = mCurrentPage * mPageSize % mSpeed;// 偏移量[0, mSpeed)
        startMinute = mCurrentPage * mPageSize / mSpeed;
        if (offset > 0) {
            startMinute++;
            startX += (mSpeed - offset) * mOneCmToPxs;
        }
        exactEndMinute:
        {
            offset = ((mCurrentPage + 1) * mPageSize % mSpeed);// 偏移量[0, mSpeed)
            endtMinute = (mCurrentPage + 1) * mPageSize / mSpeed;
            if (offset > 0) {
                endtMinute++;
            }
        }
        canvas.save();
        mPaint.setColor(mGridTextColor);
        mPaint.setTextSize(mGridTextSize);

        String minuteTxt = startMinute + "'";
        Date startMonitorTime = getStartMonitorTime();
        if (!type && startMonitorTime != null) {// 绝对时间
            // Absolute labels add the minutes to the monitoring start time and format them as
            // HH:mm; without a start time, relative labels such as 7' are kept.
            minuteTxt = DateUtils.format(new Date(startMonitorTime.getTime() + startMinute * 60 * 1000), "HH:mm");
        }

        Rect rect = new Rect();
        mPaint.getTextBounds(minuteTxt, 0, minuteTxt.length(), rect);
        // defy centres the label vertically in the abscissa band, measured from the first label's
        // bounds.
        int defy = (mGridAbscissaHeight - rect.height()) / 2;
        while (startMinute < endtMinute) {
            canvas.drawText(minuteTxt, startX, startY + rect.height() + defy, mPaint);
            startX += mOneCmToPxs * mSpeed;
            startMinute++;
            if (!type && startMonitorTime != null) {// 绝对时间
                minuteTxt = DateUtils.format(new Date(startMonitorTime.getTime() + startMinute * 60 * 1000), "HH:mm");
            } else {// 相对时间
                minuteTxt = startMinute + "'";
            }
        }
        canvas.restore();
    }

    /**
     * 画胎心率纵坐标
     * @param canvas
     * @param startX
     * @param startY
     */
    private void drawFhrOrdinate(Canvas canvas, int startX, int startY) {
        // Labels run from mFhrWaveMax down in steps of 30 until below mFhrWaveMin, each one grid
        // block lower.
        int fhr = mFhrWaveMax;
        canvas.save();
        mPaint.setTextSize(mGridTextSize);// 设置画笔字体大小
        Rect rect = FontUtil.getTextRect(mPaint, String.valueOf(fhr));
        int y = startY + rect.height() / 2;// 字的起始高度
        int width = 0;// 字的底部矩形的宽度
        while (fhr >= mFhrWaveMin) {
            if (width == 0) {
                width = rect.width();
            }
            mPaint.setColor(mGridBgColor);
            // A background-coloured box under each label hides the grid lines; its width is fixed
            // from the first label.
            canvas.drawRect(startX - width / 2, y - rect.height(), startX - width / 2 + width, y - rect.height() + rect.height(), mPaint);
            mPaint.setColor(mGridTextColor);
            canvas.drawText(String.valueOf(fhr), startX - rect.width() / 2, y, mPaint);
            y += mCellHeight * mFhrGridVerticalSpaceNumber;
            fhr = fhr - 30;
            rect = FontUtil.getTextRect(mPaint, String.valueOf(fhr));
        }
        canvas.restore();
    }

    /**
     * 画宫缩坐标
     * @param canvas
     * @param startX
     * @param startY
     */
    private void drawTocoOrdinate(Canvas canvas, int startX, int startY) {
        // Same layout as the heart-rate scale, but in steps of 20 from mTocoWaveMax.
        int toco = mTocoWaveMax;
        canvas.save();
        mPaint.setTextSize(mGridTextSize);
        Rect rect = FontUtil.getTextRect(mPaint, String.valueOf(toco));
        int y = startY + rect.height() / 2;// 字的起始高度
        int width = 0;// 字的底部矩形的宽度
        while (toco >= mTocoWaveMin) {
            if (width == 0) {
                width = rect.width();
            }
            mPaint.setColor(mGridBgColor);
            canvas.drawRect(startX - width / 2, y - rect.height(), startX - width / 2 + width, y - rect.height() + rect.height(), mPaint);
            mPaint.setColor(mGridTextColor);
            canvas.drawText(String.valueOf(toco), startX - rect.width() / 2, y, mPaint);
            y += mCellHeight * mTocoGridVerticalSpaceNumber;
            toco = toco - 20;
            rect = FontUtil.getTextRect(mPaint, String.valueOf(toco));

        }
        canvas.restore();
    }

    /**
     * 通过count计算X坐标值
     * @param count 单页点数
     * @param index 点序号
     * @return int
     */
    private int getX(int count, int index) {
        // Maps a global index to a 1-based column on its page. With count 480: 300 gives 300, 481
        // gives 1, and 960 gives 480 instead of 0.
        if (index <= count) {
            return index;
        } else {
            int remainder = index % count;
            return remainder == 0 ? count : remainder;
        }
    }

    /**
     * 画数值区背景，胎心率，宫缩，胎动。
     * @param canvas
     * @param startX
     * @param startY
     */
    private void drawNumberBackground(Canvas canvas, int startX, int startY) {
        canvas.save();

        int[] numBgColor = new int[3];
        numBgColor[0] = mNumberDisplayFhrBgColor;
        numBgColor[1] = mNumberDisplayTocoBgColor;
        numBgColor[2] = mNumberDisplayFmBgColor;

        // Portrait puts three cells side by side, each a third of the width; landscape stacks them
        // down the right edge.
        int widthStep = mWidth / 3;// 数值区宽度
        int x = 0;
        int y = startY;
        if (mOrientationDirection) {// 横屏幕
            y = 0;
            x = mWidth - mNumberDisplayWidth;
        }
        mNumberLocation.clear();
        for (int i = 0; i < 3; i++) {// 画三个数值区的背景
            Rect numberRect = null;
            if (mOrientationDirection) {// 横屏幕
                // In landscape the top cell first gets the FM colour, but drawNumber repaints cell
                // i with colour i, so after the first values the heart-rate colour ends up on top.
                mPaint.setColor(numBgColor[3 - i - 1]);
                numberRect = new Rect(x, y, x + mNumberDisplayWidth, y + mNumberDisplayHeight);
                y = y + mNumberDisplayHeight;
            } else {// 竖屏幕
                mPaint.setColor(numBgColor[i]);
                numberRect = new Rect(x, y, x + widthStep, y + mNumberDisplayHeight);
                x = x + widthStep;
            }
            // Draws on mCanvas; every caller here passes mCanvas, so both refer to the same
            // target.
            mCanvas.drawRect(numberRect, mPaint);
            mNumberLocation.add(numberRect);// 保存数值区的坐标信息
        }
        canvas.restore();
    }

    /**
     * 画数值区字，胎心率，宫缩，胎动。
     * @param canvas
     * @param strFhrText
     * @param strTocoText
     * @param strFmText
     */
    private void drawNumber(Canvas canvas, String strFhrText, String strTocoText, String strFmText) {
        canvas.save();

        int[] numText = new int[3];
        numText[0] = mNumberDisplayFhrTextColor;
        numText[1] = mNumberDisplayTocoTextColor;
        numText[2] = mNumberDisplayFmTextColor;

        int[] numBgColor = new int[3];
        numBgColor[0] = mNumberDisplayFhrBgColor;
        numBgColor[1] = mNumberDisplayTocoBgColor;
        numBgColor[2] = mNumberDisplayFmBgColor;

        String[] numbers = new String[3];// 画字
        numbers[0] = strFhrText;
        numbers[1] = strTocoText;
        numbers[2] = strFmText;

        // Needs the three rects from drawNumberBackground; each cell is repainted with its
        // background first, so a shorter value leaves no old digits.
        for (int i = 0; i < 3; i++) {// 画胎心率，宫缩，胎动。

            Rect rect = mNumberLocation.get(i);
            mPaint.setColor(numBgColor[i]);
            mCanvas.drawRect(rect, mPaint);
            mPaint.setColor(numText[i]);// 设置画笔的颜色
            mPaint.setTextSize(mNumberDisplayTextSize);
            // 计算文字基线，水平居中通过rect.centerX()实现
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            // Centres the text vertically: with a cell height of 60, top -40 and bottom 10, the
            // baseline is (60 - 50) / 2 + 40 = 45 below rect.top.
            int baseline = rect.top + (mNumberDisplayHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mCanvas.drawText(numbers[i], rect.centerX(), baseline, mPaint);

        }

        canvas.restore();
    }

    /**
     * 画线
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     * @param paint
     */
    private void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        mCanvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * 清除画布内容
     */
    private void clearBitmap() {
        if (mBackgroundBitmap != null) {
            // Fully transparent, so the background layer shows through erased parts of the data
            // layer.
            mBackgroundBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        if (mRealtimeDataBitmap != null) {
            mRealtimeDataBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
    }


    /**
     * 算法实现：点速映射后的可用点
     * @param point
     * @param isLast 是否为单页最后一个点
     * @return 可用点
     */
    private List<DataItem> getAvailablePoint(DataItem point, boolean isLast) {
        // 点全转速
        if (mMonitorAlgorithmImplement == null) {
            // Created on first use with the current speed; drawSpeedChanged and drawScreenChange
            // replace it.
            mMonitorAlgorithmImplement = new DataItemExpander(mOneMinOrigPoints, mOneCmToPxs * mSpeed, mTocoWaveMax);// 创建点速映射
        }
        // The plan is rebuilt on every call from the current points per minute and pixels per
        // minute.
        PagingPlan plan = PagingPlanner.buildPlan(mOneMinOrigPoints, mOneCmToPxs * mSpeed);
        boolean flagFM = point.getFm();
        // FM is cleared before expansion and put back below, so the expander never copies the
        // mark; only the first expanded point gets it.
        point.setFm(false);
        List<DataItem> movePoints = mMonitorAlgorithmImplement.expand(plan, point, isLast);

        if (movePoints != null && movePoints.size() > 0) {
            if (flagFM) {
                mPreFMDataItem = null;// mPreFMDataItem清空
                // 解决和上个点不连续时的FM
                DataItem fmP = null;
                fmP = movePoints.get(0);
                fmP.setFm(true);
                // A single column with no previous drawn point cannot show the mark linked to
                // anything, so the sample is kept for the next call.
                if (movePoints.size() == 1) {
                    if (mDataItemBak == null) {// 当前点的上一个点为null
                        mPreFMDataItem = point;
                    } else {// 当前点的上一个点不为null
                        mPreFMDataItem = null;// 防止多个FM的情况
                    }
                } else {
                    mPreFMDataItem = null;// 防止多个FM的情况
                }
            } else {
                if (mPreFMDataItem != null && mPreFMDataItem.getFm()) {// 需要和上一个点连接，FM
                    // With mSamplingRate 2, a non-FM sample at most 6 indices later carries the
                    // pending FM mark.
                    if (point.getIndex() - mPreFMDataItem.getIndex() <= mSamplingRate * 3) {
                        DataItem fmP = null;
                        fmP = movePoints.get(0);
                        fmP.setFm(true);
                    }
                    mPreFMDataItem = null;// 防止多个FM的情况
                }

            }
        } else {

            // No columns came out, so the FM is carried forward to the next sample that produces
            // some.
            if (flagFM) {
                mPreFMDataItem = point;
            }
        }
        point.setFm(flagFM);
        return movePoints;
    }

    /**
     * 画线
     * @param canvas
     * @param points 可用点
     */
    private void drawWave(Canvas canvas, List<DataItem> points) {
        canvas.save();

        int bakIndex = 0;
        float bakFhr = 0;
        float bakToco = 0;

        // A single column is linked only when it directly follows mDataItemBak; otherwise it just
        // becomes the new anchor.
        if (points.size() == 1) {// 1，只有一个点
            DataItem currentDataItem = points.get(0);
            float fhr = currentDataItem.getFhr();

            if (mDataItemBak != null && points.get(0).getIndex() - 1 == mDataItemBak.getIndex() && mDataItemBak != null) {
                bakIndex = mDataItemBak.getIndex();
                bakFhr = mDataItemBak.getFhr();
                bakToco = mDataItemBak.getToco();

                fhr = currentDataItem.getFhr();

                /* 1，宫缩 */
                if (!mOrientationDirection) {
                    float bakTocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(bakToco, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                    float tocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(currentDataItem.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                    // 绘制宫缩连线
                    mPaint.setColor(mTocoWavePointColor);
                    drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, bakIndex), bakTocoY,
                            mGridMarginLeft + getX(mSinglePageDrawPointSize, currentDataItem.getIndex()), tocoY, mPaint);
                }

                // 绘制FM
                if (currentDataItem.getFm()) {
                    mPaint.setColor(mFmColor);
                    int left = mGridMarginLeft + getX(mSinglePageDrawPointSize, bakIndex);
                    // The FM marker is a small block resting on the bottom of the heart-rate area,
                    // at the previous point's column.
                    int top = mGridMarginTop + mFhrHeight - mFmHeight;
                    canvas.drawRect(left, top, left + mFmWidth, top + mFmHeight, mPaint);
                }

                /* 2，胎心率 */
                fhr = drawFhr(bakIndex, currentDataItem.getIndex(), bakFhr, currentDataItem.getFhr());
            }

            mDataItemBak = currentDataItem;
            // Keeps drawFhr's result, so an out-of-range value is stored as -1 and stops the next
            // heart-rate segment.
            mDataItemBak.setFhr(fhr);
        } else {// 2，多个点
            bakIndex = points.get(0).getIndex();
            bakFhr = points.get(0).getFhr();
            bakToco = points.get(0).getToco();

            /* 1，宫缩、Fm */
            int start = 0;
            // When continuing from the previous batch, the loop starts at element 0 linked to
            // mDataItemBak; otherwise element 0 is the anchor and the loop starts at 1.
            if (mDataItemBak != null && points.get(0).getIndex() - 1 == mDataItemBak.getIndex()) {
                // 与上一个点连续，从上一个点开始连线
                bakIndex = mDataItemBak.getIndex();
                bakFhr = mDataItemBak.getFhr();
                bakToco = mDataItemBak.getToco();
            } else {
                start = 1;
            }

            for (int i = start; i < points.size(); i++) {
                // While mDataItemBak is null, nothing is drawn for this batch; only the anchor at
                // the end is set.
                if (mDataItemBak != null) {
                    DataItem currentDataItem = points.get(i);

                    if (!mOrientationDirection) {
                        float bakTocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(bakToco, mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        float tocoY = mGridMarginTop + mFhrHeight + mGridAbscissaHeight + getY(currentDataItem.getToco(), mTocoHeight, mTocoWaveMin, mTocoWaveMax);
                        // 绘制宫缩连线
                        mPaint.setColor(mTocoWavePointColor);
                        drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, bakIndex), bakTocoY,
                                mGridMarginLeft + getX(mSinglePageDrawPointSize, currentDataItem.getIndex()), tocoY, mPaint);
                    }

                    // 绘制FM
                    if (currentDataItem.getFm()) {// 胎动（Fetal Movement）
                        mPaint.setColor(mFmColor);
                        int left = mGridMarginLeft + getX(mSinglePageDrawPointSize, mDataItemBak.getIndex());
                        int top = mGridMarginTop + mFhrHeight - mFmHeight;
                        canvas.drawRect(left, top, left + mFmWidth, top + mFmHeight, mPaint);
                    }

                    /* 2，胎心率 */
                    bakFhr = drawFhr(bakIndex, currentDataItem.getIndex(), bakFhr, currentDataItem.getFhr());
                    bakIndex = currentDataItem.getIndex();
                    bakToco = currentDataItem.getToco();
                }
            }
            mDataItemBak = points.get(points.size() - 1);
            mDataItemBak.setFhr(bakFhr);
        }
        canvas.restore();
    }

    /**
     * 画胎心率
     * @param fromIndex
     * @param toIndex
     * @param fromFhr
     * @param toFhr
     * @return 本点的胎心率，超出范围时为-1
     */
    private float drawFhr(int fromIndex, int toIndex, float fromFhr, float toFhr) {

        // Values above the top of the scale are pinned to it; values at or below mFhrWaveMin fall
        // to the else branch and return -1.
        if (toFhr > mFhrWaveMax) {// 超过上限的值按上限处理
            toFhr = mFhrWaveMax;
        }

        if (toFhr <= mFhrWaveMax && toFhr > mFhrWaveMin) {
            if (fromFhr <= mFhrWaveMax && fromFhr > mFhrWaveMin) {
                // 胎心率
                float bakFhrY = mGridMarginTop + getY(fromFhr, mFhrHeight, mFhrWaveMin, mFhrWaveMax);
                float fhrY = mGridMarginTop + getY(toFhr, mFhrHeight, mFhrWaveMin, mFhrWaveMax);

                // The jump limit in pixels equals mFhrIntervalValueIgnore beats. With height 300,
                // a range of 160 and a limit of 40: 300 - (300 - 40 * 300 / 160) = 75 px.
                float coordinateMax = mFhrHeight - getY(mFhrIntervalValueIgnore, mFhrHeight, 0, (mFhrWaveMax - mFhrWaveMin));// 两点间距超过该值不连线

                // fromFhr == -1必须校验，上一点为越界点时不连线
                if (fromFhr != -1 && Math.abs(fhrY - bakFhrY) <= coordinateMax) {
                    mPaint.setColor(mFhrWavePointColor);
                    // 绘制胎心率连线
                    drawLine(mGridMarginLeft + getX(mSinglePageDrawPointSize, fromIndex), bakFhrY,
                            mGridMarginLeft + getX(mSinglePageDrawPointSize, toIndex), fhrY, mPaint);
                    Log.v("", "-------------------->Index1: " + getX(mSinglePageDrawPointSize, fromIndex) + ", " + getX(mSinglePageDrawPointSize, toIndex));
                }
            }
            fromFhr = toFhr;
        } else {
            fromFhr = -1;
        }

        return fromFhr;
    }

    /**
     * 释放空间，调用后不再支持继续绘制。
     */
    public void destroy() {
        // 释放线程
        stopDraw();

        // 释放画布
        if (mCanvas != null) {
            // The canvas is moved off the data bitmaps before they are recycled.
            mCanvas.setBitmap(mFreeBitmap);
        }
        if (mRealtimeDataBitmap != null && !mRealtimeDataBitmap.isRecycled()) {
            mRealtimeDataBitmap.recycle();
            mRealtimeDataBitmap = null;// mRealtimeDataBitmap标记为null，它被onDraw()引用
        }

        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;// mBackgroundBitmap标记为null，它被onDraw()引用
        }

        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }

        if (mFreeBitmap != null) {
            mFreeBitmap.recycle();
        }
        mFreeBitmap = null;

        if (mNumberLocation != null) {
            mNumberLocation.clear();
        }
        mNumberLocation = null;

        // 数据点
        if (mPoints != null) {
            mPoints.clear();
        }
        mPoints = null;

    }

    private void stopDraw() {
        if (mThread != null) {
            if (mDrawThreadHandler != null) {
                mDrawThreadHandler.removeCallbacksAndMessages(null);
                // Pending draw messages are removed first, so the looper quits without handling
                // them.
                mDrawThreadHandler.getLooper().quit();
            }
            try {
                // Blocks the caller until any message already being handled on the draw thread
                // finishes.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 函数作用: 坐标轴Y轴坐标换算, 返回Y值
     * @param value
     * @param needLength
     * @param minValue
     * @param maxValue
     * @return float
     */
    private float getY(float value, float needLength, float minValue, float maxValue) {
        // Maps a value to a y offset from the top of an area. With value 150, length 300, min 50
        // and max 210: 300 - 100 * 300 / 160 = 112.5. Values above max give negative offsets.
        return needLength - (value - minValue) * (needLength / (maxValue - minValue));
    }


    /**
     * Runs on the looper that created it and holds the view weakly, so queued messages do not keep
     * a released view alive. It converts point indices to seconds before calling the listener.
     */
    private static class MainHandler extends Handler {
        private WeakReference<RealTimeMonitorAtlasView> viewRef;

        public MainHandler(RealTimeMonitorAtlasView contextRef) {
            viewRef = new WeakReference<>(contextRef);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                RealTimeMonitorAtlasView innerModules = viewRef.get();
                switch (msg.what) {
                    case MONITOR_STOP:
                        if (innerModules.mOnRealTimeMonitorListener != null) {
                            innerModules.mOnRealTimeMonitorListener.onStop(1, msg.getData().getInt("index") / innerModules.mSamplingRate);
                        }
                        break;

                    case MONITOR_ATLAS_PAGEINFO_CHANGED:
                        if (innerModules.mOnRealTimeMonitorListener != null) {
                            innerModules.mOnRealTimeMonitorListener.onPageInfoChanged();
                        }
                        break;

                    case MONITOR_TIME_CHANGED:
                        if (innerModules.mOnRealTimeMonitorListener != null) {
                            innerModules.mOnRealTimeMonitorListener.onTimeChanged(msg.getData().getInt("index") / innerModules.mSamplingRate);
                        }
                        break;
                    case MONITOR_ATLAS_MISSING_NOTIFY:
                        if (innerModules.mOnRealTimeMonitorListener != null) {
                            innerModules.mOnRealTimeMonitorListener.onAtlasMissing(msg.getData().getInt("x"), msg.getData().getInt("y"));
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the draw thread and holds the view weakly; each message is handled fully before the
     * next, so drawing state changes here in order.
     */
    private static class DrawHandler extends Handler {
        private WeakReference<RealTimeMonitorAtlasView> viewRef;

        public DrawHandler(RealTimeMonitorAtlasView contextRef) {
            viewRef = new WeakReference<>(contextRef);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                RealTimeMonitorAtlasView innerModules = viewRef.get();
                switch (msg.what) {
                    case DRAW_BACKGROUND:
                        // Erases only the background layer and keeps drawn data; the canvas is
                        // left on the background bitmap afterwards.
                        innerModules.mBackgroundBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                        innerModules.mCanvas.setBitmap(innerModules.mBackgroundBitmap);
                        innerModules.drawBackground();
                        innerModules.postInvalidate();
                        break;
                    case DRAW_REALTIME_POINT:
                        // Real-time points are ignored until the first background draw has laid
                        // out the number panel.
                        if (innerModules.mNumberLocation.size() != 0) {
                            innerModules.drawRealTimePoint(msg.getData().getInt("firstIndex"), msg.getData().getByteArray("data"));
                        }
                        break;
                    case DRAW_STATIC_PAGING_POINT:
                        int pageIndex = msg.getData().getInt("pageIndex");
                        if (pageIndex == -1 && innerModules.mPoints.size() > 0) {
                            innerModules.mPageTotal = ((innerModules.mPoints.get(innerModules.mPoints.size() - 1).getIndex() - 1) / (innerModules.mSinglePageOrigPointSize)) + 1;
                            innerModules.mCurrentPage = innerModules.mPageTotal - 1;
                            innerModules.mHasDynamic = true;
                        } else {
                            // Any page before the last is a static review; choosing the last page
                            // or beyond resumes live following. With 3 pages, page 2 is live and
                            // page 1 is not.
                            innerModules.mHasDynamic = (pageIndex >= innerModules.mPageTotal - 1 ? true : false);
                            innerModules.mCurrentPage = pageIndex;
                        }
                        innerModules.drawPaging();
                        innerModules.updatePageInfo();
                        break;
                    case DRAW_SPEED_CHANGED:
                        innerModules.drawSpeedChanged(msg.getData().getBoolean("isDraw"));
                        break;
                    case DRAW_CHANGE_SCREEN:
                        innerModules.drawScreenChange();
                        break;
                    case DRAW_CLEAR:
                        // Resets counters, stored points and paging on the draw thread, redraws an
                        // empty chart, then tells the UI the page info changed and the time is
                        // zero.
                        innerModules.mFMCounter = 0;
                        innerModules.mDataItemBak = null;
                        innerModules.mPreFMDataItem = null;
                        innerModules.mPoints.clear();
                        innerModules.mCurrentPage = 0;
                        innerModules.mPageTotal = 1;
                        innerModules.mHasDynamic = true;
                        innerModules.clearAndDrawBackground(true);
                        innerModules.updatePageInfo();
                        innerModules.updateTime(0);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
