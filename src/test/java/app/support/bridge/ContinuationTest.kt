/*
 * Tests the bridge in its Tasks roles: a Continuation that turns a TOTP start result into
 * MfaEnrollmentInfo, one that calls a PromiseSource with a reCAPTCHA token, and a failure listener
 * that completes a TaskCompletionSource. Continuations and listeners added without an executor are
 * posted to the main thread, so each helper idles the main looper before it reads the task.
 */
package app.support.bridge

import android.os.Looper
import auth.MfaEnrollmentInfo
import auth.ReCaptchaResult
import autherror.AuthException
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzahy
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recaptcha.PromiseSource

@RunWith(RobolectricTestRunner::class)
class ContinuationTest {
    private val auth = FirebaseAuth()
    private val source = object : PromiseSource {
        override fun callWithToken(token: String?): Any? = "called with $token"
    }

    private fun startTotp(task: Task<Any?>): Task<Any?> {
        val next = task.continueWithTask(MultiRoleBridge(auth, 7) as Continuation<Any?, Task<Any?>>)
        shadowOf(Looper.getMainLooper()).idle()
        return next
    }

    private fun recaptcha(task: Task<Any?>): Any? {
        val next = task.continueWith(MultiRoleBridge(source, 0))
        shadowOf(Looper.getMainLooper()).idle()
        return next.result
    }

    private fun failRecaptcha(e: Exception): Task<ReCaptchaResult> {
        val completion = TaskCompletionSource<ReCaptchaResult>()
        // completion.task is read right after idling, so the bridge has to complete it within the
        // failure callback.
        Tasks.forException<Any?>(e).addOnFailureListener(MultiRoleBridge(completion, 0))
        shadowOf(Looper.getMainLooper()).idle()
        return completion.task
    }

    @Test
    fun totpStartBecomesEnrollmentInfo() {
        // Each zzahy argument reappears, in the same order, in the info's fields, and the
        // FirebaseAuth handed to the bridge is kept as the same instance.
        val info = startTotp(Tasks.forResult(zzahy("secret", "SHA1", 6, 30, 1000L, "session"))).result as MfaEnrollmentInfo
        assertEquals(
            listOf("secret", "SHA1", 6, 30, 1000L, "session"),
            listOf(info.sharedSecretKey, info.hashingAlgorithm, info.codeLength, info.codeIntervalSeconds,
                info.enrollmentCompletionDeadline, info.sessionInfo)
        )
        assertSame(auth, info.auth)
    }

    @Test
    fun totpFailures() {
        val failure = IllegalStateException("offline")
        // A failed start passes its exception through unchanged.
        assertSame(failure, startTotp(Tasks.forException(failure)).exception)
        // Exceptions thrown by a continuation fail the next task, so these two rejected results
        // show up as its IllegalArgumentException.
        assertTrue(startTotp(Tasks.forResult(zzahs())).exception is IllegalArgumentException)
        assertTrue(startTotp(Tasks.forResult(zzahy("", "SHA1", 6, 30, 1000L, "session"))).exception is IllegalArgumentException)
    }

    @Test
    fun recaptchaTokenGoesToTheCall() {
        // The token from a successful task goes to callWithToken, whose return value becomes the
        // result.
        assertEquals("called with token", recaptcha(Tasks.forResult("token")))
    }

    @Test
    fun failedRecaptchaTokenCallsWithoutToken() {
        // A failed token task still leads to the call, with NO_RECAPTCHA in place of a token.
        assertEquals("called with NO_RECAPTCHA", recaptcha(Tasks.forException(IllegalStateException("no token"))))
    }

    @Test
    fun recaptchaFailureContinuesUnverified() {
        // Any ordinary failure completes the source with an all-null ReCaptchaResult rather than
        // failing it.
        val result = failRecaptcha(IllegalStateException("timeout")).result
        assertEquals(listOf(null, null, null), listOf(result.token, result.version, result.clientType))
    }

    @Test
    fun unauthorizedDomainFailsTheSource() {
        val e = AuthException("ERROR_UNAUTHORIZED_DOMAIN", "not allowed")
        // Only the unauthorized-domain code fails the source, and with the very same exception.
        assertSame(e, failRecaptcha(e).exception)
        // Any other AuthException code is handled like an ordinary failure and gives a null token.
        assertNull(failRecaptcha(AuthException("ERROR_INTERNAL", "x")).result.token)
    }
}
