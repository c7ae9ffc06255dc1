/*
 * Shows a picker sheet inside a CoverView offering camera, album or cancel, and launches the
 * chosen intent through the listener's startActForResult. The host must forward results to
 * onActivityResult: code 1 is the camera, 2 the album, and Crop.REQUEST_CROP the cropper. The
 * camera writes into a temporary file under getCachePath, and an album pick is copied into that
 * same file. The image then goes either to the square cropper or straight to compression at the
 * given width and height. The compressed file is saved under getCachePath with a name from the
 * listener, then decoded and passed to setPicToView.
 */
package com.meldavel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.meldavel.framework.R;
import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.logging.AppLogger;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class PictureSettings implements OnClickListener {

    private OnPictureSettingsListener listener;
    private Context context;
    private CoverView coverView;
    private ViewGroup pickerView;
    /**
     * The camera output and the copied album pick share tempFileName; cachePath is computed once
     * and reused.
     */
    private String tempFileName = "tmp_picture.jpg", cachePath, fileName, subFolder;
    private Uri pendingUri;
    /**
     * With overwriteFileName true, the listener is asked for a new file name on every save instead
     * of only the first.
     */
    private boolean useCrop = true, overwriteFileName = false;
    private int width, height;

    public interface OnPictureSettingsListener {
        void startActForResult(Intent intent, int requestCode);

        boolean onReadyTakePictures();

        boolean setPicToView(Bitmap bitmap);

        String getFileName();

        void onCancel();

        void onReadyClose();
    }

    public PictureSettings(Context context, CoverView coverView, String subFolder, int width, int height) {
        this.context = context;
        this.coverView = coverView;
        this.subFolder = subFolder;
        this.width = width;
        this.height = height;
    }

    public PictureSettings(Context context, CoverView coverView, String subFolder, int width, int height, boolean useCrop, boolean overwriteFileName) {
        this.context = context;
        this.coverView = coverView;
        this.subFolder = subFolder;
        this.useCrop = useCrop;
        this.overwriteFileName = overwriteFileName;
        this.width = width;
        this.height = height;
    }

    public void show() {
        if (pickerView == null) {
            // The first call inflates the picker, hands it to the cover and binds the buttons
            // once; showing is posted to the view's message queue, while later calls show at once.
            pickerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cover_child_getpicture, null);
            coverView.setItems(pickerView);
            coverView.post(new Runnable() {

                @Override
                public void run() {
                    coverView.show();
                }
            });
            bindClickListeners();
        } else {
            coverView.show();
        }
    }

    public void close(boolean canceled) {
        // Only a cancel notifies onReadyClose; closing before taking or picking a picture hides
        // the cover silently.
        if (canceled && listener != null) {
            listener.onReadyClose();
        }
        if (coverView != null) {
            coverView.hide();
        }
    }

    public boolean isVisible() {
        return coverView.getVisible();
    }

    private CoverView.ViewChangeListener viewChangeListener = new CoverView.ViewChangeListener() {
        @Override
        public void onReadyClose() {
            if (listener != null) {
                listener.onReadyClose();
            }
        }
    };

    private void bindClickListeners() {
        coverView.setOnViewChangeListener(viewChangeListener);
        pickerView.findViewById(R.id.btn_cover_child_getpicture_takepicture).setOnClickListener(this);
        pickerView.findViewById(R.id.btn_cover_child_getpicture_album).setOnClickListener(this);
        pickerView.findViewById(R.id.btn_cover_child_getpicture_cancel).setOnClickListener(this);
    }

    public String getCachePath() {
        // Computed on the first call and cached, so a later change in storage state does not move
        // the folder.
        if (cachePath == null || cachePath.equals("")) {
            // Only mounted, writable external storage counts as usable.
            boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (hasSDCard) {// 有SD卡
                // Gives external storage, then the app name, then subFolder; the trailing slash
                // lets callers append a file name directly.
                cachePath = Environment.getExternalStorageDirectory() + "/" + ClickUtil.getAppName(context) + "/"
                        + subFolder + "/";
            } else {
                cachePath = context.getFilesDir().toString() + "/";
            }
        }

        return cachePath;
    }

    public String getCurrentFileName() {
        return fileName;
    }

    private String getFileName() {
        // The listener is asked when no name is set yet or overwriteFileName is true; with no
        // listener the current name, possibly null, is returned.
        if (fileName == null || fileName.equals("") || overwriteFileName) {
            if (listener != null) {
                fileName = listener.getFileName();
            }
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that follows too soon after another one.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_cover_child_getpicture_takepicture) {
            close(false);
            // The listener may veto the camera by returning false; with no listener the picture is
            // taken.
            boolean isTake = listener != null ? listener.onReadyTakePictures() : true;
            if (isTake) {
                takePicture();
            }

        } else if (v.getId() == R.id.btn_cover_child_getpicture_album) {
            close(false);
            pickFromAlbum();
        } else if (v.getId() == R.id.btn_cover_child_getpicture_cancel) {
            close(true);
        }
    }

    /**
     * 从相册里选取图片
     */
    private void pickFromAlbum() {
        // Request code 2 must match the album case in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 调用摄像头拍照
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String dirPath = getCachePath();
        File dir = new File(dirPath);

        if (!dir.exists()) {
            // The camera app needs the target folder to exist before it can write the temp file
            // there.
            dir.mkdirs();
        }
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, ClickUtil.getAppName(context) + ".fileProvider",
                        new File(dirPath, tempFileName));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(dirPath, tempFileName));
            }
            // The camera writes the full image to this URI, so the result handler reads the temp
            // file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure while building the URI or launching only shows a toast and logs; the
            // listener's onCancel is not called.
            ToastUtil.show(context, "无法使用拍照功能.", Toast.LENGTH_LONG);
            AppLogger.getInstance().error("PictureSettings.takPicture call image capture fail: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 如果是直接从相册获取
        case 2:
            // Only the presence of data decides here; resultCode is not checked.
            if (data != null) {
                Uri uric = data.getData();
                String target = getCachePath() + tempFileName;
                File file = new File(getCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Copies the picked image into the temp file so later steps read one local file;
                // no data or a failed copy ends in onCancel.
                if (FileUtils.copy(UriUtil.getPath(context, uric), target)) {
                    Uri uri = Uri.fromFile(new File(target));
                    if (uri != null) {
                        handleImageUri(uri, requestCode);
                        return;
                    }
                }
            }
            notifyCancel();
            break;

        // 如果是调用相机拍照时
        case 1:
            // Anything other than RESULT_OK, such as the user backing out of the camera, ends in
            // onCancel.
            if (resultCode == Activity.RESULT_OK) {
                File temp = new File(getCachePath(), tempFileName);
                if (temp != null) {
                    Uri uri = Uri.fromFile(temp);
                    handleImageUri(uri, requestCode);
                    break;
                }
            }
            notifyCancel();
            break;

        // 裁剪
        case Crop.REQUEST_CROP:
            // A crop with no result data is reported through onCancel.
            if (data != null) {
                handleCropResult(data);
                break;
            }
            notifyCancel();
            break;
        }
    }

    private void handleImageUri(Uri uri, int requestCode) {
        // With cropping, the result comes back later through the Crop.REQUEST_CROP case; without
        // it, the image is compressed into the save folder now.
        if (useCrop) {
            pendingUri = uri;
            cropImage(uri);
        } else {
            String fName = getFileName();
            BitmapUtil.compressImage(getPathFromUri(context, uri), getCachePath(), fName, width, height, true);
            // Decodes the file the compressor wrote at getCachePath() plus the file name.
            setPicture(BitmapFactory.decodeFile(getCachePath() + fName));
        }
    }

    /**
     * 从Uri获取图片的文件路径
     */
    public String getPathFromUri(Context context, Uri uri) {
        String path;
        Cursor cursor;

        cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(index);
        }

        return path;
    }

    /**
     * 通过Uri传递图像信息以供裁剪
     */
    private void cropImage(Uri source) {
        // Crops to a square into a file named ".jpg" in the app cache folder. Casting context to
        // Activity requires the class to be built with an Activity, and the crop result arrives in
        // that Activity's onActivityResult.
        Crop.of(source, Uri.fromFile(new File(context.getCacheDir(), ".jpg"))).asSquare().start((Activity) context);
    }

    private void handleCropResult(Intent data) {
        Uri uri = Crop.getOutput(data);
        // A null crop output does nothing, and the listener gets no cancel call.
        if (uri != null) {
            String fName = getFileName();

            BitmapUtil.compressImage(uri.getPath(), getCachePath(), fName, width, height, true);
            setPicture(BitmapFactory.decodeFile(getCachePath() + fName));
        }
    }

    private void setPicture(Bitmap bitmap) {
        // A failed decode returns without notifying the listener.
        if (bitmap == null) {
            return;
        }

        boolean isSet = true;
        // With no listener the picture counts as set.
        if (listener != null) {
            isSet = listener.setPicToView(bitmap);
        }

        if (bitmap == null) {
            return;
        }

        if (isSet && bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setListener(OnPictureSettingsListener listener) {
        this.listener = listener;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        // With no listener nothing is launched and the picker simply closes.
        if (listener != null) {
            listener.startActForResult(intent, requestCode);
        }
    }

    private void notifyCancel() {
        // Used when a result yields no image.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
