/*
 * Reads the device's API level afresh on every access.
 */
package platform

import android.os.Build

object VersionInfo {
    @JvmStatic
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
