package com.garvolor.help_center.api

import android.app.Activity

import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi

import kotlinx.coroutines.flow.Flow

/**
 * Single entry point: builder() hands out an IBuilder, and its build() creates the manager.
 */
public interface HelpCenterApi {
    public fun builder(): IBuilder

    public interface IBuilder {
        public fun build(): IHelpCenterManager
    }

    public interface IHelpCenterManager {
        public fun init()
        public fun show(): Boolean

        public fun canShowUi(): Boolean
        public fun canShowUiFlow(): Flow<Boolean>
    }

    /**
     * Supplied by the host. HelpCenterComponent takes it as a component dependency, so each method
     * here becomes a binding.
     */
    public interface Dependencies {
        public fun adapter(): IHelpCenterAdapter
        public fun gdprManager(): Gdpr2ManagerApi.IGdprManager
        public fun dispatchers(): IDispatcherProvider
    }

    public interface IHelpCenterAdapter {
        public val vendorId: Gdpr2ManagerApi.VendorId

        public fun init()
        public fun show(): Boolean
    }

    public interface IActivityProvider {
        /**
         * Null when no activity is available. ZendeskHelpCenterAdapter.show then starts nothing
         * and returns false.
         */
        public fun getActivity(): Activity?
    }
}
