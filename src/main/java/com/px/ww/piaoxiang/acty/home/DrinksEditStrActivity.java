/*
 * Lets the user edit the two text lines of a template module while watching a preview. The preview
 * is the module's default image, scaled to 920 px wide, with two single-line TextViews placed over
 * it using the module's font size, colour, top offset and height. initData reads the id, the
 * module and an optional ModuleCustomInfo from the intent and calls show. show fills the edit
 * fields, from saved custom lines when they were modified and from the template words otherwise.
 * Each ClearEditText copies its text into its preview line on every change. Save returns the
 * trimmed line1 and line2 as RESULT_OK extras and closes the screen.
 */
package com.px.ww.piaoxiang.acty.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.home.popup.DrinksThemeMask;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ModuleTextBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.view.ClearEditText;

public class DrinksEditStrActivity extends BaseActivity {
    private ClearEditText editText1, editText2;
    private TextView textLine1, textLine2;
    private Button btnSave, btnBack;
    private FrameLayout flayCustom;
    /**
     * Stays 1 until cretateImg sets it to FLAY_WIDTH divided by the bitmap width; getScalePx
     * multiplies by it.
     */
    private float scale = 1;
    private static final float FLAY_WIDTH = 920;
    /**
     * Set by show; cretateImg reads it to load the bitmap.
     */
    private String id;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_drinks_edit_str;
    }

    @Override
    protected void initView() {
        flayCustom = (FrameLayout) findView(R.id.flay_custom);
        editText1 = (ClearEditText) findView(R.id.editLine1);
        editText2 = (ClearEditText) findView(R.id.editLine2);
        btnSave = (Button) findView(R.id.btnSave);
        btnBack = (Button) findView(R.id.btnBack);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String line1 = editText1.getText().toString().trim();
                String line2 = editText2.getText().toString().trim();
                Intent data = new Intent();
                data.putExtra("line1", line1);
                data.putExtra("line2", line2);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(new BackClick(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // This local shadows the field; show copies it into the field.
        String id = intent.getStringExtra("id");
        ModuleBean moduleBean=(ModuleBean) intent.getSerializableExtra("module");
        // May be null; show then uses the template words.
        DrinksThemeMask.ModuleCustomInfo customInfo = (DrinksThemeMask.ModuleCustomInfo) intent.getSerializableExtra("ModuleCustomInfo");
        show(id,moduleBean, customInfo);
    }

    private void show(String id, ModuleBean moduleBean, DrinksThemeMask.ModuleCustomInfo customInfo) {
        // Must come before cretateImg, which loads the bitmap by this.id.
        this.id=id;
        // The image is added first because FrameLayout draws later children above earlier ones,
        // which keeps the text lines on top.
        flayCustom.addView(cretateImg(moduleBean));
        ModuleTextBean text1 = moduleBean.getLine1();
        ModuleTextBean text2 = moduleBean.getLine2();
        textLine1 = createLine(text1);
        textLine2 = createLine(text2);

        String line1 ;
        String line2 ;
        // Saved lines are used only when isModifyStr is true. In the else branch the preview views
        // already show the template words from createLine.
        if (customInfo != null && customInfo.isModifyStr()) {
            line1 = customInfo.getLine1();
            line2 = customInfo.getLine2();
            textLine1.setText(line1);
            textLine2.setText(line2);
        }else{
            line1=text1.getWrod();
            line2=text2.getWrod();
        }
        editText1.setText(line1);
        editText2.setText(line2);
        // Only the first field gets its cursor moved to the end of its text.
        editText1.setSelection(editText1.getText().length());

        flayCustom.addView(textLine1);
        flayCustom.addView(textLine2);
        ScreenUtil.initScale(flayCustom);
        // From here on each keystroke is mirrored into the matching preview TextView.
        editText1.setOnTextChanageListener(new MyTextOnListener(textLine1,editText1));
        editText2.setOnTextChanageListener(new MyTextOnListener(textLine2,editText2));
    }

    private ImageView cretateImg(ModuleBean bean) {
        Bitmap bitmap = CustomDownLoader.getCustomBitmap(this, id, bean.getDefaultimg());
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // scale the image so its width becomes FLAY_WIDTH
        scale = FLAY_WIDTH / bw;
        // Example: a 460×300 bitmap gives a scale of 920/460 = 2.0, so the view is 920×600.
        int width = getScalePx(bw);
        int height = getScalePx(bh);
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.TOP;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    private TextView createLine(ModuleTextBean bean) {
        Debug.logDebug("[ModuleTextBean] == >> " + bean.toString());
        // Font size, top offset and height are used as raw pixels and are not passed through
        // getScalePx as the image size is.
        int size = StringUtils.toInt(bean.getFontsize());
        int color = bean.getColorByInt();
        String str = bean.getWrod();
        int mtop = StringUtils.toInt(bean.getStart_point_y());
        TextView textView = new TextView(this);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTextColor(color);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.bg_drinks_custom_text);
        textView.setText(str);
        // Adds 1 px of extra line spacing with a multiplier of 1.
        textView.setLineSpacing(1, 1);
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, StringUtils.toInt(bean.getHeight()));
        // The line spans the full width, is centred horizontally and sits start_point_y pixels
        // below the top of the frame.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = mtop;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Binds one edit field to one preview line; only onTextChanged does any work.
     */
    class MyTextOnListener implements ClearEditText.OnTextChangeListener {
        public MyTextOnListener(TextView text, EditText editText) {
            this.text = text;
            this.editText = editText;
        }

        private TextView text;
        private EditText editText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            text.setText(editText.getText().toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Rounds up: with scale 0.5, 301 px becomes ceil(150.5) = 151.
     */
    public int getScalePx(float px) {
        return (int) Math.ceil(scale * px);
    }

}
