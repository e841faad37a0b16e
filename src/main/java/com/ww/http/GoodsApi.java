/*
 * Builds requests for goods details, category model info and uploads of customization media.
 * submitCustomInfo numbers the photos img1, img2 and so on, and adds a video. getCustomParams
 * sends each item either as an existing URL or as a local file, in which case videos go as MP4
 * with an optional JPG frame. upload attaches each non-empty image path under a key matching its
 * getter.
 */
package com.ww.http;

import android.text.TextUtils;

import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.drinks.DrinksCustomMediaBean;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;
import com.ww.util.Debug;

import java.io.File;
import java.util.List;

/**
 * 流行与玩家商品的网络请求
 * **/
public class GoodsApi extends BaseApi {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private GoodsApi() {
		//not init
	}
	
	public static final void submitCustomInfo(List<DrinksCustomMediaBean> photos,
			DrinksCustomMediaBean video, HttpCallback httpCallback){

		String url = getUrl("goods/submitCustomInfo");
		AjaxParams params = BaseApi.getParams();
		if(photos != null){
			// Keys start at 1: three photos give img1, img2 and img3. A null list sends no photo
			// keys.
			for(int i = 0;i < photos.size();i++){
				getCustomParams(params, "img" + (i + 1), photos.get(i));
			}
		}
		// A null or empty video is skipped inside getCustomParams, so a photo-only submission is
		// allowed.
		getCustomParams(params, "video", video);
		params.addParameters("preview", "0");
		post(url, params, httpCallback);
	}
	
	/**
	 * 获取自定义的信息
	 * */
	private static final void getCustomParams(AjaxParams params, String type, DrinksCustomMediaBean customMediaBean){
		// Items that are null or report isEmpty add nothing.
		if(customMediaBean != null && !customMediaBean.isEmpty()){
			// A non-empty URL means the media is already on the server, so the URL string is sent
			// instead of a file.
			if(!TextUtils.isEmpty(customMediaBean.getUrl())){
				Debug.logInfo("---------- 添加上传地址 by URL:       " + customMediaBean.getUrl());
				params.addParameters(type, customMediaBean.getUrl());
				if(!TextUtils.isEmpty(customMediaBean.getVideoImgUrl())){
					// The frame key is always "frame" and is not prefixed with the type, so every
					// item that has a frame adds to the same key.
					params.addParameters("frame", customMediaBean.getVideoImgUrl());
				}
			}else{
				Debug.logInfo("---------- 添加上传地址:       " + customMediaBean.getLocalPath());
				// With no URL, the local path is uploaded. Videos go as MP4 with their frame as a
				// JPG, and every other local file is attached as a JPG.
				if(customMediaBean.isVideo()){
					//如果是视频
					params.addParametersMp4(type, new File(customMediaBean.getLocalPath()));
					if(!TextUtils.isEmpty(customMediaBean.getVideoFrameLocalPath())){
						params.addParametersJPG("frame", new File(customMediaBean.getVideoFrameLocalPath()));
					}
				}else{
					params.addParametersJPG(type, new File(customMediaBean.getLocalPath()));
				}
			}
		}
	}
	
	/**
	 * 获取流行与玩家商品的详情
	 * @param gid 商品的id
	 * **/
	public static final void info(String gid, HttpCallback httpCallback){
		String url = getUrl("goods/info");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("gid", gid);
		post(url, params, httpCallback);
	}
	
	/**
	 * 获取流行饮品的模型信息
	 * @param cno 分类编号
	 * **/
	public static final void catInfo(String cno, HttpCallback httpCallback){
		String url = getUrl("goods/catInfo");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("cno", cno);
		post(url, params, httpCallback);
	}
	
	/**
	 * 获取流行饮品的模型信息
	 * @param cno 分类编号
	 * @param origin
	 * **/
	public static final void catInfo(String cno, String origin, HttpCallback httpCallback){
		String url = getUrl("goods/catInfo");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("cno", cno);
		params.addParameters("origin", origin);
		post(url, params, httpCallback);
	}
	
	public static final void upload(CustomImgInfo info, HttpCallback callback){
		String url = getUrl("goods/upload");
		AjaxParams params = BaseApi.getParams();
		
		// Each image is attached only when its path is non-empty; the path is not checked for an
		// existing file here.
		if(!TextUtils.isEmpty(info.getBottle())){
			params.addParametersJPG("bottle", new File(info.getBottle()));
		}
		
		if(!TextUtils.isEmpty(info.getBox())){
			params.addParametersJPG("box", new File(info.getBox()));
		}
		
		if(!TextUtils.isEmpty(info.getBottletpl())){
			params.addParametersJPG("bottletpl", new File(info.getBottletpl()));
		}
		
		if(!TextUtils.isEmpty(info.getLeft_boxtpl())){
			params.addParametersJPG("left_boxtpl", new File(info.getLeft_boxtpl()));
		}
		
		if(!TextUtils.isEmpty(info.getFront_boxtpl())){
			params.addParametersJPG("front_boxtpl", new File(info.getFront_boxtpl()));
		}
		
		if(!TextUtils.isEmpty(info.getBack_boxtpl())){
			params.addParametersJPG("back_boxtpl", new File(info.getBack_boxtpl()));
		}
		
		if(!TextUtils.isEmpty(info.getRight_boxtpl())){
			params.addParametersJPG("right_boxtpl", new File(info.getRight_boxtpl()));
		}
		
		
		
		
		// The face and side images follow the same pattern, each under a key matching its getter
		// name.
		if(!TextUtils.isEmpty(info.getFace())){
			params.addParametersJPG("face", new File(info.getFace()));
		}
		if(!TextUtils.isEmpty(info.getFront())){
			params.addParametersJPG("front", new File(info.getFront()));
		}
		
		if(!TextUtils.isEmpty(info.getBack())){
			params.addParametersJPG("back", new File(info.getBack()));
		}
		
		if(!TextUtils.isEmpty(info.getLeft())){
			params.addParametersJPG("left", new File(info.getLeft()));
		}
		
		if(!TextUtils.isEmpty(info.getRight())){
			params.addParametersJPG("right", new File(info.getRight()));
		}
		
		if(!TextUtils.isEmpty(info.getLeft_side())){
			params.addParametersJPG("left_side", new File(info.getLeft_side()));
		}
		
		if(!TextUtils.isEmpty(info.getRight_side())){
			params.addParametersJPG("right_side", new File(info.getRight_side()));
		}
		
		
		
		// The preview images come last, each under a "preview_" key.
		if(!TextUtils.isEmpty(info.getPreview_back())){
			params.addParametersJPG("preview_back", new File(info.getPreview_back()));
		}
		
		if(!TextUtils.isEmpty(info.getPreview_bottle())){
			params.addParametersJPG("preview_bottle", new File(info.getPreview_bottle()));
		}
		
		if(!TextUtils.isEmpty(info.getPreview_front())){
			params.addParametersJPG("preview_front", new File(info.getPreview_front()));
		}
		
		if(!TextUtils.isEmpty(info.getPreview_left())){
			params.addParametersJPG("preview_left", new File(info.getPreview_left()));
		}
		
		if(!TextUtils.isEmpty(info.getPreview_right())){
			params.addParametersJPG("preview_right", new File(info.getPreview_right()));
		}
		
		if(!TextUtils.isEmpty(info.getPreview_box())){
			params.addParametersJPG("preview_box", new File(info.getPreview_box()));
		}
		
		// The post is sent even if no path was set, with only the common headers.
		post(url, params, callback);
	}

}
