/*
 * Stores strings and serializable objects as one file per key in a cache directory and reads them
 * back, returning null instead of throwing when a file is missing or unreadable. get hands out one
 * instance per absolute directory path, so all callers of the same directory share that instance
 * and its lock, and every read and write synchronizes on it. Write failures are only logged, and
 * the directory is created on the first write.
 */
package com.ww.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的磁盘缓存（ASimpleCache 接口）：每个 key 一个文件，文件名为 key 的 MD5，
 * 字符串按 UTF-8 存，对象用 Java 序列化存。没有过期时间。
 */
public class ACache {

    private static final String DEFAULT_DIR = "ACache";
    /**
     * Guarded by its own monitor in get; entries are never removed.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 应用缓存目录下的 "ACache"
     */
    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), DEFAULT_DIR));
    }

    public static ACache get(File cacheDir) {
        synchronized (INSTANCES) {
            String key = cacheDir.getAbsolutePath();
            ACache cache = INSTANCES.get(key);
            if (cache == null) {
                cache = new ACache(cacheDir);
                INSTANCES.put(key, cache);
            }
            return cache;
        }
    }

    /**
     * A String argument picks this overload over the Serializable one because it is more specific,
     * so strings are stored as raw UTF-8 text. A null value throws NullPointerException.
     */
    public synchronized void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void put(String key, Serializable value) {
        OutputStream out = null;
        try {
            // Opening the stream truncates any earlier value stored under the key.
            out = new FileOutputStream(newFile(key));
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(value);
            oos.flush();
        } catch (IOException e) {
            Debug.logError("ACache put " + key + ": " + e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * @return 缓存的字符串，不存在或读取失败返回 null
     */
    public synchronized String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * @return 缓存的对象，不存在或读取失败返回 null
     */
    public synchronized Object getAsObject(String key) {
        // A string entry read here fails to deserialize, since it has no serialization header, and
        // yields null.
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new ObjectInputStream(in).readObject();
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when nothing was stored under the key.
        return getFile(key).delete();
    }

    private void write(String key, byte[] data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Debug.logError("ACache put " + key + ": " + e);
        } finally {
            closeQuietly(out);
        }
    }

    private byte[] read(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The loop repeats because a single read may return fewer bytes than were asked for.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private File newFile(String key) {
        // Only writes create the directory; a read from a missing directory just finds no file.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return getFile(key);
    }

    private File getFile(String key) {
        // Equal keys map to the same file, so a new put replaces the old value whatever its type.
        return new File(cacheDir, MD5Utils.encodeByMD5(key));
    }

    /**
     * Close errors are swallowed so they never replace the result or an earlier error.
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
