/*
 * Passes every received message to the base Handler's own handling.
 */
package com.pelnemex.sfour.fragment

import android.os.Handler
import android.os.Message

class UiHandler : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
