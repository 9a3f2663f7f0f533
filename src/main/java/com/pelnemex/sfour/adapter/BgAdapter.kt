/*
 * Position 0, 1 and 2 are bg_1, bg_2 and bg_3, so a clicked position maps straight to one picture.
 */
package com.pelnemex.sfour.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnemex.sfour.R

/**
 * The built-in background pictures, as drawable ids.
 */
class BgAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_bg, arrayListOf(R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3)
) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_pic, item)
    }
}
