/*
 * Gathers request parts in a plain mutable list; RequestFactory hands out a frozen snapshot of it.
 */
package collect

import java.util.Collections

/**
 * The parts of a request while they are gathered.
 */
class RequestBuilder : ArrayList<Any?>()

object RequestFactory {
    /**
     * An unmodifiable copy of the builder's parts as they are now; later changes to the builder don't reach it.
     */
    @JvmStatic
    fun copyOf(builder: RequestBuilder): List<Any?> {
        return Collections.unmodifiableList(ArrayList(builder))
    }
}
