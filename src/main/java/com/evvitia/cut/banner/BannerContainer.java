/*
 * Places a banner along a screen edge by rotating a square holder rather than the banner itself.
 * The constructor builds a square FrameLayout as wide as the shorter screen side, centred in this
 * container, with the BannerLayout inside it at the banner height. setShowParams stores the
 * position and angle, rotates the square, pushes it toward the requested side with gravity and
 * margins, then pins the BannerLayout to the square's top or bottom. When the BannerLayout gets
 * its first child, its listener re-applies the stored position and angle after one second.
 */
package com.evvitia.cut.banner;

import static com.evvitia.cut.banner.BannerRotation.ANGLE_0;
import static com.evvitia.cut.banner.BannerRotation.ANGLE_180;
import static com.evvitia.cut.banner.BannerRotation.ANGLE_270;
import static com.evvitia.cut.banner.BannerRotation.ANGLE_90;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evvitia.cut.utils.Logger;

/**
 * Container contains banner layout and absorb rotation of it.
 * In this class all supported rotations (angles) are resolved to gravity = Top or gravity = Bottom
 */
public class BannerContainer extends FrameLayout {

	public static final int LEFT = Gravity.LEFT;
	public static final int RIGHT = Gravity.RIGHT;
	public static final int TOP = Gravity.TOP;
	public static final int BOTTOM = Gravity.BOTTOM;


	/**
	 * Square holder that receives the rotation; the BannerLayout turns with it.
	 */
	private FrameLayout newApiRotateLayout;

	private BannerLayout bannerLayout;

	/**
	 * Last angle and position passed to setShowParams, kept so the delayed re-apply can repeat
	 * them.
	 */
	private int currentAngle;

	private int currentPosition;

	/**
	 * Bool for decide if is necessary to update layout
	 */
	private boolean layoutParamsChanged;

	/**
	 * Overwritten by every setShowParams call before configNewLevelApi reads it.
	 */
	private int pxHorizontalMargin = -800;

	public BannerContainer(Context context, int orientation, int bannerHeightDp) {
		super(context);
		bannerLayout = new BannerLayout(context);
		bannerLayout.setListener(new BannerLayout.ViewUpdateListener() {
			@Override public void requestParentUpdateLayout() {
				// One-second timer with a single tick; only onFinish does work.
				new CountDownTimer(1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						// The two-argument overload resets pxHorizontalMargin to 0, so a margin
						// given earlier is not kept by this re-apply.
						setShowParams(currentPosition, currentAngle);
					}
				}.start();
			}
		});

		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		int width = 0;
		int height = 0;
		// The two branches cover every SDK level; getRealSize, from JELLY_BEAN_MR1 on, includes
		// system decoration areas in the size.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(size);
			width = size.x;
			height = size.y;
		}

		newApiRotateLayout = new FrameLayout(context);

		// The bannerHeightDp argument is the banner height in dp. For example, 50 dp at density
		// 2.0 gives 100 px.
		int pxBannerHeight = dpToPixel(bannerHeightDp);
		// Square side is the shorter screen side, e.g. 1080 x 1920 gives a 1080 px square.
		int viewWidth = Math.min(width, height);

		/**
		 *  Absorb rotation of and calculate size of whole layout with side of square to cover whole screen during rotation
		 */
		addView(newApiRotateLayout, new FrameLayout.LayoutParams(viewWidth, viewWidth, Gravity.CENTER));

		/**
		 * The banner layout spans the square's width and has the banner height
		 */
		newApiRotateLayout.addView(bannerLayout, new ViewGroup.LayoutParams(viewWidth, pxBannerHeight));

		/**
		 * Wait until the parent has a valid size, then relayout the rotated square once
		 */
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				ViewParent parent = getParent();
				if (parent != null && parent instanceof View) {
					View parentView = (View) parent;
					if (parentView.getWidth() > 0 && parentView.getHeight() > 0) {
						// The listener removes itself, so the extra requestLayout runs only once,
						// on the first layout where the parent has a positive size.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						newApiRotateLayout.requestLayout();
					}
				}
			}
		});
	}

	public void setShowParams(int position, int angle) {
		pxHorizontalMargin = 0;
		internalSetShowParams(position, angle);
	}

	public void setShowParams(int position, int angle, int widthMargin) {
		// Half of the total margin goes to each side; the int cast truncates toward zero, so 200
		// gives 100 and -201 gives -100.
		pxHorizontalMargin = (int) ((float) widthMargin / 2);
		internalSetShowParams(position, angle);
	}

	private void internalSetShowParams(int position, int angle) {
		// Marks the params dirty so the updateLayout call below actually requests layout.
		layoutParamsChanged = true;
		currentAngle = angle;
		currentPosition = position;
		configNewLevelApi(position, angle);
		updateLayout();
	}

	public BannerLayout getBannerLayout() {
		return bannerLayout;
	}

	private void configNewLevelApi(int p, int a) {
		newApiRotateLayout.setRotation(a);

		FrameLayout.LayoutParams outerLp = (FrameLayout.LayoutParams) newApiRotateLayout.getLayoutParams();
		FrameLayout.LayoutParams innerLp = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();

		// CENTER is OR-ed with the side, so the square stays centred on the other axis while
		// pulled toward p.
		outerLp.gravity = Gravity.CENTER | p;

		outerLp.rightMargin = pxHorizontalMargin;

		// A positive margin is set on both sides. At 0 or 180 degrees a negative one goes to the
		// right side, sign flipped. At 90 or 270 only the right margin is set, with its sign kept.
		if (pxHorizontalMargin != 0) {
			if (a == ANGLE_0 || a == ANGLE_180) {
				if (pxHorizontalMargin < 0) {
					outerLp.rightMargin = -pxHorizontalMargin;
				} else {
					outerLp.leftMargin = pxHorizontalMargin;
				}
			}
		} else {
			outerLp.leftMargin = 0;
			outerLp.rightMargin = 0;
		}

		// The cases map each side and angle pair to top or bottom alignment inside the square.
		// Unlisted pairs fall back to top and log the values.
		switch (p) {

		case LEFT:
			switch (a) {

			case ANGLE_90:
				setGravityBottom(innerLp);
				break;

			case ANGLE_270:
				setGravityTop(innerLp);
				break;

			default:
				setGravityTop(innerLp);
				Logger.v("Failed to get implemented combination of angle with a: " + a + " p: " + p);
			}

			break;

		case RIGHT:
			switch (a) {
			case ANGLE_90:
				setGravityTop(innerLp);
				break;

			case ANGLE_270:
				setGravityBottom(innerLp);
				break;

			default:
				setGravityTop(innerLp);
				Logger.v("Failed to get implemented combination of angle with a: " + a + " p: " + p);

			}

			break;

		case TOP:
			switch (a) {
			case ANGLE_0:
				setGravityTop(innerLp);
				break;

			case ANGLE_180:
				setGravityBottom(innerLp);
				break;

			default:
				setGravityTop(innerLp);
				Logger.v("Failed to get implemented combination of angle with a: " + a + " p: " + p);

			}
			break;

		case BOTTOM:
			switch (a) {
			case ANGLE_0:
				setGravityBottom(innerLp);
				break;

			case ANGLE_180:
				setGravityTop(innerLp);
				break;

			default:
				setGravityTop(innerLp);
				Logger.v("Failed to get implemented combination of angle with a: " + a + " p: " + p);

			}
			break;

		// Reached for combined gravities such as TOP | LEFT, which match no single-side case. At
		// angle 0 the plain gravity replaces the CENTER-based one.
		default:
			switch (a) {
			case ANGLE_0:
				outerLp.gravity = p;
				if ((p & Gravity.TOP) == Gravity.TOP) {
					setGravityTop(innerLp);
				} else if ((p & Gravity.BOTTOM) == Gravity.BOTTOM) {
					setGravityBottom(innerLp);
				}
				break;

			case ANGLE_90:

				setGravityTop(innerLp);
				break;

			case ANGLE_270:
				if ((p & Gravity.LEFT) == Gravity.LEFT) {

					setGravityTop(innerLp);
				} else if ((p & Gravity.RIGHT) == Gravity.RIGHT) {
					setGravityBottom(innerLp);
				}

			}
			break;

		}
	}

	private void setGravityTop(FrameLayout.LayoutParams innerLp) {
		innerLp.gravity = Gravity.TOP;
		// The top margin moves the banner down from the square's top by the width minus 120 dp. At
		// a 1080 px width and density 3.0 it is 1080 - 360 = 720 px.
		innerLp.topMargin = innerLp.width - dpToPixel(120);
		bannerLayout.alignChildTop();
	}

	private void setGravityBottom(FrameLayout.LayoutParams innerLp) {
		innerLp.gravity = Gravity.BOTTOM;
		bannerLayout.alignChildBottom();
	}

	private void setGravityBottomLowL(RotateLayout.LayoutParams innerLp) {
		innerLp.gravity = RotateLayout.LayoutParams.BOTTOM;
		bannerLayout.alignChildBottom();
	}

	private void setGravityTopLowL(RotateLayout.LayoutParams innerLp) {
		innerLp.gravity = RotateLayout.LayoutParams.TOP;
		bannerLayout.alignChildTop();
	}

	public void updateLayout() {
		// Clears the flag before requesting layout, so a repeat call without new params does
		// nothing.
		if (layoutParamsChanged) {
			layoutParamsChanged = false;
			requestLayout();
			newApiRotateLayout.requestLayout();
			for (int i = 0; i < bannerLayout.getChildCount(); i++) {
				bannerLayout.getChildAt(i).requestLayout();
			}
		}
	}

	private int dpToPixel(float dp) {
		// Multiplies dp by the display density and truncates the result to an int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
