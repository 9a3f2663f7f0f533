/*
 * A timer task that, on each run, sends a new message with what set to 1 to its handler.
 */
package com.pelnemex.sfour.fragment

import android.os.Message
import java.util.TimerTask

class UpdateTask(private val handler: UiHandler) : TimerTask() {
    override fun run() {
        val msg = Message()
        msg.what = 1
        handler.sendMessage(msg)
    }
}
