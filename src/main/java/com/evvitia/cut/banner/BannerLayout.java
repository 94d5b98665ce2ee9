package com.evvitia.cut.banner;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the banner views; uses a software layer where the API level allows it
 */
public class BannerLayout extends FrameLayout {

	/**
	 * Union banner views by common gravity
	 */
	public int currentGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

	/**
	 * ViewUpdateListener is parent
	 */
	private ViewUpdateListener listener;

	/**
	 * Counts only views added through addView(View). Other addView overloads do not change it.
	 */
	private int currentChildCount = 0;

	private boolean firstLayoutForceUpdate = true;

	public BannerLayout(Context context) {
		super(context);

		// setLayerType exists only from API 11.
		if (Build.VERSION.SDK_INT > 10)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	/**
	 * setListener must be called before the first addView, or the listener call throws
	 * NullPointerException.
	 */
	@Override public void addView(View view) {

		/**
		 * Adding new child and align its gravity to current one
		 */
		super.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, currentGravity));
		currentChildCount++;

		/**
		 * Notify parent when first child is added
		 */
		if (currentChildCount == 1) {

			// request parent layout update
			listener.requestParentUpdateLayout();
		}
	}

	/**
	 * Requests a parent layout update once, while there is exactly one child
	 */
	public void requestViewUpdate() {
		// Fires at most once, and only while exactly one child has been counted.
		if (currentChildCount == 1 && firstLayoutForceUpdate) {
			firstLayoutForceUpdate = false;
			listener.requestParentUpdateLayout();
		}
	}

	public void setListener(ViewUpdateListener listener) {
		this.listener = listener;
	}

	public void alignChildTop() {
		currentGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// One LayoutParams instance is shared by every child.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, currentGravity);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setLayoutParams(lp);
		}
	}

	public void alignChildBottom() {
		currentGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, currentGravity);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setLayoutParams(lp);
		}
	}

	/**
	 * Used by parent
	 */
	public interface ViewUpdateListener {
		void requestParentUpdateLayout();
	}
}
