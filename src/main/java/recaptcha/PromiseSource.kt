/*
 * Continues work with a token, which may be null.
 */
package recaptcha

/**
 * The call that waits for a reCAPTCHA token; the caller hands it in.
 */
interface PromiseSource {
    fun callWithToken(token: String?): Any?
}
