/*
 * Shows each colour string as a swatch and marks at most one of them. checkItem moves the mark and
 * reports whether anything changed, so a caller can ignore a repeated tap.
 */
package com.pelnemex.sfour.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnemex.sfour.R

/**
 * Colour swatches, "#RRGGBB" or "#AARRGGBB", with a mark on the checked one.
 */
class ColorAdapter(colors: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_color, colors) {
    /**
     * -1 means nothing is checked.
     */
    private var checkedPosition = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setBackgroundColor(R.id.v_color, Color.parseColor(item))
        // The mark follows checkedPosition only when a row is rebound, which is why checkItem
        // notifies both rows.
        holder.setVisible(R.id.v_check, holder.layoutPosition == checkedPosition)
    }

    /** Moves the mark to position and returns true, or returns false when it is checked already. */
    fun checkItem(position: Int): Boolean {
        // Example: with 2 checked, checkItem(5) rebinds rows 2 and 5 and returns true. A second
        // checkItem(5) returns false and rebinds nothing.
        if (position == checkedPosition) return false
        val old = checkedPosition
        checkedPosition = position
        if (old != -1) notifyItemChanged(old)
        notifyItemChanged(position)
        return true
    }
}
