/*
 * Downloads an image with Glide on an RxJava io thread, skipping the memory and disk caches, and
 * writes it with FileUtils.saveBitmap. A successful write is reported by posting a
 * MessageServiceEvent with code 0 on the default EventBus.
 */
package com.meldavel.library.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.view.PageFragmentActivity;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存图片
 */
public class ImageSaveUtils {
    @SuppressLint("CheckResult")
    public static void saveImage(PageFragmentActivity context, final String url, final String path, final String fileName) {
        // subscribeOn(Schedulers.io()) moves the work off the calling thread, so the blocking
        // future.get() below does not run on the main thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> saveBitmap(context, url, path, fileName, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> notifySaveResult((String) result));
    }

    private static void saveBitmap(PageFragmentActivity context, String url, String path, String fileName, ObservableEmitter<Object> emitter) throws Exception {
        try {
            // skipMemoryCache and DiskCacheStrategy.NONE force a fresh load from the url instead
            // of a cached copy.
            final FutureTarget<Bitmap> future = Glide.with(context).asBitmap().load(url)
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .submit();
            // Blocks this io thread until Glide has decoded the bitmap, and throws if loading
            // fails.
            final Bitmap bitmap = future.get();

            // 保存成功后发送通知
            if (FileUtils.saveBitmap(context, path, fileName, bitmap)) {
                final MessageServiceEvent<String> event = new MessageServiceEvent<>(0);
                EventBus.getDefault().post(event);
            }

            // The bitmap is not used after saving, so it is recycled here to release its pixel
            // memory at once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void notifySaveResult(String result) throws Exception {
        // 保存结果已在 saveBitmap 中通过 EventBus 通知
    }
}
