/*
 * An exception that carries a string error code besides its message.
 */
package autherror

class AuthException(@JvmField val errorCode: String, message: String?) : Exception(message)
