package com.garvolor.advertising_applovin.api

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.ads2.di.AdvertisingDomainApi
import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel
import com.garvolor.core.data.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the advertising module offers the app, and what the app must supply to it.
 */
interface AdvertisingApi {

    interface IAdvertisingManager : AdvertisingDomainApi.IAdvertisingManager {
        /**
         * True once the ad SDK has started for the current activity.
         */
        val initializedStateFlow: StateFlow<Boolean>

        /**
         * The advertising id, or null while it is unknown or may not be used.
         */
        val advertIdFlow: Flow<String?>

        fun init(coroutineScope: CoroutineScope)

        fun onActivityCrated(coroutineScope: CoroutineScope, activity: AppCompatActivity)

        suspend fun waitForAdvertIdInitialized()
    }

    interface IBannerManager {
        /**
         * The current banner view, or null when there is none.
         */
        val bannerViewFlow: StateFlow<View?>

        fun init(coroutineScope: CoroutineScope)

        fun initBanner(
            coroutineScope: CoroutineScope,
            activity: AppCompatActivity,
            container: ViewGroup,
            widthPx: Int,
            heightPx: Int,
        )

        fun hideBanner()

        fun showBanner()
    }

    interface IInterstitialManager {
        fun init(coroutineScope: CoroutineScope)

        fun onActivityCreated(coroutineScope: CoroutineScope, activity: AppCompatActivity)

        fun hasInterstitial(placement: IInterstitialPlacement): Boolean

        fun show(placement: IInterstitialPlacement, callback: Callback)

        fun show(placement: IInterstitialPlacement, onClosed: () -> Unit)

        interface Callback {
            fun shown()
            fun failed()
            fun onClicked()
            fun closed()
            fun skipped()
        }
    }

    interface IInterstitialPlacement {
        /**
         * The name the ads config lists in allowedPositions.
         */
        val rawValue: String
    }

    interface ISubscriptionRepository {
        suspend fun getState(): Flow<SubscriptionRepositoryState>

        interface SubscriptionRepositoryState {
            val hasPremium: Boolean
        }
    }

    interface IAdsRemoteDataSource {
        suspend fun getConfig(): Result<IAdConfigRootResponseModel>

        suspend fun getInterstitialLoadingTimeout(): Long

        suspend fun getRewardedLoadingTimeout(): Long

        suspend fun getBannerLoadingTimeout(): Long
    }

    interface IAdsLocalDataSource {
        suspend fun getAdvertId(): String?

        suspend fun setAdvertId(id: String?)
    }

    interface IAppState {
        val stateFlow: Flow<State>

        enum class State {
            RESUMED,
            PAUSED,
        }
    }
}
