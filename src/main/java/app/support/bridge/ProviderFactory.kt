/*
 * Reaches the WebView provider: its supported feature names, its statics, a provider object for a
 * given WebView and a converter, each of which may come back null.
 */
package app.support.bridge

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * The WebView provider's factory as this library sees it.
 */
interface ProviderFactory {
    fun getWebViewFeatures(): Array<String>?

    fun getStatics(): StaticsBoundaryInterface?

    fun createWebView(webview: WebView): WebViewProviderBoundaryInterface?

    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface?
}
