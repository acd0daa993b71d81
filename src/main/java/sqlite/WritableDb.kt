/*
 * Wraps SQLiteDatabase; query binds args as string parameters, and the caller must close the
 * cursor.
 */
package sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class WritableDb(@JvmField val database: SQLiteDatabase) {
    fun execSQL(sql: String) {
        database.execSQL(sql)
    }

    fun query(sql: String, vararg args: String): Cursor {
        return database.rawQuery(sql, args)
    }
}
