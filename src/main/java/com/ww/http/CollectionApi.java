/*
 * Covers the design-collection endpoints: list, remove, add and modify. Add and modify both call
 * postConllection, which flattens a nested OpusBean into bracketed form keys such as
 * "box[front][is_edit]" and "custom[img][]". The info, box, bottle, theme and custom parts are
 * read without null checks, so they must be present. The image list, the mode sub-parts and the
 * preview sides are optional.
 */
package com.ww.http;

import android.text.TextUtils;

import com.ww.bean.opus.ABean;
import com.ww.bean.opus.BBean;
import com.ww.bean.opus.BottleBean;
import com.ww.bean.opus.BoxBean;
import com.ww.bean.opus.CBean;
import com.ww.bean.opus.CustomBean;
import com.ww.bean.opus.DBean;
import com.ww.bean.opus.FaceBean;
import com.ww.bean.opus.InfoBean;
import com.ww.bean.opus.ModeBean;
import com.ww.bean.opus.OpusBean;
import com.ww.bean.opus.PreviewBean;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

import java.util.List;

public class CollectionApi extends BaseApi {
	/**
	 * 获取收藏列表
	 * @param last_value
	 * @param httpCallback
	 * **/
	public static final void list(String last_value, HttpCallback httpCallback){
		String url = getUrl("collection/list");
		AjaxParams params = BaseApi.getParams();
		// Pages through the list: pass the last_value from the previous response to get the next
		// page.
		params.addParameters("last_value", last_value);
		post(url, params, httpCallback);
	}
	
	/**
	 * 删除收藏
	 * @param id
	 * @param httpCallback
	 * **/
	public static final void remove(String id, HttpCallback httpCallback){
		String url = getUrl("collection/remove");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("id", id);
		post(url, params, httpCallback);
	}
	
	/**
	 * 添加收藏
	 * @param collection
	 * @param httpCallback
	 * **/
	public static final void add(OpusBean collection, HttpCallback httpCallback){
		postConllection("add", collection, httpCallback);
	}
	
	/**
	 * 更换设计
	 * @param collection
	 * @param httpCallback
	 * **/
	public static final void modify(OpusBean collection, HttpCallback httpCallback){
		postConllection("modify", collection, httpCallback);
	}
	
	/**
	 * 保存设计
	 * @param action
	 * @param collection
	 * @param httpCallback
	 * **/
	private static final void postConllection(String action, OpusBean collection, HttpCallback httpCallback){
		// Any action other than "add" or "modify" returns before posting, so the callback is never
		// invoked.
		String url = "";
		AjaxParams params = BaseApi.getParams();
		if("add".equals(action)){
			url = getUrl("collection/add");
		}else if("modify".equals(action)){
			url = getUrl("collection/modify");
			// Only modify sends the collection's own id; add identifies the design through
			// id_goods and md5.
			params.addParameters("id", collection.getId());
		}else{
			return;
		}
		
		params.addParameters("id_goods", collection.getId_goods());
		params.addParameters("goods_type", collection.getGoods_type());
		params.addParameters("goods_md5", collection.getMd5());
		params.addParameters("name", collection.getName());

		// Everything from here to the theme and custom fields is dereferenced directly, so a null
		// info, box, bottle, theme or custom throws a NullPointerException.
		InfoBean infoBean = collection.getInfo();
		
		BoxBean boxBean = infoBean.getBox();
		params.addParameters("box[id]", boxBean.getId());
		params.addParameters("box[subscript]", boxBean.getSubscript());
		// The box sends four faces, while the bottle below sends only its front.
		obtiainFace(params, "box[front]", boxBean.getFront());
		obtiainFace(params, "box[back]", boxBean.getBack());
		obtiainFace(params, "box[left]", boxBean.getLeft());
		obtiainFace(params, "box[right]", boxBean.getRight());
		
		BottleBean bottleBean = infoBean.getBottle();
		params.addParameters("bottle[id]", bottleBean.getId());
		params.addParameters("bottle[subscript]", bottleBean.getSubscript());
		obtiainFace(params, "bottle[front]", bottleBean.getFront());
		
		params.addParameters("current_face", infoBean.getCurrent_face());
		
		params.addParameters("theme[type]", infoBean.getTheme().getType());
		params.addParameters("theme[model]", infoBean.getTheme().getModel());
		CustomBean customBean = infoBean.getCustom();
		
		params.addParameters("custom[video]", customBean.getVideo());
		params.addParameters("custom[frame]", customBean.getFrame());
		params.addParameters("custom[qrcode]", customBean.getQrcode());
		// Each image is added under the same "custom[img][]" key, once per item and in list order,
		// so the form carries them as an array. A null list adds nothing.
		List<String> img = customBean.getImg();
		if(img != null){
			for(String item : img){
				params.addParameters("custom[img][]", item);
			}
		}
		
		// Mode is optional, and each of its sub-parts a to d adds its keys only when it is
		// non-null.
		ModeBean mode = infoBean.getMode();
		if(mode != null){
			ABean a = mode.getA();
			if(a != null){
				params.addParameters("mode[a][face]", a.getFace());
			}
			BBean b = mode.getB();
			if(b != null){
				params.addParameters("mode[b][front]", b.getFront());
				params.addParameters("mode[b][left]", b.getLeft());
				params.addParameters("mode[b][right]", b.getRight());
				params.addParameters("mode[b][back]", b.getBack());
			}
			CBean c = mode.getC();
			if(c != null){
				params.addParameters("mode[c][left_side]", c.getLeft_side());
				params.addParameters("mode[c][right_side]", c.getRight_side());
			}
			DBean d = mode.getD();
			if(d != null){
				params.addParameters("mode[d][back]", d.getBack());
				params.addParameters("mode[d][front]", d.getFront());
			}
		}
		
		PreviewBean preview = collection.getPreview();
		
		// Each preview side is sent only when present. preview[defaultimg] is sent whenever a
		// preview object exists.
		if(preview != null){
			if(preview.getBottle() != null){
				params.addParameters("preview[bottle][url]", preview.getBottle().getUrl());
				params.addParameters("preview[bottle][has_custom]", preview.getBottle().getHas_custom());	
			}
			
			if(preview.getBack() != null){
				params.addParameters("preview[back][url]", preview.getBack().getUrl());
				params.addParameters("preview[back][has_custom]", preview.getBack().getHas_custom());	
			}
			
			if(preview.getFront() != null){
				params.addParameters("preview[front][url]", preview.getFront().getUrl());
				params.addParameters("preview[front][has_custom]", preview.getFront().getHas_custom());	
			}
			
			if(preview.getLeft() != null){
				params.addParameters("preview[left][url]", preview.getLeft().getUrl());
				params.addParameters("preview[left][has_custom]", preview.getLeft().getHas_custom());	
			}
			
			if(preview.getRight() != null){
				params.addParameters("preview[right][url]", preview.getRight().getUrl());
				params.addParameters("preview[right][has_custom]", preview.getRight().getHas_custom());	
			}
			
			if(preview.getBox() != null){
				params.addParameters("preview[box][url]", preview.getBox().getUrl());
				params.addParameters("preview[box][has_custom]", preview.getBox().getHas_custom());	
			}
			
			params.addParameters("preview[defaultimg]", preview.getDefaultimg());
		}
		
		post(url, params, httpCallback);
	}
	
	/**
	 * A null face adds nothing. An edited face sends img, line1 and line2, with empty strings
	 * turned into null, plus is_edit "1". For example, type "box[front]" produces
	 * "box[front][img]". An unedited face sends only is_edit "0".
	 */
	private static final void obtiainFace(AjaxParams params, String type, FaceBean face){
		if(face != null){
			if(face.isEdit()){
				params.addParameters(type + "[img]", TextUtils.isEmpty(face.getImg()) ? null : face.getImg());
				params.addParameters(type + "[line1]", TextUtils.isEmpty(face.getLine1()) ? null : face.getLine1());
				params.addParameters(type + "[line2]", TextUtils.isEmpty(face.getLine2()) ? null : face.getLine2());
				params.addParameters(type + "[is_edit]", "1");
			}else{
				params.addParameters(type + "[is_edit]", "0");
			}
		}
	}
}
