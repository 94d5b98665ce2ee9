/*
 * Models a quadrilateral by four named, mutable corner points, with geometry on it: edges, size,
 * center, hit testing, center distance, and transforms that return a new PointsRectF. Width,
 * height, center and the edges read particular corners, so they fit an axis-aligned rectangle such
 * as the one update(RectF) writes. Point-level work goes to the PointF scale, translate and rotate
 * functions.
 */
package com.garvolor.core.data

import kotlin.math.abs
import kotlin.math.sqrt

data class PointsRectF(
    var topLeft: PointF = PointF(),
    var topRight: PointF = PointF(),
    var bottomRight: PointF = PointF(),
    var bottomLeft: PointF = PointF(),
) {
    /**
     * Each edge reads a single corner, so for a skewed shape right reflects only topRight and
     * bottom only bottomLeft.
     */
    val left: Float get() = topLeft.x
    val top: Float get() = topLeft.y
    val right: Float get() = topRight.x
    val bottom: Float get() = bottomLeft.y
}

/**
 * Takes over the other rectangle's corner objects, so both then share them, while the RectF
 * overload writes coordinates into this rectangle's own corners.
 */
fun PointsRectF.update(pointsRectF: PointsRectF) {
    this.topLeft = pointsRectF.topLeft
    this.topRight = pointsRectF.topRight
    this.bottomRight = pointsRectF.bottomRight
    this.bottomLeft = pointsRectF.bottomLeft
}

fun PointsRectF.update(pointsRectF: RectF) {
    topLeft.x = pointsRectF.left
    topLeft.y = pointsRectF.top
    topRight.x = pointsRectF.right
    topRight.y = pointsRectF.top
    bottomRight.x = pointsRectF.right
    bottomRight.y = pointsRectF.bottom
    bottomLeft.x = pointsRectF.left
    bottomLeft.y = pointsRectF.bottom
}

/**
 * Assumes topLeft holds the smallest x: topLeft (10,20) and bottomRight (50,80) give width 40 and
 * centerX 30.
 */
fun PointsRectF.centerX(): Float {
    return topLeft.x + width() / 2
}

fun PointsRectF.centerY(): Float {
    return topLeft.y + height() / 2
}

fun PointsRectF.width(): Float {
    return abs(bottomRight.x - topLeft.x)
}

fun PointsRectF.height(): Float {
    return abs(bottomLeft.y - topRight.y)
}

fun PointsRectF.scale(scale: Float, pivotX: Float = centerX(), pivotY: Float = centerY()): PointsRectF {
    return PointsRectF(
        this.topLeft.scale(scale, pivotX, pivotY),
        this.topRight.scale(scale, pivotX, pivotY),
        this.bottomRight.scale(scale, pivotX, pivotY),
        this.bottomLeft.scale(scale, pivotX, pivotY)
    )
}

fun PointsRectF.translate(deltaX: Float, deltaY: Float): PointsRectF {
    return PointsRectF(
        this.topLeft.translate(deltaX, deltaY),
        this.topRight.translate(deltaX, deltaY),
        this.bottomRight.translate(deltaX, deltaY),
        this.bottomLeft.translate(deltaX, deltaY)
    )
}

// Only right angles rotate; corners are reassigned so each keeps its position name after rotation
fun PointsRectF.rotate(degree: Float, pivotX: Float = centerX(), pivotY: Float = centerY()): PointsRectF {
    // Radians come from the raw angle, while the branch uses the normalized one. So -90 rotates by
    // -π/2 and takes the 270 branch. Angles such as 45, or -450 (which normalizes to -90), reach
    // the else branches and keep the receiver's own corners unrotated.
    val radians = Math.toRadians(degree.toDouble()).toFloat()
    val rotatedDegree = (degree + 360F) % 360F
    return PointsRectF(
        topLeft = if (rotatedDegree == 90F) {
            this.bottomLeft.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 180F) {
            this.bottomRight.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 270F) {
            this.topRight.rotate(radians, pivotX, pivotY)
        } else this.topLeft,

        topRight = if (rotatedDegree == 90F) {
            this.topLeft.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 180F) {
            this.bottomLeft.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 270F) {
            this.bottomRight.rotate(radians, pivotX, pivotY)
        } else this.topRight,

        bottomRight = if (rotatedDegree == 90F) {
            this.topRight.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 180F) {
            this.topLeft.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 270F) {
            this.bottomLeft.rotate(radians, pivotX, pivotY)
        } else this.bottomRight,

        bottomLeft = if (rotatedDegree == 90F) {
            this.bottomRight.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 180F) {
            this.topRight.rotate(radians, pivotX, pivotY)
        } else if (rotatedDegree == 270F) {
            this.topLeft.rotate(radians, pivotX, pivotY)
        } else this.bottomLeft,
    )
}

/**
 * Inclusive bounds: with topLeft (10,20), topRight.x 50 and bottomLeft.y 80, the point (10,80) is
 * inside. No point is inside when top exceeds bottom.
 */
fun PointsRectF.isInside(x: Float, y: Float): Boolean {
    return x >= topLeft.x && x <= topRight.x && y >= topLeft.y && y <= bottomLeft.y
}

fun PointsRectF.distanceTo(target: PointsRectF): Float {
    val centerX1 = centerX()
    val centerY1 = centerY()
    val centerX2 = target.centerX()
    val centerY2 = target.centerY()
    // Euclidean distance between centers; centers (0,0) and (3,4) give 5.
    return sqrt((centerX2 - centerX1) * (centerX2 - centerX1) + (centerY2 - centerY1).toDouble() * (centerY2 - centerY1)).toFloat()
}

/**
 * percent is a fraction, not 0–100. Width 40 at 0.25 shifts both left corners right by 10, and the
 * untouched corners remain the receiver's objects.
 */
fun PointsRectF.cropLeftPercent(percent: Float): PointsRectF {
    val crop = width() * percent
    return PointsRectF(
        topLeft = topLeft.translate(crop, 0F),
        topRight = topRight,
        bottomRight = bottomRight,
        bottomLeft = bottomLeft.translate(crop, 0F)
    )
}

/**
 * The negative crop moves the right corners left, so width 40 at 0.25 pulls topRight.x from 50 to
 * 40.
 */
fun PointsRectF.cropRightPercent(percent: Float): PointsRectF {
    val crop = -width() * percent
    return PointsRectF(
        topLeft = topLeft,
        topRight = topRight.translate(crop, 0F),
        bottomRight = bottomRight.translate(crop, 0F),
        bottomLeft = bottomLeft,
    )
}

/**
 * Adds the height fraction to the top corners' y, which shrinks the shape only when top is the
 * smaller y.
 */
fun PointsRectF.cropTopPercent(percent: Float): PointsRectF {
    val crop = height() * percent
    return PointsRectF(
        topLeft = topLeft.translate(0F, crop),
        topRight = topRight.translate(0F, crop),
        bottomRight = bottomRight,
        bottomLeft = bottomLeft,
    )
}

fun PointsRectF.cropBottomPercent(percent: Float): PointsRectF {
    val crop = -height() * percent
    return PointsRectF(
        topLeft = topLeft,
        topRight = topRight,
        bottomRight = bottomRight.translate(0F, crop),
        bottomLeft = bottomLeft.translate(0F, crop),
    )
}
