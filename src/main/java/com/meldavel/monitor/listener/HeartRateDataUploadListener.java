package com.meldavel.monitor.listener;

/**
 * Reports how a heart rate data upload attempt ended.
 */
public interface HeartRateDataUploadListener {
    void uploadFail();//上传失败 重试

    void uploadSuccess();//上传成功
}
