/*
 * Wraps external storage checks, media scanning, recursive size and delete operations on files,
 * and byte-count formatting. The recursive methods treat a null or missing file as empty and
 * handle children before finishing with the parent.
 */
package com.ww.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 文件与存储卡操作
 */
public class FileUtils {

    /**
     * 外部存储是否已挂载
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getSDRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 通知媒体库扫描文件，使图片出现在相册中
     */
    public static void scanFile(Context context, String path) {
        // Null MIME types and a null callback let the scanner infer the type and report nothing
        // back.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * 删除文件或整个目录（含目录本身）
     */
    public static void deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; delete
                // failures are ignored.
                deleteDirectory(child);
            }
        }
        file.delete();
    }

    /**
     * 目录下所有文件的总字节数
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and such a directory then counts as zero.
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转可读文本：512B、1.50KB、2.25MB、1.00GB
     */
    public static String formatFileSize(long size) {
        // Thresholds are powers of 1024: 1536 gives "1.50KB". Locale.US keeps a dot as the decimal
        // separator, and negative sizes fall into the byte branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024d * 1024 * 1024));
    }
}
