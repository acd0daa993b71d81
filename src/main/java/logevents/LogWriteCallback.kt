/*
 * Reports that writing logs failed, with no detail of the cause.
 */
package logevents

interface LogWriteCallback {
    fun onFailure()
}
