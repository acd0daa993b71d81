/*
 * Its one call carries no data, so a listener that needs the new file reads it from elsewhere.
 */
package logevents

/**
 * Told after a log file was rotated; the caller hands it in.
 */
interface RotationListener {
    fun onRotated()
}
