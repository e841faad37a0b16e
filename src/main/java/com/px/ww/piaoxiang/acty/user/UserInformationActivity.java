/*
 * Edits the signed-in user's profile. initData loads the current user into the form through
 * getInfo. Clicks open the sex dialog, the birthday date picker, the avatar picker or the
 * phone-binding screen, and the save button validates the form and sends it through UserApi. The
 * avatar goes through one lazily created ImagePick: its result returns through onActivityResult,
 * and onSelectBitmap stores the chosen path in imagePath, which pullHeadPhoto uploads and copies
 * into the image cache after a successful save. Touches on the layout and the back key take focus
 * off the name field.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.http.UserApi;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.ImagePick;
import com.ww.util.PhotoUtils;
import com.ww.util.StringUtils;
import com.ww.view.ClearEditText;
import com.ww.view.RoundImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息
 */
public class UserInformationActivity extends BaseActivity implements View.OnTouchListener,ImagePick.OnBitmapListener {

	/**
	 * Set in initData before getInfo runs, because getInfo uses it to load the avatar.
	 */
	private ImageLoader imageLoader;
	//姓名
	private ClearEditText userName;
	//性别
	private TextView userSex;
	//生日
	private TextView userBirthday;
	//界面布局
	private LinearLayout userLayout;
	//头像
	private RoundImageView userHeader;
	//图片选择
	private ImagePick imgPick;
	//保存
	private Button userSave;
	//手机号
	private TextView userMobile;
	//所选图片文件的本地路径
	private String imagePath;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_information;
	}

	@Override
	protected void initView() {
		userName = (ClearEditText) findView(R.id.user_info_name);
		userSex = (TextView) findView(R.id.user_info_sex);
		userBirthday = (TextView) findView(R.id.user_info_birthday);
		userLayout = (LinearLayout) findView(R.id.user_info_layout);
		userHeader = (RoundImageView) findView(R.id.user_info_header);
		userSave = (Button) findView(R.id.user_info_save);
		userMobile = (TextView) findView(R.id.user_info_phone);
	}

	@Override
	protected void initListener() {
		userLayout.setOnTouchListener(this);
		addListener(userSex);
		addListener(userBirthday);
		addListener(userHeader);
		addListener(userSave);
		addListener(userMobile);
	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		setTitle("\u4e2a\u4eba\u4fe1\u606f");
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		// Must come after the ImageLoader is obtained above.
		getInfo();
	}

	@Override
	public void onClick(View v) {
		// The phone item opens a separate screen, and onResume refreshes the number shown here
		// when the user comes back.
		switch (v.getId()){
		case R.id.user_info_header://头像
			selectPhotoMode();
			break;
		case R.id.user_info_sex://性别
			showSex();
			break;
			case R.id.user_info_birthday://生日
			showTime(userBirthday.getText().toString());
			break;
			case R.id.user_info_phone://手机号
				startActivity(BindingPhoneActivity.class);
				break;
			case R.id.user_info_save://保存
			saveUser();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clearing focus first and then hiding the keyboard for whatever view holds focus
		// dismisses input on any tap in the layout; returning false leaves the touch unconsumed so
		// other handling still sees it.
		userName.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		View focus = getCurrentFocus();
		if(focus != null){
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); 
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only takes focus off the name field; the default back handling below still runs.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			userName.clearFocus();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results are forwarded only once a picker exists, which createImgPick
		// sets up on the first avatar tap.
		if(imgPick != null)
		imgPick.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSelectBitmap(String path, Bitmap bm) {
		// The path stays set for the rest of this screen, so pullHeadPhoto uploads it and the
		// success callback caches it.
		imagePath = path;
		userHeader.setImageBitmap(bm);
	}
	
	@Override
	public void onSelectVideo(ImagePick.VideoInfo info) {
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the application context so clearing the picker's image cache does not depend on
		// this activity.
		ImagePick.clearImgCache(BaseApplication.getInstance());
	}
	
	/**
	 * 选择照相照片
	 */
	private void selectPhotoMode() {
		DialogUtils.showPhotoSelect(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ImagePick pick = createImgPick();
				if(pick != null){
					// Item 0 starts the camera and item 1 the gallery; any other index does
					// nothing, and a null picker (no SD card) skips both.
					switch (which) {
					case 0:
						pick.getCameraPhoto();
						break;
					case 1:
						pick.getLocalPhoto();
						break;
					}
				}
			}
		});
	}
	
	/**
	 * 创建照片类实例
	 * @return
	 */
	private ImagePick createImgPick(){
		ImagePick pick = null;
		if(!FileUtils.isSdcardExist()){
			showToast(getString(R.string.tost_no_sdkcard));
		}else{
			// One instance is reused so a later result reaches the picker that started the
			// request; both aspects set to 1 give a 1:1 crop ratio.
			if(imgPick == null){
				imgPick = new ImagePick(this,this);
				imgPick.setAspectX(1);
				imgPick.setAspectY(1);
			}
			pick = imgPick;
		}
		return pick;
	}
	
	/**
	 * 调用接口更新资料
	 * @param path
	 * @param name
	 * @param sex
	 * @param birthday
	 */
	private void pullHeadPhoto(String path,String name,String sex,String birthday){
		UserBean userBean = getCurrentUser();
		if(userBean != null){
			String mUserName = userBean.getUsername();
			name = TextUtils.isEmpty(name) ? "" : name;
			String mUserSex = userBean.getSex();
			sex = TextUtils.isEmpty(sex) ? "" : sex;
			String mUserBirthday = userBean.getBirthday();
			birthday = TextUtils.isEmpty(birthday) ? "" : birthday;
			// Example: name, sex code "1" and birthday all equal the stored values and no new
			// image was picked, so no request is sent and the screen stays open. A null stored
			// value never equals the empty string a blank field becomes, so a request still goes
			// out in that case.
			if(name.equals(mUserName) && sex.equals(mUserSex) && birthday.equals(mUserBirthday)){
				if(TextUtils.isEmpty(path)){
					return;
				}
			}
			UserApi.CallBack callBack = new UserApi.CallBack(this,true) {
				@Override
				public void resultSuccess(ResponseBean response) {
					super.resultSuccess(response);
					showToast("\u4fe1\u606f\u4fdd\u5b58\u6210\u529f");
					if(!TextUtils.isEmpty(imagePath)){
						UserBean user = getCurrentUser();
						// Caches the locally picked file under the avatar value the current user
						// holds when the response arrives, then closes the screen.
						PhotoUtils.saveToImgCache(UserInformationActivity.this, imagePath, user.getAvatar());
					}
					finish();
				}
			};
			callBack.setCancelListener(this);
			// A null file means only the text fields are sent.
			if(TextUtils.isEmpty(path)){
				UserApi.update(null,name, sex, birthday, callBack);
			}else{
				UserApi.update(new File(path),name, sex, birthday, callBack);
			}
		}
	}

	/**
	 * 选择性别
	 */
	private void showSex() {
		DialogUtils.showSexSelect(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The labels set here are the same ones getSex produces for codes "1" and "2",
				// which saveUser maps back into codes.
				switch (which) {
				case 0:
					userSex.setText("\u7537");
					dialog.dismiss();
					break;
				case 1:
					userSex.setText("\u5973");
					dialog.dismiss();
					break;
				}
			}
		});
	}
	
	/**
	 * 日期选择
	 */
	@SuppressWarnings("deprecation")
	private void showDate(int years,int months,int days){
		// The built-in date-set listener and onStop do nothing, so the birthday is written only by
		// the positive button below.
		final DatePickerDialog dialogDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			}
		},years, months, days){
			@Override
			protected void onStop() {
			}
		};
		dialogDate.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// Reads the date straight from the picker. Its month is zero-based, so 1 is added
				// before padding.
				DatePicker picker = dialogDate.getDatePicker();
				picker.clearFocus();
				int year = picker.getYear();
				int monthOfYear = picker.getMonth();
				int dayOfMonth = picker.getDayOfMonth();
				// Example: year 1990, month index 0 and day 5 give "1990-01-05"; month index 11
				// and day 23 give "1990-12-23".
				userBirthday.setText(year + "-" + (monthOfYear + 1 < 10 ? ("0"+(monthOfYear + 1)) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0"+dayOfMonth : dayOfMonth));
			}
		});
		dialogDate.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Limits the picker to today, so no future birthday can be chosen.
		dialogDate.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialogDate.show();
	}
	
	/**
	 * 默认的时间是当前时间或用户给定时间
	 * @param time 给定时间
	 */
	private void showTime(String time){
		Calendar calendar = Calendar.getInstance();
		int year;
		int month;
		int day;
		// An empty field, or text that does not parse as yyyy-MM-dd, leaves the calendar at the
		// current date.
		if(!TextUtils.isEmpty(time)){
			Date date = StringUtils.toDate("yyyy-MM-dd", time);
			if(date != null){
				calendar.setTime(date);
				Debug.logDebug(date.toString());
			}
		}
		// The month stays zero-based, which is what the date picker dialog expects.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate(year, month, day);
	}

	/**
	 * 保存用户信息
	 */
	private void saveUser(){
		String username = userName.getText().toString();
		// Checks name, then sex, then birthday, and shows a toast for the first empty one; the
		// request is sent only when all three are filled.
		if(TextUtils.isEmpty(username)){
			showToast("\u8bf7\u8f93\u5165\u59d3\u540d");
		}else{
			String usersex = userSex.getText().toString();
			if(TextUtils.isEmpty(usersex)){
				showToast("\u8bf7\u9009\u62e9\u6027\u522b");
			}else{
				String userbirthday = userBirthday.getText().toString();
				if(TextUtils.isEmpty(userbirthday)){
					showToast("\u8bf7\u9009\u62e9\u751f\u65e5");
				}else{
					// The reverse of getSex: the code "1" label becomes "1" and the code "2" label
					// becomes "2", and any other text becomes an empty code.
					String sex = "";
					if(usersex.equals("\u7537")){
						sex = "1";
					}else if(usersex.equals("\u5973")){
						sex = "2";
					}
					pullHeadPhoto(imagePath, username, sex, userbirthday);
				}
				
			}
		}
		
	}
	
	
	/**
	 * 转换为中文
	 * @param sex
	 * @return
	 */
	private String getSex(String sex){
		// Maps the stored code to the label shown in the form; any code other than "1" or "2"
		// returns null, which getInfo shows as an empty field.
		String usersex = null;
		//1、男;2、女
		if (sex.equals("2")) {
			usersex = "\u5973";
		} else if(sex.equals("1")){
			usersex = "\u7537";
		}
		return usersex;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a newly bound phone number on resume; the name, sex, birthday and picked avatar
		// keep the user's unsaved edits.
		UserBean user = getCurrentUser();
		if(user != null){
			userMobile.setText(user.getMobile());
		}
	}
	
	/**
	 * 获取用户信息 更新界面
	 */
	private void getInfo(){
		// With no current user the form keeps its layout defaults.
		UserBean user = getCurrentUser();
		if(user != null){
			userName.setText(user.getUsername());
			String sex = getSex(user.getSex());
			if(sex != null){
				userSex.setText(sex);
			}else{
				userSex.setText("");
			}
			userBirthday.setText(user.getBirthday());
			userMobile.setText(user.getMobile());
			// The avatar URL loads into the round view, with head_test passed to the display
			// options.
			imageLoader.displayImage(user.getAvatar(), userHeader, BaseApplication.getDisplayImageOptions(R.drawable.head_test));
		}
	}
	
}
