/*
 * A mutable 2D point with geometry helpers: translate and rotate always return a new point, scale
 * returns a new point unless the factor is 1, and distanceTo measures straight-line length. rotate
 * takes each coordinate from rotateX and rotateY with the same angle and pivot.
 */
package com.garvolor.core.data

import kotlin.math.sqrt

data class PointF(
    var x: Float = 0F,
    var y: Float = 0F
)

/**
 * Each coordinate moves away from the pivot by the factor; e.g. (4, 2) scaled by 2 about (1, 1)
 * gives (7, 3).
 */
fun PointF.scale(scale: Float, pivotX: Float, pivotY: Float): PointF {
    // Scale 1 returns this same instance, so later mutation shows in both.
    return if (scale == 1F) this
    else PointF(pivotX + (x - pivotX) * scale, pivotY + (y - pivotY) * scale)
}

fun PointF.translate(deltaX: Float, deltaY: Float): PointF {
    return PointF(x + deltaX, y + deltaY)
}

fun PointF.rotate(radians: Float, pivotX: Float, pivotY: Float): PointF {
    return PointF(
        rotateX(radians, x, y, pivotX, pivotY),
        rotateY(radians, x, y, pivotX, pivotY)
    )
}

fun PointF.distanceTo(target: PointF): Float {
    // E.g. (0, 0) to (3, 4) gives 5.
    return sqrt((target.x - x) * (target.x - x) + (target.y - y).toDouble() * (target.y - y)).toFloat()
}
