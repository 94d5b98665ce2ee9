package com.unity3d.player

import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The lines UnitySendMessage prints while [block] runs; waits up to 5 s for [until] (for messages sent off the main thread). */
fun sentMessages(until: (List<String>) -> Boolean = { true }, block: () -> Unit): List<String> {
    val saved = System.out
    val out = ByteArrayOutputStream()
    fun lines() = out.toString().lines().filter { it.startsWith("UnitySendMessage ") }
    System.setOut(PrintStream(out, true))
    try {
        block()
        val end = System.currentTimeMillis() + 5000
        while (!until(lines()) && System.currentTimeMillis() < end) Thread.sleep(10)
    } finally {
        System.setOut(saved)
    }
    return lines()
}

/** Sets private static fields: the plugins keep their state in statics, which outlive a Robolectric test. */
fun setStatics(owner: Class<*>, vararg values: Pair<String, Any?>) = values.forEach { (name, value) ->
    owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
}
