package app.support.bridge

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/**
 * The way back to the page that posted a message.
 */
class ReplyProxy(@JvmField val boundary: JsReplyProxyBoundaryInterface)
