/*
 * Tests MultiRoleBridge in two roles: as a wrapper over a WebViewProviderFactoryBoundaryInterface,
 * and as a listener that turns boundary web messages into WebMessage values for a MessageListener.
 * Every boundary object is a proxy over an InvocationHandler that answers by method name, so each
 * test controls exactly what the bridge reads. The static MultiRoleBridge.instance decides which
 * features the listener role sees. post sets it before each message and forgetFactory clears it
 * after every test, so one test's setting never reaches the next.
 */
package app.support.bridge

import android.net.Uri
import android.webkit.WebView
import boundary.BoundaryCasts
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webmessage.MessageListener
import webmessage.WebMessage

@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val webView = WebView(RuntimeEnvironment.getApplication())
    /**
     * Answers any call by running the Callable passed as its first argument and returning that
     * result.
     */
    private val replyHandler = handler { _, args -> (args!![0] as Callable<*>).call() }
    /**
     * received and receivedProxy hold what the listener was last given, and createdFor holds the
     * argument last passed to createWebView.
     */
    private var received: WebMessage? = null
    private var receivedProxy: ReplyProxy? = null
    private var createdFor: Any? = null
    private val listener = object : MessageListener {
        override fun onPostMessage(view: WebView, message: WebMessage, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy) {
            received = message
            receivedProxy = replyProxy
        }
    }

    /** What a boundary object answers, by method name. */
    private fun handler(answer: (String, Array<out Any?>?) -> Any?) = InvocationHandler { _, method, args -> answer(method.name, args) }

    /**
     * Builds a bridge over a factory proxy whose methods answer from the given pairs by name; a
     * method not listed answers null.
     */
    private fun factory(vararg answers: Pair<String, Any?>): MultiRoleBridge {
        val provider = handler { name, args ->
            if (name == "createWebView") createdFor = args!![0]
            mapOf(*answers)[name]
        }
        return MultiRoleBridge(BoundaryCasts.castTo(WebViewProviderFactoryBoundaryInterface::class.java, provider), 0)
    }

    /**
     * With no features, instance is null; otherwise it reports exactly those features. The payload
     * answers getType with type, getAsString with "text" and any other call with bytes 1 and 2;
     * the message answers getPorts and getData and hands back the payload for any other call.
     */
    private fun post(type: Int, ports: Array<InvocationHandler>, vararg features: String) {
        MultiRoleBridge.instance = if (features.isEmpty()) null else factory("getSupportedFeatures" to features)
        val payload = handler { name, _ -> if (name == "getType") type else if (name == "getAsString") "text" else byteArrayOf(1, 2) }
        val message = handler { name, _ -> if (name == "getPorts") ports else if (name == "getData") "data" else payload }
        MultiRoleBridge(listener, 0).onPostMessage(webView, message, Uri.parse("https://origin.test"), true, replyHandler)
    }

    @After
    fun forgetFactory() {
        MultiRoleBridge.instance = null
    }

    @Test
    fun providerFactoryReachesProviderObjects() {
        val statics = handler { _, _ -> null }
        val converter = handler { _, _ -> null }
        val provider = handler { _, _ -> null }
        val bridge = factory(
            "getSupportedFeatures" to arrayOf("A"), "getStatics" to statics, "getWebkitToCompatConverter" to converter,
            "createWebView" to provider
        )
        assertArrayEquals(arrayOf("A"), bridge.getWebViewFeatures())
        assertSame(statics, Proxy.getInvocationHandler(bridge.getStatics()))
        assertSame(converter, Proxy.getInvocationHandler(bridge.getWebkitToCompatConverter()))
        assertSame(provider, Proxy.getInvocationHandler(bridge.createWebView(webView)))
        assertSame(webView, createdFor)
        // The bridge reports its own two features here, not the "A" the provider lists.
        assertArrayEquals(arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"), bridge.getSupportedFeatures())
    }

    @Test
    fun webMessageReachesListenerWithPortsAndReplyProxy() {
        val ports = arrayOf(handler { _, _ -> null }, handler { _, _ -> null })
        post(1, ports, "WEB_MESSAGE_ARRAY_BUFFER")
        assertArrayEquals(byteArrayOf(1, 2), received!!.arrayBuffer)
        // Each port wraps a proxy over the handler given at the same position.
        assertEquals(ports.toList(), received!!.ports.map { Proxy.getInvocationHandler(it!!.delegate) })
        assertSame(replyHandler, Proxy.getInvocationHandler(receivedProxy!!.boundary))
    }

    @Test
    fun webMessagePayloadRules() {
        // Type 0 with the feature gives the payload's string. With no factory, data comes from
        // getData even at type 1. Type 2 delivers nothing.
        post(0, arrayOf(), "WEB_MESSAGE_ARRAY_BUFFER")
        assertEquals("text", received!!.data)
        post(1, arrayOf())
        assertEquals("data", received!!.data)
        // Cleared so that the null check below shows that nothing was delivered, not a value left
        // from the last call.
        received = null
        post(2, arrayOf(), "WEB_MESSAGE_ARRAY_BUFFER")
        assertNull(received)
    }
}
