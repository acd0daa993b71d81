/*
 * Gives the coroutines Flow type a shorter name; it is the same type.
 */
package flow

typealias Stream<T> = kotlinx.coroutines.flow.Flow<T>
