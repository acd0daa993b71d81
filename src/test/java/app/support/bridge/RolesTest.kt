/*
 * Tests the bridge in its remaining roles: building RTSP request headers and audio attributes,
 * opening the key event channel, choosing a delegate by integer kind, caching load states,
 * recognising dial characters and printing symbols.
 */
package app.support.bridge

import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import audio.AudioConfig
import channels.KeyEventChannel
import collect.RequestBuilder
import flow.StateHolder
import flowinternal.Symbols
import headers.HeaderBuilder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import messaging.KeyEventDefaults
import messaging.KeyEventSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.DataState
import state.ErrorState
import state.LoadStates
import state.ReadyState
import timing.ThrottleTimer

@RunWith(RobolectricTestRunner::class)
class RolesTest {
    @Test
    fun rtspHeadersAreNormalizedInOrderWithRepeats() {
        // The constructor takes the CSeq number, the user agent and the session, which seed the
        // first headers.
        val request = MultiRoleBridge(3, "Player/1.0", "abc")
        // Names and values are trimmed and names normalized: cseq joins CSeq and RANGE becomes
        // Range, while x-custom, not a known name, keeps its spelling.
        request.parseHeaders(listOf("cseq: 4", " x-custom :  v1 ", "RANGE:npt=0-"))
        // A repeated name and value is kept twice, not merged.
        request.addHeader("x-custom", "v1")
        val expected = mapOf(
            "User-Agent" to listOf("Player/1.0"), "CSeq" to listOf("3", "4"), "Session" to listOf("abc"),
            "x-custom" to listOf("v1", "v1"), "Range" to listOf("npt=0-")
        )
        // The lists fix the order of each name's values, e.g. CSeq holds 3 from the constructor
        // before 4 from the parsed line.
        assertEquals(expected, request.build().headers)
    }

    @Test
    fun rtspHeaderRules() {
        // A null session adds no Session header.
        val request = MultiRoleBridge(1, "Player", null)
        // A line without a colon is dropped, while X: gives header X with an empty value.
        request.parseHeaders(listOf("no colon here", "X:"))
        assertEquals(mapOf("User-Agent" to listOf("Player"), "CSeq" to listOf("1"), "X" to listOf("")), request.build().headers)
        // A name of a single space is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { request.addHeader(" ", "v") }
    }

    @Test
    fun audioAttributesFromConfig() {
        val attributes = MultiRoleBridge(AudioConfig(AudioAttributes.CONTENT_TYPE_MUSIC)).delegate as AudioAttributes
        assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, attributes.contentType)
        // Besides the content type from the config, usage, flags, capture policy and
        // spatialization are fixed.
        assertEquals(AudioAttributes.USAGE_MEDIA, attributes.usage)
        assertEquals(0, attributes.flags)
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_ALL, attributes.allowedCapturePolicy)
        assertEquals(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO, attributes.spatializationBehavior)
    }

    @Test
    fun keyEventChannelOpensOnMessenger() {
        val messenger = object : KeyEventSource {}
        // The channel opens on the given messenger under flutter/keyevent with the shared codec.
        val channel = MultiRoleBridge(messenger).delegate as KeyEventChannel
        assertSame(messenger, channel.messenger)
        assertEquals("flutter/keyevent", channel.name)
        assertSame(KeyEventDefaults.INSTANCE, channel.codec)
    }

    @Test
    fun kindPicksDelegate() {
        // A lone integer picks the delegate, e.g. 8 a ThrottleTimer, 23 a Handler on the main
        // looper, while 18 starts at LoadStates.INITIAL.
        assertTrue(MultiRoleBridge(8).delegate is ThrottleTimer)
        assertTrue(MultiRoleBridge(11).delegate is CopyOnWriteArrayList<*>)
        assertSame(LoadStates.INITIAL, MultiRoleBridge(18).currentState)
        assertFalse((MultiRoleBridge(19).delegate as AtomicBoolean).get())
        assertSame(Looper.getMainLooper(), (MultiRoleBridge(23).delegate as Handler).looper)
        assertTrue(MultiRoleBridge(5).delegate is HeaderBuilder)
        val parts = RequestBuilder()
        parts.add("a")
        // A RequestBuilder is copied at construction, so b, added afterwards, is missing from the
        // delegate.
        val request = MultiRoleBridge(parts)
        parts.add("b")
        assertEquals(listOf("a"), request.delegate)
    }

    @Test
    fun loadStateCacheMovesOnFromInitial() {
        val cache = MultiRoleBridge(18)
        val ready = ReadyState(1)
        // From the initial state a ReadyState is taken as it is.
        cache.updateState(ready)
        assertSame(ready, cache.currentState)
    }

    @Test
    fun loadStateRules() {
        val cache = MultiRoleBridge(18)
        cache.updateState(ReadyState(1))
        val data = DataState("a", 3)
        cache.updateState(data)
        // b has the same version 3 as the data held, so it is ignored.
        cache.updateState(DataState("b", 3))
        assertSame(data, cache.currentState)
        val error = ErrorState(4)
        // An error with a higher version replaces the data.
        cache.updateState(error)
        assertSame(error, cache.currentState)
        // After an error, data is ignored even at version 9.
        cache.updateState(DataState("c", 9))
        assertSame(error, cache.currentState)
        // A StateHolder started with null stores Symbols.NULL, which currentState reports back as
        // null.
        assertNull(MultiRoleBridge(StateHolder(null), 18).currentState)
    }

    @Test
    fun dialCharacters() {
        // Digits, # and * count as dial characters; plus, letters, space and slash do not.
        assertTrue("0123456789#*".all { MultiRoleBridge.isDialChar(it.code) })
        assertFalse("+a /".any { MultiRoleBridge.isDialChar(it.code) })
    }

    @Test
    fun symbolsPrintTheirName() {
        // Kind 27 prints the name in angle brackets, as Symbols.NULL does; other kinds keep the
        // default Object toString.
        assertEquals("<abc>", MultiRoleBridge("abc", 27).toString())
        assertEquals("<NULL>", Symbols.NULL.toString())
        assertTrue(MultiRoleBridge("abc", 1).toString().startsWith("app.support.bridge.MultiRoleBridge@"))
    }
}
