/*
 * Tracks GDPR consent for the app. init loads a remote config, picks a CMP adapter and drives
 * conflated broadcast channels, and every public flow, suspend call and blocking getter is built
 * from them. innerCmpStateChannel records the adapter lifecycle (INIT, IN_PROGRESS, then READY,
 * CMP_SKIPPED or ERROR). Answers stay provisional defaults until that state settles, after which
 * they come from cmpAdapter. cmpStateChannel carries the public outcome of notice and preferences
 * calls, and activityChannel supplies the activity those dialogs are shown on. init must run
 * first, since cmpAdapter is lateinit and is only assigned on the io dispatcher after the remote
 * config has loaded.
 */
package com.garvolor.gdpr2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpState
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprPublisherStatus
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.GdprVendorStatus
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Gdpr2Manager @Inject constructor(
    private val application: Application,
    private val dispatchers: IDispatcherProvider,
    internal val remoteRepository: Gdpr2ManagerApi.IRemoteRepository,
    internal val prefsRepository: Gdpr2ManagerApi.ISharedPrefsRepository,
    private val didomiCmpAdapterProvider: Provider<DidomiCmpAdapter>,
    private val deniedCmpAdapterProvider: Provider<DeniedCmpAdapter>,
) : Gdpr2ManagerApi.IGdprManager {
    /**
     * Used when loadRemoteConfig returns null: the CMP is enabled, GDPR applies and the network is
     * a DidomiConfig, so initCmpAdapter still picks and initializes an adapter without a remote
     * answer.
     */
    private val defaultRemoteConfig: Gdpr2ManagerApi.RemoteConfig = Gdpr2ManagerApi.RemoteConfig(
        cmpEnabled = DEFAULT_GDPR_CMP_ENABLED,
        gdprApplicable = DEFAULT_GDPR_APPLICABLE,
        cmpNetwork = Gdpr2ManagerApi.CmpNetwork.DidomiConfig(
            apiKey = "YOUR_DIDOMI_API_KEY"
        )
    )

    /**
     * A conflated channel keeps only the latest reference. clearActivity pushes an empty
     * reference, so a caller waiting through mapNotNull stays suspended until setActivity supplies
     * a live activity.
     */
    private val activityChannel = ConflatedBroadcastChannel<WeakReference<AppCompatActivity?>>()

    /**
     * Holds only the latest lifecycle value and starts at INIT. Each flow below restarts its inner
     * flow through flatMapLatest whenever this value changes.
     */
    internal val innerCmpStateChannel = ConflatedBroadcastChannel(InnerCmpState.INIT)
    internal val cmpStateChannel = ConflatedBroadcastChannel<CmpState>(CmpState.UNKNOWN)
    /**
     * This channel and consentStringChannel have no initial value, so flows over them, and any
     * combine using them, emit nothing until init's prefs reads complete.
     */
    internal val gdprApplicableChannel = ConflatedBroadcastChannel<Boolean>()
    internal val consentStringChannel = ConflatedBroadcastChannel<String>()
    /**
     * Starts with defaultRemoteConfig and is replaced once the remote load in initCmpAdapter
     * finishes.
     */
    internal val configChannel = ConflatedBroadcastChannel(defaultRemoteConfig)

    /**
     * Reading this before initCmpAdapter assigns it throws. In every branch it is assigned before
     * innerCmpStateChannel is set to CMP_SKIPPED or ERROR, and the READY state comes after init.
     */
    internal lateinit var cmpAdapter: ICmpAdapter

    /**
     * Makes the check of IN_PROGRESS and the write of IN_PROGRESS in showNotice one atomic step,
     * so two concurrent calls cannot both pass the check.
     */
    private val mutex = Mutex()

    override fun getGdprCmpStateUpdates(): Flow<CmpState> = cmpStateChannel.asFlow()

    override fun getConsentStringFlow(): Flow<String> = consentStringChannel.asFlow()

    override fun getGdprApplicableFlow(): Flow<Boolean> = gdprApplicableChannel.asFlow()

    private fun initConsentStringChannel(coroutineScope: CoroutineScope) {
        coroutineScope.launch(dispatchers.io) {
            // A missing TC string in prefs falls back to DEFAULT_GDPR_CONSENT_STRING, so the
            // channel always receives a value.
            consentStringChannel.offer(prefsRepository.getString(IABTCF_TC_STRING) ?: DEFAULT_GDPR_CONSENT_STRING)
        }
    }

    private fun initGdprApplicableChannel(coroutineScope: CoroutineScope) {
        coroutineScope.launch(dispatchers.io) {
            gdprApplicableChannel.offer(prefsRepository.getGdprApplicable())
        }
    }

    /**
     * The three calls each launch their own coroutine, so their work runs concurrently. The call
     * order fixes only launch order, not which one finishes first.
     */
    override fun init(coroutineScope: CoroutineScope) {
        initConsentStringChannel(coroutineScope = coroutineScope)
        initGdprApplicableChannel(coroutineScope = coroutineScope)
        initCmpAdapter(coroutineScope = coroutineScope)
    }

    override fun setActivity(activity: AppCompatActivity) {
        // A WeakReference keeps the channel from holding a destroyed activity alive.
        activityChannel.offer(WeakReference(activity))
    }

    override fun clearActivity() {
        activityChannel.offer(WeakReference(null))
    }

    /**
     * Returns false at once if a notice is already IN_PROGRESS, otherwise marks it IN_PROGRESS and
     * waits for the lifecycle to settle. It returns true only when the state is READY, GDPR
     * applies and the adapter says consent must be collected; every other path publishes an
     * outcome state and ends at the final return false.
     */
    override suspend fun showNotice(): Boolean {
        return mutex.withLock {
            if (cmpStateChannel.valueOrNull == CmpState.IN_PROGRESS) {
                return false
            } else {
                cmpStateChannel.offer(CmpState.IN_PROGRESS)
            }
        }.let {
            // getInnerFinalState filters out INIT and IN_PROGRESS, so the first two branches are
            // never reached.
            val state = getInnerFinalState()
            when (state) {
                InnerCmpState.INIT -> {}
                InnerCmpState.IN_PROGRESS -> {}
                InnerCmpState.READY -> {
                    if (cmpAdapter.gdprApplicable) {
                        return if (cmpAdapter.shouldConsentBeCollected) {
                            // Suspends until a live activity is present. If clearActivity ran
                            // last, this waits for the next setActivity call. take(1).single()
                            // yields exactly that one activity.
                            activityChannel.asFlow()
                                .mapNotNull { activityReference: WeakReference<AppCompatActivity?> -> activityReference.get() }
                                .take(1)
                                .single().apply {
                                    cmpAdapter.showNotice(this)
                                }
                            true
                        } else {
                            cmpStateChannel.offer(CmpState.DIALOG_NOT_REQUIRED)
                            false
                        }
                    } else {
                        // GDPR does not apply here, so no dialog is needed; this falls through to
                        // return false.
                        cmpStateChannel.offer(CmpState.GDPR_NOT_REQUIRED)
                    }
                }
                InnerCmpState.CMP_SKIPPED -> {
                    cmpStateChannel.offer(CmpState.CMP_SKIPPED)
                }
                InnerCmpState.ERROR -> {
                    cmpStateChannel.offer(CmpState.CMP_ERROR)
                }
            }
            return false
        }
    }

    /**
     * Returns false without showing anything unless the CMP is READY. Once READY, it waits for an
     * activity and returns true even when GDPR is not required.
     */
    override suspend fun showPreferences(): Boolean {
        return when (getInnerFinalState()) {
            InnerCmpState.INIT -> false
            InnerCmpState.IN_PROGRESS -> false
            InnerCmpState.READY -> {
                // collect runs for a single activity. return@collect leaves only the lambda, so
                // the method still returns true afterwards.
                activityChannel.asFlow()
                    .mapNotNull { activityReference: WeakReference<AppCompatActivity?> -> activityReference.get() }
                    .take(1)
                    .collect { activity ->
                        if (!cmpAdapter.gdprApplicable) {
                            cmpStateChannel.offer(CmpState.GDPR_NOT_REQUIRED)
                            return@collect
                        } else {
                            cmpStateChannel.offer(CmpState.IN_PROGRESS)
                        }
                        // The public state is written after the adapter call returns: COLLECTED
                        // when it reports a consent change, CANCELED otherwise.
                        cmpAdapter.showPreferences(activity).let { consentChanged: Boolean ->
                            cmpStateChannel.offer(if (consentChanged) CmpState.COLLECTED else CmpState.CANCELED)
                        }
                    }
                true
            }
            InnerCmpState.CMP_SKIPPED -> false
            InnerCmpState.ERROR -> false
        }
    }

    /**
     * INIT and IN_PROGRESS map to an empty flow, so this suspends until the CMP settles; once
     * READY it also waits past UNKNOWN, IN_PROGRESS and DIALOG_OPENED to an outcome state.
     */
    override suspend fun waitForFinalState(): CmpState {
        return innerCmpStateChannel.asFlow()
            .flatMapLatest { innerCmpState: InnerCmpState ->
                when (innerCmpState) {
                    InnerCmpState.INIT,
                    InnerCmpState.IN_PROGRESS -> emptyFlow<CmpState>()
                    // Because the channel is conflated, an outcome left from an earlier call, such
                    // as COLLECTED, is emitted at once and returned without waiting for a new one.
                    InnerCmpState.READY -> cmpStateChannel.asFlow()
                        .filter { cmpState: CmpState ->
                            cmpState != CmpState.UNKNOWN && cmpState != CmpState.IN_PROGRESS && cmpState != CmpState.DIALOG_OPENED
                        }
                    InnerCmpState.CMP_SKIPPED -> flowOf(CmpState.CMP_SKIPPED)
                    InnerCmpState.ERROR -> flowOf(CmpState.CMP_ERROR)
                }
            }
            .take(1)
            .single()
    }

    /**
     * Emits false until the lifecycle reaches READY, then follows the GDPR applicable flow. It
     * switches again on each lifecycle change.
     */
    override fun shouldShowReviseConsentButtonFlow(): Flow<Boolean> {
        return innerCmpStateChannel.asFlow()
            .flatMapLatest { innerCmpState: InnerCmpState ->
                when (innerCmpState) {
                    InnerCmpState.READY -> getGdprApplicableFlow()
                    else -> flowOf(false)
                }
            }
    }

    /**
     * combine waits until the resolver, the applicable flag and the consent string have each
     * emitted once, so nothing is emitted while the CMP is starting. It recomputes the whole map
     * whenever any of the three changes.
     */
    override fun getVendorsStatusFlow(vararg vendorIds: VendorId): Flow<Map<VendorId, GdprVendorStatus>> {
        return combine(
            innerCmpStateChannel.asFlow()
                .flatMapLatest { innerCmpState: InnerCmpState ->
                    if (innerCmpState.inProgress()) {
                        emptyFlow<IGdprVendorResolver>()
                    } else {
                        flowOf<IGdprVendorResolver>(cmpAdapter.gdprVendorResolver)
                    }
                },
            getGdprApplicableFlow().distinctUntilChanged(),
            getConsentStringFlow().distinctUntilChanged()
        ) { vendorResolver: IGdprVendorResolver, gdprApplicable: Boolean, consentString: String ->
            vendorIds.associateWith { vendorId: VendorId ->
                val gdprVendor: GdprVendor = vendorResolver.getGdprVendor(vendorId)
                // When GDPR does not apply, consent is taken as true. For example, gdprApplicable
                // false gives hasConsent true for every vendor without asking the adapter.
                val hasConsent: Boolean =
                    !gdprApplicable || doesVendorHasConsent(
                        cmpAdapter = cmpAdapter,
                        gdprVendor = gdprVendor
                    )

                GdprVendorStatus(
                    gdprVendor = gdprVendor,
                    gdprApplicable = gdprApplicable,
                    consentString = consentString,
                    hasConsent = hasConsent
                )
            }
        }
    }

    override fun getVendorStatusFlow(vendorId: VendorId): Flow<GdprVendorStatus> {
        // The map is built from this single id, so the lookup always finds it; mapNotNull only
        // narrows the type.
        return getVendorsStatusFlow(vendorId).mapNotNull { statuses: Map<VendorId, GdprVendorStatus> ->
            statuses[vendorId]
        }
    }

    override fun doesVendorHaveConsentFlow(vendorId: VendorId): Flow<Boolean> {
        // The flow includes the provisional Current default emitted while the CMP starts, and
        // Current and Final values are not told apart.
        return getVendorHaveConsent(vendorId = vendorId).map { result: Result<Boolean> -> result.value }
    }

    override fun doesVendorHaveConsent(vendorId: VendorId): Boolean {
        // runBlocking blocks the calling thread, but only until the first emission. While the CMP
        // is starting, that emission is Current(DEFAULT_GDPR_HAS_CONSENT), so this returns false
        // instead of waiting. An empty flow also yields false.
        return runBlocking {
            getVendorHaveConsent(vendorId = vendorId)
                .take(1)
                .map { result: Result<Boolean> -> result.value }
                .singleOrNull()
                ?: false
        }
    }

    @Throws(InterruptedException::class)
    override fun getGdprPublisherStatus(): GdprPublisherStatus {
        // The first emission may be the provisional default. Once READY, the public channel
        // already holds a value, so an answer from the adapter arrives without waiting for a new
        // state.
        val hasConsent: Boolean = runBlocking {
            getPublisherHaveConsent()
                .take(1)
                .single().value
        }
        // These read the current channel values, falling back to the defaults when init's prefs
        // reads have not finished.
        val gdprApplicable: Boolean = gdprApplicableChannel.valueOrNull ?: DEFAULT_GDPR_APPLICABLE
        val consentString: String = consentStringChannel.valueOrNull ?: DEFAULT_GDPR_CONSENT_STRING
        return GdprPublisherStatus(
            gdprApplicable = gdprApplicable,
            consentString = consentString,
            hasConsent = hasConsent
        )
    }

    @Throws(InterruptedException::class)
    override fun canPublisherUsePersonalData(): Boolean {
        val status: GdprPublisherStatus = getGdprPublisherStatus()
        // Personal data is allowed whenever GDPR does not apply. For example, gdprApplicable false
        // returns true even with hasConsent false.
        return if (status.gdprApplicable) {
            status.hasConsent
        } else {
            true
        }
    }

    @Throws(InterruptedException::class)
    override fun doesPublisherHaveConsent(): Boolean {
        val status: GdprPublisherStatus = getGdprPublisherStatus()
        return status.hasConsent
    }

    override fun canPublisherUsePersonalDataFlow(): Flow<Boolean> {
        // Keeping only Final results means nothing is emitted until the CMP settles. The consent
        // string is combined in so that a change to it produces a fresh emission.
        return combine(
            getPublisherHaveConsent()
                .filterIsInstance<Result.Final<Boolean>>()
                .map { result: Result.Final<Boolean> -> result.value }
                .distinctUntilChanged(),
            getGdprApplicableFlow()
                .distinctUntilChanged(),
            getConsentStringFlow()
                .distinctUntilChanged()
        ) { hasConsent: Boolean, gdprApplicable: Boolean, consentString: String ->
            GdprPublisherStatus(
                gdprApplicable = gdprApplicable,
                consentString = consentString,
                hasConsent = hasConsent
            )
        }
            .map { status: GdprPublisherStatus -> !status.gdprApplicable || status.hasConsent }
    }

    /**
     * Current carries the default while the CMP is starting; Final carries the settled answer,
     * read again at each CMP state, so an answered notice or revised choice reaches the flow.
     * CMP_SKIPPED and ERROR settle on no consent.
     */
    private fun getPublisherHaveConsent(): Flow<Result<Boolean>> {
        return innerCmpStateChannel.asFlow()
            .flatMapLatest { innerCmpState: InnerCmpState ->
                when (innerCmpState) {
                    InnerCmpState.INIT,
                    InnerCmpState.IN_PROGRESS -> flowOf<Result<Boolean>>(Result.Current(DEFAULT_GDPR_HAS_CONSENT))
                    // The emitted public state itself is ignored; each emission only triggers a
                    // fresh read from the adapter.
                    InnerCmpState.READY -> cmpStateChannel.asFlow().map { Result.Final(cmpAdapter.doesPublisherHaveConsent()) }
                    InnerCmpState.CMP_SKIPPED,
                    InnerCmpState.ERROR -> flowOf<Result<Boolean>>(Result.Final(DEFAULT_GDPR_HAS_CONSENT))
                }
            }
    }

    /**
     * Emits one value per lifecycle change. Once the lifecycle has settled, the vendor is resolved
     * again and consent is read from the adapter.
     */
    private fun getVendorHaveConsent(vendorId: VendorId): Flow<Result<Boolean>> {
        return innerCmpStateChannel.asFlow()
            .flatMapLatest { innerCmpState: InnerCmpState ->
                if (innerCmpState.inProgress()) {
                    flowOf<Result<Boolean>>(Result.Current(DEFAULT_GDPR_HAS_CONSENT))
                } else {
                    flowOf<Result<Boolean>>(
                        Result.Final(
                            doesVendorHasConsent(
                                cmpAdapter = cmpAdapter,
                                gdprVendor = cmpAdapter.gdprVendorResolver.getGdprVendor(vendorId)
                            )
                        )
                    )
                }
            }
    }

    /**
     * With GDPR applicable, any vendor whose isIabVendor() is true may launch whatever hasConsent
     * says; other vendors need hasConsent.
     */
    override fun canSdkBeLaunched(gdprVendorStatus: GdprVendorStatus): Boolean {
        return if (!gdprVendorStatus.gdprApplicable) {
            true
        } else if (gdprVendorStatus.gdprVendor.isIabVendor()) {
            true
        } else {
            gdprVendorStatus.hasConsent
        }
    }

    /**
     * Reads a snapshot of the current lifecycle value. Only READY asks the adapter, and an Unknown
     * vendor or an absent value gives false.
     */
    private fun doesVendorHasConsent(cmpAdapter: ICmpAdapter, gdprVendor: GdprVendor) = when (innerCmpStateChannel.valueOrNull) {
        InnerCmpState.INIT,
        InnerCmpState.IN_PROGRESS,
        InnerCmpState.ERROR,
        InnerCmpState.CMP_SKIPPED -> false

        InnerCmpState.READY -> when (gdprVendor) {
            is GdprVendor.Custom, is GdprVendor.Iab -> cmpAdapter.doesVendorHaveConsent(gdprVendor)

            GdprVendor.Unknown -> false
        }
        else -> false
    }

    internal suspend fun getConfig(): Gdpr2ManagerApi.RemoteConfig {
        // Returns whatever config is current: defaultRemoteConfig until the remote load in
        // initCmpAdapter publishes its result.
        return configChannel.asFlow()
            .take(1)
            .first()
    }

    /**
     * Lifecycle of the CMP adapter. INIT and IN_PROGRESS are transient; READY, CMP_SKIPPED and
     * ERROR are settled states.
     */
    enum class InnerCmpState {
        INIT,
        IN_PROGRESS,
        READY,
        CMP_SKIPPED,
        ERROR
    }

    /**
     * Distinguishes transient from settled states. Flows use it to decide between a provisional
     * default and an adapter answer.
     */
    internal fun InnerCmpState.inProgress(): Boolean =
        when (this) {
            InnerCmpState.INIT -> true
            InnerCmpState.IN_PROGRESS -> true
            InnerCmpState.READY -> false
            InnerCmpState.CMP_SKIPPED -> false
            InnerCmpState.ERROR -> false
        }

    /**
     * Current marks a provisional default reported before the CMP settles, and Final marks a
     * settled answer. Callers use value to read either one.
     */
    sealed class Result<T>(val value: T) {
        data class Current<T>(val v: T) :
            Result<T>(v)

        data class Final<T>(val v: T) :
            Result<T>(v)
    }

    /**
     * With cmpEnabled false, the denied adapter is used and the state becomes CMP_SKIPPED. With a
     * null network, the denied adapter is used and the state becomes ERROR. With a DidomiConfig,
     * listeners start first and the adapter is initialized; a false result sets ERROR, while READY
     * arrives through the adapter's events.
     */
    private fun initCmpAdapter(coroutineScope: CoroutineScope) {
        coroutineScope.launch(dispatchers.io) {
            innerCmpStateChannel.offer(InnerCmpState.IN_PROGRESS)
            val remoteConfig: Gdpr2ManagerApi.RemoteConfig =
                remoteRepository.loadRemoteConfig() ?: defaultRemoteConfig

            configChannel.offer(remoteConfig)

            if (remoteConfig.cmpEnabled) {
                cmpAdapter = when (remoteConfig.cmpNetwork) {
                    is Gdpr2ManagerApi.CmpNetwork.DidomiConfig -> {
                        didomiCmpAdapterProvider.get()
                    }
                    null -> {
                        deniedCmpAdapterProvider.get()
                    }
                }

                // Without a CMP network there is nothing to initialize or listen to
                if (remoteConfig.cmpNetwork is Gdpr2ManagerApi.CmpNetwork.DidomiConfig) {
                    listenCmpEvents(coroutineScope)
                    cmpAdapter.init(application, remoteConfig.cmpNetwork).let { cmpInitialized: Boolean ->
                        if (!cmpInitialized) {
                            innerCmpStateChannel.offer(InnerCmpState.ERROR)
                        }
                    }
                } else {
                    innerCmpStateChannel.offer(InnerCmpState.ERROR)
                }
            } else {
                cmpAdapter = deniedCmpAdapterProvider.get()
                innerCmpStateChannel.offer(InnerCmpState.CMP_SKIPPED)
            }
        }
    }

    private fun listenCmpEvents(coroutineScope: CoroutineScope) {
        coroutineScope.launch(dispatchers.io) {
            GdprApplicableChannelCollector(this@Gdpr2Manager).run()
        }
        coroutineScope.launch(dispatchers.io) {
            // Writes every applicable value, including the first one read from prefs by init, back
            // to prefs.
            getGdprApplicableFlow().collect { gdprApplicable: Boolean ->
                prefsRepository.setGdprApplicable(gdprApplicable)
            }
        }

        coroutineScope.launch(dispatchers.io) {
            // transformLatest cancels the previous transform on each lifecycle change, so only the
            // latest state's transform feeds ConsentStringCollector.
            innerCmpStateChannel.asFlow()
                .transformLatest(ConsentStringFlatMapLatest(this@Gdpr2Manager))
                .collect(ConsentStringCollector(this@Gdpr2Manager))
        }
        // The adapter's READY / ERROR and notice events move the inner and public states; the
        // notice-shown and consent-changed reports go to the remote repository. Both subscribe
        // before returning, so no event fired once init runs is missed.
        coroutineScope.launch(dispatchers.io, CoroutineStart.UNDISPATCHED) { CmpEventListener(this@Gdpr2Manager).run() }
        coroutineScope.launch(dispatchers.io, CoroutineStart.UNDISPATCHED) { listenCmpEvents() }
    }

    // Suspends until the CMP has left the INIT / IN_PROGRESS states
    private suspend fun getInnerFinalState(): InnerCmpState {
        // Returns immediately if the current value has already settled, because the conflated
        // channel replays it first.
        return innerCmpStateChannel.asFlow()
            .filter { state: InnerCmpState -> !state.inProgress() }
            .take(1)
            .single()
    }

    companion object {
        private const val TAG = "Gdpr2Manager"
        private const val DEFAULT_GDPR_CMP_ENABLED = true
        private const val DEFAULT_GDPR_APPLICABLE = true
        private const val DEFAULT_GDPR_CONSENT_STRING = ""
        private const val DEFAULT_GDPR_HAS_CONSENT = false

        /**
         * Preference key under which initConsentStringChannel looks up the stored TC string.
         */
        const val IABTCF_TC_STRING = "IABTCF_TCString"
    }
}
