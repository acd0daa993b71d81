/*
 * Checks that MultiRoleBridge.createSchema builds a schema that MultiRoleBridge.validateSchema
 * accepts, and that validation flags a dropped index or a table created beforehand with other
 * columns. JUnit builds a new instance for each test, so each test gets its own empty in-memory
 * database from SQLiteDatabase.create(null).
 */
package app.support.bridge

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sqlite.WritableDb

@RunWith(RobolectricTestRunner::class)
class SchemaTest {
    private val db = WritableDb(SQLiteDatabase.create(null))

    /**
     * Expects a failure whose message names the table and its androidx.work.impl.model class,
     * followed by an Expected block and a Found block.
     */
    private fun assertInvalid(table: String) {
        val result = MultiRoleBridge.validateSchema(db)
        assertFalse(result.isValid)
        val message = result.message!!
        assertTrue(message, message.startsWith("$table(androidx.work.impl.model.$table).\n Expected:\n"))
        assertTrue(message.contains("\n Found:\n"))
    }

    @Test
    fun createdSchemaIsValid() {
        MultiRoleBridge.createSchema(db)
        val result = MultiRoleBridge.validateSchema(db)
        assertTrue(result.isValid)
        assertNull(result.message)
    }

    @Test
    fun missingIndexIsFound() {
        MultiRoleBridge.createSchema(db)
        db.execSQL("DROP INDEX `index_WorkTag_work_spec_id`")
        assertInvalid("WorkTag")
    }

    @Test
    fun changedColumnIsFound() {
        // The table exists with these columns before createSchema runs, and the test expects
        // validation afterwards to flag Preference.
        db.execSQL("CREATE TABLE `Preference` (`key` TEXT NOT NULL, `long_value` TEXT, PRIMARY KEY(`key`))")
        MultiRoleBridge.createSchema(db)
        assertInvalid("Preference")
    }
}
