package com.garvolor.core.domain

import java.util.concurrent.atomic.AtomicReference

/**
 * Infix, value first: `result setTo ref` stores result into the reference.
 */
inline infix fun <T> T.setTo(atomic: AtomicReference<T>) {
    atomic.set(this)
}
