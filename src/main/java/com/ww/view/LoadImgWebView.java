/*
 * Shows a vertical list of images in a WebView, loading the image files through Universal Image
 * Loader rather than through the page. setData writes an HTML list with one tag per bean, sets the
 * view height and loads the page. Once the page has finished, each image is fetched. Its listener
 * points the matching element at the disc-cache file through the setImg script and recomputes the
 * height. The bean list is shared by setData, the listeners and resetWebViewHeight.
 */
package com.ww.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.bean.drinks.DrinksDefaultImgBean;
import com.ww.util.ScreenUtil;

import java.io.File;
import java.util.List;

public class LoadImgWebView extends WebView {
	
	private WebView mWebView; 
	
	public LoadImgWebView(Context context) {
		super(context);
		init();
	}
	
	public LoadImgWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadImgWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		mWebView=this;
		WebSettings settings = getSettings();  
		settings.setUseWideViewPort(false);  
		settings.setLoadWithOverviewMode(true);  
		// JavaScript must be on because images are filled in later by calling the page's setImg
		// function.
		settings.setJavaScriptEnabled(true);//设置js功能的开关  
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false  
	}
	
	
	
	private List<DrinksDefaultImgBean> imgBeans;
	public void setData(List<DrinksDefaultImgBean>imgBeans){
		this.imgBeans = imgBeans;
		
		 StringBuffer htmlBuf = new StringBuffer(); 
		 htmlBuf.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\" />")
					 .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=0, minimal-ui\" />")
					 .append("<meta name=\"format-detection\" content=\"telephone=no\" />") 
					 .append("<style type=\"text/css\">")
					 .append("body {padding:0px; margin:0px} ul {padding:0px; margin:0px} li { float:left; margin:0px; list-style:none; }")
					 .append("</style>")
					 .append("<script type='text/javascript'>")
					 .append("function setImg(id, url){")
					 .append("var img = document.getElementById(id);")
					 .append("img.src=url;}")
					 .append("</script>")
					 .append("<head>").append("<body>")
					 .append("<ul>");
		 // Ids are numbered img_0, img_1 and so on before toHtml is called, and setImg later finds
		 // each element by that same id.
		 int i = 0;
		 int height = 0;
		 for (DrinksDefaultImgBean imgBean : imgBeans) {
			 height+=ScreenUtil.getScalePxValue(imgBean.getHeight());
			 imgBean.setId("img_"+(i++));
			String imgTag = imgBean.toHtml();
			htmlBuf.append(imgTag);
		}
		 // Height is the sum of each bean's scaled height; getLayoutParams must already be
		 // non-null, as for a view placed in a parent.
		 ViewGroup.LayoutParams params = mWebView.getLayoutParams();
		 params.height = height;
		 mWebView.setLayoutParams(params);
		 htmlBuf.append("</ul></body></html>");
		 mWebView.setWebViewClient(new WebViewClient() {
			 // onPageFinished can fire more than once; the flag starts the downloads only on the
			 // first call, and each setData installs a fresh client with a fresh flag.
			 boolean isFinish=false;
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				 if(!isFinish){
					 isFinish=true;					 
					 DisplayImageOptions options = BaseApplication.getDisplayImageOptions( R.color.back);
					 for (DrinksDefaultImgBean imgBean : imgBeans) {
						 // The target is a fixed 720 px wide box at the bean's scaled height,
						 // decoded with FIT_INSIDE without any view attached.
						 ImageLoader.getInstance().displayImage(
									imgBean.getImg(),  new ImageNonViewAware(new ImageSize(720, ScreenUtil.getScalePxValue(imgBean.getHeight())),  ViewScaleType.FIT_INSIDE),
									options,  new MyImageLoadingListener(imgBean, imgBeans));
					}
				 }
				   
			}
		});
		 this.loadDataWithBaseURL("file:///android_asset/loadimg", htmlBuf.toString(), "text/html", "utf-8", null); 
	}
	class MyImageLoadingListener implements ImageLoadingListener {

		private DrinksDefaultImgBean imgBean;
		private List<DrinksDefaultImgBean> imgBeans;

		public MyImageLoadingListener(DrinksDefaultImgBean imgBean, List<DrinksDefaultImgBean> imgBeans) {
			this.imgBean = imgBean;
			this.imgBeans = imgBeans;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The decoded bitmap is not shown, so it is released at once; the page uses the cached
			// file instead.
			if (loadedImage != null && !loadedImage.isRecycled()) {
				loadedImage.recycle();
			}
			File file = DiscCacheUtil.findInCache(imageUri,
					ImageLoader.getInstance().getDiscCache());
			// If no cached file is found, setImg is not called and the height is not recomputed.
			if (file != null) {
				imgBean.setLoad(true);
				Uri uri = Uri.fromFile(file);
				loadUrl("javascript:setImg('"+imgBean.getId()+"','"+(uri.toString())+"')");
				resetWebViewHeight(imgBeans);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}
	
	
	/**
	 * Unlike setData, this adds 10 to each unscaled height and scales the total once; heights 300
	 * and 200 give getScalePxValue(520).
	 */
	private synchronized void resetWebViewHeight(List<DrinksDefaultImgBean> imgBeans) {
		int height = 0;
		for (DrinksDefaultImgBean imgBean : imgBeans) {
			height+=imgBean.getHeight()+10;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height=ScreenUtil.getScalePxValue(height);
		setLayoutParams(params);
	}
	public List<DrinksDefaultImgBean> getImgBeans() {
		return imgBeans;
	}
	
	
 
}
