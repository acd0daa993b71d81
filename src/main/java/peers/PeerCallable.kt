/*
 * Builds the wrapper for a boundary object when called; only kind 2 is known, and any other kind
 * fails at call time with IllegalStateException.
 */
package peers

import app.support.bridge.ReplyProxy
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/**
 * Makes the peer of a boundary object; [kind] tells which: 2 is a ReplyProxy.
 */
class PeerCallable(@JvmField val delegate: Any, @JvmField val kind: Int) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            2 -> ReplyProxy(delegate as JsReplyProxyBoundaryInterface)
            else -> throw IllegalStateException("No peer for kind $kind")
        }
    }
}
