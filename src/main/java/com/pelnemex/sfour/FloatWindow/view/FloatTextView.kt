/*
 * A frame with an ImageView under a TextView, used as the floating window's content. show fills it
 * and makes it the current window. The companion setters then change only that current window, so
 * the settings screen can edit a running window without a reference to the service. When no window
 * is current, every setter does nothing.
 */
package com.pelnemex.sfour.FloatWindow.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * The floating window's view, built like the preview: the picture behind the text. The static
 * members act on the window that is shown now.
 */
class FloatTextView(context: Context) : FrameLayout(context) {
    private val imageView = ImageView(context)
    private val textView = TextView(context)

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        textView.textSize = 24f
        textView.setPadding(24, 12, 24, 12)
        // The picture is added first, so it is child 0 and drawn under the text. It matches the
        // frame, whose size comes from the text.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textView)
    }

    /** bgResId -1 is no drawable and an empty bgImagePath no picked image; a picture clears the colour. */
    fun show(text: String, textColor: Int, bgColor: Int, bgResId: Int, bgImagePath: String) {
        // current must be set before the picture setters below, because they act on current and
        // not on this.
        current = this
        textView.text = text
        textView.setTextColor(textColor)
        textView.setBackgroundColor(if (bgResId != -1 || bgImagePath.isNotEmpty()) Color.TRANSPARENT else bgColor)
        if (bgResId != -1) setBackgroundRes(bgResId)
        if (bgImagePath.isNotEmpty()) setBackgroundPath(bgImagePath)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If a newer window has already taken current, it keeps it.
        if (current == this) current = null
    }

    companion object {
        private var current: FloatTextView? = null

        fun setText(text: String) {
            current?.textView?.text = text
        }

        /** key is "textColor" or "bgColor". */
        fun setColor(key: String, color: Int) {
            val view = current?.textView ?: return
            // Any key other than "textColor" sets the background.
            if (key == "textColor") view.setTextColor(color) else view.setBackgroundColor(color)
        }

        fun setBackgroundRes(resId: Int) {
            val view = current?.imageView ?: return
            // Clearing Glide first stops an earlier path load from replacing this drawable when it
            // finishes.
            Glide.with(view).clear(view)
            view.setImageResource(resId)
        }

        fun setBackgroundPath(path: String) {
            val view = current?.imageView ?: return
            Glide.with(view).load(path).into(view)
        }

        /** 0 is START and 1 is CENTER_HORIZONTAL, as in the preview. */
        fun setGravity(gravity: Int) {
            current?.textView?.gravity = if (gravity == 1) Gravity.CENTER_HORIZONTAL else Gravity.START
        }
    }
}
