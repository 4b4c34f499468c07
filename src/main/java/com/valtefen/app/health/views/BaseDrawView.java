/*
 * A view that draws a filled trapezoid whose one edge runs between two marks and widens to the
 * full width at the opposite edge, plus an arrow at a third mark. setPoints takes the marks as
 * percentages of width and keeps them. They become pixel positions there and again in
 * onSizeChanged. resetArrows then rebuilds every Path from those pixels, and onDraw only paints
 * the prepared paths.
 */
package com.valtefen.app.health.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BaseDrawView extends View {
	protected Paint paint = new Paint();

	/**
	 * 0 puts the marks and an upward arrow at the top edge; any other value puts both at the
	 * bottom.
	 */
	protected int mDirection = 0;

	protected int mFillColor = Color.BLUE;
	protected int mLineColor = Color.BLUE;
	protected int mPivotColor = Color.BLUE;

	protected Path mArrowUpPath = new Path();
	protected Path mArrowDownPath = new Path();
	protected Path mUpPath = new Path();
	protected Path mDownPath = new Path();

	/**
	 * Percentages are kept so that pixel positions can be recomputed when the size changes.
	 */
	protected float MARK_MIN, MARK_MAX, MARK;

	protected float X1, X2, X;

	public BaseDrawView(Context context) {
		this(context, null);
	}

	public BaseDrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(2.0f);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mDirection == 0) {
			// The band is skipped when both marks sit at zero pixels, which is also the case
			// before layout while the width is still zero.
			if (X1 > 0.0f || X2 > 0.0f) {
				paint.setColor(mLineColor);
				canvas.drawLine(X1, 0, 0, getHeight(), paint);
				canvas.drawLine(X2, 0, getWidth(), getHeight(), paint);

				paint.setColor(mFillColor);
				canvas.drawPath(mUpPath, paint);
			}

			if (X > 0.0f) {
				paint.setColor(mPivotColor);
				canvas.drawPath(mArrowUpPath, paint);
			}
		} else {
			if (X1 > 0.0f || X2 > 0.0f) {
				paint.setColor(mLineColor);
				canvas.drawLine(X1, getHeight(), 0, 0, paint);
				canvas.drawLine(X2, getHeight(), getWidth(), 0, paint);

				paint.setColor(mFillColor);
				canvas.drawPath(mDownPath, paint);
			}

			if (X > 0.0f) {
				paint.setColor(mPivotColor);
				canvas.drawPath(mArrowDownPath, paint);
			}
		}
	}

	public void setDirection(int i) {
		mDirection = i;
	}

	/**
	 * @param min lower mark, in percent of the view width
	 * @param max upper mark, in percent of the view width
	 * @param l pivot mark, in percent of the view width
	 */
	public void setPoints(float min, float max, float l) {
		MARK_MIN = min;
		MARK_MAX = max;
		MARK = l;

		// Before layout this width is zero, leaving every X at zero until onSizeChanged recomputes
		// them; width 400 with min 25 and max 75 gives X1 100 and X2 300.
		final int w = getWidth(), h = getHeight();

		X1 = (w * MARK_MIN) / 100f;
		X2 = (w * MARK_MAX) / 100f;
		X = (w * MARK) / 100f;

		resetArrows(w, h);

		invalidate();
	}

	private void resetArrows(final int w, final int h) {

		mArrowUpPath.reset();
		// The arrow is built around its tip at the origin: tip at (0, -30), wings at (±10, 0) and
		// a notch at (0, -10). The offset at the end moves the tip to (X, 0).
		mArrowUpPath.moveTo(0, -30);
		mArrowUpPath.lineTo(-10, 0);
		mArrowUpPath.lineTo(0, -10);
		mArrowUpPath.lineTo(10, 0);
		mArrowUpPath.close();

		mArrowDownPath.reset();
		mArrowDownPath.moveTo(0, 30);
		mArrowDownPath.lineTo(10, 0);
		mArrowDownPath.lineTo(0, 10);
		mArrowDownPath.lineTo(-10, 0);
		mArrowDownPath.close();

		mUpPath.reset();
		mUpPath.moveTo(X1, 0);
		mUpPath.lineTo(X2, 0);
		mUpPath.lineTo(w, h);
		mUpPath.lineTo(0, h);
		mUpPath.close();

		mDownPath.reset();
		mDownPath.moveTo(0, 0);
		mDownPath.lineTo(w, 0);
		mDownPath.lineTo(X2, h);
		mDownPath.lineTo(X1, h);
		mDownPath.close();

		// The offsets run after the shapes are built, and they put the down arrow's tip at (X, h).
		mArrowUpPath.offset(X, 30);
		mArrowDownPath.offset(X, h - 30);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Repeats the conversion from setPoints, because marks set before layout produced zero
		// positions.
		X1 = (w * MARK_MIN) / 100f;
		X2 = (w * MARK_MAX) / 100f;
		X = (w * MARK) / 100f;

		resetArrows(w, h);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setFillColor(int color) {
		// No invalidate happens here, so the new colour appears on the next draw.
		mFillColor = color;
	}
}
