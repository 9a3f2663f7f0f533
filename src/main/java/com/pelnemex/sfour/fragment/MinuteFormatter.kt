/*
 * Turns each picker wheel item into its number followed by a minutes label.
 */
package com.pelnemex.sfour.fragment

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter

object MinuteFormatter : WheelFormatter {
    override fun formatItem(item: Any): String {
        return "$item 分钟"
    }
}
