/*
 * init builds the singleton once; later init calls are ignored, even with other URLs, and the
 * static getters read from that instance, so init must run first. The shared client adds basic
 * logging, the caller's header interceptor, 30-second timeouts, retry on connection failure and,
 * when storage allows, a disk cache whose size comes from integer resources and the free space
 * found.
 */
package com.meldavel.okhttp;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.log.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds two Retrofit instances, one per base URL, both built over one shared OkHttpClient.
 */
public class RetrofitManager {

    private static RetrofitManager instance = null;
    private OkHttpClient okHttpClient;
    private Retrofit mainRetrofit = null;
    private Retrofit secondaryRetrofit = null;

    public static Retrofit getMainRetrofit() {
        return instance.mainRetrofit;
    }

    public static Retrofit getSecondaryRetrofit() {
        return instance.secondaryRetrofit;
    }

    public static void init(String mainBaseUrl, String secondaryBaseUrl, Interceptor headInterceptor) {
        if (instance == null) {
            instance = new RetrofitManager(mainBaseUrl, secondaryBaseUrl, headInterceptor);
        }
    }

    private RetrofitManager(String mainBaseUrl, String secondaryBaseUrl, Interceptor headInterceptor) {
        // A new object's fields are null here, so both builders run; the second reuses the client
        // the first created, so both base URLs share one connection pool and cache.
        if (mainRetrofit == null) {
            okHttpClient = createClient(headInterceptor);
            mainRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())            //使用RxJava作为回调适配器
                    .baseUrl(mainBaseUrl)
                    .build();
        }
        if (secondaryRetrofit == null) {
            if (okHttpClient == null) {
                okHttpClient = createClient(headInterceptor);
            }
            secondaryRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())            //使用RxJava作为回调适配器
                    .baseUrl(secondaryBaseUrl)
                    .build();
        }

    }

    private OkHttpClient createClient(Interceptor headInterceptor) {
        final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.log(message);
            }
        });
        // 只记录请求行和响应码，避免把密码、令牌等写入日志
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);//设置连接超时时间
        builder.readTimeout(30L, TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(logInterceptor);
        // Application interceptors run in the order added, so logging sees each request before
        // headInterceptor changes it.
        builder.addInterceptor(headInterceptor);
        final Cache cache = createCache();  //创建http cache
        if (cache != null) {
            builder.cache(cache);//缓存设置
        }
        return builder.build();
    }

    private Cache createCache(){
        Cache cache=null;
        // Both sizes are read as ints and passed to Cache as byte limits.
        int size=AppFramework.getApplication().getResources().getInteger(R.integer.http_cache_size);
        int size1=AppFramework.getApplication().getResources().getInteger(R.integer.http_cache_min_size);
        final String state= Environment.getExternalStorageState();
        // A cache is attempted unless external storage reports removed, and only under the
        // external cache dir; a null dir means no cache.
        if(!state.equals(Environment.MEDIA_REMOVED)){
            File cacheDir=AppFramework.getApplication().getExternalCacheDir();
            if(cacheDir==null){//外部存储不可用
                return null;
            }
            File file=new File(cacheDir.toString(), AppFramework.getApplication().getResources().getString(R.string.http_cache_dir));
            if(!file.exists()){
                file.mkdirs();
            }
            long usableSpace=calculateUsableSpace(file);
            // Usable space must strictly exceed a size to use it: space equal to the
            // http_cache_size value falls through to the smaller size, and space at or below that
            // one gives no cache.
            if(usableSpace>size){//优先创建最大存储空间缓存
                cache=new Cache(file,size);
            }else if(usableSpace>size1){//其次创建最小存储空间缓存
                cache=new Cache(file,size1);
            }else{
                cache=null;//创建缓存失败
            }
        }
        return cache;
    }

    @TargetApi(9)
    private long calculateUsableSpace(File file) {
        // API 9 and up ask the File directly; older versions compute the space from StatFs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return file.getUsableSpace();
        } else {
            // The cast to long comes before multiplying block size by available blocks, so
            // 4096-byte blocks times 1,000,000 free blocks, about 4.1 billion, does not overflow
            // int.
            final StatFs statFs = new StatFs(file.getPath());
            //剩余块的数量*每个块的大小
            return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        }
    }

}
