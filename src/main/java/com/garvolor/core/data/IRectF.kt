/*
 * Mutable rectangle contract with four float edges.
 */
package com.garvolor.core.data

interface IRectF {
    var left: Float
    var right: Float
    var top: Float
    var bottom: Float
}
