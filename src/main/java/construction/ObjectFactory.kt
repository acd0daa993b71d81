/*
 * Produces an object through one call that takes no arguments.
 */
package construction

interface ObjectFactory {
    fun create(): Any
}
