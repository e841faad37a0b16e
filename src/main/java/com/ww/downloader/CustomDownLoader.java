/*
 * Fetches a resource zip for one id into the app cache through DownLoader, and skips the download
 * when the md5 stored in an ACache under "CUSTOM_KEY_ID_" plus the id equals the expected md5.
 * DownLoader callbacks are passed on to the caller's listener. The md5 is recorded only on
 * success, so a failed or cancelled download is fetched again on the next start. A second per-id
 * flag is set to false when a download begins and to true by onZipSuccess, and isZip reads it.
 * Static helpers find, measure and clear the shared cache folder and the stored image files.
 */
package com.ww.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ww.downloader.DownLoader.DownLoaderListener;
import com.ww.util.ACache;
import com.ww.util.FileUtils;
import com.ww.util.PhotoUtils;

import java.io.File;

public class CustomDownLoader implements DownLoaderListener {

	private static final String SHARED_NAME = "custom_md5_cache";
	private static final String KEY = "CUSTOM_KEY_ID_";
	private static final String KEY_ZIP = "CUSTOM_KEY_ZIP_ID_";

	private String url;
	// md5
	private String md5;
	private String id;
	private File cacheFile;
	private File zipFile;
	private Context mContext;
	private DownLoaderListener downLoaderListener;
	private DownLoader downLoader;
	private static final String CACHE_FILE = "Custom/acache";
	private static final String CACHE_PATH = "Custom";
	private static final String ZIP_FILE = "Custom/zip/id/%1$s/res.zip";
	private static final String RES_FILE = "Custom/Res/imgs/%1$s/%2$s";
	private static final String RES_PATH = "Custom/Res/imgs/%1$s";
	private ACache aCache;

	public CustomDownLoader(Context context, String url, String id, String md5,
			DownLoaderListener downLoaderListener) {
		// The store sits at getCachePath(context) plus "Custom/acache", which is
		// cacheDir/Custom/Custom/acache, so clearCache deletes it along with everything else.
		aCache = ACache.get(new File(getCachePath(context), CACHE_FILE));
		mContext = context;
		cacheFile = context.getCacheDir();
		this.url = url;
		this.id = id;
		this.md5 = md5;
		// For id "7" this is cacheDir/Custom/zip/id/7/res.zip.
		this.zipFile = new File(cacheFile, String.format(ZIP_FILE, this.id));
		this.downLoaderListener = downLoaderListener;
	}

	private boolean checkMd5() {
		// A missing record reads as "", so a first run always downloads; a null expected md5 never
		// matches either.
		return getMd5(id).equals(this.md5);
	}

	private void saveMd5(String id, String md5) {
		aCache.put(KEY + id, md5);
	}

	private String getMd5(String id) {
		String md5 = aCache.getAsString(KEY + id);
		if (null == md5) {
			md5 = "";
		}
		return md5;
	}

	private void saveZip(boolean pass) {
		if (pass) {
			aCache.put(KEY_ZIP + id, "true");
		} else {
			aCache.put(KEY_ZIP + id, "false");
		}
	}

	public void clearMd5() {
		// The stored "-1" makes the next checkMd5 fail unless the expected md5 is also "-1", which
		// forces a new download.
		saveMd5(id, "-1");
	}

	public void start() {
		// On a cache hit onSuccess is called at once on the caller's thread, with no onStart; on
		// the download path the callbacks arrive through DownLoader's main-looper handler.
		if (checkMd5()) {
			downLoaderListener.onSuccess(zipFile);
		} else {
			// Cleared before downloading so isZip reports false until onZipSuccess runs for the
			// new file.
			saveZip(false);
			downLoader = DownLoader.getInstance(mContext, url, zipFile, this);
			// The download runs on its own thread; the instance is kept so cancel can reach it.
			new Thread(downLoader).start();
		}
	}

	public void cancel() {
		// Before start has launched a download there is nothing to cancel, so this does nothing.
		if (null != downLoader) {
			downLoader.cancel();
		}
	}

	public boolean isZip() {
		String flag = aCache.getAsString(KEY_ZIP + id);
		return "true".equals(flag);
	}

	public void onZipSuccess() {
		saveZip(true);
	}

	public final boolean clearChacheById() {
		checkMd5();
		boolean flag = false;
		try {
			// Removes only this id's image folder; any exception is swallowed and reported as
			// false, and the md5 record is left unchanged.
			FileUtils.deleteDirectory(getResPathByFile());
			flag = true;
		} catch (Exception e) {

		}
		return flag;
	}

	@Override
	public void onStart(File cacheFile) {
		downLoaderListener.onStart(cacheFile);
	}

	@Override
	public void onError(Exception ex) {
		downLoaderListener.onError(ex);
	}

	@Override
	public void onSuccess(File cacheFile) {
		// Saved before notifying, so the record matches only a download that finished.
		saveMd5(id, md5);
		downLoaderListener.onSuccess(cacheFile);
	}

	@Override
	public void onSchedule(int currentByte, int sumByte) {
		downLoaderListener.onSchedule(currentByte, sumByte);
	}

	public final String getResPath() {

		return getResPathByFile().getAbsolutePath();
	}

	public final File getResPathByFile() {
		// For id "7" this is cacheDir/Custom/Res/imgs/7.
		return new File(cacheFile, String.format(RES_PATH, id));
	}

	public static final boolean clearCache(Context context) {
		boolean flag = false;
		try {
			FileUtils.deleteDirectory(getCachePath(context));
			flag = true;
		} catch (Exception e) {

		}
		return flag;
	}

	public static final String getCacheSizeStr(Context context) {
		return FileUtils.formatFileSize(getCacheSize(context));
	}

	public static final long getCacheSize(Context context) {
		return FileUtils.getDirSize(getCachePath(context));
	}

	public static final File getCachePath(Context context) {
		File cacheFile = context.getCacheDir();
		return new File(cacheFile, CACHE_PATH);
	}

	public static final Uri getFileUri(Context context, String id, String url) {
		return Uri.fromFile(getCustomFile(context, id, url));
	}

	public static final File getCustomFile(Context context, String id,
			String url) {
		// Only the last path segment of the url is used: a url ending in "/icons/c.png" maps to
		// cacheDir/Custom/Res/imgs/<id>/c.png.
		String fileName = new File(url).getName();
		File cacheFile = context.getCacheDir();
		return new File(cacheFile, String.format(RES_FILE, id,
				fileName));
	}

	public static final Bitmap getCustomBitmap(Context context, String id,
			String url) {
		String fileName = new File(url).getName();
		File cacheFile = context.getCacheDir();
		File tagFile = new File(cacheFile, String.format(RES_FILE, id,
				fileName));
		return PhotoUtils.getBitmapFromFile(tagFile.getAbsolutePath());
	}

}
