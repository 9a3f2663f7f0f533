/*
 * Abstract because onFinish is left to subclasses. setTextView must be called before start for the
 * ticks to show, since onTick skips a null view.
 */
package com.pelnemex.sfour.util

import android.os.CountDownTimer
import android.widget.TextView
import java.util.Locale

/**
 * A CountDownTimer that writes the time left as mm:ss into its TextView on each tick.
 */
abstract class TimeDownCount(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    private var textView: TextView? = null

    fun setTextView(textView: TextView) {
        this.textView = textView
    }

    override fun onTick(millisUntilFinished: Long) {
        val secondsLeft = millisUntilFinished / 1000
        // Integer division truncates. For example, 61999 ms gives 61 s and "01:01", and anything
        // under one second left shows "00:00".
        textView?.text = String.format(Locale.CHINA, "%02d:%02d", secondsLeft / 60, secondsLeft % 60)
    }
}
