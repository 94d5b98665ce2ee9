/*
 * Geometry helpers for a mutable float rectangle given by its left, top, right and bottom edges.
 * Most helpers, such as rotate, scale, crop, translate, intersect and fitCropCenter, build a new
 * RectF and leave the receiver alone. The two update overloads instead write into the receiver in
 * place. Size and center come from width, height, centerX and centerY, and the scale, rotate and
 * crop helpers build on these. Edges are never normalized, so an inverted rect gives negative
 * sizes and passes through as it is.
 */
package com.garvolor.core.data

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The edge fields are var, so anyone holding a reference can change them; copy() and most helpers
 * below return separate instances.
 */
data class RectF(
    override var left: Float = 0.0F,
    override var top: Float = 0.0F,
    override var right: Float = 0.0F,
    override var bottom: Float = 0.0F
) : IRectF

/**
 * Corners are listed clockwise in y-down coordinates, starting at top-left.
 */
fun RectF.toPointsRect(): PointsRectF = PointsRectF(
    topLeft = PointF(x = left, y = top),
    topRight = PointF(x = right, y = top),
    bottomRight = PointF(x = right, y = bottom),
    bottomLeft = PointF(x = left, y = bottom)
)

// Only quarter turns (90, 180, 270) move the rect; any other angle keeps it as is.
fun RectF.rotate(
    degree: Float,
    pivotX: Float = centerX(),
    pivotY: Float = centerY()
): RectF = RectF(
    left = (if (degree % 360f == 270f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = top,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 180f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 90f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else left),
    top = (if (degree % 360f == 270f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = top,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 180f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 90f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else top),
    right = (if (degree % 360f == 270f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 180f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 90f) rotateX(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = top,
        pivotX = pivotX,
        pivotY = pivotY
    ) else right),
    bottom = (if (degree % 360f == 270f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = bottom,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 180f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = left,
        pointY = top,
        pivotX = pivotX,
        pivotY = pivotY
    ) else if (degree % 360f == 90f) rotateY(
        radians = Math.toRadians(degree.toDouble()).toFloat(),
        pointX = right,
        pointY = top,
        pivotX = pivotX,
        pivotY = pivotY
    ) else bottom)
)

/**
 * Computes both rotated coordinates and passes them to the callback once, synchronously, instead
 * of returning an object.
 */
fun rotate(radians: Float, pointX: Float, pointY: Float, pivotX: Float, pivotY: Float, result: (dstX: Float, dstY: Float) -> Unit) {
    result(
        rotateX(
            radians,
            pointX,
            pointY,
            pivotX,
            pivotY
        ),
        rotateY(
            radians,
            pointX,
            pointY,
            pivotX,
            pivotY
        )
    )
}

// X coordinate of the point rotated by the given angle around the pivot.
fun rotateX(radians: Float, pointX: Float, pointY: Float, pivotX: Float, pivotY: Float): Float {
    // Example from RectF.rotate: rect (0,0,10,20) turned 90 degrees about its center (5,10) takes
    // its left-bottom corner (0,20) to 5 + (-5)*0 - 10*1 = -5, the new left. The full result is
    // (-5,5,15,15), so width and height swap.
    return pivotX + (pointX - pivotX) * cos(radians) - (pointY - pivotY) * sin(radians)
}

// Y coordinate of the point rotated by the given angle around the pivot.
fun rotateY(radians: Float, pointX: Float, pointY: Float, pivotX: Float, pivotY: Float): Float {
    // In y-down screen coordinates a positive angle turns clockwise. Float cos and sin are not
    // exact at quarter turns, so results can be off by a tiny rounding error.
    return (pointX - pivotX) * sin(radians) + pivotY + (pointY - pivotY) * cos(radians)
}

/**
 * Measures between the two centers, not the edges. Example: centers (0,0) and (3,4) give 5.
 */
fun RectF.distanceTo(target: RectF): Float {
    val dX = target.centerX() - this.centerX()
    val dY = (target.centerY() - this.centerY()).toDouble()
    return sqrt(dX * dX + dY * dY).toFloat()
}

/**
 * Writes into the receiver, so every holder of this instance sees the new edges; left/right and
 * top/bottom order is not checked.
 */
fun RectF.update(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float
) {
    this.left = left
    this.top = top
    this.right = right
    this.bottom = bottom
}

/**
 * Copies edges field by field, so passing the receiver itself leaves it unchanged.
 */
fun RectF.update(rect: RectF) {
    this.left = rect.left
    this.top = rect.top
    this.right = rect.right
    this.bottom = rect.bottom
}

/**
 * Negative when right is less than left; nothing here reorders the edges.
 */
fun RectF.width(): Float = this.right - this.left

fun RectF.height(): Float = this.bottom - this.top

fun RectF.maxSide(): Float = max(this.width(), this.height())

/**
 * Example: left 10 and right 30 give 10 + 20 / 2 = 20.
 */
fun RectF.centerX(): Float = this.left + this.width() / 2

fun RectF.centerY(): Float = this.top + this.height() / 2

fun RectF.scale(scaleFactor: Float): RectF {
    // A factor of exactly 1 returns the receiver itself, not a copy, so a later update on the
    // result also changes the original.
    if (scaleFactor == 1f) return this

    val centerX = this.centerX()
    val centerY = this.centerY()
    // Each edge moves relative to the center, so the center stays put. Example: horizontal span
    // 0..100 with factor 0.5 has center 50, so left becomes 25 and right 75.
    return RectF(
        top = centerY + (this.top - centerY) * scaleFactor,
        left = centerX + (this.left - centerX) * scaleFactor,
        bottom = centerY + (this.bottom - centerY) * scaleFactor,
        right = centerX + (this.right - centerX) * scaleFactor
    )
}

/**
 * Unlike the single-factor overload, this always builds a new RectF, even for factors of 1 and 1.
 */
fun RectF.scale(scaleX: Float, scaleY: Float): RectF {
    val centerX = this.centerX()
    val centerY = this.centerY()
    return RectF(
        left = centerX + (this.left - centerX) * scaleX,
        top = centerY + (this.top - centerY) * scaleY,
        right = centerX + (this.right - centerX) * scaleX,
        bottom = centerY + (this.bottom - centerY) * scaleY
    )
}

/**
 * Trims the rect evenly on two opposite sides to match the width/height ratio, keeping its center.
 * Example: a 200x100 rect for a 100x100 viewport has ratio 1. Then 200/1 = 200 exceeds the height
 * of 100, so cropHorizontal = (200 - 100)/2 = 50, giving 50..150 across and 0..100 down.
 */
fun RectF.fitCropCenter(width: Float, height: Float): RectF {
    val viewportSideSize = max(width, height)
    val viewportRatio = width / height

    var cropHorizontal = 0F
    var cropVertical = 0F
    // cropRatio is the height needed at the viewport ratio for the full width. If it fits within
    // the current height, top and bottom are trimmed; otherwise left and right are.
    val cropRatio = this.width() / viewportRatio
    if (cropRatio <= this.height()) {
        cropVertical =  (this.height() - cropRatio) / 2
    } else {
        cropHorizontal = (this.width() - (this.height() * viewportRatio)) / 2
    }
    return this.copy(
        left = left + cropHorizontal,
        top = top + cropVertical,
        right = right - cropHorizontal,
        bottom = bottom - cropVertical
    )
}

/**
 * Both ranges are inclusive, so points on an edge count as inside; an inverted rect gives empty
 * ranges and matches no point.
 */
fun RectF.isInside(x: Float, y: Float) =
    x in this.left..this.right && y in this.top..this.bottom

/**
 * percent is a fraction of the width: 0.25 on a width of 200 moves left in by 50. A negative value
 * grows the rect.
 */
fun RectF.cropLeftPercent(percent: Float): RectF =
    copy(left = left + width() * percent)

fun RectF.cropRightPercent(percent: Float): RectF =
    copy(right = right - width() * percent)

fun RectF.cropTopPercent(percent: Float): RectF =
    copy(top = top + height() * percent)

fun RectF.cropBottomPercent(percent: Float): RectF =
    copy(bottom = bottom - height() * percent)

fun RectF.translate(deltaX: Float, deltaY: Float): RectF =
    copy(
        left = left + deltaX,
        top = top + deltaY,
        right = right + deltaX,
        bottom = bottom + deltaY
    )

/**
 * Comparisons are strict, so rects that only share an edge, such as right 10 and left 10, do not
 * intersect.
 */
fun RectF.isIntersect(rect: RectF): Boolean {
    val checkLeft = left < rect.right
    val checkRight = rect.left < right
    val checkTop = top < rect.bottom
    val checkBottom = rect.top < bottom
    return checkLeft && checkRight && checkTop && checkBottom
}

/**
 * The overlap takes the larger left and top and the smaller right and bottom. Example: (0,0,10,10)
 * and (5,5,20,20) give (5,5,10,10). With no overlap, including edge-only contact, a zero-size rect
 * at the origin is returned.
 */
fun RectF.intersect(rect: RectF): RectF {
    val left = rect.left
    val top = rect.top
    val right = rect.right
    val bottom = rect.bottom
    return if (isIntersect(rect)) {
        RectF(
            left = if (this.left < left) left else this.left,
            top = if (this.top < top) top else this.top,
            right = if (this.right > right) right else this.right,
            bottom = if (this.bottom > bottom) bottom else this.bottom,
        )
    } else RectF(
        left = 0F,
        top = 0F,
        right = 0F,
        bottom = 0F
    )
}
