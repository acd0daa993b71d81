/*
 * Gives a typed view of a reflection handler from the WebView provider by handing it to the
 * support library's BoundaryInterfaceReflectionUtil.
 */
package boundary

import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

object BoundaryCasts {
    /**
     * The boundary interface [type] over [handler], or null when there is no handler.
     */
    @JvmStatic
    fun <T> castTo(type: Class<T>, handler: InvocationHandler?): T? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)
    }
}
