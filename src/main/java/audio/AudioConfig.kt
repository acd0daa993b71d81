/*
 * Holds the one attribute the caller picks, and wraps two AudioAttributes.Builder setters, each in
 * an object named for the API level it needs, so each call sits behind its own release check.
 */
package audio

import android.media.AudioAttributes

/**
 * What the caller asks of the audio attributes; the other attributes are fixed by the bridge.
 */
class AudioConfig(@JvmField val contentType: Int)

/**
 * Builder calls that exist from API 29 on; callers check the release first.
 */
object AudioConfigApi29 {
    @JvmStatic
    fun setAllowedCapturePolicy(builder: AudioAttributes.Builder, policy: Int) {
        builder.setAllowedCapturePolicy(policy)
    }
}

/**
 * Builder calls that exist from API 32 on; callers check the release first.
 */
object AudioConfigApi32 {
    @JvmStatic
    fun setSpatializationBehavior(builder: AudioAttributes.Builder, behavior: Int) {
        builder.setSpatializationBehavior(behavior)
    }
}
