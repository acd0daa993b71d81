/*
 * Builds a read-only view of a request's headers from a bridge that holds a HeaderBuilder, and
 * maps header names to their standard spelling.
 */
package common

import app.support.bridge.MultiRoleBridge
import headers.HeaderBuilder

/**
 * The headers of a request as built: each name with its values in the order they were added.
 */
class KeyNormalizer(builder: MultiRoleBridge) {
    @JvmField
    val headers: Map<String, List<String>> = (builder.delegate as HeaderBuilder).entries.mapValues { it.value.toList() }

    companion object {
        // The header names of RFC 2326, in their standard spelling.
        private val NAMES = listOf(
            "Accept", "Accept-Encoding", "Accept-Language", "Allow", "Authorization", "Bandwidth", "Blocksize",
            "Cache-Control", "Conference", "Connection", "Content-Base", "Content-Encoding", "Content-Language",
            "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "From", "Host",
            "If-Match", "If-Modified-Since", "Last-Modified", "Location", "Proxy-Authenticate", "Proxy-Require",
            "Public", "Range", "Referer", "Retry-After", "Require", "RTP-Info", "Scale", "Speed", "Server",
            "Session", "Timestamp", "Transport", "Unsupported", "User-Agent", "Vary", "Via", "WWW-Authenticate"
        )

        /**
         * The standard spelling of a known header name, matched ignoring case; any other name as given.
         */
        @JvmStatic
        fun normalize(name: String): String {
            // A linear search over the list, e.g. cseq and CSEQ both give CSeq, while x-custom,
            // which is not listed, stays x-custom.
            return NAMES.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
        }
    }
}
