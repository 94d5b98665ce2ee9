/*
 * Serves migration data read-only to callers that query by URI. onCreate loads a preferences file
 * and opens an SQLite file in the app's external files directory. query() maps each matched URI to
 * a result: a readiness flag, whole tables from the database, raw image bytes, or a stored
 * purchases string, each as a one-row cursor or a raw query. Image names pass through a check that
 * keeps them inside the pictures directory. All write and type methods throw.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.garvolor.logger.L
import java.io.File

class JigsawContentProvider : ContentProvider() {

    private companion object {
        /**
         * Fixed absolute directory from which image names are resolved.
         */
        const val IMAGES_PATH = "/storage/emulated/0/Android/data/com.garvolor.jigsawpuzzlescollectionhd/files/pictures"

        const val AUTHORITY = "com.garvolor.jigsawpuzzlescollectionhd.JigsawContentProvider"
        /**
         * Codes returned by uriMatcher and switched on in query(); an unmatched URI returns
         * NO_MATCH and falls to the throwing branch.
         */
        const val MIGRATION_IS_READY_CODE = 1
        const val PACKS_CODE = 2
        const val PICTURES_CODE = 3
        const val SETTINGS_CODE = 7
        const val IMAGES_CODE = 8
        const val PURCHASES_CODE = 9

        const val COLUMN_IS_MIGRATION_READY = "isMigrationReady"
        const val COLUMN_PURCHASES = "purchases"
        const val COLUMN_IMAGE = "image"
        const val DATABASE_FOR_MIGRATION_FILE = "db.sqlite"
    }

    /**
     * Set only in onCreate. If the database file is missing, the table queries throw
     * UninitializedPropertyAccessException, while preference-backed queries still work because
     * sharedPreferences is assigned first.
     */
    private lateinit var database: SQLiteDatabase
    private lateinit var sharedPreferences: SharedPreferences
    private var uriMatcher: UriMatcher

    init {
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "is_migration_ready", MIGRATION_IS_READY_CODE)
            addURI(AUTHORITY, "packs", PACKS_CODE)
            addURI(AUTHORITY, "pictures", PICTURES_CODE)
            addURI(AUTHORITY, "settings", SETTINGS_CODE)
            addURI(AUTHORITY, "images", IMAGES_CODE)
            addURI(AUTHORITY, "purchases", PURCHASES_CODE)
        }
    }

    /**
     * Returns true only when the database opened; a missing file or any exception is logged as
     * non-fatal and reported as false.
     */
    override fun onCreate(): Boolean {
        var result = false
        try {
            context?.run {
                sharedPreferences =
                    getSharedPreferences("SHARED_PREFERENCE_MIGRATION", Context.MODE_PRIVATE)
                // If getExternalFilesDir returns null, the template yields "null/db.sqlite", which
                // goes to the not-found branch unless such a file exists.
                val databaseFile = File("${getExternalFilesDir(null)?.path}/$DATABASE_FOR_MIGRATION_FILE")
                if (databaseFile.exists()) {
                    // Opened read-only; this provider never writes to the database.
                    database = SQLiteDatabase.openDatabase(
                        databaseFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY
                    )
                    result = true
                } else {
                    L.nonFatal(Exception("Database not found in ${databaseFile.absolutePath}"))
                }
            }
        } catch (e: Exception) {
            L.nonFatal(e)
        }
        return result
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = when (uriMatcher.match(uri)) {
        MIGRATION_IS_READY_CODE -> {
            // Converts the stored boolean into an integer in a one-row cursor: 1 when set, and 0
            // when the key is absent or false.
            MatrixCursor(arrayOf(COLUMN_IS_MIGRATION_READY), 1).apply {
                newRow().add(
                    COLUMN_IS_MIGRATION_READY,
                    if (sharedPreferences.getBoolean("SHARED_PREFERENCE_IS_MIGRATION_READY_KEY", false)) {
                        1
                    } else {
                        0
                    }
                )
            }
        }
        // Returns every row and column of the table; projection, selection, arguments and
        // sortOrder are ignored, and the caller owns and must close the cursor.
        PICTURES_CODE -> database.rawQuery("SELECT * FROM pictures", null)
        PACKS_CODE -> database.rawQuery("SELECT * FROM packs", null)
        SETTINGS_CODE -> database.rawQuery("SELECT * FROM settings", null)
        IMAGES_CODE -> {
            // selection param contains image name
            val imageFile = resolveImageFile("$selection")
            MatrixCursor(arrayOf(COLUMN_IMAGE), 1).apply {
                // Loads the whole file into memory; a missing or unreadable file throws and the
                // exception reaches the caller.
                newRow().add(COLUMN_IMAGE, imageFile.readBytes())
            }
        }
        PURCHASES_CODE -> MatrixCursor(arrayOf(COLUMN_PURCHASES), 1).apply {
            // When the key is absent, the single cell holds null.
            newRow().add(COLUMN_PURCHASES, sharedPreferences.getString("SHARED_PREFERENCE_PURCHASES_KEY", null))
        }
        else -> {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Both paths are canonicalized, so ".." segments and symlinks are resolved before the prefix
     * check. "a.png" maps to pictures/a.png and passes, while "../x" becomes files/x and is
     * rejected. The appended separator keeps a sibling such as "pictures2" from matching the
     * "pictures" prefix.
     */
    private fun resolveImageFile(name: String): File {
        val baseDir = File(IMAGES_PATH).canonicalFile
        val file = File(baseDir, name).canonicalFile
        if (!file.path.startsWith(baseDir.path + File.separator)) {
            throw IllegalArgumentException("Invalid image name")
        }
        return file
    }

    /**
     * Only query is supported; every other operation throws regardless of the URI.
     */
    override fun getType(uri: Uri): String? = throw UnsupportedOperationException()

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException()

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = throw UnsupportedOperationException()
}
