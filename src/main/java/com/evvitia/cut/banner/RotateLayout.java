/*
 * Hosts one child, drawing it turned by the negative of its LayoutParams angle and routing touches
 * back into the child's frame. onMeasure reads the angle from the child's LayoutParams and swaps
 * the width and height specs at 90 and 270 degrees. onLayout rebuilds rotateMatrix when the angle
 * or bounds change, then places the child at the top or bottom using the size given to
 * setChildSize. dispatchTouchEvent uses that matrix, so touches follow the last layout.
 * setChildSize must be called before any layout pass with a child present, since onLayout reads
 * childSize.
 */
package com.evvitia.cut.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evvitia.cut.utils.Logger;

/**
 * Lays out a single child and draws it rotated, mapping touch events through the rotation matrix.
 */
public class RotateLayout extends ViewGroup {

	/**
	 * Rotation by +angle about the view centre. It undoes the drawing's -angle, so it maps view
	 * touch points into child coordinates.
	 */
	private final Matrix rotateMatrix = new Matrix();
	private final Rect viewRectRotated = new Rect();
	private final RectF tempRectF1 = new RectF();
	private final RectF tempRectF2 = new RectF();
	private final float[] viewTouchPoint = new float[2];
	private final float[] childTouchPoint = new float[2];
	private int angle;
	private boolean angleChanged = true;
	private Point childSize;

	public RotateLayout(Context context) {
		this(context, null);
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public View getView() {
		return getChildAt(0);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getView();
		if (child != null) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (angle != lp.angle) {
				angle = lp.angle;
				angleChanged = true;
			}

			// The abs of angle % 180 equals 90 for 90, 270 and -90. In those cases the child is
			// measured with the specs swapped, and its measured height becomes this view's width.
			if (Math.abs(angle % 180) == 90) {
				measureChild(child, heightMeasureSpec, widthMeasureSpec);
				setMeasuredDimension( //
						resolveSize(child.getMeasuredHeight(), widthMeasureSpec), //
						resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
			} else {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				setMeasuredDimension( //
						resolveSize(child.getMeasuredWidth(), widthMeasureSpec), //
						resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The matrix depends only on the angle and this view's size, so it is rebuilt only when
		// one of them changes.
		if (angleChanged || changed) {
			final RectF tempRectF1 = this.tempRectF1;
			final RectF tempRectF2 = this.tempRectF2;

			tempRectF1.set(0, 0, r - l, b - t);
			rotateMatrix.setRotate(angle, tempRectF1.centerX(), tempRectF1.centerY());
			rotateMatrix.mapRect(tempRectF2, tempRectF1);
			tempRectF2.round(viewRectRotated);

			angleChanged = false;
		}

		View child = getView();
		if (child != null) {
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// These gravity values are this class's own constants 1 to 4, not android.view.Gravity
			// values. Bottom places the child so its lower edge meets this view's bottom.
			switch (lp.gravity) {
			case LayoutParams.BOTTOM:
				Logger.v("Rotate gr Bottom: " + "0," + (this.getHeight() - childSize.y) + "," + childSize.x + "," + this.getHeight());
				child.layout(0, this.getHeight() - childSize.y, childSize.x, this.getHeight());
				break;

			case LayoutParams.TOP:
				child.layout(0, 0, childSize.x, childSize.y);
				break;

			default:
				Logger.v("banner layout not set");
				child.layout(0, 0, childSize.x, childSize.y);
			}

		}
	}

	@Override protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(-angle, getWidth() / 2.0f, getHeight() / 2.0f);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
		// Invalidates the whole view, because the child's dirty rectangle is in unrotated
		// coordinates.
		invalidate();
		return super.invalidateChildInParent(location, dirty);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent event) {
		viewTouchPoint[0] = event.getX();
		viewTouchPoint[1] = event.getY();
		// Example at angle 90 in a 100 x 100 view: touch (50, 0) maps to (100, 50) in child space.
		rotateMatrix.mapPoints(childTouchPoint, viewTouchPoint);

		event.setLocation(childTouchPoint[0], childTouchPoint[1]);
		boolean response = super.dispatchTouchEvent(event);
		// Restores the original coordinates, since the same event object goes back to the caller.
		event.setLocation(viewTouchPoint[0], viewTouchPoint[1]);
		return response;
	}

	@Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Only this class's LayoutParams are accepted. Others are copied through generateLayoutParams,
	 * which keeps just width and height and leaves angle and gravity at 0.
	 */
	@Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * Sets the fixed size used when placing the child; measured sizes are not used in onLayout.
	 */
	public void setChildSize(int x, int y) {

		childSize = new Point(x, y);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Distinct values for this layout's gravity field; only TOP and BOTTOM change placement in
		 * onLayout.
		 */
		public static final int LEFT = 1;
		public static final int RIGHT = 2;
		public static final int TOP = 3;
		public static final int BOTTOM = 4;

		public int angle;
		public int gravity;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
