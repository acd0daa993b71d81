package channels

import messaging.KeyEventDefaults
import messaging.KeyEventSource

/**
 * The channel named [name] on [messenger] that carries key events, encoded with [codec].
 */
class KeyEventChannel(
    @JvmField val messenger: KeyEventSource,
    @JvmField val name: String,
    @JvmField val codec: KeyEventDefaults,
    @JvmField val taskQueue: Any?,
    @JvmField val flags: Int
)
