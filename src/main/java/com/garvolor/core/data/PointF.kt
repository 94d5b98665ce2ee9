package com.garvolor.core.data

data class PointF(
    var x: Float = 0F,
    var y: Float = 0F
)
