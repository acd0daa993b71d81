/*
 * Receives a file together with a count of events for it.
 */
package files

import java.io.File

interface FileEventListener {
    fun onFileEvent(file: File, count: Int)
}
