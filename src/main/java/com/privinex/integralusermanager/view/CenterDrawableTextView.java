/*
 * TextView that, on each draw, sets its gravity according to which side has a drawable and shifts
 * the canvas so the drawable and text appear centered together. A left drawable gets start gravity
 * and a shift to the right, a right drawable gets end gravity and a shift to the left, and with
 * neither the view uses plain center gravity.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 将左侧或右侧 drawable 与文字作为整体水平居中显示
 */
public class CenterDrawableTextView extends TextView {
 
	public CenterDrawableTextView(Context context) {
		super(context);
	}
 
	public CenterDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// 确定图片是否设置了
			Drawable drawableLeft = drawables[0];
			Drawable drawableRight = drawables[2];
			// 设置文本所占宽度
			float textWidth = getPaint().measureText(getText().toString());
			if (drawableLeft != null) {
				setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
				if (getWidth() - bodyWidth > 0) {
					// The shift is half the free width left inside the padding. For example, width
					// 300, padding 10 on each side, text 100, drawable padding 8 and drawable 24
					// give a body of 132 and a shift of (300 - 132 - 20) / 2 = 74.
					canvas.translate((getWidth() - bodyWidth -getPaddingRight()-getPaddingLeft()) / 2, 0);
				}
			}
			if (drawableRight != null) {
				setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
				if (getWidth() - bodyWidth > 0) {
					canvas.translate(-(getWidth() - bodyWidth -getPaddingRight()-getPaddingLeft()) / 2, 0);
				}
			}
			if (drawableRight == null && drawableLeft == null){
				setGravity(Gravity.CENTER);
			}
		}
		super.onDraw(canvas);
	}
}
