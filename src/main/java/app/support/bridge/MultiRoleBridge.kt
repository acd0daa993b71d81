/*
 * Wraps one delegate object and a numeric kind so that a single class can serve many unrelated
 * callback and factory interfaces. Each constructor fixes kind and usually builds or stores the
 * delegate. Each interface method then casts delegate to the type its role needs and forwards to
 * it, so an instance only works for the role it was built for; calling another role's method fails
 * at the cast. Some roles involve more work here: converting WebView messages, folding task
 * results and managing an atomic load state. The companion object creates and checks a SQLite
 * schema for work records and tests dial-pad characters.
 */
package app.support.bridge

import audio.AudioConfig
import audio.AudioConfigApi29
import audio.AudioConfigApi32

import auth.MfaEnrollmentInfo
import auth.ReCaptchaResult

import autherror.AuthException

import boundary.BoundaryCasts

import channels.KeyEventChannel

import checks.BaseResult
import checks.CompositeResult
import checks.ExecutorHolder
import checks.FailureResult
import checks.ItemResult
import checks.MaybeResult
import checks.SuccessResult

import collect.RequestBuilder
import collect.RequestFactory
import collect.Validator

import common.KeyNormalizer
import common.PortHolder

import construction.ObjectFactory

import files.FileEventListener

import flow.StateHolder
import flow.Stream

import flowinternal.Symbols

import headers.HeaderBuilder

import jobs.Job

import logevents.LogWriteCallback
import logevents.RotationListener

import logfiles.FileRotator

import messaging.KeyEventDefaults
import messaging.KeyEventSource
import messaging.MessageDecoder
import messaging.MessageHandler

import peers.PeerCallable

import platform.VersionInfo

import profile.InstallCallback

import recaptcha.PromiseSource

import replies.Reply

import schema.ColumnInfo
import schema.ForeignKeyInfo
import schema.IndexInfo
import schema.TableInfo

import sqlite.WritableDb

import state.DataState
import state.ErrorState
import state.LoadState
import state.LoadStates
import state.ReadyState
import state.Store

import support.Callback

import timing.ThrottleTimer

import validation.ValidationResult

import webmessage.MessageListener
import webmessage.WebMessage

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView

import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzahy
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.vungle.warren.V_2
import com.vungle.warren.Vungle
import com.vungle.warren.c0_2
import com.vungle.warren.w0_2

import java.io.File
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface.WebMessagePayloadType
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Adapter that plays several roles; [kind] selects the role and [delegate] holds the wrapped object.
 */
class MultiRoleBridge : WebMessageListenerBoundaryInterface, InstallCallback, Continuation<Any?, Any?>,
    FileEventListener, OnFailureListener, LogWriteCallback, ProviderFactory, ObjectFactory, Job, Store<Any?>,
    MessageHandler, Callback {
    /**
     * Only then() (7 versus anything else), toString() (27) and the Int constructor's choice of
     * delegate read this; the other methods depend only on the runtime type of delegate.
     */
    @JvmField
    var kind: Int

    /**
     * Every role method casts this to its own expected type, so it must match the constructor that
     * was used. It stays null after the (kind, flag) constructor, and any method that casts it
     * then fails.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Sets only kind; flag is not read and delegate is left null until a caller assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form: the caller supplies both the role number and the object that role's methods
     * will cast delegate to.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Stores what RequestFactory.copyOf returns for callFactory, not callFactory itself, under
     * kind 2.
     */
    constructor(callFactory: RequestBuilder) {
        this.kind = 2
        this.delegate = RequestFactory.copyOf(callFactory)
    }

    /**
     * Builds media AudioAttributes with the config's content type and no flags, adding newer
     * options only where the running API level supports them. For example, on API 30 only the
     * capture policy is added; on API 32 or higher both the capture policy and the spatialization
     * behavior are added.
     */
    constructor(config: AudioConfig) {
        this.kind = 24
        val builder: AudioAttributes.Builder =
            AudioAttributes.Builder().setContentType(config.contentType).setFlags(0).setUsage(AudioAttributes.USAGE_MEDIA)
        // Read once so that both version checks below use the same value.
        val sdkInt: Int = VersionInfo.sdkInt
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // Capture policy exists from API 29 (Q), so it is set through the version-specific
            // helper only past that check.
            AudioConfigApi29.setAllowedCapturePolicy(builder, AudioAttributes.ALLOW_CAPTURE_BY_ALL)
        }
        if (sdkInt >= Build.VERSION_CODES.S_V2) {
            // Spatialization behavior exists from API 32 (S_V2), which is why it has a separate,
            // higher check than the capture policy.
            AudioConfigApi32.setSpatializationBehavior(builder, AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
        }
        this.delegate = builder.build()
    }

    constructor(messenger: KeyEventSource) {
        // The delegate is a KeyEventChannel on the "flutter/keyevent" channel name with
        // KeyEventDefaults.INSTANCE; the trailing null and 14 are passed through unchanged.
        this.kind = 29
        this.delegate = KeyEventChannel(messenger, "flutter/keyevent", KeyEventDefaults.INSTANCE, null, 14)
    }

    /**
     * Chooses the delegate from kind: 8, 11, 18, 19 and 23 each get their own object, and every
     * other value, including the 1 used by the header constructor below, gets a HeaderBuilder(8).
     * For example, kind 5 also ends up holding a HeaderBuilder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> this.delegate = ThrottleTimer(5)
            11 -> this.delegate = CopyOnWriteArrayList<Any?>()
            // The holder starts at LoadStates.INITIAL, which updateState treats like a ReadyState,
            // so the first update always replaces it.
            18 -> this.delegate = StateHolder(LoadStates.INITIAL)
            19 -> this.delegate = AtomicBoolean(false)
            // The Handler is bound to the main looper, so work posted through it runs on the main
            // thread whatever thread created this instance.
            23 -> this.delegate = Handler(Looper.getMainLooper())
            else -> this.delegate = HeaderBuilder(8)
        }
    }

    /**
     * Chains to this(1) so that delegate is already a HeaderBuilder before addHeader runs. Headers
     * are added in the order User-Agent, CSeq, then Session, and Session is added only when it is
     * not null. For example, cseq 3 is stored as the string "3".
     */
    constructor(cseq: Int, userAgent: String, session: String?) : this(1) {
        addHeader("User-Agent", userAgent)
        addHeader("CSeq", cseq.toString())
        if (session != null) {
            addHeader("Session", session)
        }
    }

    /**
     * Returns whatever the wrapped provider factory reports, unlike getSupportedFeatures below,
     * which always returns its own fixed two names.
     */
    override fun getWebViewFeatures(): Array<String>? {
        return (this.delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Turns an install result code into its constant name for logging and then passes the code on
     * to the receiver held in delegate. Codes not listed map to an empty message but are still
     * logged and forwarded.
     */
    override fun onResult(code: Int, extra: Serializable?) {
        val message: String = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // The three codes for a missing profile, an I/O error and a parse error are logged as
        // errors with extra attached; every other code, including unknown ones, is logged at debug
        // level.
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND &&
            code != ProfileInstaller.RESULT_IO_EXCEPTION &&
            code != ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.d("ProfileInstaller", message)
        } else {
            // For these three codes extra must be null or a Throwable, because of this cast.
            Log.e("ProfileInstaller", message, extra as Throwable?)
        }
        (this.delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onCompressedDiagnostic() {
        // Only logs; no result code is forwarded to the receiver for this diagnostic.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Rotates the rotator's current file once count reaches its threshold. The current file is
     * renamed to the event file's name plus "_pending", then a fresh file is started and the
     * listener is told. For example, with a threshold of 100, a count of 99 does nothing and a
     * count of 100 rotates.
     */
    override fun onFileEvent(file: File, count: Int) {
        val rotator = this.delegate as FileRotator
        // Because of the short-circuit, rename is tried only once the threshold is reached. If
        // rename returns false, currentFile is kept, no listener is called, and a later event
        // tries again.
        if (count >= rotator.threshold && rotator.rename(rotator.currentFile as File, file.name + "_pending")) {
            rotator.currentFile = rotator.newFile()
            // Copied to a local so that the null check and the call use the same listener even if
            // the field changes in between.
            val listener = rotator.listener
            if (listener != null) {
                (listener.delegate as RotationListener).onRotated()
            }
        }
    }

    /**
     * Forwards to the Store held in delegate; the suspend transform is wrapped in a lambda so it
     * runs inside the delegate's update.
     */
    override suspend fun update(transform: suspend (Any?) -> Any?): Any? {
        return (this.delegate as Store<Any?>).update { transform(it) }
    }

    override val data: Stream<Any?>
        get() = (this.delegate as Store<Any?>).data

    override fun then(task: Task<Any?>): Any? {
        // Kind 7 turns an MFA enrollment response into an MfaEnrollmentInfo task; every other kind
        // treats the task as a token lookup and hands the token to a PromiseSource.
        return when (this.kind) {
            7 -> {
                // A failed task becomes a failed task with the same exception. checkNotNull throws
                // if a failed task carries no exception.
                if (!task.isSuccessful) {
                    return Tasks.forException<Any?>(
                        Preconditions.checkNotNull(
                            task.exception
                        )
                    )
                }
                // The result must be a zzahy; any other zzahs subtype throws
                // IllegalArgumentException naming the class that was received.
                val result = task.result as zzahs
                if (result !is zzahy) {
                    throw IllegalArgumentException(
                        "Response should be an instance of StartTotpMfaEnrollmentResponse but was "
                                + result.javaClass.name + "."
                    )
                }
                // Three of the response values must be non-empty strings (checkNotEmpty throws
                // otherwise), the other three pass through unchecked, and the FirebaseAuth in
                // delegate is attached.
                Tasks.forResult(
                    MfaEnrollmentInfo(
                        Preconditions.checkNotEmpty(result.zzf()),
                        Preconditions.checkNotEmpty(result.zze()),
                        result.zzc(),
                        result.zzb(),
                        result.zzd(),
                        Preconditions.checkNotEmpty(result.zza()),
                        this.delegate as FirebaseAuth
                    )
                )
            }

            else -> {
                // For the other kinds, delegate must be a PromiseSource, and on both paths the
                // result is whatever callWithToken returns.
                val successful = task.isSuccessful
                val source = this.delegate as PromiseSource
                if (!successful) {
                    // A failure is logged with the exception's message and is not propagated; the
                    // call still goes ahead with a placeholder token.
                    Log.e(
                        "RecaptchaCallWrapper",
                        "Failed to get Recaptcha token, error - " + Preconditions.checkNotNull(
                            task.exception
                        ).message + "\n\n Failing open with a fake token."
                    )
                    // The literal "NO_RECAPTCHA" replaces the token, so the continuation's result
                    // comes from callWithToken on both the failure and success paths.
                    return source.callWithToken("NO_RECAPTCHA")
                }
                // The task result is cast to String?, so a successful task may pass a null token
                // through to callWithToken.
                source.callWithToken(task.result as String?)
            }
        }
    }

    /**
     * Completes the TaskCompletionSource held in delegate in either case, so anyone waiting on its
     * task is always released.
     */
    override fun onFailure(e: Exception) {
        Log.e(
            "p",
            "Failed to get reCAPTCHA token with error [" + e.message + "]- calling backend without app verification"
        )
        val source = this.delegate as TaskCompletionSource<ReCaptchaResult>
        // endsWith matches any code ending in UNAUTHORIZED_DOMAIN, whatever its prefix; only these
        // auth errors fail the source, and any other exception type or code takes the path below.
        if (e is AuthException && e.errorCode.endsWith("UNAUTHORIZED_DOMAIN")) {
            source.setException(e)
            return
        }
        // Any other failure completes the source with a ReCaptchaResult whose three values are all
        // null, so the caller continues without a token.
        source.setResult(ReCaptchaResult(null, null, null))
    }

    override fun onFailure() {
        // Only logs; nothing is rethrown or retried here.
        Log.e("w", "Failed to write sdk logs.")
    }

    /**
     * Converts a WebView message and its reply proxy from boundary objects into compat types, then
     * forwards them to the MessageListener in delegate. The message is dropped, and the listener
     * is not called, when its payload type is neither string nor array buffer.
     */
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val messageImpl = BoundaryCasts.castTo(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val ports = messageImpl.getPorts()
        // Sized to the port count, so a message with no ports gets an empty array, not null.
        val portHolders = arrayOfNulls<PortHolder>(ports.size)
        for (i in ports.indices) {
            // Each port gets its own PortHolder(12) whose delegate is set to the cast port
            // boundary object, keeping the same order as the incoming ports.
            val holder = PortHolder(12)
            holder.delegate = BoundaryCasts.castTo(
                WebMessagePortBoundaryInterface::class.java,
                ports[i]
            ) as WebMessagePortBoundaryInterface
            portHolders[i] = holder
        }
        // Typed payloads are read only when MESSAGE_PAYLOAD is supported; otherwise the older
        // getData path is used, which yields a string message.
        val payload: WebMessage?
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            val messagePayload = BoundaryCasts.castTo(
                WebMessagePayloadBoundaryInterface::class.java,
                messageImpl.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            // Only string and array-buffer payloads become messages; any other type leaves payload
            // null.
            payload = when (messagePayload.getType()) {
                WebMessagePayloadType.TYPE_STRING -> WebMessage(messagePayload.getAsString(), portHolders)
                WebMessagePayloadType.TYPE_ARRAY_BUFFER -> WebMessage(messagePayload.getAsArrayBuffer(), portHolders)
                else -> null
            }
        } else {
            // Without payload support the message is always built from the string data, so payload
            // is never null on this path.
            payload = WebMessage(messageImpl.getData(), portHolders)
        }
        // The reply proxy is converted only for messages that will actually be delivered.
        if (payload != null) {
            val replyProxyBoundary: IsomorphicObjectBoundaryInterface = BoundaryCasts.castTo(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // The boundary proxy's getOrCreatePeer receives a PeerCallable(replyProxyBoundary, 2)
            // to build the peer, and the result is cast to ReplyProxy before it reaches the
            // listener.
            val peer = replyProxyBoundary.getOrCreatePeer(PeerCallable(replyProxyBoundary, 2)) as ReplyProxy
            (this.delegate as MessageListener).onPostMessage(view, payload, sourceOrigin, isMainFrame, peer)
        }
    }

    /**
     * Reads the raw STATE field of the StateHolder in delegate and maps the Symbols.NULL sentinel
     * back to a Kotlin null, so callers never see the sentinel.
     */
    val currentState: LoadState?
        get() {
            val stateHolder = this.delegate as StateHolder
            // The sentinel is compared by identity (===), not by equals.
            val nullSymbol: MultiRoleBridge = Symbols.NULL
            val value = StateHolder.STATE.get(stateHolder)
            return (if (value === nullSymbol) null else value) as LoadState?
        }

    /**
     * Atomically moves the held state to [newState], unless the current state is final
     * or carries a version that is not older than the new one.
     */
    fun updateState(newState: LoadState) {
        // Compare-and-set loop that rereads the holder on every pass, so a write from another
        // thread between the read and the CAS makes the CAS fail and the decision is made again on
        // the fresh value.
        var stateHolder: StateHolder
        var expected: Any?
        var finalState: Any
        do {
            stateHolder = this.delegate as StateHolder
            finalState = Symbols.NULL
            // expected keeps the raw value just read; it is converted to null only for the state
            // decision below.
            expected = StateHolder.STATE.get(stateHolder)
            if (expected === finalState) {
                expected = null
            }
            val currentState = expected as LoadState?
            val nextState: LoadState = when (currentState) {
                is ReadyState, LoadStates.INITIAL -> newState
                is DataState -> {
                    if (newState.version > currentState.version) newState else currentState
                }
                is ErrorState -> currentState
                else -> throw NoWhenBranchMatchedException()
            }
            // The holder stores the sentinel, not null, so the CAS must compare against the
            // sentinel for the expected value to match.
            if (expected == null) {
                expected = finalState
            }
            // finalState is reused: from here on it holds the value to write. When the state is
            // kept, the same object is written back, which still succeeds if nothing changed.
            finalState = nextState
        } while (!stateHolder.compareAndSet(expected, finalState))
    }

    override fun onRunJob(configData: Bundle, runner: w0_2): Int {
        if (configData.getString("appId", null) == null) {
            // A missing or null "appId" in the job's bundle ends the job with 1 before anything
            // else is done.
            return 1
        }
        this.delegate as V_2
        // With an app id present, reConfigure is called and 0 is returned; the delegate must be a
        // V_2 or the cast throws first.
        Vungle.reConfigure()
        return 0
    }

    override fun onMessage(message: ByteBuffer?, reply: Reply) {
        MessageDecoder.decode(message)
        this.delegate as c0_2
    }

    /**
     * Runs all tasks and folds their results into a single result.
     */
    fun runAllAndMerge(tasks: List<Callable<Any?>>): BaseResult? {
        // The executor is created on the first call only, sized min(tasks.size,
        // defaultMaxConcurrency), and reused afterwards. With 3 tasks and a limit of 8, the pool
        // gets 3 threads, and a later call with 10 tasks still runs on those 3. An empty first
        // list asks for a pool of 0 threads, which Executors rejects outside the try below.
        val strategy: ExecutorHolder = this.delegate as ExecutorHolder
        if (strategy.executor == null) {
            val maxThreadsNeeded = tasks.size
            strategy.executor = Executors.newFixedThreadPool(min(maxThreadsNeeded, strategy.defaultMaxConcurrency))
        }

        return try {
            // invokeAll blocks until every task is done. The futures are kept on the holder and
            // cleared again only by the catch blocks.
            strategy.invocationResults = strategy.executor?.invokeAll(tasks)
            val results: MutableList<BaseResult> = ArrayList<BaseResult>()
            for (future in strategy.invocationResults!!) {
                // get() rethrows a task's own failure wrapped in ExecutionException, which the
                // general catch turns into a FailureResult for the whole batch. Values that are
                // not a BaseResult, including null, are skipped.
                val result = future.get()
                val baseResult = result as? BaseResult
                if (baseResult != null) {
                    results.add(baseResult)
                }
            }

            // A single SuccessResult wins over everything else.
            if (results.any { it is SuccessResult }) {
                return SuccessResult.INSTANCE
            }
            val maybeSuccesses: MutableList<BaseResult> = ArrayList<BaseResult>()
            val nonMaybeResults: MutableList<BaseResult> = ArrayList<BaseResult>()
            for (result in results) {
                // Only a MaybeResult with a non-null value counts as a maybe; a MaybeResult
                // holding null goes to nonMaybeResults with everything else.
                if (result is MaybeResult && result.value != null) {
                    maybeSuccesses.add(result)
                } else {
                    nonMaybeResults.add(result)
                }
            }
            // Also reached when no task returned a BaseResult at all, so an all-skipped batch
            // yields MaybeResult(Unit).
            if (nonMaybeResults.isEmpty()) {
                return MaybeResult(Unit)
            }
            val failures: MutableList<ItemResult> = ArrayList<ItemResult>()
            for (result in nonMaybeResults) {
                // Only ItemResult values are kept as failures; other non-maybe results are
                // dropped. If none remain, no group is formed and the result is a CompositeResult
                // over an empty list.
                val itemResult = result as? ItemResult
                if (itemResult != null) {
                    failures.add(itemResult)
                }
            }
            // Failures are grouped by simple class name plus reason, and LinkedHashMap keeps
            // first-seen group order. For A(r1), B(r2), A(r1) the flattened list is A, A, B.
            val groupedFailures: MutableMap<Pair<String, Any?>, MutableList<ItemResult>> = LinkedHashMap()
            for (failure in failures) {
                val key = Pair(failure::class.java.getSimpleName(), failure.reason())
                groupedFailures.getOrPut(key) { mutableListOf() }.add(failure)
            }
            val compositeList = groupedFailures.values.flatten()
            // With exactly one group, only its first failure is returned. For example, two
            // failures of the same class and reason yield just the first one.
            if (groupedFailures.keys.size == 1) compositeList.first() else CompositeResult(compositeList)
        } catch (e: InterruptedException) {
            // Clears the stored futures and restores the thread's interrupt flag, which catching
            // InterruptedException had cleared, so callers can still see the interruption.
            strategy.invocationResults = null
            Thread.currentThread().interrupt()
            FailureResult(e)
        } catch (e: Exception) {
            // Any other exception, including a task failure surfacing through get(), discards the
            // stored futures and becomes a FailureResult.
            strategy.invocationResults = null
            FailureResult(e)
        }
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        // Like createWebView and getWebkitToCompatConverter, this asks the wrapped factory and
        // casts the returned object to the boundary interface through BoundaryCasts.
        return BoundaryCasts.castTo(
            StaticsBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).statics
        )
    }

    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface? {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webview)
        )
    }

    override fun getSupportedFeatures(): Array<String> {
        // Fixed list that does not depend on delegate; compare getWebViewFeatures, which asks the
        // delegate.
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return BoundaryCasts.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        )
    }

    override fun toString(): String {
        return when (this.kind) {
            // Kind 27 requires a String delegate and wraps it in angle brackets, for example "abc"
            // becomes "<abc>"; any other kind falls back to Any.toString.
            27 -> "<" + (this.delegate as String) + ">"
            else -> super.toString()
        }
    }

    /**
     * Calls the no-arg Constructor held in delegate. An abstract or uninstantiable class, or an
     * exception thrown by the constructor, becomes a RuntimeException; for the latter the
     * constructor's own exception is the cause rather than the reflective wrapper. An access
     * failure becomes an AssertionError.
     */
    override fun create(): Any {
        val constructor = this.delegate as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke " + constructor + " with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke " + constructor + " with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    fun addHeader(name: String, value: String) {
        // trim with `it <= ' '` strips spaces and control characters from both ends; the name is
        // also passed through KeyNormalizer.normalize. For example, "  CSeq " with value " 3 " is
        // stored under the normalized form of "CSeq" with the value "3".
        val trimmedName: String = KeyNormalizer.normalize(name.trim { it <= ' ' })
        val trimmedValue: String = value.trim { it <= ' ' }
        val builder = this.delegate as HeaderBuilder
        // Validation runs on the trimmed values before anything is stored, so a rejected entry
        // leaves the map unchanged.
        Validator.checkEntry(trimmedName, trimmedValue)
        val headerMap = builder.entries
        var valuesForName = headerMap[trimmedName]
        // Repeated names append to one list instead of replacing it, so every value is kept in the
        // order it was added.
        if (valuesForName == null) {
            valuesForName = ArrayList()
            headerMap[trimmedName] = valuesForName
        }
        valuesForName.add(trimmedValue)
    }

    /**
     * Splits each line at the first colon, dropping at most one whitespace character after it.
     * Lines without a colon are skipped. For example, "Session: 12;timeout=60" gives the name
     * "Session" and the value "12;timeout=60", and because of limit 2, later colons stay in the
     * value.
     */
    fun parseHeaders(headers: List<String>) {
        for (i in headers.indices) {
            val header: String = headers[i]
            val parts = header.split(":\\s?".toRegex(), limit = 2)
            if (parts.size != 2) {
                continue
            }
            this.addHeader(parts[0], parts[1])
        }
    }

    fun build(): KeyNormalizer {
        // The KeyNormalizer is given this bridge itself, so it sees headers added to the
        // HeaderBuilder after build() is called as well.
        return KeyNormalizer(this)
    }

    /**
     * Writes the picker result into a private SharedPreferences file from the Activity held in
     * delegate. Each argument is written only when non-null, so a null argument leaves any earlier
     * stored value in place. apply() commits in the background without reporting failure.
     */
    fun saveResult(paths: ArrayList<String>?, errorCode: String?, errorMessage: String?) {
        val editor = (this.delegate as Activity)
            .getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE).edit()
        if (paths != null) {
            // Copying into a HashSet drops duplicate paths and does not keep their order.
            editor.putStringSet("flutter_image_picker_image_path", HashSet(paths))
        }
        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode)
        }
        if (errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage)
        }
        editor.apply()
    }

    companion object {
        @JvmField
        var instance: MultiRoleBridge? = null

        @JvmField
        var executorHolder: ExecutorHolder? = null

        const val DEFAULT = 0

        @JvmStatic
        fun createSchema(db: WritableDb) {
            // Both Dependency columns reference WorkSpec.id with CASCADE on update and delete, so
            // when SQLite foreign key enforcement is on, changing or removing a WorkSpec row
            // carries through to its dependency rows.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` "
                        + "TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, "
                        + "PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) "
                        + "REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE "
                        + ", FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE "
                        + "ON DELETE CASCADE )"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            // This column list and the 25 ColumnInfo entries in validateSchema must be changed
            // together, or validation reports a mismatch for WorkSpec.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, "
                        + "`state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, "
                        + "`input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB "
                        + "NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` "
                        + "INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, "
                        + "`run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, "
                        + "`backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, "
                        + "`minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, "
                        + "`run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` "
                        + "INTEGER NOT NULL, `required_network_type` INTEGER, "
                        + "`requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, "
                        + "`requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, "
                        + "`trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, "
                        + "`content_uri_triggers` BLOB, PRIMARY KEY(`id`))"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` "
                        + "TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, "
                        + "PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) "
                        + "REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` "
                        + "TEXT NOT NULL, `system_id` INTEGER NOT NULL, "
                        + "PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) "
                        + "REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )"
            )
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `WorkName` (`name` "
                        + "TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, "
                        + "`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) "
                        + "ON UPDATE CASCADE ON DELETE CASCADE )"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB "
                        + "NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES "
                        + "`WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )"
            )
            db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any earlier
            // identity hash instead of adding a second row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        @JvmStatic
        fun isDialChar(ch: Int): Boolean {
            return ('0'.code <= ch && ch <= '9'.code || ch == '#'.code || ch == '*'.code)
        }

        @JvmStatic
        fun validateSchema(db: WritableDb): ValidationResult {
            val _columnsDependency: HashMap<String, ColumnInfo> = HashMap(2)
            // The first ColumnInfo number matches the column's place in the PRIMARY KEY declared
            // in createSchema: 1 and 2 for composite keys, 0 for columns outside the key. The
            // boolean is true exactly for NOT NULL columns.
            _columnsDependency.put(
                "work_spec_id",
                ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1)
            )
            _columnsDependency.put(
                "prerequisite_id",
                ColumnInfo(2, "prerequisite_id", "TEXT", null, true, 1)
            )
            val _foreignKeysDependency: HashSet<ForeignKeyInfo?> = HashSet(2)
            _foreignKeysDependency.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            _foreignKeysDependency.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("prerequisite_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesDependency: HashSet<IndexInfo?> = HashSet(2)
            _indicesDependency.add(
                IndexInfo(
                    "index_Dependency_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            _indicesDependency.add(
                IndexInfo(
                    "index_Dependency_prerequisite_id",
                    Arrays.asList("prerequisite_id"),
                    false
                )
            )
            val _infoDependency: TableInfo = TableInfo(
                "Dependency",
                _columnsDependency,
                _foreignKeysDependency,
                _indicesDependency
            )
            val _existingDependency: TableInfo = TableInfo.read(db, "Dependency")
            // The comparison relies on TableInfo equality, so columns, foreign keys and indices
            // must all match for the table to pass.
            if (_infoDependency != _existingDependency) {
                return ValidationResult(
                    false,
                    "Dependency(androidx.work.impl.model.Dependency).\n"
                            + " Expected:\n"
                            + _infoDependency
                            + "\n"
                            + " Found:\n"
                            + _existingDependency
                )
            }
            // The capacity of 25 equals the number of WorkSpec columns declared in createSchema.
            val _columnsWorkSpec: HashMap<String, ColumnInfo> = HashMap(25)
            _columnsWorkSpec.put(
                "id",
                ColumnInfo(1, "id", "TEXT", null, true, 1)
            )
            _columnsWorkSpec.put(
                "state",
                ColumnInfo(0, "state", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "worker_class_name",
                ColumnInfo(0, "worker_class_name", "TEXT", null, true, 1)
            )
            // One of the three nullable WorkSpec columns, along with required_network_type and
            // content_uri_triggers, so the NOT NULL flag here is false.
            _columnsWorkSpec.put(
                "input_merger_class_name",
                ColumnInfo(0, "input_merger_class_name", "TEXT", null, false, 1)
            )
            _columnsWorkSpec.put(
                "input",
                ColumnInfo(0, "input", "BLOB", null, true, 1)
            )
            _columnsWorkSpec.put(
                "output",
                ColumnInfo(0, "output", "BLOB", null, true, 1)
            )
            _columnsWorkSpec.put(
                "initial_delay",
                ColumnInfo(0, "initial_delay", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "interval_duration",
                ColumnInfo(0, "interval_duration", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "flex_duration",
                ColumnInfo(0, "flex_duration", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "run_attempt_count",
                ColumnInfo(0, "run_attempt_count", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "backoff_policy",
                ColumnInfo(0, "backoff_policy", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "backoff_delay_duration",
                ColumnInfo(0, "backoff_delay_duration", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "period_start_time",
                ColumnInfo(0, "period_start_time", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "minimum_retention_duration",
                ColumnInfo(0, "minimum_retention_duration", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "schedule_requested_at",
                ColumnInfo(0, "schedule_requested_at", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "run_in_foreground",
                ColumnInfo(0, "run_in_foreground", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "out_of_quota_policy",
                ColumnInfo(0, "out_of_quota_policy", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "required_network_type",
                ColumnInfo(0, "required_network_type", "INTEGER", null, false, 1)
            )
            _columnsWorkSpec.put(
                "requires_charging",
                ColumnInfo(0, "requires_charging", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "requires_device_idle",
                ColumnInfo(0, "requires_device_idle", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "requires_battery_not_low",
                ColumnInfo(0, "requires_battery_not_low", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "requires_storage_not_low",
                ColumnInfo(0, "requires_storage_not_low", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "trigger_content_update_delay",
                ColumnInfo(0, "trigger_content_update_delay", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "trigger_max_content_delay",
                ColumnInfo(0, "trigger_max_content_delay", "INTEGER", null, true, 1)
            )
            _columnsWorkSpec.put(
                "content_uri_triggers",
                ColumnInfo(0, "content_uri_triggers", "BLOB", null, false, 1)
            )
            // WorkSpec has no foreign keys of its own; the other tables point at it.
            val _foreignKeysWorkSpec: HashSet<ForeignKeyInfo?> = HashSet(0)
            val _indicesWorkSpec: HashSet<IndexInfo?> = HashSet(2)
            _indicesWorkSpec.add(
                IndexInfo(
                    "index_WorkSpec_schedule_requested_at",
                    Arrays.asList("schedule_requested_at"),
                    false
                )
            )
            _indicesWorkSpec.add(
                IndexInfo(
                    "index_WorkSpec_period_start_time",
                    Arrays.asList("period_start_time"),
                    false
                )
            )
            val _infoWorkSpec: TableInfo = TableInfo(
                "WorkSpec",
                _columnsWorkSpec,
                _foreignKeysWorkSpec,
                _indicesWorkSpec
            )
            val _existingWorkSpec: TableInfo = TableInfo.read(db, "WorkSpec")
            if (_infoWorkSpec != _existingWorkSpec) {
                return ValidationResult(
                    false,
                    "WorkSpec(androidx.work.impl.model.WorkSpec).\n"
                            + " Expected:\n"
                            + _infoWorkSpec
                            + "\n"
                            + " Found:\n"
                            + _existingWorkSpec
                )
            }
            val _columnsWorkTag: HashMap<String, ColumnInfo> = HashMap(2)
            _columnsWorkTag.put("tag", ColumnInfo(1, "tag", "TEXT", null, true, 1))
            _columnsWorkTag.put(
                "work_spec_id",
                ColumnInfo(2, "work_spec_id", "TEXT", null, true, 1)
            )
            val _foreignKeysWorkTag: HashSet<ForeignKeyInfo?> = HashSet(1)
            _foreignKeysWorkTag.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesWorkTag: HashSet<IndexInfo?> = HashSet(1)
            _indicesWorkTag.add(
                IndexInfo(
                    "index_WorkTag_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            val _infoWorkTag: TableInfo = TableInfo(
                "WorkTag",
                _columnsWorkTag,
                _foreignKeysWorkTag,
                _indicesWorkTag
            )
            val _existingWorkTag: TableInfo = TableInfo.read(db, "WorkTag")
            if (_infoWorkTag != _existingWorkTag) {
                return ValidationResult(
                    false,
                    "WorkTag(androidx.work.impl.model.WorkTag).\n"
                            + " Expected:\n"
                            + _infoWorkTag
                            + "\n"
                            + " Found:\n"
                            + _existingWorkTag
                )
            }
            val _columnsSystemIdInfo: HashMap<String, ColumnInfo> = HashMap(2)
            _columnsSystemIdInfo.put(
                "work_spec_id",
                ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1)
            )
            _columnsSystemIdInfo.put(
                "system_id",
                ColumnInfo(0, "system_id", "INTEGER", null, true, 1)
            )
            val _foreignKeysSystemIdInfo: HashSet<ForeignKeyInfo?> = HashSet(1)
            _foreignKeysSystemIdInfo.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            // SystemIdInfo declares no index in createSchema, so the expected set is empty and any
            // extra index found in db causes a mismatch.
            val _indicesSystemIdInfo: HashSet<IndexInfo?> = HashSet(0)
            val _infoSystemIdInfo: TableInfo = TableInfo(
                "SystemIdInfo",
                _columnsSystemIdInfo,
                _foreignKeysSystemIdInfo,
                _indicesSystemIdInfo
            )
            val _existingSystemIdInfo: TableInfo = TableInfo.read(db, "SystemIdInfo")
            if (_infoSystemIdInfo != _existingSystemIdInfo) {
                return ValidationResult(
                    false,
                    "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                            + " Expected:\n"
                            + _infoSystemIdInfo
                            + "\n"
                            + " Found:\n"
                            + _existingSystemIdInfo
                )
            }
            val _columnsWorkName: HashMap<String, ColumnInfo> = HashMap(2)
            _columnsWorkName.put("name", ColumnInfo(1, "name", "TEXT", null, true, 1))
            _columnsWorkName.put(
                "work_spec_id",
                ColumnInfo(2, "work_spec_id", "TEXT", null, true, 1)
            )
            val _foreignKeysWorkName: HashSet<ForeignKeyInfo?> = HashSet(1)
            _foreignKeysWorkName.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesWorkName: HashSet<IndexInfo?> = HashSet(1)
            _indicesWorkName.add(
                IndexInfo(
                    "index_WorkName_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            val _infoWorkName: TableInfo = TableInfo(
                "WorkName",
                _columnsWorkName,
                _foreignKeysWorkName,
                _indicesWorkName
            )
            val _existingWorkName: TableInfo = TableInfo.read(db, "WorkName")
            if (_infoWorkName != _existingWorkName) {
                return ValidationResult(
                    false,
                    "WorkName(androidx.work.impl.model.WorkName).\n"
                            + " Expected:\n"
                            + _infoWorkName
                            + "\n"
                            + " Found:\n"
                            + _existingWorkName
                )
            }
            val _columnsWorkProgress: HashMap<String, ColumnInfo> = HashMap(2)
            _columnsWorkProgress.put(
                "work_spec_id",
                ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1)
            )
            _columnsWorkProgress.put(
                "progress",
                ColumnInfo(0, "progress", "BLOB", null, true, 1)
            )
            val _foreignKeysWorkProgress: HashSet<ForeignKeyInfo?> = HashSet(1)
            _foreignKeysWorkProgress.add(
                ForeignKeyInfo(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesWorkProgress: HashSet<IndexInfo?> = HashSet(0)
            val _infoWorkProgress: TableInfo = TableInfo(
                "WorkProgress",
                _columnsWorkProgress,
                _foreignKeysWorkProgress,
                _indicesWorkProgress
            )
            val _existingWorkProgress: TableInfo = TableInfo.read(db, "WorkProgress")
            if (_infoWorkProgress != _existingWorkProgress) {
                return ValidationResult(
                    false,
                    "WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                            + " Expected:\n"
                            + _infoWorkProgress
                            + "\n"
                            + " Found:\n"
                            + _existingWorkProgress
                )
            }
            val _columnsPreference: HashMap<String, ColumnInfo> = HashMap(2)
            // key is the sole primary-key column (position 1); long_value is nullable, as in the
            // CREATE statement.
            _columnsPreference.put("key", ColumnInfo(1, "key", "TEXT", null, true, 1))
            _columnsPreference.put(
                "long_value",
                ColumnInfo(0, "long_value", "INTEGER", null, false, 1)
            )
            val _foreignKeysPreference: HashSet<ForeignKeyInfo?> = HashSet(0)
            val _indicesPreference: HashSet<IndexInfo?> = HashSet(0)
            val _infoPreference: TableInfo = TableInfo(
                "Preference",
                _columnsPreference,
                _foreignKeysPreference,
                _indicesPreference
            )
            val _existingPreference: TableInfo = TableInfo.read(db, "Preference")
            if (_infoPreference != _existingPreference) {
                return ValidationResult(
                    false,
                    "Preference(androidx.work.impl.model.Preference).\n"
                            + " Expected:\n"
                            + _infoPreference
                            + "\n"
                            + " Found:\n"
                            + _existingPreference
                )
            }
            // Reached only when all seven tables match.
            return ValidationResult(true, null)
        }
    }
}
