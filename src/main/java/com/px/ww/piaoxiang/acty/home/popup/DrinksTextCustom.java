/*
 * A popup previews two lines of custom text drawn over a drink module's background image. Each
 * call to show builds a background ImageView and two TextViews from the ModuleBean, and links each
 * ClearEditText to its matching line so typing updates the preview. It then stacks the views in a
 * FrameLayout and opens the popup at the top of the screen. Pixel sizes from the bean pass through
 * ScreenUtil.getScalePxValue so they scale with the screen.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.DrinksDetalsActivity;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ModuleTextBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.view.ClearEditText;

public class DrinksTextCustom extends BasePopupWindow {
	private FrameLayout flayCustom;
	private ClearEditText editText1;
	private ClearEditText editText2;
	private Button btnSave;

	private TextView textLine1;
	private TextView textLine2;

	private DrinksDetalsActivity activity;
	/**
	 * show sets this field before cretateImg reads it to load the background bitmap, so that order
	 * must be kept.
	 */
	private String id;

	public DrinksTextCustom(DrinksDetalsActivity context) {
		super(context);
		activity = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_edit_str;
	}

	@Override
	protected void initViews() {
		flayCustom = (FrameLayout) findView(R.id.flay_custom);
		editText1 = (ClearEditText) findView(R.id.editLine1);
		editText2 = (ClearEditText) findView(R.id.editLine2);
		btnSave = (Button) findView(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	public void show(View v, String id, ModuleBean moduleBean) {
		this.id = id;// 饮品id
		ModuleTextBean text1 = moduleBean.getLine1();
		ModuleTextBean text2 = moduleBean.getLine2();
		textLine1 = cretateLine(text1);
		textLine2 = cretateLine(text2);
		// 文字图层创建后再绑定输入监听
		editText1.setOnTextChanageListener(new MyTextOnListener(textLine1, editText1));
		editText2.setOnTextChanageListener(new MyTextOnListener(textLine2, editText2));
		// Views are added in this order so the text lines stay above the background. The layers of
		// an earlier show are removed first.
		flayCustom.removeAllViews();
		flayCustom.addView(cretateImg(moduleBean));

		flayCustom.addView(textLine1);
		flayCustom.addView(textLine2);
		// The y offset is the status bar height, so the popup starts just below the status bar.
		showAtLocation(v, Gravity.TOP, 0, ScreenUtil.getStatusHeight(getContext()));
	}

	// 背景图层
	private ImageView cretateImg(ModuleBean bean) {
		Bitmap bitmap = CustomDownLoader.getCustomBitmap(getContext(), id, bean.getDefaultimg());
		// 构建图层适配大小
		int width = ScreenUtil.getScalePxValue(bitmap.getWidth());
		int height = ScreenUtil.getScalePxValue(bitmap.getHeight());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		// 背景
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	// 文字图层
	private TextView cretateLine(ModuleTextBean bean) {
		Debug.logDebug("[ModuleTextBean] == >> " + bean.toString());
		// Width, font size and top offset arrive as strings, go through StringUtils.toInt and are
		// then scaled. Color.parseColor throws IllegalArgumentException if the color string is not
		// recognized.
		int width = ScreenUtil.getScalePxValue(StringUtils.toInt(bean.getWidth()));
		int size = ScreenUtil.getScalePxValue(StringUtils.toInt(bean.getFontsize()));
		int color = Color.parseColor(bean.getColor());
		String str = bean.getWrod();
		int mtop = ScreenUtil.getScalePxValue(StringUtils.toInt(bean.getStart_point_y()));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
		// 添加文本
		TextView textView = new TextView(getContext());
		// A single line keeps long input from growing the layer's height and moving it off the
		// background.
		textView.setSingleLine();
		// The size is already scaled to pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.bg_drinks_custom_text);
		textView.setText(str);
		// Only the y start point is used: each line is centered horizontally and pushed down from
		// the top by the scaled offset.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = mtop;
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * Each instance links one edit field to one preview line, and show creates a new pair every
	 * time it runs.
	 */
	class MyTextOnListener implements ClearEditText.OnTextChangeListener {
		private TextView text;
		private EditText editText;

		/**
		 * The listener keeps the edit field itself and reads its full text, rather than using the
		 * partial change values passed to the callback.
		 */
		public MyTextOnListener(TextView text, EditText editText) {
			this.text = text;
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit copies the whole edit text into the preview line.
			text.setText(editText.getText().toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
