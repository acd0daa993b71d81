/*
 * Holds shared marker objects; NULL is what StateHolder stores in place of null.
 */
package flowinternal

import app.support.bridge.MultiRoleBridge

object Symbols {
    @JvmField
    val NULL = MultiRoleBridge("NULL", 27)
}
