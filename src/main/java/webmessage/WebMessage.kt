/*
 * The public constructors set exactly one of data and arrayBuffer and leave the other null; the
 * string form also accepts a null string.
 */
package webmessage

import common.PortHolder

/**
 * A message from a page: a string or an array buffer, with the ports that came along.
 */
class WebMessage private constructor(
    @JvmField val data: String?,
    @JvmField val arrayBuffer: ByteArray?,
    @JvmField val ports: Array<PortHolder?>
) {
    constructor(data: String?, ports: Array<PortHolder?>) : this(data, null, ports)

    constructor(arrayBuffer: ByteArray, ports: Array<PortHolder?>) : this(null, arrayBuffer, ports)
}
