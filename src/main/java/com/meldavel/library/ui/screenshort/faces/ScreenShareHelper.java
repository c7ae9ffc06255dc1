/*
 * Helps the screenshot feature save a rendered view as a JPEG file, read an image file back into a
 * Bitmap, and open share panels. Failures in the file helpers are printed and swallowed rather
 * than thrown. shareToWeibo adds a Weibo button to the share panel only when the Weibo client is
 * installed, and that button hands the image path to a caller-supplied WbShareHandler through
 * shareImageToWeibo.
 */
package com.meldavel.library.ui.screenshort.faces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.meldavel.library.R;
import com.mob.MobSDK;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShareHelper {


    public static void saveViewAsJpeg(View v, File file) {
        // The drawing cache must be on before getDrawingCache() is read below; it is turned off
        // again at the end.
        v.setDrawingCacheEnabled(true);
        if (file == null) {
            return;
        }
        // Creates missing parent folders so that opening the stream below can succeed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // the JPEG is written through a second stream opened on the same file
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the view is encoded as it is currently
                // drawn.
                v.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                // Write errors are only logged, so the caller gets no signal that the file is
                // missing or partial.
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        v.setDrawingCacheEnabled(false);
    }

    /**
     * 加载图片
     */
    public static Bitmap loadBitmap(String fileRealName) {
        // The buffer holds 1024 * 1024 = 1,048,576 bytes. It is read repeatedly until the end of
        // the file, and all bytes read are decoded. Any exception yields null.
        int maxSize = 1024 * 1024;
        byte[] buffer = new byte[maxSize];
        Bitmap bitmap = null;
        //创建流
        FileInputStream is = null;
        try {
            is = new FileInputStream(fileRealName);
            //读取流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int j;
            while ((j = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, j);
            }
            // BitmapFactory returns null when the bytes are not a decodable image, so null here
            // can mean an empty or non-image file as well as a read error.
            bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 显示分享面板，已安装微博客户端时加入微博分享入口
     */
    public static void shareToWeibo(Context context, String title, boolean silent, String imagePath, String url, WbShareHandler wbShareHandler) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(imagePath);
        // Without the client, the panel opens without this extra entry.
        if (WbSdk.isWbInstall(context)) {
            //用户已安装微博客户端
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssdk_oks_classic_sinaweibo);
            oks.setCustomerLogo(bitmap, "微博", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends the same imagePath through the handler the caller passed in.
                    shareImageToWeibo(context, imagePath, wbShareHandler);
                }
            });
        }
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }


    /**
     * 微博分享图片
     */
    private static void shareImageToWeibo(Context context, String imagePath, WbShareHandler wbShareHandler) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = imagePath;
        weiboMessage.imageObject = imageObject;
        // The message carries only an image given by file path, with no text or link.
        wbShareHandler.shareMessage(weiboMessage, false);

    }

    /**
     * 分享标题、链接和文字
     */
    public static void shareTextAndUrl(Context context, String title, String url, String text) {
        // The panel is shown on MobSDK's context, and url is set both as the title link and as the
        // share link.
        OnekeyShare oks = new OnekeyShare();
        // The classic panel layout is chosen explicitly here, while shareToWeibo leaves the theme
        // at its default.
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(title);
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(text);
        // 分享链接
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }
}
