/*
 * Reads a raw message buffer as one JSON value; malformed JSON throws JSONException out to the
 * caller.
 */
package messaging

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.json.JSONTokener

object MessageDecoder {
    /**
     * The message's UTF-8 text read as one JSON value, or null when there is no message.
     */
    @JvmStatic
    fun decode(message: ByteBuffer?): Any? {
        if (message == null) {
            return null
        }
        // Decoding consumes the buffer's remaining bytes; a JSON null comes back as
        // JSONObject.NULL, not as null.
        return JSONTokener(StandardCharsets.UTF_8.decode(message).toString()).nextValue()
    }
}
