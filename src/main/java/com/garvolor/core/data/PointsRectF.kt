package com.garvolor.core.data

data class PointsRectF(
    var topLeft: PointF = PointF(),
    var topRight: PointF = PointF(),
    var bottomRight: PointF = PointF(),
    var bottomLeft: PointF = PointF(),
) {
    /**
     * Edges are read straight from corners, so they are right only while the corners stay
     * axis-aligned.
     */
    val left: Float get() = topLeft.x
    val top: Float get() = topLeft.y
    val right: Float get() = topRight.x
    val bottom: Float get() = bottomLeft.y
}
