/*
 * Takes the full height offered by the parent and a width equal to the right cutout safe inset,
 * which is zero without a cutout and 128 in edit mode.
 */
package com.garvolor.core_ui.cutout

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CutoutRightView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseCutoutView(context, attrs, defStyleAttr) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val cutout = getCutoutRect()
    setMeasuredDimension(cutout.right, View.MeasureSpec.getSize(heightMeasureSpec))
  }
}
