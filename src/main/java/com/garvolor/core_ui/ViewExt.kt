/*
 * View and Context helpers for visibility, theme lookups, unit conversion, inflation, alpha fades,
 * opening a store page and debouncing repeated calls. The three fade entry points check visibility
 * first, then share one private animator routine that can run a callback when the animation ends.
 * Debouncing keeps one shared list of weakly held receivers with the time of their last accepted
 * call, and the blocking variant runs the suspending one.
 */
package com.garvolor.core_ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.safedk.android.utils.Logger
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.runBlocking

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun Context.colorFromAttr(
    @AttrRes attr: Int
): Int {
    val typedValue = TypedValue()
    // The boolean result is ignored, so if the attribute does not resolve, the fresh TypedValue's
    // data (0) is returned.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Context.drawableFromAttr(
    @AttrRes attr: Int
): Drawable {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)

    @DrawableRes val resourceId: Int = typedValue.resourceId
    // If the drawable cannot be loaded, requireNotNull throws IllegalArgumentException with this
    // message.
    return requireNotNull(ContextCompat.getDrawable(this, resourceId)) {
        "Cannot load drawable $resourceId"
    }
}

/**
 * Tries the store's market scheme first, then falls back to the web details URL, and shows
 * errorRes only if neither can be opened. A null package name is put into the URL as the text
 * "null".
 */
fun Context.openMarket(appPackageName: String?, @StringRes errorRes: Int) {
    try {
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
    } catch (anfe: ActivityNotFoundException) {
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(this, errorRes, Toast.LENGTH_LONG).show()
        }
    }
}

fun Context.pxToDp(px: Int): Float {
    // For example, at density 2.0, 100 px gives 50.0 dp.
    return px / resources.displayMetrics.density
}

fun Context.dpToPx(dp: Int): Float {
    // For example, at density 2.625, 16 dp gives 42.0 px.
    return dp * resources.displayMetrics.density
}

fun View.removeFromParent() {
    (this.parent as? ViewGroup)?.removeView(this)
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot false, the view gets this group's layout params but is not added to it,
    // and the inflated view is returned. With true, the group itself is returned.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

private const val FADE_ANIMATION_DURATION = 400L

/* Does nothing unless the view is currently visible. */
fun View.fadeOutAndGone(durationMs: Long = FADE_ANIMATION_DURATION) {
    if (visibility != View.VISIBLE)
        return
    fadeAnimation(1f, 0f, durationMs) {
        gone()
    }
}

fun View.fadeOutAndHide(durationMs: Long = FADE_ANIMATION_DURATION) {
    if (visibility != View.VISIBLE)
        return
    fadeAnimation(1f, 0f, durationMs) {
        hide()
    }
}

fun View.fadeInAndShow(durationMs: Long = FADE_ANIMATION_DURATION) {
    if (visibility == View.VISIBLE)
        return
    // The view is made visible before the fade so that the animation from 0 to 1 can be seen.
    show()
    fadeAnimation(0f, 1f, durationMs)
}

fun View.fadeAnimationTo(alphaEnd: Float, durationMs: Long = FADE_ANIMATION_DURATION) {
    fadeAnimation(alpha, alphaEnd, durationMs)
}

private fun View.fadeAnimation(
    alphaStart: Float,
    alphaEnd: Float,
    durationMs: Long,
    doOnEnd: (() -> Unit)? = null
) {
    // Alpha is set to the start value right away, so a fade out always jumps to fully opaque
    // first.
    alpha = alphaStart
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd)
    )
    animator.duration = durationMs
    // The animator has no target object, so this listener applies each animated value to the view
    // itself.
    animator.addUpdateListener {
        alpha = it.getAnimatedValue("alpha") as Float
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // The visibility change runs only here, after the last frame has been applied.
            doOnEnd?.invoke()
            animator.removeAllUpdateListeners()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
    animator.start()
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

private val clickTimes = LinkedList<ClickTimeData>()

/* Runs the callback only if at least [interval] ms have passed since the last accepted call for the same receiver. */
suspend fun Any?.debounceSuspended(interval: Long = 300, callback: suspend () -> Unit): Boolean {
    // Entries whose receiver has been garbage collected are dropped first. A null receiver's entry
    // is also dropped on the next call, so a null receiver never finds an earlier time.
    clickTimes.removeAll { it.reference.get() == null }
    var clickData = clickTimes.firstOrNull { it.reference.get() == this }
    if (clickData == null) {
        clickData = ClickTimeData(WeakReference(this))
        clickTimes.add(clickData)
    }

    val prevTime = clickData.time
    val curTime = SystemClock.elapsedRealtime()

    // With the default interval of 300, if the last accepted call was at 1000, a call at 1200
    // returns false, and a call at 1300 runs the callback because 300 is not less than 300.
    return if (curTime - prevTime < interval)
        false
    else {
        clickData.time = curTime
        callback()
        true
    }
}

/**
 * runBlocking blocks the calling thread until the callback returns, and the result is whether the
 * callback ran.
 */
fun <T : Any> T.debounce(interval: Long = 300, callback: (T) -> Unit): Boolean = runBlocking {
    this@debounce.debounceSuspended(interval) {
        callback(this@debounce)
    }
}

fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    // A null intent is only logged and then ignored.
    if (intent == null)
        return
    context.startActivity(intent)
}
