/*
 * Lets an Activity take a photo, pick a gallery image or pick a local video, and reports the
 * result through OnBitmapListener. Each get method starts an activity with one of three private
 * request codes, and the host must forward onActivityResult, which routes by that code. An image
 * result is first copied into the cache directory as a file. onImageFile then either decodes that
 * file at a bounded size, or decodes it, center-crops it, scales it and saves a second file. The
 * crop flag and the aspect and output sizes are read only when a result arrives, and cameraUri
 * carries the MediaStore item from getCameraPhoto to onCameraResult.
 */
package com.ww.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ww.acty.VideoPickAcitivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片/视频选择：拍照、相册、本地视频（VideoPickAcitivity）。
 * 宿主 Activity 须把 onActivityResult 全部转给本类。图片先复制到缓存目录（getCachePath），
 * 需要裁剪时（setCrop(true)，默认，且设置了宽高比或输出尺寸）按比例居中裁剪并缩放到输出尺寸，
 * 另存为新文件；结果以 (文件路径, Bitmap) 回调 onSelectBitmap，读取失败时不回调。
 */
public class ImagePick {

    /**
     * The three codes must stay distinct from each other and from the host's own request codes,
     * since every forwarded result is routed by code alone and other codes are ignored.
     */
    private static final int REQUEST_CAMERA = 0x7A01;
    private static final int REQUEST_LOCAL = 0x7A02;
    private static final int REQUEST_VIDEO = 0x7A03;

    /**
     * Subdirectory under the cache root; clearImgCache empties only this directory.
     */
    private static final String CACHE_DIR = "ImagePick";
    /**
     * 不裁剪时回调的 Bitmap 的最大解码尺寸
     */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;

    /**
     * Used both to start activities and as the Context for the content resolver and cache path.
     */
    private final Activity mActivity;
    private OnBitmapListener mListener;
    /**
     * True by default, but cropping takes effect only once a complete aspect pair or output pair
     * is set.
     */
    private boolean crop = true;
    /**
     * Zero means unset; each pair counts only when both of its values are positive.
     */
    private int aspectX, aspectY, outputX, outputY;
    /**
     * Set by getCameraPhoto and read once, then cleared, by onCameraResult; null means the camera
     * was started without an output URI.
     */
    private Uri cameraUri;

    public interface OnBitmapListener {
        void onSelectBitmap(String path, Bitmap bm);

        void onSelectVideo(VideoInfo info);
    }

    /**
     * 选中视频的信息：路径、时长（毫秒）、文件大小（字节）、首帧缩略图（可能为 null）
     */
    public static class VideoInfo {
        private final String path;
        private long duration;
        private final long fileSize;
        private Bitmap thumbBm;

        /**
         * File size is read first (File.length gives 0 for a missing file). A metadata failure,
         * including a non-numeric duration, leaves duration at 0 and the thumbnail null, and the
         * retriever is released in every case.
         */
        VideoInfo(String path) {
            this.path = path;
            this.fileSize = new File(path).length();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = TextUtils.isEmpty(time) ? 0L : Long.parseLong(time);
                thumbBm = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                Debug.logError("VideoInfo " + path + ": " + e);
            } finally {
                try {
                    // release can throw IOException; it is ignored because the fields are already
                    // filled.
                    retriever.release();
                } catch (IOException e) {
                }
            }
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getFileSize() {
            return fileSize;
        }

        public Bitmap getThumbBm() {
            return thumbBm;
        }
    }

    /**
     * The listener is called without a null check, so it must be set before any result is
     * forwarded.
     */
    public ImagePick(Activity activity, OnBitmapListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void setOnBitmapListener(OnBitmapListener listener) {
        this.mListener = listener;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    /**
     * 拍照：照片写入媒体库中新建的一项，返回后复制到缓存目录并删除该项。
     * 建不了媒体库项时相机只返回缩略图（extra "data"）。
     */
    public void getCameraPhoto() {
        // Inserting an empty MediaStore item gives the camera a content URI to write the full-size
        // photo to, and the write grant lets the camera app write there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, PhotoUtils.getPictureName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Started with or without EXTRA_OUTPUT; onCameraResult uses cameraUri to tell the two
        // cases apart.
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择图片
     */
    public void getLocalPhoto() {
        // The picker returns a content URI in data.getData(), which is copied to a file before
        // decoding.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_LOCAL);
    }

    /**
     * 选择本地视频（VideoPickAcitivity 以 extra "data" 返回文件路径）
     */
    public void getVideo() {
        mActivity.startActivityForResult(new Intent(mActivity, VideoPickAcitivity.class), REQUEST_VIDEO);
    }

    /**
     * A cancelled result or one without data produces no callback at all.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                onCameraResult(resultCode, data);
                break;
            case REQUEST_LOCAL:
                // Copying first gives the decoder a plain file path, whatever provider serves the
                // URI.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    File file = copyToCache(data.getData());
                    if (file != null) {
                        onImageFile(file);
                    }
                }
                break;
            case REQUEST_VIDEO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(path)) {
                        // VideoInfo is built here synchronously, so metadata reading and the frame
                        // grab run on the thread that forwarded the result.
                        mListener.onSelectVideo(new VideoInfo(path));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onCameraResult(int resultCode, Intent data) {
        // Taken and cleared before any branch, so a later camera result cannot reuse a stale URI.
        Uri uri = cameraUri;
        cameraUri = null;
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (uri != null) {
                file = copyToCache(uri);
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File thumb = newCacheFile("camera_");
                if (PhotoUtils.saveBmpToSdCard((Bitmap) data.getExtras().get("data"), thumb) != null) {
                    file = thumb;
                }
            }
        }
        // The MediaStore item is deleted on every outcome, including cancel and a failed copy;
        // only the cache copy is kept.
        if (uri != null) {
            mActivity.getContentResolver().delete(uri, null, null);
        }
        if (file != null) {
            onImageFile(file);
        }
    }

    private void onImageFile(File file) {
        String path;
        Bitmap bm;
        // Cropping needs the flag plus one complete pair. With aspect 1:1 and no output size, the
        // file is decoded against the 720x1280 bounds. With an output size, that size is the
        // sampling target.
        if (crop && ((aspectX > 0 && aspectY > 0) || (outputX > 0 && outputY > 0))) {
            Bitmap src = PhotoUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(),
                    outputX > 0 ? outputX : MAX_WIDTH, outputY > 0 ? outputY : MAX_HEIGHT);
            if (src == null) {
                // An unreadable file ends the flow with no callback.
                return;
            }
            bm = cropBitmap(src);
            // saveBmpToSdCard returns null on failure, and that null suppresses the callback
            // below.
            path = PhotoUtils.saveBmpToSdCard(bm, newCacheFile("crop_"));
        } else {
            path = file.getAbsolutePath();
            bm = PhotoUtils.decodeSampledBitmapFromFile(path, MAX_WIDTH, MAX_HEIGHT);
        }
        if (path != null && bm != null) {
            mListener.onSelectBitmap(path, bm);
        }
    }

    /**
     * 按 aspectX:aspectY（未设置时用 outputX:outputY）居中裁剪，设置了输出尺寸时再缩放到该尺寸。
     */
    private Bitmap cropBitmap(Bitmap src) {
        // onImageFile ensures one pair is positive, so the divisor is never zero. Example: a
        // 1000x800 source with aspect 1:1 has ratio 1. Since 1.25 > 1, cropW = 800 at x offset
        // 100, which gives 800x800. A 600x1000 source takes the else branch instead: cropH = 600
        // at y offset 200.
        float ratio = (aspectX > 0 && aspectY > 0) ? aspectX / (float) aspectY : outputX / (float) outputY;
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int cropW = srcW;
        int cropH = srcH;
        if (srcW / (float) srcH > ratio) {
            // The floor of 1 keeps the crop size valid for extreme ratios, because createBitmap
            // rejects a zero size.
            cropW = Math.max(1, Math.round(srcH * ratio));
        } else {
            cropH = Math.max(1, Math.round(srcW / ratio));
        }
        Bitmap result = Bitmap.createBitmap(src, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        // With only an aspect pair, the result keeps its cropped pixel size.
        if (outputX > 0 && outputY > 0) {
            result = Bitmap.createScaledBitmap(result, outputX, outputY, true);
        }
        return result;
    }

    /**
     * Streams the URI contents in 8 KB chunks into a new img_ file. It returns null when the
     * provider gives no stream or an I/O error occurs, and in the error case it deletes the
     * partial file.
     */
    private File copyToCache(Uri uri) {
        File file = newCacheFile("img_");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            Debug.logError("ImagePick copy " + uri + ": " + e);
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private File newCacheFile(String prefix) {
        // Names differ only by prefix and millisecond timestamp.
        return new File(getCachePath(mActivity), prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 选图缓存目录（外部缓存目录不可用时用内部缓存目录），不存在时创建
     */
    public static String getCachePath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 清空选图缓存目录
     */
    public static void clearImgCache(Context context) {
        // listFiles returns null if the directory cannot be listed; each entry is passed to
        // FileUtils.deleteDirectory.
        File[] files = new File(getCachePath(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteDirectory(file);
            }
        }
    }

    /**
     * Close errors are ignored; any write failure has already been reported by copyToCache.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
