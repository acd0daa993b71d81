/*
 * Callers cast delegate according to kind; it is null until someone sets it.
 */
package common

/**
 * Holder whose [kind] tells what [delegate] is: 12 a web message port; as a log rotator's listener, a
 * RotationListener.
 */
class PortHolder(@JvmField val kind: Int) {
    @JvmField
    var delegate: Any? = null
}
