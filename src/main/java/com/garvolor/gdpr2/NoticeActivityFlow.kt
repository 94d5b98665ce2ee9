/*
 * Unwraps a flow of weak activity references, emitting only activities still reachable; cleared
 * references are silently dropped, and each collection re-collects the source.
 */
package com.garvolor.gdpr2

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class NoticeActivityFlow(
	private val source: Flow<WeakReference<AppCompatActivity>>,
) : Flow<AppCompatActivity> {
	
	override suspend fun collect(
		collector: FlowCollector<AppCompatActivity>
	) = source.collect {
		it.get()?.let { activity ->
			collector.emit(activity)
		}
	}
}
