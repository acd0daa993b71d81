/*
 * Each constant carries the provider's feature name; isSupported is false when no factory is held,
 * it gives no list, or the name is not listed.
 */
package app.support.bridge

/**
 * WebView features that the provider factory held in [MultiRoleBridge.instance] may offer.
 */
enum class WebFeatures(private val feature: String) {
    MESSAGE_PAYLOAD("WEB_MESSAGE_ARRAY_BUFFER");

    fun isSupported(): Boolean {
        return MultiRoleBridge.instance?.getWebViewFeatures()?.contains(feature) == true
    }
}
