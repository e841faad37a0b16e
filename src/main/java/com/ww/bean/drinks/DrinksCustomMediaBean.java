/*
 * Describes one media entry picked on the customization screen, either an image or a video: its
 * remote url and local path, and for videos the first-frame url, local path and bitmap, plus size
 * and duration. The video and empty flags start false and change only through their setters.
 */
package com.ww.bean.drinks;

import android.graphics.Bitmap;

/**
 * 定制界面选择中使用
 */
public class DrinksCustomMediaBean {

	private String url;
	private String videoImgUrl;//视频首帧url
	private String localPath;//本地图片路径
	/**
	 * Holds the Bitmap itself, so the thumbnail stays in memory as long as the bean is referenced.
	 */
	private Bitmap thumbBm;//视频的首贞图片
	
	private long videoSize;
	private long videoTimeLen;
	
	
	private boolean video = false;
	
	/**
	 * Kept apart from the url and path fields; a bean can be marked empty while those still hold
	 * values.
	 */
	private boolean empty = false;
	
	private String videoFrameLocalPath;
	
	public DrinksCustomMediaBean() {
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getLocalPath() {
		return localPath;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public Bitmap getThumbBm() {
		return thumbBm;
	}

	public void setThumbBm(Bitmap thumbBm) {
		this.thumbBm = thumbBm;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public long getVideoTimeLen() {
		return videoTimeLen;
	}

	public void setVideoTimeLen(long videoTimeLen) {
		this.videoTimeLen = videoTimeLen;
	}

	
	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	
	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public String getVideoFrameLocalPath() {
		return videoFrameLocalPath;
	}

	public void setVideoFrameLocalPath(String videoFrameLocalPath) {
		this.videoFrameLocalPath = videoFrameLocalPath;
	}
}
