package auth

import com.google.firebase.auth.FirebaseAuth

/**
 * A started TOTP second-factor enrollment, as the server described it.
 */
class MfaEnrollmentInfo(
    @JvmField val sharedSecretKey: String,
    @JvmField val hashingAlgorithm: String,
    @JvmField val codeLength: Int,
    @JvmField val codeIntervalSeconds: Int,
    @JvmField val enrollmentCompletionDeadline: Long,
    @JvmField val sessionInfo: String,
    @JvmField val auth: FirebaseAuth
)
