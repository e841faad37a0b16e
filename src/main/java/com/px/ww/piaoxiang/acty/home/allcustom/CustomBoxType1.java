/*
 * Customization panel for a box whose front, back, left and right faces each take a picture the
 * user picks. The constructor pulls the four face beans from the shared CustomAllBoxFaceBean, and
 * initView wires four upload buttons. A click records the target face in currCustomFace and asks
 * the inherited picker for a local photo. The activity result is forwarded to that picker, and
 * onSelectBitmap writes the chosen file path onto the recorded face, redraws and clears the
 * target. obtiainCustomImgInfo and isCustom later read the four faces' state.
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

public class CustomBoxType1 extends ACustomBoxFace implements View.OnClickListener {

	private static final int REQUEST_TYPE1_PIC = 88880 + 1;
	private Button btnUploadFront, btnUploadBack, btnUploadLeft, btnUploadRight;

	private CustomFaceRectBean front, back, left, right;

	/**
	 * Face waiting for a picture. A button click sets it, and it is cleared after a good pick or
	 * when no picker exists, so it also marks whether an activity result belongs to this panel.
	 */
	private CustomFaceRectBean currCustomFace;

	public CustomBoxType1(DrinksAllCustomActivity context,
			CustomAllBoxFaceBean customAllBoxFaceBean) {
		super(context, customAllBoxFaceBean);
		front = customAllBoxFaceBean.getFront();
		back = customAllBoxFaceBean.getBack();
		left = customAllBoxFaceBean.getLeft();
		right = customAllBoxFaceBean.getRight();
	}

	@Override
	public String getModel() {
		// Type code for this four-face layout; the other panels return a, c and d.
		return "b";
	}

	@Override
	public void obtiainCustomImgInfo(CustomImgInfo customImgInfo) {
		// Copies each face's current picture path into the caller's info object, whatever
		// getPicUri holds for faces never picked.
		customImgInfo.setFront(front.getPicUri());
		customImgInfo.setBack(back.getPicUri());
		customImgInfo.setLeft(left.getPicUri());
		customImgInfo.setRight(right.getPicUri());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_custom_all_type_1;
	}

	@Override
	protected void initView() {
		super.initView();
		btnUploadBack = (Button) findView(R.id.btnUploadBack);
		btnUploadFront = (Button) findView(R.id.btnUploadFront);
		btnUploadLeft = (Button) findView(R.id.btnUploadLeft);
		btnUploadRight = (Button) findView(R.id.btnUploadRight);
		btnUploadBack.setOnClickListener(this);
		btnUploadLeft.setOnClickListener(this);
		btnUploadRight.setOnClickListener(this);
		btnUploadFront.setOnClickListener(this);
	}

	@Override
	public boolean isCustom() {
		// True once any face carries a custom picture or any of the four inherited text holders
		// reports a modified string.
		return front.isCustom() || back.isCustom()
				|| left.isCustom() || right.isCustom()
				|| frontMci.isModifyStr() || backMci.isModifyStr()
				|| leftMci.isModifyStr() || rightMci.isModifyStr();
	}

	@Override
	public void onSelectBitmap(String picLocAbsolutePath, Bitmap bitmap) {
		// A failed pick returns early and keeps currCustomFace set, so a later result still goes
		// to the same face.
		if (TextUtils.isEmpty(picLocAbsolutePath) || bitmap == null) {
			mContext.showToast("选择图片失败");
			return;
		}

		// Relies on a button click having set currCustomFace first; showCustomInfo then redraws
		// with the new path.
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

	public CustomFaceRectBean getLeft() {
		return left;
	}

	public CustomFaceRectBean getRight() {
		return right;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Debug.logDebug("onActivityResult()");
		// With no pending face the result is not from this panel's picker, so the base class
		// decides. Otherwise the result goes to the inherited picker and is reported as consumed.
		if (currCustomFace == null) {
			return super.onActivityResult(requestCode, resultCode, data);
		}

		if (imagePick != null) {
			imagePick.onActivityResult(requestCode, resultCode, data);
		}
		return true;
	}

	private void onUploadRightPic(View view) {
		currCustomFace = right;
		onSelectPic();
	}

	private void onUploadLeftPic(View view) {
		currCustomFace = left;
		onSelectPic();
	}

	private void onUploadBackPic(View view) {
		currCustomFace = back;
		onSelectPic();
	}

	private void onUploadFrontPic(View view) {
		currCustomFace = front;
		onSelectPic();
	}

	/**
	 * Shared by the four upload handlers; clearing the target when no picker is available sends
	 * later activity results to the base class.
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

	@Override
	public void onClick(View v) {
		// Maps each button to its face; for example btnUploadLeft sets currCustomFace to left
		// before the picker opens.
		switch (v.getId()) {
		case R.id.btnUploadFront:
			onUploadFrontPic(v);
			break;
		case R.id.btnUploadLeft:
			onUploadLeftPic(v);
			break;
		case R.id.btnUploadBack:
			onUploadBackPic(v);
			break;
		case R.id.btnUploadRight:
			onUploadRightPic(v);
			break;
		default:
			break;
		}
	}

}
