/*
 * Builds the rounded-rectangle clip from the current size on every draw.
 */
package com.callaren.image.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 8dp 圆角矩形裁剪后再绘制
 */
public class RoundRectImage extends ImageView {

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundRectImage(Context context) {
		// The shorter constructors chain to the three-argument one, so radius is always set.
		this(context, null);
	}

	public RoundRectImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts 8 dp to pixels; on a screen with density 2.0 the radius is 16 px.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// Reset drops the last shape, so the path holds only the current rectangle.
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Save before clipping and restore afterwards, so the rounded clip does not affect later
		// drawing on this canvas.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}

}
