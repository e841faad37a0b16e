/*
 * Customization panel for a box that takes pictures only on its left and right sides. Both side
 * beans come from the shared CustomAllBoxFaceBean. A click on one of two buttons records the
 * target side in currCustomFace and opens the inherited picker. The activity result is forwarded
 * to that picker, and onSelectBitmap stores the chosen path on the recorded side and redraws.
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

public class CustomBoxType2 extends ACustomBoxFace implements View.OnClickListener {

	private Button btnUploadFront, btnUploadBack;
	private CustomFaceRectBean leftSide, rightSide;

	private CustomFaceRectBean currCustomFace;

	public CustomBoxType2(DrinksAllCustomActivity context,
			CustomAllBoxFaceBean customAllBoxFaceBean) {
		super(context, customAllBoxFaceBean);
		leftSide = customAllBoxFaceBean.getLeft_side();
		rightSide = customAllBoxFaceBean.getRight_side();
	}

	@Override
	public String getModel() {
		// Type code for the two-side layout.
		return "c";
	}

	@Override
	public void obtiainCustomImgInfo(CustomImgInfo customImgInfo) {
		// Only the two side paths are copied; the info object's other face fields are left as the
		// caller set them.
		customImgInfo.setLeft_side(leftSide.getPicUri());
		customImgInfo.setRight_side(rightSide.getPicUri());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_custom_all_type_2;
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
		// Customized when either side has a picture or any of the four inherited text holders
		// reports a modified string.
		return leftSide.isCustom() || rightSide.isCustom()
				|| frontMci.isModifyStr() || backMci.isModifyStr()
				|| leftMci.isModifyStr() || rightMci.isModifyStr();
	}

	@Override
	public void onSelectBitmap(String picLocAbsolutePath, Bitmap bitmap) {
		// The base handling runs first, before the empty-path and null-bitmap check.
		super.onSelectBitmap(picLocAbsolutePath, bitmap);
		if (TextUtils.isEmpty(picLocAbsolutePath) || bitmap == null) {
			mContext.showToast("图片加载失败");
			return;
		}

		// Needs currCustomFace set by a click; it is cleared only after a successful pick.
		currCustomFace.setPicUri(picLocAbsolutePath);
		showCustomInfo();
		currCustomFace = null;
	}

	public CustomFaceRectBean getLeftSide() {
		return leftSide;
	}

	public CustomFaceRectBean getRightSide() {
		return rightSide;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null target means the result is not for this panel's picker, so the base class
		// decides; otherwise it is consumed here.
		if (currCustomFace == null) {
			return super.onActivityResult(requestCode, resultCode, data);
		}
		if (imagePick != null) {
			imagePick.onActivityResult(requestCode, resultCode, data);
		}
		return true;
	}

	/**
	 * Clears the target when no picker is available, so a later result is left to the base class.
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

	private void onUpLoadLeftSidePic(View view) {
		currCustomFace = leftSide;
		onSelectPic();
	}

	private void onUpLoadRightSidePic(View view) {
		currCustomFace = rightSide;
		onSelectPic();
	}

	@Override
	public void onClick(View v) {
		// The view with id btnUploadFront targets leftSide, and btnUploadBack targets rightSide.
		switch (v.getId()) {
		case R.id.btnUploadFront:
			onUpLoadLeftSidePic(v);
			break;
		case R.id.btnUploadBack:
			onUpLoadRightSidePic(v);
			break;
		default:
			break;
		}
	}
}
