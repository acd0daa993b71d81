/*
 * A marker type with no members.
 */
package support

interface Callback
