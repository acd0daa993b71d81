/*
 * Holds only an interval value.
 */
package timing

class ThrottleTimer(@JvmField val interval: Int)
