/*
 * File-based bitmap helpers: save a Bitmap as PNG or JPEG, decode a file at reduced size, read a
 * file unchanged, build a timestamped picture name, and copy a local image into Universal Image
 * Loader's disk cache under a URL. Reduced decoding makes two passes with the same Options, first
 * bounds only, then pixels with a power-of-two sample size. Each stream is opened and closed
 * inside the method that uses it.
 */
package com.ww.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片读写：保存、按尺寸采样解码、写入 UIL 缓存。
 */
public class PhotoUtils {

    /**
     * 保存 Bitmap 到文件（.png 存 PNG，其它存 JPEG），自动创建上级目录。
     *
     * @return 文件绝对路径；bitmap 为空或写入失败返回 null
     */
    public static String saveBmpToSdCard(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        // If mkdirs fails, FileOutputStream throws FileNotFoundException, an IOException, and null
        // is returned.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The format comes from the extension alone; PNG ignores the quality of 100.
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 按目标宽高计算采样率解码，避免大图占用内存。
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels; the same Options
        // then drive the real decode.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the request.
     * Example: a 4000x3000 image against 720x1280 halves to 2000x1500; at sample 1 both halves are
     * big enough, so the sample becomes 2; 750 < 1280 stops the loop, giving 2 (a 2000x1500
     * decode). A non-positive request yields 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取图片文件，不存在或无法解码返回 null。
     */
    public static Bitmap getBitmapFromFile(String path) {
        return decodeFile(path, null);
    }

    /**
     * 同 BitmapFactory.decodeFile：文件不存在或无法解码返回 null（流自己打开和关闭）
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // A missing file throws FileNotFoundException, an IOException, so it also yields null.
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 以当前时间命名的图片文件名，如 IMG_20240101_120000.jpg
     */
    public static String getPictureName() {
        // Second resolution in the device time zone; a new formatter per call, since
        // SimpleDateFormat isn't thread-safe.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * 把本地图片写入 ImageLoader 的磁盘缓存作为 url 的图片，并清掉该 url 的内存缓存，
     * 下次显示 url 时直接用本地图片。
     *
     * @return 缓存文件路径，失败返回 null
     */
    public static String saveToImgCache(Context context, String localPath, String url) {
        // discCache.get(url) gives the file that the cache uses for that URL. The bytes are copied
        // in first; the entry is registered and the memory copy evicted only after the copy
        // succeeds, so the next display of the URL decodes the local image.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DiscCacheAware discCache = imageLoader.getDiscCache();
        File cacheFile = discCache.get(url);
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = cacheFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(localPath);
            out = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        discCache.put(url, cacheFile);
        MemoryCacheUtil.removeFromCache(url, imageLoader.getMemoryCache());
        return cacheFile.getAbsolutePath();
    }

    /**
     * Close errors are ignored; write failures are caught above.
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
