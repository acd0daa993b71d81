/*
 * States of loading; INITIAL, at version 0, is one shared start state, and the subclasses differ
 * by type.
 */
package state

/**
 * A state of loading; [version] orders the states that carry data.
 */
open class LoadState(@JvmField val version: Int)

object LoadStates {
    @JvmField
    val INITIAL = LoadState(0)
}

class ReadyState(version: Int) : LoadState(version)

class DataState(@JvmField val value: Any?, version: Int) : LoadState(version)

class ErrorState(version: Int) : LoadState(version)
