// Stand-in for the sign-in service's server responses, which no registry here serves.
package com.google.android.gms.internal.firebase_auth_api

/**
 * A server response.
 */
open class zzahs

/**
 * The response that starts a TOTP enrollment.
 */
class zzahy(
    private val sharedSecretKey: String?,
    private val hashingAlgorithm: String?,
    private val codeLength: Int,
    private val codeIntervalSeconds: Int,
    private val enrollmentCompletionDeadline: Long,
    private val sessionInfo: String?
) : zzahs() {
    fun zzf(): String? = sharedSecretKey

    fun zze(): String? = hashingAlgorithm

    fun zzc(): Int = codeLength

    fun zzb(): Int = codeIntervalSeconds

    fun zzd(): Long = enrollmentCompletionDeadline

    fun zza(): String? = sessionInfo
}
