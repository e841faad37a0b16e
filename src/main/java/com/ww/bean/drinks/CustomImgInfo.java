/*
 * Holds the image paths returned for a product customization: template images, box and bottle
 * images, the individual face images and their preview images, plus a success flag. Every path is
 * a plain string, as in the sample response kept below, and a field stays null when its key is
 * absent. isCustom reduces the whole set to one answer: whether any path at all was supplied.
 */
package com.ww.bean.drinks;

import android.text.TextUtils;

/**
 * 定制详情返回的图片信息
 * 表示自定义的图片所有信息
 */
public class CustomImgInfo {
	/* 
	 * { "success":"true","bottletpl":"1_bottletpl\/3.png", "box":"1_box\/7.png",
	 * "bottle":"1_bottle\/12.png",
	 * "front_boxtpl":"72_front_boxtpl\/\u8d5bHD_image_face.png",
	 * "back_boxtpl":"72_back_boxtpl\/\u8d5bHD_image_back.png",
	 * "preview_bottle":"1_preview_bottle\/12.png",
	 * "preview_box":"1_preview_box\/7.png", "preview_front":"",
	 * "preview_back":"", "face":"1_face\/35.png",
	 * "front":"5_front\/\u9488\u8108\u5409\u4ed6\u6c34--30\u6b63.png",
	 * "back":"5_back\/\u9488\u8108\u5409\u4ed6\u6c34--30\u6b63.png",
	 * "left":"1_left\/\u8d5bHD_image_left.png",
	 * "right":"1_right\/\u8d5bHD_image_right_500.png",
	 * "left_side":"1_left_side\/\u8d5bHD_image_left_side_500.png",
	 * "right_side":"1_right_side\/\u8d5bHD_image_right_side.png" }
	 */	
	
	private String back ;
	/* 2面、正面、背面 */
	private String front_boxtpl ;
	/**
	 * Template paths; the sample response only carries front_boxtpl, back_boxtpl and bottletpl, so
	 * left_boxtpl and right_boxtpl may well stay null.
	 */
	private String left_boxtpl ;
	private String back_boxtpl ;
	private String right_boxtpl ;
	private String bottletpl ;
	
	private String box ;
	private String bottle ;
	
	/**
	 * Face images of the box; in the sample each path is a numbered folder followed by a file
	 * name.
	 */
	private String face ;
	private String front ;
	private String left ;
	private String right ;
	private String left_side ;
	private String right_side ;
	
	/**
	 * Preview images; the sample shows that a key can be present with an empty value, as
	 * preview_front and preview_back are "".
	 */
	private String preview_bottle ;
	private String preview_left ;
	private String preview_right ;
	private String preview_front ;
	private String preview_back ;
	private String preview_box ;
	
	/**
	 * Sent by the server beside the paths; isCustom does not read it, so a response counts as
	 * customized or not whatever this flag says.
	 */
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getPreview_back() {
		return preview_back;
	}

	public void setPreview_back(String preview_back) {
		this.preview_back = preview_back;
	}

	public String getPreview_box() {
		return preview_box;
	}

	public void setPreview_box(String preview_box) {
		this.preview_box = preview_box;
	}

	public String getPreview_bottle() {
		return preview_bottle;
	}

	public void setPreview_bottle(String preview_bottle) {
		this.preview_bottle = preview_bottle;
	}

	public String getPreview_front() {
		return preview_front;
	}

	public void setPreview_front(String preview_front) {
		this.preview_front = preview_front;
	}

	public String getPreview_left() {
		return preview_left;
	}

	public void setPreview_left(String preview_left) {
		this.preview_left = preview_left;
	}

	public String getPreview_right() {
		return preview_right;
	}

	public void setPreview_right(String preview_right) {
		this.preview_right = preview_right;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFront() {
		return front;
	}

	public void setFront(String front) {
		this.front = front;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getLeft_side() {
		return left_side;
	}

	public void setLeft_side(String left_side) {
		this.left_side = left_side;
	}

	public String getRight_side() {
		return right_side;
	}

	public void setRight_side(String right_side) {
		this.right_side = right_side;
	}

	/**
	 * 图片信息中是否含有定制信息
	 * @return
	 */
	public boolean isCustom(){
		// Short-circuits on the first of the twenty path fields that is non-empty.
		// TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
		// count as unset. With the sample response, box already holds a path and the result is
		// true; only when all twenty are null or empty is the result false.
		return TextUtils.isEmpty(left_boxtpl) == false
				|| TextUtils.isEmpty(right_boxtpl) == false
				|| TextUtils.isEmpty(bottletpl) == false
				
				|| TextUtils.isEmpty(box) == false
				|| TextUtils.isEmpty(bottle) == false
				
				
				
				|| TextUtils.isEmpty(front_boxtpl) == false
				|| TextUtils.isEmpty(back_boxtpl) == false
				|| TextUtils.isEmpty(face) == false
				|| TextUtils.isEmpty(front) == false
				|| TextUtils.isEmpty(back) == false
				|| TextUtils.isEmpty(left) == false
				|| TextUtils.isEmpty(right) == false
				|| TextUtils.isEmpty(left_side) == false
				|| TextUtils.isEmpty(right_side) == false
				
				|| TextUtils.isEmpty(preview_bottle) == false
				|| TextUtils.isEmpty(preview_left) == false
				|| TextUtils.isEmpty(preview_right) == false
				|| TextUtils.isEmpty(preview_front) == false
				|| TextUtils.isEmpty(preview_back) == false
				
				|| TextUtils.isEmpty(preview_box) == false;
				
	}

	
	/**
	 * These accessors for the template, box and bottle paths are not used by isCustom, which reads
	 * the fields directly.
	 */
	public String getLeft_boxtpl() {
		return left_boxtpl;
	}

	public void setLeft_boxtpl(String left_boxtpl) {
		this.left_boxtpl = left_boxtpl;
	}

	public String getRight_boxtpl() {
		return right_boxtpl;
	}

	public void setRight_boxtpl(String right_boxtpl) {
		this.right_boxtpl = right_boxtpl;
	}

	public String getBottletpl() {
		return bottletpl;
	}

	public void setBottletpl(String bottletpl) {
		this.bottletpl = bottletpl;
	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;
	}

	public String getBottle() {
		return bottle;
	}

	public void setBottle(String bottle) {
		this.bottle = bottle;
	}

	public String getBack_boxtpl() {
		return back_boxtpl;
	}

	public void setBack_boxtpl(String back_boxtpl) {
		this.back_boxtpl = back_boxtpl;
	}

	public String getFront_boxtpl() {
		return front_boxtpl;
	}

	public void setFront_boxtpl(String front_boxtpl) {
		this.front_boxtpl = front_boxtpl;
	}

	/**
	 * Lists all twenty paths in declaration order; success is not included.
	 */
	@Override
	public String toString() {
		return "CustomImgInfo{" +
				"back='" + back + '\'' +
				", front_boxtpl='" + front_boxtpl + '\'' +
				", left_boxtpl='" + left_boxtpl + '\'' +
				", back_boxtpl='" + back_boxtpl + '\'' +
				", right_boxtpl='" + right_boxtpl + '\'' +
				", bottletpl='" + bottletpl + '\'' +
				", box='" + box + '\'' +
				", bottle='" + bottle + '\'' +
				", face='" + face + '\'' +
				", front='" + front + '\'' +
				", left='" + left + '\'' +
				", right='" + right + '\'' +
				", left_side='" + left_side + '\'' +
				", right_side='" + right_side + '\'' +
				", preview_bottle='" + preview_bottle + '\'' +
				", preview_left='" + preview_left + '\'' +
				", preview_right='" + preview_right + '\'' +
				", preview_front='" + preview_front + '\'' +
				", preview_back='" + preview_back + '\'' +
				", preview_box='" + preview_box + '\'' +
				'}';
	}
}
