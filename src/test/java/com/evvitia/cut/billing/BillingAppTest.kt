/*
 * Drives in-app billing through the game's launcher activity under Robolectric, with BillingStore
 * holding the purchases the billing client sees. Each test starts the game with startGame and
 * calls Helper methods. output captures the lines sent toward the native side, and the tests keep
 * only those prefixed "UPJCore ". BillingStore and the Toothpick scopes are reset around every
 * test, so purchases and the App graph do not carry over into the next test.
 */
package com.evvitia.cut.billing

import com.android.billingclient.api.BillingStore
import com.evvitia.cut.AdvtPlugin
import com.garvolor.jigsawpuzzlescollectionhd.host.helper
import com.garvolor.jigsawpuzzlescollectionhd.host.output
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.Toothpick

/** Billing as the game calls it: Helper and AdvtPlugin on the launcher the App graph serves. */
@RunWith(RobolectricTestRunner::class)
class BillingAppTest {

    /**
     * Runs both before and after each test, so a test starts with an empty store even when the
     * previous one failed part-way.
     */
    @Before
    @After
    fun resetStore() = BillingStore.reset()

    /** The App scope outlives a Robolectric test: the next App must build its graph afresh. */
    @After
    fun closeApp() = Toothpick.reset()

    /**
     * Keeps only the lines addressed to the native side and drops any other output that output
     * captured.
     */
    private fun List<String>.native() = filter { it.startsWith("UPJCore ") }

    @Test
    fun pricesPaidPurchaseRestoreAndStartAcknowledge() {
        BillingStore.recordPurchase("pack_animals") // bought earlier, never acknowledged
        val helper = startGame().get().helper
        // Starting the game alone acknowledges the earlier purchase, before any Helper call is
        // made.
        assertTrue(BillingStore.ownedPurchases().single().isAcknowledged)

        val prices = output { helper.LoadInAppPrices("removeads,pack_animals,unknown_sku") }.native().single()
        assertTrue(prices.contains("\\\"productId\\\":\\\"pack_animals\\\",\\\"type\\\":\\\"inapp\\\",\\\"price\\\":\\\"\$1.99\\\""))
        // An SKU the store does not know still gets an entry, with an empty price and no type, and
        // it closes the JSON array.
        assertTrue(prices.endsWith("{\\\"productId\\\":\\\"unknown_sku\\\",\\\"price\\\":\\\"\\\"}]\")"))

        BillingStore.setPaymentsAccepted(true)
        val bought = output { helper.InAppPurchase("removeads") }.native()
        // A paid purchase gives three lines: state 1 first, then the purchased callback carrying
        // escaped JSON with restore=false, then state 5 last.
        assertEquals("UPJCore delegateInAppSetState(state=1, errorMsg=null)", bought.first())
        assertTrue(bought[1].startsWith("UPJCore delegateInAppPurchased(productId=null, originalJson=\"{\\\"productId\\\":\\\"removeads\\\""))
        assertTrue(bought[1].endsWith("restore=false)"))
        assertEquals("UPJCore delegateInAppSetState(state=5, errorMsg=null)", bought.last())
        assertTrue(BillingStore.ownedPurchases().all { it.isAcknowledged })

        val restored = output { helper.InAppRestore(null) }.native()
        // Restore reports each owned product with restore=true, in the order asserted: the earlier
        // pack, then removeads.
        assertEquals(listOf("pack_animals", "removeads"), restored.filter { it.startsWith("UPJCore delegateInAppPurchased(productId=null") && it.endsWith("restore=true)") }
            .map { it.substringAfter("productId\\\":\\\"").substringBefore("\\\"") })

        // The expected sum equals the micro amounts added: 2990000 + 1990000 = 4980000 micros,
        // shown as $4.98.
        assertEquals("\$4.98", AdvtPlugin.getInstance().GetPriceSum(arrayOf("\$2.99", "\$1.99"), arrayOf(2990000L, 1990000L), "USD"))
    }

    @Test
    fun unpaidFlowAndAlreadyOwnedProduct() {
        val helper = startGame().get().helper
        // Without setPaymentsAccepted(true), the store refuses the payment. The flow still opens
        // with state 1 and ends with state 5, and state 4 carries the error message in between.
        assertEquals(
            listOf(
                "UPJCore delegateInAppSetState(state=1, errorMsg=null)",
                "UPJCore delegateInAppSetState(state=4, errorMsg=\"purchaseError = General(e=java.lang.Exception: Cannot purchase)\")",
                "UPJCore delegateInAppSetState(state=5, errorMsg=null)"
            ),
            output { helper.InAppPurchase("removeads") }.native()
        )

        BillingStore.recordPurchase("removeads")
        // Buying a product the store already holds reports it as purchased instead of failing,
        // again in three lines, and acknowledges it.
        val owned = output { helper.InAppPurchase("removeads") }.native()
        assertTrue(owned[1].startsWith("UPJCore delegateInAppPurchased(productId=null, originalJson=\"{\\\"productId\\\":\\\"removeads\\\""))
        assertEquals(3, owned.size)
        assertTrue(BillingStore.ownedPurchases().single().isAcknowledged)
    }
}
