/*
 * Only INSTANCE exists, so codecs can be compared by identity.
 */
package messaging

/**
 * The codec of the key event channel.
 */
class KeyEventDefaults private constructor() {
    companion object {
        @JvmField
        val INSTANCE = KeyEventDefaults()
    }
}
