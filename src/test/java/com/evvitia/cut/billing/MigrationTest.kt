/*
 * Checks what the game hands over for migration: a ready flag and saved purchases in shared
 * preferences, and its SQLite data exposed through a content provider. Tests seed the preferences
 * and a db.sqlite file in external files, start the game, and then read results back from the
 * preferences, the content resolver or the next started activity. needShowUpdateAlert builds a
 * MigrationManager directly, with a fixed update answer, so the update decision can be checked
 * without any dialog. BillingStore and Toothpick are reset around each test.
 */
package com.evvitia.cut.billing

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.android.billingclient.api.BillingStore
import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.Result
import com.garvolor.jigsawpuzzlescollectionhd.App
import com.garvolor.jigsawpuzzlescollectionhd.host.clickInDialog
import com.garvolor.jigsawpuzzlescollectionhd.host.helper
import com.garvolor.jigsawpuzzlescollectionhd.host.startGame
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file whose keys the tests seed before starting and then read after the
     * migration has run.
     */
    private val prefs get() = app.getSharedPreferences("SHARED_PREFERENCE_MIGRATION", Context.MODE_PRIVATE)
    /**
     * Every provider query in these tests goes to this authority, with the path choosing which
     * data is answered.
     */
    private fun uri(path: String) = Uri.parse("content://com.garvolor.jigsawpuzzlescollectionhd.JigsawContentProvider/$path")

    @Before
    @After
    fun resetStore() = BillingStore.reset()

    /** The App scope outlives a Robolectric test: the next App must build its graph afresh. */
    @After
    fun closeApp() = Toothpick.reset()

    /** The game's db.sqlite: the saved locale and the update texts in English and [locale]. */
    private fun gameDatabase(locale: String) = SQLiteDatabase.openOrCreateDatabase(File(app.getExternalFilesDir(null), "db.sqlite"), null).apply {
        execSQL("CREATE TABLE settings (name TEXT, svalue TEXT)")
        execSQL("INSERT INTO settings VALUES ('loc', '$locale')")
        // The localization table has columns for en and de only, so a locale such as fr finds no
        // column of its own, which the fallback test relies on.
        execSQL("CREATE TABLE localization (keyname TEXT, en TEXT, de TEXT)")
        execSQL("INSERT INTO localization VALUES ('OldAndroidAppUpdatePopupMessage', 'Get the new app.', 'Hol dir die neue App.'), ('OldAndroidAppUpdatePopupButton', 'Download', 'Herunterladen')")
        execSQL("CREATE TABLE packs (id INTEGER, name TEXT)")
        execSQL("INSERT INTO packs VALUES (1, 'animals')")
        execSQL("CREATE TABLE pictures (id INTEGER, file TEXT)")
        execSQL("INSERT INTO pictures VALUES (10, 'p1.jpg')")
        // The database is closed before the game starts, so the game opens a file whose rows are
        // already written.
        close()
    }

    @Test
    fun updateAlertAfterConsentThenPurchasesStored() {
        prefs.edit().putString("SHARED_PREFERENCE_PURCHASES_KEY", "[]").commit() // saved by a previous run
        // Saved purchases plus a de locale make the update dialog appear, and its button text
        // comes from the de column.
        gameDatabase("de")
        BillingStore.recordPurchase("pack_animals")
        startGame()
        clickInDialog("Herunterladen")
        // The button starts an activity whose data is the update link.
        assertEquals("https://app.adjust.com/3ck55jq", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(prefs.getBoolean("SHARED_PREFERENCE_IS_MIGRATION_READY_KEY", false))
        // The purchase recorded in BillingStore replaces the empty list saved before the run, and
        // the ready flag is now set.
        assertTrue(prefs.getString("SHARED_PREFERENCE_PURCHASES_KEY", null)!!.contains("\"productId\":\"pack_animals\""))
    }

    @Test
    fun providerAnswersTheMigrationQueriesAndRefusesTheRest() {
        gameDatabase("de")
        prefs.edit().putBoolean("SHARED_PREFERENCE_IS_MIGRATION_READY_KEY", true).putString("SHARED_PREFERENCE_PURCHASES_KEY", "[]").commit()
        // The provider reads pictures from the device's fixed external path.
        File("/storage/emulated/0/Android/data/com.garvolor.jigsawpuzzlescollectionhd/files/pictures").apply { mkdirs() }
            .resolve("p1.jpg").writeBytes(byteArrayOf(1, 2, 3))
        val resolver = app.contentResolver
        // Queries a provider path and moves the cursor to its first row, so each assertion reads a
        // column directly.
        fun first(path: String, selection: String? = null) = resolver.query(uri(path), null, selection, null, null)!!.apply { moveToFirst() }
        assertEquals(1, first("is_migration_ready").getInt(0))
        assertEquals("[]", first("purchases").getString(0))
        // For table paths, column 1 is the second table column: name, file and svalue
        // respectively.
        assertEquals("animals", first("packs").getString(1))
        assertEquals("p1.jpg", first("pictures").getString(1))
        assertEquals("de", first("settings").getString(1))
        // For images, the selection is a file name under the pictures directory, and the answer is
        // that file's bytes as a blob.
        assertArrayEquals(byteArrayOf(1, 2, 3), first("images", "p1.jpg").getBlob(0))
        // A selection that climbs out of the pictures directory is rejected, an unlisted path is
        // unsupported, and inserts are refused.
        assertThrows(IllegalArgumentException::class.java) { first("images", "../db.sqlite") }
        assertThrows(UnsupportedOperationException::class.java) { first("levels") }
        assertThrows(UnsupportedOperationException::class.java) { resolver.insert(uri("packs"), ContentValues()) }
    }

    @Test
    fun popupUpdateVersionOpensTheStoreLink() {
        val activity = startGame().get()
        // PopupUpdateVersion shows a dialog whose OK button opens the app's store page.
        activity.helper.PopupUpdateVersion("New version", "Please update")
        clickInDialog("OK")
        assertEquals("https://play.google.com/apps/testing/com.garvolor.puzzles", shadowOf(app).nextStartedActivity.dataString)
    }

    /** The update check on its own, with a test answer in place of the backend's config.php. */
    private fun needShowUpdateAlert(updDialog: Int) = runBlocking {
        // The billing manager comes from the scope named App.APP_SCOPE_NAME. The anonymous data
        // source returns Success with showDialog true only when updDialog is 1.
        val billing = Toothpick.openScope(App.APP_SCOPE_NAME).getInstance(BillingManagerApi.IBillingManager::class.java)
        MigrationManager(app, billing, object : IUpdateAlertRemoteDataSource {
            override suspend fun getUpdateAlert(): Result<IUpdateAlertRemoteDataSource.IUpdateAlert> =
                Result.Success(object : IUpdateAlertRemoteDataSource.IUpdateAlert { override val showDialog = updDialog == 1 })
        }).getNeedShowUpdateAlert()
    }

    @Test
    fun noAlertWithoutSavedPurchasesOrWhenTheBackendSays0() {
        // With no saved purchases the answer is No even though the backend asks to show. Once
        // purchases are saved, a backend value of 0 also gives No.
        assertEquals(IMigrationManager.NeedShowUpdateAlert.No, needShowUpdateAlert(1))
        prefs.edit().putString("SHARED_PREFERENCE_PURCHASES_KEY", "[]").commit()
        assertEquals(IMigrationManager.NeedShowUpdateAlert.No, needShowUpdateAlert(0))
    }

    @Test
    fun missingLocalizationFallsBackToEnglishDefaults() {
        prefs.edit().putString("SHARED_PREFERENCE_PURCHASES_KEY", "[]").commit()
        gameDatabase("fr")
        // The cast fails the test if the answer is No. A fr locale has no localization column, so
        // all three texts fall back to MigrationManager's English defaults.
        val yes = needShowUpdateAlert(1) as IMigrationManager.NeedShowUpdateAlert.Yes
        assertEquals(
            IMigrationManager.UpdateDialogLocalization(
                MigrationManager.DEFAULT_UPDATE_POPUP_MESSAGE, MigrationManager.DEFAULT_UPDATE_POPUP_BUTTON, MigrationManager.DEFAULT_UPDATE_POPUP_ERROR
            ),
            yes.localization
        )
    }
}
