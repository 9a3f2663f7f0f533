package com.pelnemex.sfour.fragment

/**
 * Used as the display text for picker items. For example, 30 becomes "30 分钟".
 */
object MinuteFormatter : f.a.a.c.d.c {
    override fun a(item: Any): String {
        return "$item 分钟"
    }
}
