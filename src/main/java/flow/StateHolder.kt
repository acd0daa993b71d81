/*
 * Keeps one volatile state that changes only through an atomic field updater, with null stored as
 * Symbols.NULL. compareAndSet maps only update, not expect, so matching a stored null takes
 * Symbols.NULL, and the match is by reference.
 */
package flow

import flowinternal.Symbols
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * One state, changed only by compare and set. Symbols.NULL stands in for null.
 */
class StateHolder(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial ?: Symbols.NULL

    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        return STATE.compareAndSet(this, expect, update ?: Symbols.NULL)
    }

    companion object {
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}
