package com.garvolor.jigsawpuzzlescollectionhd.host

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper in step with real time, so posted and delayed work and the coroutines and
 * threads in the background all move on, until the main looper has been quiet for a while (and at
 * least [atLeast] ms have passed); [onStep] runs after each step.
 */
fun settle(atLeast: Long = 0, onStep: () -> Unit = {}) {
    val looper = shadowOf(Looper.getMainLooper())
    val start = System.currentTimeMillis()
    var quietSince = start
    while (System.currentTimeMillis() - start < 20_000 + atLeast) {
        val before = System.currentTimeMillis()
        Thread.sleep(25)
        val busy = !looper.isIdle
        try {
            looper.idleFor(Duration.ofMillis(System.currentTimeMillis() - before))
        } catch (e: Throwable) {
            println("error on the main thread: $e")
        }
        onStep()
        val now = System.currentTimeMillis()
        if (busy) quietSince = now
        if (now - quietSince > 600 && now - start >= atLeast) break
    }
}
