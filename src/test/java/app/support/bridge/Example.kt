/*
 * Drives the RTSP header role with a CSeq of 3, a user agent and a session, then builds the work
 * database schema and checks it.
 */
package app.support.bridge

import android.database.sqlite.SQLiteDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sqlite.WritableDb

/**
 * The caller's part for two roles: RTSP request headers, and the work database. Run: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val request = MultiRoleBridge(3, "ExamplePlayer/1.0", "12345678")
        // The lower-case transport name is printed as Transport, its standard spelling.
        request.parseHeaders(listOf("transport: RTP/AVP;unicast;client_port=4588-4589", "Range: npt=0.000-"))
        println("Headers: " + request.build().headers)

        // SQLiteDatabase.create makes an in-memory database, so every run starts empty.
        val db = WritableDb(SQLiteDatabase.create(null))
        MultiRoleBridge.createSchema(db)
        val result = MultiRoleBridge.validateSchema(db)
        println("Work database valid: " + result.isValid + (result.message?.let { "\n$it" } ?: ""))
    }
}
