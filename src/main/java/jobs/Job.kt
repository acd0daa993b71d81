/*
 * A job gets its settings in a Bundle and returns a result code.
 */
package jobs

import android.os.Bundle
import com.vungle.warren.w0_2

interface Job {
    fun onRunJob(configData: Bundle, runner: w0_2): Int
}
