/*
 * Handles one raw message, which may be null, with a reply handle.
 */
package messaging

import java.nio.ByteBuffer
import replies.Reply

interface MessageHandler {
    fun onMessage(message: ByteBuffer?, reply: Reply)
}
