/*
 * RadioButton that, when a top drawable is set, pads its top by the unused height and then shifts
 * the canvas up by half of that amount. This keeps the drawable and one line of text centered
 * vertically as a block.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableCenterRadioButton extends RadioButton {

	public DrawableCenterRadioButton(Context context) {
		super(context);
	}

	public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableTop = drawables[1];
			if (drawableTop != null) {
				// 设置文本所占高度
				float textHeight = measureHeight(getText().toString());
				// 获取drawable间距与高度
				int drawablePadding = getCompoundDrawablePadding();
				float drawableHeight = drawableTop.getIntrinsicHeight();
				float bodyHeight = textHeight + drawableHeight + drawablePadding;
				// Example: height 100, text 20, drawable 40 and padding 4 give a body of 64, a top
				// padding of 36 and a shift of -18. The block then starts 18 from the top and ends
				// 18 from the bottom.
				setPadding(0, (int) (getHeight() - bodyHeight), 0, 0);
				canvas.translate(0, 0- (getHeight() - bodyHeight) / 2);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * 测量文本的高度
	 *
	 * @param text 文本内容
	 * @return 文本高度int值
	 */
	public int measureHeight(String text) {
		Paint.FontMetrics fontMetrics = this.getPaint().getFontMetrics();
		// One line's height from the font metrics plus 2 px; the text argument does not change the
		// result.
		int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
		return textHeight + 2;
	}
}
