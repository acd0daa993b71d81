/*
 * Results a check can give, and the holder of the pool that runs checks. SuccessResult has one
 * shared INSTANCE, so it is matched by identity; ItemResult and its subclass FailureResult carry a
 * reason, and CompositeResult bundles several item results.
 */
package checks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * What one check gives.
 */
abstract class BaseResult

class SuccessResult private constructor() : BaseResult() {
    companion object {
        @JvmField
        val INSTANCE = SuccessResult()
    }
}

class MaybeResult(@JvmField val value: Any?) : BaseResult()

/**
 * A check that did not pass, for [reason].
 */
open class ItemResult(private val reason: Any?) : BaseResult() {
    fun reason(): Any? = reason
}

/**
 * The reason is the exception's toString, e.g. java.lang.IllegalStateException: down.
 */
class FailureResult(@JvmField val exception: Exception) : ItemResult(exception.toString())

class CompositeResult(@JvmField val results: List<ItemResult>) : BaseResult()

/**
 * The pool that runs checks, made on first use, and the futures of the last run.
 */
class ExecutorHolder(@JvmField val defaultMaxConcurrency: Int) {
    @JvmField
    var executor: ExecutorService? = null

    @JvmField
    var invocationResults: List<Future<Any?>>? = null
}
