// Stand-in for the ad SDK, which no registry here serves: only the types and the call this library uses.
package com.vungle.warren

object Vungle {
    @JvmStatic
    fun reConfigure() {
    }
}

class V_2

class c0_2

/**
 * The ad SDK's job runner, handed to jobs it runs.
 */
class w0_2
