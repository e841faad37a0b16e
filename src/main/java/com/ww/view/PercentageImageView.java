/*
 * Sets its measured height from its measured width according to a mode read from XML attributes:
 * unchanged, a width:height ratio, or a float scale. Every constructor starts the fields at 1, 1,
 * normal mode and 1.0, and the two XML constructors then let any attributes present override them.
 */
package com.ww.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.px.ww.piaoxiang.R;

public class PercentageImageView extends ImageView{

	 /** 
     * 不做适配 
     */ 
    private static final int TYPE_NOMARL = 0; 
    /** 
     * 按照宽高百分比进行适配 
     */ 
    private static final int TYPE_PERCENT = 1; 
    /** 
     * 按照比率进行适配 
     */ 
    private static final int TYPE_SCALE = 2; 

    /**
     * Ratio terms for percent mode; height is width * percentHeight / percentWidth.
     */
    private int percentWidth ; 
    private int percentHeight ; 
    
    private int type;
    private float scale;
    
    public PercentageImageView(Context context) {
    	super(context);
    	this.percentWidth = 1; 
        this.percentHeight = 1; 
        this.type = TYPE_NOMARL; 
        this.scale = 1.0f; 
	}

    public PercentageImageView(Context context,AttributeSet attrs) {
        super(context, attrs); 

        this.percentWidth = 1; 
        this.percentHeight = 1; 
        this.type = TYPE_NOMARL; 
        this.scale = 1.0f; 
        this.initAttrs(context, attrs); 
    } 

    public PercentageImageView(Context context,AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 

        this.percentWidth = 1; 
        this.percentHeight = 1; 
        this.type = TYPE_NOMARL; 
        this.scale = 1.0f; 
        this.initAttrs(context, attrs); 
    }

    /** 
     * 描述：自定义属性. 
     * 
     * @param attrs 
     *          the attrs 
     */ 
    private void initAttrs(Context context, AttributeSet attrs) { 
        TypedArray t = context.obtainStyledAttributes(attrs, 
                R.styleable.PercentageImageView); 
        // Each value is read only when the attribute is set, so absent ones keep the defaults
        // assigned in the constructor.
        if (t.hasValue(R.styleable.PercentageImageView_type)) { 
            type = t.getInteger(R.styleable.PercentageImageView_type, 0); 
        } 

        if (t.hasValue(R.styleable.PercentageImageView_percentWidth)) { 
            percentWidth = t.getInteger(R.styleable.PercentageImageView_percentWidth, percentWidth); 
        } 

        if (t.hasValue(R.styleable.PercentageImageView_percentHeight)) { 
            percentHeight = t.getInteger(R.styleable.PercentageImageView_percentHeight, 
                    percentHeight); 
        } 
        if (t.hasValue(R.styleable.PercentageImageView_scale)) { 
            scale = t.getFloat(R.styleable.PercentageImageView_scale, 1.0f); 
        } 
        // The TypedArray is recycled after reading and must not be used afterward.
        t.recycle(); 
    } 
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        int width = MeasureSpec.getSize(widthMeasureSpec); 

        switch (type) { 
        case TYPE_PERCENT: 
            // Division is done in float: width 720 with ratio 16:9 gives 720 / 16 = 45.0, times 9
            // = 405.
            int height = (int) (percentHeight * (width / (float) percentWidth)); 
            // EXACTLY forces the computed height on the ImageView's own measuring, whatever the
            // parent asked for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, 
                    MeasureSpec.EXACTLY); 
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
            break; 
        case TYPE_SCALE: 
            // Scale mode: width 720 with scale 0.5 gives height 360, and the result is truncated
            // to int.
            height = (int) (width * scale); 
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, 
                    MeasureSpec.EXACTLY); 
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
            break; 
        // Normal mode or any unknown type value measures as a plain ImageView.
        default: 
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
            break; 
        } 
    } 
}
