/*
 * Flow collector that opens the CMP preferences screen on each activity it receives, through the
 * manager's adapter.
 */
package com.garvolor.gdpr2

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.FlowCollector

class PreferencesCollector(
	private val manager: Gdpr2Manager,
) : FlowCollector<AppCompatActivity> {
	
	override suspend fun emit(value: AppCompatActivity) {
		manager.cmpAdapter.showPreferences(value)
	}
}
