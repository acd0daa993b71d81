package auth

/**
 * What the reCAPTCHA step hands the backend call. All null means the call goes without app verification.
 */
class ReCaptchaResult(@JvmField val token: String?, @JvmField val version: String?, @JvmField val clientType: String?)
