/*
 * Tests the help-center manager and its Zendesk adapter inside a TestApp scope, with the stored
 * consent answer set by the agree flag. helpCenter() builds the TestApp, installs the help-center
 * and adapter modules plus a configurator and an activity provider, and builds and inits the
 * manager. It then calls startConsent(), so the manager exists before consent is final. The
 * activity provider reads current on every access, so tests change the shown activity just by
 * assigning the field. Whether an init line appears in TestApp's captured output tells the tests
 * if the adapter initialised.
 */
package com.garvolor.help_center

import android.app.Activity
import com.garvolor.analytics.TestApp
import com.garvolor.help_center.api.HelpCenterApi
import com.garvolor.help_center.api.ZendeskAdapterApi
import com.garvolor.help_center.di.toothpick.HelpCenterModule
import com.garvolor.help_center.di.toothpick.ZendeskAdapterModule
import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator
import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator.CustomFiledId
import com.garvolor.help_center.zendesk.ZendeskHelpCenterConfigurator
import com.garvolor.jigsawpuzzlescollectionhd.R
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import toothpick.ktp.binding.module
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

/** HelpCenterManager + ZendeskHelpCenterAdapter (Zendesk stand-in) through HelpCenterModule / ZendeskAdapterModule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpCenterTest {

    /**
     * Assigned in helpCenter(), so each test must call that before tearDown runs close().
     */
    private lateinit var t: TestApp
    @Volatile private var current: Activity? = null

    @After fun tearDown() = t.close()

    /** The bindings HelpCenterDependenciesModule + ZendeskModule give (they are in jigsawpuzzlescollectionhd/di). */
    private fun helpCenter(agree: Boolean): HelpCenterApi.IHelpCenterManager {
        t = TestApp(agree)
        val app = t.app
        val scope = t.scope
        scope.installModules(HelpCenterModule(), ZendeskAdapterModule(), module {
            bind(HelpCenterApi.IHelpCenterAdapter::class.java).toProviderInstance(Provider {
                // The adapter is built on first request and then shared, so every lookup gets the
                // same instance.
                scope.getInstance(ZendeskAdapterApi.IBuilder::class.java).build()
            }).providesSingleton()
            // The category list, subject and custom fields passed here are what the first test
            // later finds in the started intent. The subject is the app name followed by " Android
            // 1.0 from App".
            bind(IZendeskHelpCenterConfigurator::class.java).toInstance(ZendeskHelpCenterConfigurator(
                app.getString(R.string.zendesk_app_id), app.getString(R.string.zendesk_client_id), app.getString(R.string.zendesk_url),
                "gdid-1", IZendeskHelpCenterConfigurator.GroupType.CATEGORY, listOf(360002253759),
                "${app.getString(R.string.app_name)} Android 1.0 from App",
                mapOf(CustomFiledId.APP_NAME to app.getString(R.string.app_name), CustomFiledId.GDID to "gdid-1")))
            bind(HelpCenterApi.IActivityProvider::class.java).toInstance(object : HelpCenterApi.IActivityProvider {
                override val activity get() = current
            })
        })
        val manager = scope.getInstance(HelpCenterApi.IBuilder::class.java).build()
        manager.init()
        // Runs after manager.init(), so consent becomes final while the manager is already set up.
        t.startConsent()
        return manager
    }

    @Test
    fun opensTheConfiguredCategoryWithSubjectAndFieldsOnTheCurrentActivity() {
        val manager = helpCenter(agree = true)
        // Waits for the printed init line that names the configured URL before checking the UI.
        t.waitFor("Zendesk init") { t.out().contains("Zendesk stand-in: init url=https://help.puzzles.example") }
        assertTrue(manager.canShowUi())
        // With current still null, show() returns false and starts nothing.
        assertFalse("no current activity", manager.show())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        current = activity
        assertTrue(manager.show())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HelpCenterActivity::class.java.name, intent.component!!.className)
        assertArrayEquals(longArrayOf(360002253759), intent.getLongArrayExtra(HelpCenterActivity.EXTRA_CATEGORY_IDS))
        assertEquals("Jigsaw Puzzles Collection HD Android 1.0 from App", intent.getStringExtra(RequestActivity.EXTRA_SUBJECT))
        // Each custom field arrives as id=value, in the map's order: APP_NAME first, then GDID.
        assertEquals(listOf("360016895734=Jigsaw Puzzles Collection HD", "360005894934=gdid-1"),
            intent.getStringArrayListExtra(RequestActivity.EXTRA_CUSTOM_FIELDS))
    }

    @Test
    fun withoutConsentNothingOpens() {
        val manager = helpCenter(agree = false)
        current = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With disagree stored, canShowUi and show are both false, no intent is started and no
        // init line is printed.
        assertFalse(manager.canShowUi())
        assertFalse(manager.show())
        assertNull(shadowOf(current).nextStartedActivity)
        assertFalse(t.out().contains("Zendesk stand-in: init"))
    }
}
