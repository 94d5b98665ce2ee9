/*
 * Drives the billing manager against BillingStore, whose static state each test seeds
 * (recordPurchase, setPaymentsAccepted) and inspects (ownedPurchases). setUp resets that store,
 * builds a resumed Activity, installs the billing client and manager modules plus test bindings,
 * and resolves the manager. tearDown resets Toothpick and the store again, so no state carries
 * over to the next test. Every manager call goes through call(), which starts the suspend block
 * unconfined and idles the main looper until it completes. Most tests call started() first so the
 * client is connected; the one that does not checks how calls fail before connection.
 */
package com.garvolor.billing

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.Base64
import com.android.billingclient.api.BillingStore
import com.garvolor.billing.clients.BillingClientsApi.IActivityProvider
import com.garvolor.billing.clients.BillingClientsApi.IAppStateLifecycle
import com.garvolor.billing.clients.BillingClientsApi.IGoogleSecurityKeyProvider
import com.garvolor.billing.clients.di.toothpick.BillingClientsModule
import com.garvolor.billing.manager.BillingManagerApi.IBillingManager
import com.garvolor.billing.manager.BillingManagerApi.Purchase
import com.garvolor.billing.manager.BillingManagerApi.PurchaseError
import com.garvolor.billing.manager.di.toothpick.BillingManagerModule
import com.garvolor.core.data.Result
import com.garvolor.core.data.ResultWithError
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import toothpick.Toothpick
import toothpick.ktp.KTP
import toothpick.ktp.binding.module

/** The billing manager through GoogleBillingClient and the billing stand-in, wired by the package's toothpick modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerTest {

    /**
     * A new manager is assigned in setUp before each test.
     */
    private lateinit var manager: IBillingManager

    @Before
    fun setUp() {
        BillingStore.reset()
        // setup() takes the activity through create, start and resume, so the purchase flow has a
        // live, resumed activity to launch from.
        val shown = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Test stand-ins for what the app's BillingDependenciesModule and AppModule bind (not in the build yet).
        val scope = KTP.openScope("billing-test")
        scope.installModules(BillingClientsModule(), BillingManagerModule(), module {
            bind(Context::class.java).toInstance(RuntimeEnvironment.getApplication())
            bind(Moshi::class.java).toInstance(Moshi.Builder().build())
            bind(IActivityProvider::class.java).toInstance(object : IActivityProvider { override val activity = shown })
            bind(IAppStateLifecycle::class.java).toInstance(object : IAppStateLifecycle {
                // A one-element flow that emits RESUMED once and then completes.
                override val stateFlow = flowOf(IAppStateLifecycle.State.RESUMED)
            })
            bind(IGoogleSecurityKeyProvider::class.java).toInstance(object : IGoogleSecurityKeyProvider {
                override val purchaseSecurityKey = ""
            })
        })
        // Resolved only after all three modules are installed, so the manager is built from the
        // clients and the bindings above.
        manager = scope.getInstance(IBillingManager::class.java)
    }

    @After
    fun tearDown() {
        Toothpick.reset()
        BillingStore.reset()
    }

    /** Runs a call on the main thread, idling the main looper until the stand-in's posted answers have come. */
    private fun <T> call(block: suspend IBillingManager.() -> T): T {
        // Dispatchers.Unconfined starts the block on the test thread, where it runs until its
        // first suspension. Later resumptions run on whichever thread resumes it.
        val result = GlobalScope.async(Dispatchers.Unconfined) { manager.block() }
        // Polls up to 300 rounds with a 10 ms sleep each, so at least 3 s pass before it gives up.
        // getCompleted() rethrows if the block threw.
        repeat(300) {
            if (result.isCompleted) return result.getCompleted()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("billing call did not finish")
    }

    /**
     * init() connects the client. Tests that need a connected client call this first.
     */
    private fun started() = call { init() }

    @Test
    fun loadsInAppPricesAndLeavesOutUnknownSkus() {
        started()
        // Two ids are requested and one price comes back: the unknown id is dropped rather than
        // making the whole call fail.
        val prices = call { loadInApps(listOf("removeads", "not_in_store")) } as Result.Success
        assertEquals(listOf("removeads" to "$2.99"), prices.data.map { it.productId to it.price })
    }

    @Test
    fun paidPurchaseIsDeliveredAndAcknowledged() {
        started()
        // After reset, payments are not accepted, and the flow ends UserCanceled, as the next test
        // shows. This line makes this purchase succeed.
        BillingStore.setPaymentsAccepted(true)
        val bought = (call { purchaseInApp("pack_animals") } as ResultWithError.Success).data
        assertEquals("pack_animals" to Purchase.State.PURCHASED, bought.productId to bought.state)
        assertEquals(Result.Success(true), call { acknowledgePurchase(bought) })
        // After acknowledgement, the store's only owned purchase is marked acknowledged, so the
        // call reached the store.
        assertTrue(BillingStore.ownedPurchases().single().isAcknowledged)
    }

    @Test
    fun unpaidFlowEndsCanceledAndOwnedProductAnswersAlreadyOwned() {
        started()
        // Payments are not enabled after reset, so the flow ends UserCanceled and the store
        // records nothing.
        assertEquals(ResultWithError.Error(PurchaseError.UserCanceled), call { purchaseInApp("removeads") })
        assertTrue(BillingStore.ownedPurchases().isEmpty())

        BillingStore.recordPurchase("removeads")
        // Once the product is recorded as owned, a second purchase attempt is answered with
        // AlreadyOwned.
        assertEquals(ResultWithError.Error(PurchaseError.AlreadyOwned), call { purchaseInApp("removeads") })
    }

    @Test
    fun activePurchasesAreRestoredAndAcknowledged() {
        started()
        BillingStore.recordPurchase("pack_landscapes")
        val active = (call { loadActiveInAppPurchases() } as Result.Success).data
        // A recorded purchase starts unacknowledged. After acknowledgement, a fresh load reports
        // it acknowledged.
        assertEquals(listOf("pack_landscapes" to false), active.map { it.productId to it.isAcknowledged })
        assertEquals(Result.Success(true), call { acknowledgePurchase(active.single()) })
        assertTrue((call { loadActiveInAppPurchases() } as Result.Success).data.single().isAcknowledged)
    }

    @Test
    fun subscriptionsHistoryAndReceipt() {
        started()
        val subs = (call { loadSubscriptions(listOf("premium_monthly")) } as Result.Success).data
        assertEquals(3, subs.single().freeTrialDays)
        BillingStore.recordPurchase("premium_monthly")
        val sub = (call { loadActiveSubscriptionPurchases() } as Result.Success).data.single()
        assertTrue(sub.isAutoRenewing)
        // Only a subscription was recorded, so the subscription history holds just that token and
        // the in-app history is empty.
        assertEquals(listOf(sub.purchaseToken), (call { loadSubscriptionHistory() } as Result.Success).data.map { it.purchaseToken })
        assertEquals(emptyList<Any>(), (call { loadInAppHistory() } as Result.Success).data)

        // The receipt is Base64 of a JSON object with store and originalJson. Comparing it with
        // Moshi's own output for the same map checks both key order and escaping.
        val receipt = (call { generateReceipt(sub) } as Result.Success).data
        val moshiJson = Moshi.Builder().build().adapter(Map::class.java).toJson(mapOf("store" to "googlePlay", "originalJson" to sub.originalJson))
        assertEquals(moshiJson, String(Base64.decode(receipt, Base64.DEFAULT)))
    }

    @Test
    fun clientUsedBeforeItIsConnectedFails() {
        // Without started(), loads return Result.Error and purchases map to
        // PurchaseError.NotFound.
        assertTrue(call { loadInApps(listOf("removeads")) } is Result.Error)
        assertEquals(ResultWithError.Error(PurchaseError.NotFound), call { purchaseInApp("removeads") })
    }

    @Test
    fun localVerificationRefusesWithTheProgramsEmptyKey() {
        started()
        BillingStore.recordPurchase("removeads")
        val owned = (call { loadActiveInAppPurchases() } as Result.Success).data.single()
        // The stand-in's purchases are unsigned; a signed one meets the empty key, which is no key.
        assertEquals(Result.Success(false), call { verifyPurchaseLocally(owned) })
        // Any non-empty signature takes the checking path, which here yields Result.Error with an
        // IOException cause rather than Success(false).
        val signed = call { verifyPurchaseLocally(owned.copy(signature = "c2lnbmF0dXJl")) } as Result.Error
        assertTrue(signed.exception.cause is java.io.IOException)
    }
}
