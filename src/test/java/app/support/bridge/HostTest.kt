/*
 * Tests the bridge in host roles: reporting profile install results, rotating log files,
 * forwarding a data store, logging a log write failure, running an ad job, decoding platform
 * messages, creating objects by constructor and saving image picker results. Logs are read back
 * through Robolectric's ShadowLog, and the rotator works in a fresh temporary folder with a
 * threshold of 100.
 */
package app.support.bridge

import android.app.Activity
import android.content.BroadcastReceiver
import android.os.Bundle
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import com.vungle.warren.V_2
import com.vungle.warren.w0_2
import common.PortHolder
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.file.Files
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logevents.RotationListener
import logfiles.FileRotator
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import replies.Reply
import state.Store

@RunWith(RobolectricTestRunner::class)
class HostTest {
    private val receiver = ProfileInstallReceiver()
    private val rotator = FileRotator(Files.createTempDirectory("logs").toFile(), 100)
    /**
     * Set by the rotation listener to the rotator's current file at the moment it is told; stays
     * null when no rotation happens.
     */
    private var seenOnRotation: File? = null
    private val reply = object : Reply {}

    private fun lastLog(tag: String) = ShadowLog.getLogsForTag(tag).last()

    private fun rotate(count: Int) {
        // The listener reaches the rotator wrapped in a PortHolder, set anew before every event.
        rotator.listener = PortHolder(0).apply {
            delegate = object : RotationListener {
                override fun onRotated() {
                    seenOnRotation = rotator.currentFile
                }
            }
        }
        // The event names log_3 with count events; the count against the threshold decides whether
        // the rotator moves on.
        MultiRoleBridge(rotator, 0).onFileEvent(File("log_3"), count)
    }

    private fun installResult(code: Int, extra: Throwable?): ShadowLog.LogItem {
        // The receiver's result code can only be set while a pending result is attached, so each
        // call attaches a fresh ordered one.
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, true, false, null, 0, 0))
        // The bridge is expected to pass the code on as the receiver's result code and log it
        // under the ProfileInstaller tag.
        MultiRoleBridge(receiver, 0).onResult(code, extra)
        assertEquals(code, receiver.resultCode)
        return lastLog("ProfileInstaller")
    }

    @Test
    fun profileInstallResultIsLoggedAndSet() {
        val log = installResult(1, null)
        // Code 1 logs RESULT_INSTALL_SUCCESS at debug level.
        assertEquals(Log.DEBUG to "RESULT_INSTALL_SUCCESS", log.type to log.msg)
        MultiRoleBridge(receiver, 0).onCompressedDiagnostic()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", lastLog("ProfileInstaller").msg)
    }

    @Test
    fun profileInstallErrorsAndUnnamedCodes() {
        // Codes 6 to 8 are errors: each logs its name at error level with the extra as the
        // throwable.
        for ((code, name) in listOf(6 to "RESULT_BASELINE_PROFILE_NOT_FOUND", 7 to "RESULT_IO_EXCEPTION", 8 to "RESULT_PARSE_EXCEPTION")) {
            val failure = IOException(name)
            val log = installResult(code, failure)
            assertEquals(Triple(Log.ERROR, name, failure), Triple(log.type, log.msg, log.throwable))
        }
        // A code with no name still sets the result code and logs at debug level with an empty
        // message.
        val log = installResult(9, null)
        assertEquals(Log.DEBUG to "", log.type to log.msg)
    }

    @Test
    fun logRotatesAtThreshold() {
        val old = rotator.currentFile!!
        // A count of 100 reaches the threshold, so the file rotates.
        rotate(100)
        // Afterwards log_3_pending is in the folder, the old current file is gone and a different
        // current file exists.
        assertTrue(File(rotator.folder, "log_3_pending").exists())
        assertFalse(old.exists())
        assertNotEquals(old, rotator.currentFile)
        assertTrue(rotator.currentFile!!.exists())
        // The listener saw the new file, so it is told only after currentFile is replaced.
        assertSame(rotator.currentFile, seenOnRotation)
    }

    @Test
    fun logDoesNotRotateBelowThresholdOrWhenRenameFails() {
        val old = rotator.currentFile!!
        // 99 is below the threshold, so nothing moves.
        rotate(99)
        assertTrue(old.exists())
        // With the current file deleted the rename cannot work, so the rotation at 100 keeps the
        // file and tells no listener.
        old.delete()
        rotate(100)
        assertSame(old, rotator.currentFile)
        assertNull(seenOnRotation)
    }

    @Test
    fun dataStoreGoesToTheStoreHandedIn() {
        val values = MutableStateFlow<Any?>(1)
        val store = object : Store<Any?> {
            override val data = values

            override suspend fun update(transform: suspend (Any?) -> Any?): Any? {
                values.value = transform(values.value)
                return values.value
            }
        }
        val bridge = MultiRoleBridge(store, 0)
        runBlocking {
            // update and data go straight to the store handed in: the transform turns 1 into 2,
            // and the flow then gives 2.
            assertEquals(2, bridge.update { (it as Int) + 1 })
            assertEquals(2, bridge.data.first())
        }
    }

    @Test
    fun sdkLogWriteFailureIsLogged() {
        // The failure is expected in the log under tag w with this fixed text.
        MultiRoleBridge(0, false).onFailure()
        assertEquals("Failed to write sdk logs.", lastLog("w").msg)
    }

    @Test
    fun adReconfigureJobNeedsAppId() {
        val job = MultiRoleBridge(V_2(), 0)
        // The job returns 0 when the Bundle holds an appId and 1 when it does not.
        assertEquals(0, job.onRunJob(Bundle().apply { putString("appId", "app") }, w0_2()))
        assertEquals(1, job.onRunJob(Bundle(), w0_2()))
    }

    @Test
    fun platformMessagesAreDecodedAsJson() {
        MultiRoleBridge(com.vungle.warren.c0_2(), 0).onMessage(ByteBuffer.wrap("{\"key\":[1,2]}".toByteArray()), reply)
        // The handler does not catch bad JSON: the JSONException from decoding reaches the caller.
        assertThrows(JSONException::class.java) {
            MultiRoleBridge(com.vungle.warren.c0_2(), 0).onMessage(ByteBuffer.wrap("{\"key\":".toByteArray()), reply)
        }
    }

    class Broken {
        init {
            throw IllegalStateException("broken")
        }
    }

    abstract class Shape

    @Test
    fun objectFactoryCreatesThroughNoArgumentConstructor() {
        // create calls the stored no-argument constructor, here a StringBuilder's.
        assertTrue(MultiRoleBridge(StringBuilder::class.java.getConstructor(), 0).create() is StringBuilder)
    }

    @Test
    fun objectFactoryFailures() {
        // A throwing constructor surfaces as a RuntimeException whose cause carries the
        // constructor's message.
        val broken = assertThrows(RuntimeException::class.java) { MultiRoleBridge(Broken::class.java.getConstructor(), 0).create() }
        assertEquals("broken", broken.cause!!.message)
        // An abstract class cannot be instantiated and fails as a RuntimeException too.
        assertThrows(RuntimeException::class.java) { MultiRoleBridge(Shape::class.java.getConstructor(), 0).create() }
    }

    @Test
    fun imagePickerResultIsSaved() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val picker = MultiRoleBridge(activity, 0)
        // The duplicate a.jpg is saved once, as paths go into a string set.
        picker.saveResult(arrayListOf("a.jpg", "b.jpg", "a.jpg"), "denied", "no access")
        // Null arguments leave earlier values in place, so only the message is replaced.
        picker.saveResult(null, null, "later")
        val saved = activity.getSharedPreferences("flutter_image_picker_shared_preference", 0)
        assertEquals(setOf("a.jpg", "b.jpg"), saved.getStringSet("flutter_image_picker_image_path", null))
        assertEquals("denied", saved.getString("flutter_image_picker_error_code", null))
        assertEquals("later", saved.getString("flutter_image_picker_error_message", null))
    }
}
