/*
 * Draws its text through its own DynamicLayout capped at the view's max lines, replacing the last
 * character of the final shown line when more text follows.
 */
package com.ww.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class NewTextView extends TextView {

	private DynamicLayout textLayout;
	private int mMaxLines = 9;

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(final CharSequence text, TextView.BufferType type) {
		if (text != null) {
			// Concatenating with an empty string turns any styled text into a plain String, so
			// spans are dropped.
			String plainText = text + "";
			super.setText(plainText, type);
		} else {
			super.setText(text, type);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		mMaxLines = getMaxLines();
		textLayout = new DynamicLayout(getText(), getText(), getPaint(), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, 0) {
			@Override
			public int getLineCount() {
				int l = super.getLineCount() - 1;
				return l > mMaxLines ? mMaxLines : super.getLineCount() - 1;
			}

			@Override
			public int getEllipsisCount(int line) {

				if (line == mMaxLines - 1 && super.getLineCount() - 2 > line) {
					return 1;
				}
				return 0;
			}

			@Override
			public int getEllipsisStart(int line) {
				if (line == mMaxLines - 1 && super.getLineCount() - 2 > line) {
					return getLineEnd(line) - getLineStart(line) - 1;
				}
				return 0;
			}
		};

		canvas.save();
		textLayout.draw(canvas);
		canvas.restore();
	}
}
