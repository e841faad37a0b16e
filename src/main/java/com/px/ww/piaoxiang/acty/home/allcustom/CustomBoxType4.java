/*
 * Customization panel for a box with a single picture face. The constructor takes the face bean
 * from the shared CustomAllBoxFaceBean. Any click records that face in currCustomFace and opens
 * the inherited picker. The activity result is forwarded to the picker while the face is pending,
 * and onSelectBitmap stores the picked path, redraws and clears the target.
 */
package com.px.ww.piaoxiang.acty.home.allcustom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.DrinksAllCustomActivity;
import com.ww.bean.drinks.CustomAllBoxFaceBean;
import com.ww.bean.drinks.CustomFaceRectBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.order.AllOrderTestBean;
import com.ww.util.Debug;
import com.ww.util.ImagePick;

public class CustomBoxType4 extends ACustomBoxFace implements View.OnClickListener {

	private Button btnUploadFront;
	private CustomFaceRectBean face;
	private CustomFaceRectBean currCustomFace;

	public CustomBoxType4(DrinksAllCustomActivity context,
			CustomAllBoxFaceBean customAllBoxFaceBean) {
		super(context, customAllBoxFaceBean);
		face = customAllBoxFaceBean.getFace();
	}

	@Override
	public String getModel() {
		// Type code for the single-face layout.
		return "a";
	}

	@Override
	public void obtiainCustomImgInfo(CustomImgInfo customImgInfo) {
		// Only the face path is copied into the caller's info object.
		customImgInfo.setFace(face.getPicUri());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_custom_all_type_4;
	}

	@Override
	protected void initView() {
		super.initView();
		btnUploadFront = (Button) findView(R.id.btnUploadFront);
		btnUploadFront.setOnClickListener(this);
	}

	@Override
	public boolean isCustom() {
		// Customized when the face has a picture or any of the four inherited text holders reports
		// a modified string.
		return face.isCustom() || frontMci.isModifyStr()
				|| backMci.isModifyStr() || leftMci.isModifyStr()
				|| rightMci.isModifyStr();
	}

	public CustomFaceRectBean getFace() {
		return face;
	}

	@Override
	public void onSelectBitmap(String picLocAbsolutePath, Bitmap bitmap) {
		// The base handling runs first; on a failed load a toast shows and the pending face is
		// kept.
		super.onSelectBitmap(picLocAbsolutePath, bitmap);
		if (TextUtils.isEmpty(picLocAbsolutePath) || bitmap == null) {
			mContext.showToast("图片加载失败");
			return;
		}

		currCustomFace.setPicUri(picLocAbsolutePath);
		showCustomInfo();
		currCustomFace = null;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null target hands the result to the base class; otherwise it goes to the inherited
		// picker and is marked consumed.
		if (currCustomFace == null) {
			return super.onActivityResult(requestCode, resultCode, data);
		}
		if (imagePick != null) {
			imagePick.onActivityResult(requestCode, resultCode, data);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Every click, whatever the view id, targets the single face; only btnUploadFront is wired
		// to this listener.
		onUploadFacePic(v);
	}

	private void onUploadFacePic(View view) {
		currCustomFace = face;
		onSelectPic();
	}

	/**
	 * Clearing the target when no picker is available keeps later results with the base class.
	 */
	private void onSelectPic() {
		ImagePick imagePick = obtiainImagePick();
		if (imagePick == null) {
			currCustomFace = null;
			return;
		}
		Debug.logDebug("currCustomFace = null : " + (currCustomFace == null));
		imagePick.getLocalPhoto();
	}

	private AllOrderTestBean getData(AllOrderTestBean orderTestBean) {
		orderTestBean.setX("0");
		orderTestBean.setY("0");
		orderTestBean.setWidth("720");
		orderTestBean.setHeight("500");
		return orderTestBean;
	}
}
