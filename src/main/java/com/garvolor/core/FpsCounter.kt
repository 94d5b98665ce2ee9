/*
 * Reports frames per second through the callback on every tenth frame, using the frame-to-frame
 * gaps recorded within the trailing intervalNano window. Each tick measures the gap since the
 * previous tick, and the first tick only stores a timestamp. FPS is one second divided by the
 * integer mean gap, so a 16,666,666 ns gap gives "60.0".
 */
package com.garvolor.core

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class FpsCounter(
    private val intervalNano: Long = TimeUnit.SECONDS.toNanos(1),
    private val callback: (String) -> Unit,
) {

    private val frameId = AtomicLong(0)
    private var prevDrawCallTm = -1L
    private val drawCallTimes = arrayListOf<Pair<Long, Long>>()
    private val fpsFormatter = "%.1f"

    fun tick() {
        val currentTm = System.nanoTime()
        if(prevDrawCallTm > 0) {
            drawCallTimes.removeAll { it.first < currentTm - intervalNano }
            drawCallTimes.add(currentTm to (currentTm - prevDrawCallTm))
            if ((frameId.incrementAndGet() % 10) == 0L) {
                callback(fpsFormatter.format(TimeUnit.SECONDS.toNanos(1).toFloat() / (drawCallTimes.sumOf { it.second } / drawCallTimes.size)))
            }
        }
        prevDrawCallTm = currentTm
    }
}
