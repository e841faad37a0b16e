/*
 * Customization panel for a box that takes pictures on its front and back faces. The two face
 * beans are read from the shared CustomAllBoxFaceBean, and two buttons each record their face in
 * currCustomFace before opening the inherited picker. onActivityResult forwards the picker's
 * result while a face is pending. onSelectBitmap stores the picked path on that face, redraws and
 * clears the target.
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
import com.ww.util.Debug;
import com.ww.util.ImagePick;

public class CustomBoxType3 extends ACustomBoxFace implements
		View.OnClickListener {

	private Button btnUploadFront, btnUploadBack;

	private CustomFaceRectBean front, back;

	private CustomFaceRectBean currCustomFace;

	public CustomBoxType3(DrinksAllCustomActivity context,
			CustomAllBoxFaceBean customAllBoxFaceBean) {
		super(context, customAllBoxFaceBean);
		front = customAllBoxFaceBean.getFront();
		back = customAllBoxFaceBean.getBack();
	}

	@Override
	public String getModel() {
		// Type code for the front-and-back layout.
		return "d";
	}

	@Override
	public void obtiainCustomImgInfo(CustomImgInfo customImgInfo) {
		// Copies just the front and back paths into the caller's info object.
		customImgInfo.setFront(front.getPicUri());
		customImgInfo.setBack(back.getPicUri());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_custom_all_type_3;
	}

	@Override
	protected void initView() {
		super.initView();
		btnUploadFront = (Button) findView(R.id.btnUploadFront);
		btnUploadBack = (Button) findView(R.id.btnUploadBack);
		btnUploadFront.setOnClickListener(this);
		btnUploadBack.setOnClickListener(this);
	}

	@Override
	public boolean isCustom() {
		// Customized when either face has a picture or any of the four inherited text holders,
		// including left and right, reports a modified string.
		return front.isCustom() || back.isCustom()
				|| frontMci.isModifyStr() || backMci.isModifyStr()
				|| leftMci.isModifyStr() || rightMci.isModifyStr();
	}

	@Override
	public void onSelectBitmap(String picLocAbsolutePath, Bitmap bitmap) {
		// The base handling runs before this check; on an empty path or null bitmap the pending
		// face stays set.
		super.onSelectBitmap(picLocAbsolutePath, bitmap);
		if (TextUtils.isEmpty(picLocAbsolutePath) || bitmap == null) {
			mContext.showToast("图片加载失败");
			return;
		}

		currCustomFace.setPicUri(picLocAbsolutePath);
		showCustomInfo();
		currCustomFace = null;
	}

	public CustomFaceRectBean getFront() {
		return front;
	}

	public CustomFaceRectBean getBack() {
		return back;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arriving with no pending face are left to the base class; otherwise the picker
		// gets them and true is returned.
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
		// btnUploadFront picks for front and btnUploadBack for back; other ids do nothing.
		switch (v.getId()) {
		case R.id.btnUploadFront:
			onUploadFrontPic(v);
			break;

		case R.id.btnUploadBack:
			onUploadBackPic(v);
			break;
		default:
			break;
		}
	}

	/**
	 * With no picker the target is cleared at once, so no result is ever routed to a stale face.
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

	private void onUploadFrontPic(View view) {
		currCustomFace = front;
		onSelectPic();
	}

	private void onUploadBackPic(View view) {
		currCustomFace = back;
		onSelectPic();
	}

}
