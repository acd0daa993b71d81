/*
 * Reports an install result code with optional extra data, and a diagnostic event.
 */
package profile

import java.io.Serializable

interface InstallCallback {
    fun onResult(code: Int, extra: Serializable?)

    fun onCompressedDiagnostic()
}
