/*
 * Collects values per header name into a HeaderMap sized for expectedSize.
 */
package headers

import collect.HeaderMap

class HeaderBuilder(expectedSize: Int) {
    @JvmField
    val entries: HeaderMap = HeaderMap(expectedSize)
}
