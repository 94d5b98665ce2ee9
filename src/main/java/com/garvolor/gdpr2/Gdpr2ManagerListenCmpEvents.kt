/*
 * Forwards CMP adapter events to the remote repository: notice displays, plus consent changes with
 * the stored TC string and publisher consent; other events are ignored.
 */
package com.garvolor.gdpr2

import com.garvolor.logger.L
import kotlinx.coroutines.flow.collect

internal suspend fun Gdpr2Manager.listenCmpEvents() {
	cmpAdapter.events.collect { event ->
		when (event) {
			
			ICmpAdapter.Event.SHOW_NOTICE -> {
				remoteRepository.noticeShown()
			}
			ICmpAdapter.Event.CONSENT_CHANGED -> {
				
				val tcString = prefsRepository.getString("IABTCF_TCString")
				
				if (tcString == null) {
					L.nonFatal(
						Exception("cannot get `IABTCF_TCString` from shared prefs"),
					)
					// Skips only this event and collection goes on; a blank string is also
					// skipped, silently.
					return@collect
				}
				
				if (tcString.isBlank().not()) {
					remoteRepository.consentChanged(
						tcString,
						cmpAdapter.doesPublisherHaveConsent(),
					)
				}
			}
			else -> Unit
		}
	}
}
