/*
 * Is given each page message together with the view, origin and frame it came from.
 */
package webmessage

import android.net.Uri
import android.webkit.WebView
import app.support.bridge.ReplyProxy

/**
 * Receives the messages a page posts; the caller hands it in.
 */
interface MessageListener {
    fun onPostMessage(view: WebView, message: WebMessage, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy)
}
