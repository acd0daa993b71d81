/*
 * Tests how the bridge, built on an ExecutorHolder with a maximum concurrency of 8, runs checks
 * and merges their results. Each Callable only returns a prepared value, so the values handed in
 * steer the merge.
 */
package app.support.bridge

import checks.CompositeResult
import checks.ExecutorHolder
import checks.FailureResult
import checks.ItemResult
import checks.MaybeResult
import checks.SuccessResult
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ChecksTest {
    private val holder = ExecutorHolder(8)
    private val checks = MultiRoleBridge(holder, 0)

    private fun run(vararg results: Any?) = checks.runAllAndMerge(results.map { Callable { it } })

    @Test
    fun runsEveryCheckAndOneSuccessWins() {
        val ran = AtomicInteger()
        val results = listOf(MaybeResult("a"), ItemResult("disk"), SuccessResult.INSTANCE, ItemResult("net"))
        // A SuccessResult wins over the two item results that come with it.
        assertSame(SuccessResult.INSTANCE, checks.runAllAndMerge(results.map { Callable<Any?> { ran.incrementAndGet(); it } }))
        // All four checks still ran, so a success does not stop the others.
        assertEquals(4, ran.get())
    }

    @Test
    fun mergeRules() {
        // Maybe results mixed with a value that is no result merge to a MaybeResult whose value is
        // Unit.
        assertEquals(Unit, (run(MaybeResult("a"), "not a result", MaybeResult("b")) as MaybeResult).value)
        val first = ItemResult("disk")
        // Item results with one shared reason merge to the first of them, and the MaybeResult is
        // dropped.
        assertSame(first, run(first, MaybeResult("a"), ItemResult("disk")))
        val second = ItemResult("disk")
        val failure = FailureResult(IllegalStateException("down"))
        val other = ItemResult("net")
        // With several reasons a CompositeResult is expected that keeps items of one reason
        // together, so second moves up beside first.
        assertEquals(listOf(first, second, failure, other), (run(first, failure, second, other) as CompositeResult).results)
    }

    @Test
    fun throwingCheckFailsTheRunAndExecutorIsKept() {
        run(MaybeResult("a"))
        val executor = holder.executor
        assertNotNull(holder.invocationResults)
        val result = checks.runAllAndMerge(listOf(Callable { throw IllegalStateException("down") }))
        // The failure carries an ExecutionException rather than the IllegalStateException itself;
        // afterwards the futures are cleared but the same pool is kept.
        assertTrue((result as FailureResult).exception is ExecutionException)
        assertNull(holder.invocationResults)
        assertSame(executor, holder.executor)
    }
}
