/*
 * RadioButton that, when a left drawable is set, shifts the canvas right so the drawable and
 * single-line text are drawn centered horizontally as one block.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableCenterRadioButton1 extends RadioButton {

	public DrawableCenterRadioButton1(Context context) {
		super(context);
	}

	public DrawableCenterRadioButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterRadioButton1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// 确定图片是否设置了
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				// 设置文本所占宽度
				float textWidth = getPaint().measureText(getText().toString());
				// 获取drawable间距与宽度
				int drawablePadding = getCompoundDrawablePadding();
				float drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// Width 200, text 60, drawable 30 and padding 10 give a body of 100 and a shift of
				// 50. The view's padding is not subtracted, and a body wider than the view gives a
				// negative shift.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
