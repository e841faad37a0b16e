/*
 * Downloads a URL into a target file on whatever thread runs it, started in a new thread by
 * CustomDownLoader. The stream is opened with Universal Image Loader's default downloader and
 * copied with IoUtils.copyStream. Start, progress, success and error events are posted to a
 * Handler on the main looper, which calls the listener there. Progress counts are stored in two
 * fields that the handler reads when each message is handled, so it reports the latest counts, not
 * those at send time. cancel sets a flag that makes the copy callback return false, which stops
 * the copy; a copy that did not finish is reported as an error and the partial file is deleted.
 */
package com.ww.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.ww.util.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DownLoader implements Runnable, IoUtils.CopyListener {

	private File tagFile;
	private DownLoaderListener loaderListener;
	private Context context;
	private String downUrl;
	private static final int BUFFER_SIZE = 2 * 1024 * 1024;

	private static final int FLAG_START = 0;
	private static final int FLAG_ERROR = 1;
	private static final int FLAG_SUCCESS = 2;
	private static final int FLAG_LOADING = 4;

	private boolean cancel = false;
	private int currLen;
	private int fileLen;

	/**
	 * Bound to the main looper so listener callbacks run on the UI thread whichever thread does
	 * the download.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FLAG_START:
				loaderListener.onStart(tagFile);
				break;
			case FLAG_ERROR:
				loaderListener.onError((Exception) msg.obj);
				break;
			case FLAG_SUCCESS:
				loaderListener.onSuccess(tagFile);
				break;
			case FLAG_LOADING:
				// Reads currLen and fileLen when the message is handled, so several queued
				// messages may report the same, newest values.
				loaderListener.onSchedule(currLen, fileLen);
				break;
			default:
				loaderListener.onError(new Exception("no no no no no no !"));
				break;
			}
		};
	};

	/**
	 * Each call builds a new downloader; no instance is shared or reused.
	 */
	public static final DownLoader getInstance(Context context, String downUrl,
			File tagFile, DownLoaderListener loaderListener) {
		return new DownLoader(context, downUrl, tagFile, loaderListener);
	}

	private DownLoader(Context context, String downUrl, File tagFile,
			DownLoaderListener loaderListener) {
		Debug.logInfo("down url : " + downUrl);
		this.context = context;
		this.downUrl = downUrl;
		this.tagFile = tagFile;
		setLoaderListener(loaderListener);
	}

	public void setLoaderListener(DownLoaderListener loaderListener) {
		this.loaderListener = loaderListener;
	}

	public interface DownLoaderListener {
		public void onStart(File cacheFile);

		public void onError(Exception ex);

		public void onSuccess(File cacheFile);

		public void onSchedule(int currentByte, int sumByte);
	}

	@Override
	public void run() {
		onStart();
	}

	@Override
	public boolean onBytesCopied(int current, int total) {
		currLen = current;
		fileLen = total;
		handler.sendEmptyMessage(FLAG_LOADING);
		// Returning false makes copyStream stop and return false; the cancel flag is only checked
		// as each chunk is copied.
		return !cancel;
	}

	public void cancel() {
		cancel = true;
	}

	private void onStart() {
		handler.sendEmptyMessage(FLAG_START);
		try {
			File pFile = tagFile.getParentFile();
			Debug.logInfo("tagFile : " + tagFile.getAbsolutePath());
			// Target paths such as cacheDir/Custom/zip/id/7/res.zip usually have folders that do
			// not exist yet.
			if (!pFile.exists()) {
				pFile.mkdirs();
			}
			if (!tagFile.exists()) {
				tagFile.createNewFile();
			}
			// A copy stopped by cancel returns false and is treated as an error, so the partial
			// file is deleted.
			if (downloadFile(tagFile)) {
				onSuccess();
			} else {
				onError(new Exception("downloader err "));
			}
		} catch (Exception e) {
			onError(e);
			e.printStackTrace();
		}
	}

	private boolean downloadFile(File targetFile) throws Exception {
		InputStream is = getDownloader().getStream(downUrl, null);
		boolean loaded;
		try {
			// Writes go through a 2 MiB (2,097,152-byte) buffer; the nested finally blocks close
			// the output before the input.
			OutputStream os = new BufferedOutputStream(new FileOutputStream(
					targetFile), BUFFER_SIZE);
			try {
				loaded = IoUtils.copyStream(is, os, this);
			} finally {
				IoUtils.closeSilently(os);
			}
		} finally {
			IoUtils.closeSilently(is);
		}

		return loaded;
	}

	private ImageDownloader getDownloader() {
		return DefaultConfigurationFactory
				.createImageDownloader(context);
	}

	private void onError(Exception ex) {
		// The partial or empty file is removed before the error is posted, so a failed download
		// leaves nothing at tagFile.
		if (tagFile.exists()) {
			tagFile.delete();
		}
		handler.sendMessage(handler.obtainMessage(FLAG_ERROR, ex));
	}

	private void onSuccess() {
		handler.sendEmptyMessage(FLAG_SUCCESS);
	}

}
