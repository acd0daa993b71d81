/*
 * Checks header entries and throws IllegalArgumentException through require when a rule fails.
 */
package collect

object Validator {
    /**
     * A header needs a name; its value may be empty.
     */
    @JvmStatic
    fun checkEntry(name: String, value: String) {
        require(name.isNotEmpty()) { "Header name is empty (value \"$value\")" }
    }
}
