/*
 * Exposes one value as a flow and changes it through a suspend transform.
 */
package state

import flow.Stream

/**
 * A store of one value; the caller hands it in.
 */
interface Store<T> {
    val data: Stream<T>

    suspend fun update(transform: suspend (T) -> T): T
}
