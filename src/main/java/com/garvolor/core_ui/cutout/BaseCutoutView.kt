package com.garvolor.core_ui.cutout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * A [View] whose size is taken from the display cutout safe insets of the hosting activity.
 * In edit mode it draws a cross as a placeholder.
 */
@Suppress("LeakingThis")
abstract class BaseCutoutView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)

    // Only the layout preview draws the cross; at runtime the view draws nothing and just takes up
    // space.
    if (canvas != null && isInEditMode) {
      val width = measuredWidth.toFloat()
      val height = measuredHeight.toFloat()

      val paint : Paint = Paint()
      paint.color = Color.BLACK

      canvas.drawLine(0f, 0f, width, height, paint)


      val paint2 : Paint = Paint()
      paint2.color = Color.BLACK
      canvas.drawLine(width, 0f, 0f, height, paint2)
    }
  }

  /**
   * The display cutout safe insets packed into a [Rect]:
   * [Rect.top] = top inset
   * [Rect.left] = left inset
   * [Rect.right] = right inset
   * [Rect.bottom] = bottom inset
   */
  protected fun getCutoutRect(): Rect {
    // The preview has no activity window, so a fixed 128 px inset on every side gives it a visible
    // size.
    if (isInEditMode) return Rect(128, 128, 128, 128)
    // Cutouts exist only from API 28. An older API, a context that is not an AppCompatActivity,
    // insets not yet available or no cutout all give an empty Rect, so the side measures 0.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      ((context as? AppCompatActivity)?.window?.decorView?.rootWindowInsets?.displayCutout)?.let { cutout ->
        Rect(
          cutout.safeInsetLeft,
          cutout.safeInsetTop,
          cutout.safeInsetRight,
          cutout.safeInsetBottom
        )
      } ?: Rect()
    } else {
      Rect()
    }
  }
}
