/*
 * A pass or fail flag with an optional message.
 */
package validation

class ValidationResult(@JvmField val isValid: Boolean, @JvmField val message: String?)
