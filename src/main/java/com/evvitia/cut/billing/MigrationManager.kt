/*
 * Saves the user's active in-app purchases as JSON in a private preferences file and uses that
 * saved entry as the gate for an update dialog. tryToPrepareDataToMigration must succeed first,
 * because getNeedShowUpdateAlert returns No until the entry exists. Once it exists, the remote
 * source decides whether to show the dialog. The dialog texts come from a SQLite file in the app's
 * external files directory, in the language of a stored setting or else the device. Each text
 * falls back to a built-in English default on its own. Purchase and query failures are logged
 * through L.nonFatal and never rethrown, while a failed remote call gives No without logging.
 */
package com.evvitia.cut.billing

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.core.os.LocaleListCompat
import com.google.gson.Gson
import com.garvolor.billing.manager.BillingManagerApi
import com.garvolor.core.data.Result
import com.garvolor.logger.L
import java.io.File
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MigrationManager @Inject constructor(
    private val application: Application,
    private val billingManager: BillingManagerApi.IBillingManager,
    private val updateAlertRemoteDataSource: IUpdateAlertRemoteDataSource
) : IMigrationManager {

    //region IMigrationManager

    override suspend fun tryToPrepareDataToMigration() {
        // A failed load is logged and becomes null, so nothing is written and any previously saved
        // entry is left as it was.
        val purchases = when (val loadPurchasesResult = billingManager.loadActiveInAppPurchases()) {
            is Result.Success -> loadPurchasesResult.data

            is Result.Error -> {
                L.nonFatal(Exception("Cannot load purchases", loadPurchasesResult.exception))
                null
            }
        }

        if (purchases != null) {
            try {
                // Serialization and preference errors are caught below, so this method never
                // throws them; apply() updates the in-memory preferences at once and writes to
                // disk asynchronously.
                val json = Gson().toJson(purchases)

                application.getSharedPreferences("SHARED_PREFERENCE_MIGRATION", Context.MODE_PRIVATE)
                    .edit()
                    .putString("SHARED_PREFERENCE_PURCHASES_KEY", json)
                    .apply()
            } catch (ex: Exception) {
                L.nonFatal(ex)
            }
        }
    }

    override suspend fun getNeedShowUpdateAlert(): IMigrationManager.NeedShowUpdateAlert {
        // Only the presence of the saved string marks readiness; any non-null value counts,
        // whatever it holds.
        val isReadyToMigration = application.getSharedPreferences(
            "SHARED_PREFERENCE_MIGRATION",
            Context.MODE_PRIVATE
        ).getString("SHARED_PREFERENCE_PURCHASES_KEY", null) != null

        if (isReadyToMigration.not()) {
            return IMigrationManager.NeedShowUpdateAlert.No
        }

        // Only a successful response with showDialog true yields Yes, and only then is the
        // database read for texts.
        return when (val result = updateAlertRemoteDataSource.getUpdateAlert()) {
            is Result.Success -> {
                if (result.data.showDialog) {
                    IMigrationManager.NeedShowUpdateAlert.Yes(
                        localization = getUpdateDialogLocalization()
                    )
                } else {
                    IMigrationManager.NeedShowUpdateAlert.No
                }
            }

            is Result.Error -> {
                // Remote errors are dropped without logging and treated as no dialog.
                IMigrationManager.NeedShowUpdateAlert.No
            }
        }
    }

    /**
     * Sets a boolean flag under its own key in the same preferences file, written asynchronously
     * through apply().
     */
    override suspend fun onUpdateAlertWasShown() {
        application.getSharedPreferences("SHARED_PREFERENCE_MIGRATION", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("SHARED_PREFERENCE_IS_MIGRATION_READY_KEY", true)
            .apply()
    }

    //endregion


    private fun getUpdateDialogLocalization(): IMigrationManager.UpdateDialogLocalization {
        // A null external directory is interpolated as the text "null", giving a relative path;
        // exists() then chooses between the database and the defaults.
        val file = File("${application.getExternalFilesDir(null)?.path}/$DATABASE_FILE")
        return if (file.exists()) {

            // Opened read-only and closed in also() after all three lookups. Each lookup falls
            // back independently, e.g. a missing button row gives "Download" while message and
            // error still come from the database.
            val db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            // The locale stored in the settings table wins; the device language is used only when
            // that setting is absent or unreadable.
            val locale = getCurrentLocale(db) ?: getDeviceLanguage()

            IMigrationManager.UpdateDialogLocalization(
                message = getLocalizationByKey(db, UPDATE_POPUP_MESSAGE_KEY, locale) ?: DEFAULT_UPDATE_POPUP_MESSAGE,
                buttonText = getLocalizationByKey(db, UPDATE_POPUP_BUTTON_KEY, locale) ?: DEFAULT_UPDATE_POPUP_BUTTON,
                errorOpeningPlayMarket = getLocalizationByKey(db, UPDATE_POPUP_ERROR_KEY, locale)
                    ?: DEFAULT_UPDATE_POPUP_ERROR,
            ).also { db.close() }

        } else {

            IMigrationManager.UpdateDialogLocalization(
                message = DEFAULT_UPDATE_POPUP_MESSAGE,
                buttonText = DEFAULT_UPDATE_POPUP_BUTTON,
                errorOpeningPlayMarket = DEFAULT_UPDATE_POPUP_ERROR
            )

        }
    }

    /**
     * Reads one translation: keyname selects the row and the locale string names the column. It
     * returns null when no row matches, the cell is NULL or the query throws, such as for a locale
     * with no column, so the caller uses its default.
     */
    private fun getLocalizationByKey(db: SQLiteDatabase, key: String, locale: String): String? {
        var cursor: Cursor? = null
        var value: String? = null
        try {
            // The locale is a column name, so it is quoted as an identifier; the key is bound as an argument
            cursor = db.rawQuery(
                "SELECT `${locale.replace("`", "``")}` FROM localization WHERE keyname == ?",
                arrayOf(key)
            )
            // Only the first matching row is read; takeIf skips the block on an empty cursor,
            // leaving value null.
            cursor.moveToFirst().takeIf { it }?.let {
                val index = cursor.getColumnIndex(locale)
                value = if (it && cursor.isNull(index).not()) {
                    cursor.getString(index)
                } else {
                    null
                }
            }
        } catch (ex: Exception) {
            L.nonFatal(ex)
        } finally {
            // The cursor is closed whether the query succeeds or throws.
            cursor?.close()
        }

        return value
    }

    /**
     * Returns svalue from the first settings row named 'loc', or null if the row or value is
     * missing or the query fails, which is logged.
     */
    private fun getCurrentLocale(db: SQLiteDatabase): String? {
        var cursor: Cursor? = null
        var locale: String? = null
        try {
            cursor = db.rawQuery("SELECT * FROM settings WHERE name == 'loc'", null)
            cursor.moveToFirst().takeIf { it }?.let {
                val svalue = cursor.getColumnIndex("svalue")
                locale = if (it && cursor.isNull(svalue).not()) {
                    cursor.getString(svalue)
                } else {
                    null
                }
            }
        } catch (ex: Exception) {
            L.nonFatal(ex)
        } finally {
            cursor?.close()
        }

        return locale
    }

    private fun getDeviceLanguage(): String {
        // Takes the first locale of the default list and builds "language" or "language-script",
        // e.g. Serbian in Latin script gives "sr-Latn", which is then used as the localization
        // column name.
        val locale: Locale = LocaleListCompat.getDefault()[0]!!

        return if (locale.script.isEmpty()) {
            locale.language
        } else {
            "${locale.language}-${locale.script}"
        } ?: "en"
    }

    /**
     * The keys name rows in the localization table; the DEFAULT_ texts are what
     * getUpdateDialogLocalization uses when the file, row or cell is missing.
     */
    companion object {

        private const val DATABASE_FILE = "db.sqlite"

        private const val UPDATE_POPUP_MESSAGE_KEY = "OldAndroidAppUpdatePopupMessage"
        private const val UPDATE_POPUP_BUTTON_KEY = "OldAndroidAppUpdatePopupButton"
        private const val UPDATE_POPUP_ERROR_KEY = "OldAndroidAppUpdatePopupError"

        const val DEFAULT_UPDATE_POPUP_MESSAGE =
            "Please download and launch the new version of the app. " +
                    "All your puzzles will be right there."

        const val DEFAULT_UPDATE_POPUP_BUTTON = "Download"

        const val DEFAULT_UPDATE_POPUP_ERROR = "Google Play Market is unavailable."

        const val LINK_TO_NEW_APP = "https://app.adjust.com/YOUR_TRACKER_TOKEN"
    }
}
