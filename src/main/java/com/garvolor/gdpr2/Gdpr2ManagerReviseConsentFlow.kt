package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/**
 * Emits nothing while the CMP state is not settled, `false` when the CMP is skipped or failed,
 * and otherwise follows the GDPR applicability once the consent dialog is done.
 */
internal fun Gdpr2Manager.reviseConsentFlow(state: Gdpr2Manager.InnerCmpState): Flow<Boolean> = when (state) {
	Gdpr2Manager.InnerCmpState.INIT,
	Gdpr2Manager.InnerCmpState.IN_PROGRESS,
	-> emptyFlow()
	
	Gdpr2Manager.InnerCmpState.CMP_SKIPPED,
	Gdpr2Manager.InnerCmpState.ERROR,
	-> flowOf(false)
	
	// transformLatest cancels the running inner flow whenever a new CMP state arrives, so an
	// applicability flow started after an earlier DIALOG_CLOSED stops once, for example,
	// DIALOG_OPENED follows.
	Gdpr2Manager.InnerCmpState.READY -> cmpStateChannel.asFlow().transformLatest { cmpState ->
		
		emitAll(
			when (cmpState) {
			
				// Unsettled states emit nothing and only cancel the previous inner flow.
				Gdpr2ManagerApi.CmpState.UNKNOWN,
				Gdpr2ManagerApi.CmpState.DIALOG_OPENED,
				Gdpr2ManagerApi.CmpState.IN_PROGRESS,
				-> emptyFlow()
			
				Gdpr2ManagerApi.CmpState.GDPR_NOT_REQUIRED,
				Gdpr2ManagerApi.CmpState.CMP_SKIPPED,
				Gdpr2ManagerApi.CmpState.CMP_ERROR,
				-> flowOf(false)
			
				Gdpr2ManagerApi.CmpState.DIALOG_CLOSED,
				Gdpr2ManagerApi.CmpState.COLLECTED,
				Gdpr2ManagerApi.CmpState.CANCELED,
				Gdpr2ManagerApi.CmpState.DIALOG_NOT_REQUIRED,
				-> getGdprApplicableFlow()
			}
		)
	}
}
