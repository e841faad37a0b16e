package com.ww.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size step by step until the text fits the view width,
 * and truncates with "..." once the minimum size is reached.
 */
public class AutoFontSizeTextView extends TextView {
	
	private Context _context;
	
	// Minimum text size for this text view
	private float minTextSize;
	
	private static float DEFAULT_MIN_TEXT_SIZE = 7;

	private final String namespace = "http://ww.com.ui"; 	// custom namespace

	private Paint paint;											// Paint object used to measure text
	
	String oldText = "";
	int fontSizeP=0;
	int oldFontSize = -1;	
	int refitCount = 1;	// 控制refitText次数
	

	
	/**
	 * @param context context
	 * @param attrs Attribute set 
	 */
	public AutoFontSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		fontSizeP = getFontSizeP();

		if(attrs != null) {
			minTextSize = attrs.getAttributeIntValue(namespace, "min_font_size", (int)DEFAULT_MIN_TEXT_SIZE);
		}
		initialise();
	}
	
	private void initialise() {
		paint = new Paint();
		paint.set(getPaint());
		setSingleLine(true);
	}

	/**
	 * Resize the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 * 
	 * If the font gets to minTextSize and the text still doesn't fit the text will be truncated
	 * @param text the text to fit
	 * @param textWidth
	 */
	@SuppressWarnings("deprecation")
	private void refitText(String text, int textWidth) {
		if (textWidth> 0) {
			// textWidth is in dp, so the pixel padding is converted to dp too.
			int availableWidth = textWidth - (int) ((this.getPaddingLeft() + this.getPaddingRight())
					/ _context.getResources().getDisplayMetrics().density);
			float trySize = fontSizeP;
			
			paint.setTextSize(trySize);
			// The size drops one unit per pass. For example, starting at 20 with a minimum of 7,
			// this takes at most 13 measurements before truncation.
			while(trySize > minTextSize && paint.measureText(text) > availableWidth) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					
					// Each pass removes 3, then 5, then 7 characters plus the added "...", so the
					// text shortens quickly, down to "..." at most. The loop stops once the length
					// is 4 or less, even if the text still does not fit.
					int subindex = 3;
					while(paint.measureText(text) > availableWidth && text.length() > 4) {
						text = text.substring(0, Math.max(0, text.length()-subindex))+"...";
						subindex+=2;
					}
					
					break;
				}
				paint.setTextSize(trySize);
			}
			
			// The applied size is two below the size that fit, which leaves a margin.
			this.setTextSize(trySize-2);		
			// The counter caps refits at 12, because setText below fires onTextChanged again and
			// could otherwise loop.
			this.refitCount++;	
			
			this.setText(text);
		}
	}
	
	public int getFontSizeP(){
		// Converts the pixel text size to dp with rounding. For example, 42px at density 3 gives
		// (int)(14 + 0.5) = 14.
		final float scale = _context.getResources().getDisplayMetrics().density;		
		return (int) (this.getTextSize() / scale + 0.5f);		
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);

		if(this.oldFontSize < 0){
			this.oldFontSize = getFontSizeP(); 
		}

		if(this.oldText != null){
			
			// Refits only when the text equals oldText. The width passed in is converted to dp to
			// match the dp-based sizes in refitText.
			if(this.oldText.equals(this.getText()) 
					&& refitCount<=12									// 重新设置12次后就不需要重绘
					){			
				this.refitText(text.toString(), (int) (this.getWidth()/_context.getResources().getDisplayMetrics().density+0.5f));
			}
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Refits only on a width change, and only while the refit cap has not been hit.
		if (w != oldw&& refitCount<=12 ) {
			this.refitText(this.getText().toString(), (int) (w / _context.getResources().getDisplayMetrics().density + 0.5f));
		}
	}

	
	public void setDefaultSize(){	
		
			if(this.getFontSizeP()<this.oldFontSize)
				this.setTextSize(this.oldFontSize);
	}	
	
	/**
	 *重新限制FONT SIZE
	 */
	public void resetFontSize(){
			this.refitText(this.getText().toString(), (int) (getWidth()/ _context.getResources().getDisplayMetrics().density+0.5f));
		}
	/**
	 * Re-read the current font size as the starting size for refitting
	 */
	public void resetFontSizeP() {
		this.fontSizeP = getFontSizeP();
	}
	
	

	
}
