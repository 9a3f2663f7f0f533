/*
 * Shows one floating text window over other apps until the service is destroyed. onStartCommand
 * builds a FloatTextView from the Intent extras and the colours saved in FloatWindowConfig, adds
 * it through the WindowManager, and records it in floatView and isRunning; onDestroy removes it
 * and clears both. Later edits reach the window through FloatTextView's static setters, not
 * through this service.
 */
package com.pelnemex.sfour.FloatWindow.service

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.WindowManager
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.FloatWindow.view.FloatTextView

/**
 * Puts a FloatTextView over other apps with the text, the saved colours and the picture that
 * MainActivity.startFloatText hands on, and removes it when the service ends.
 */
class TextService : Service() {
    companion object {
        /**
         * Readable without binding. It is true only between a successful addView and onDestroy.
         */
        var isRunning = false
    }

    private var floatView: FloatTextView? = null
    private val windowManager get() = getSystemService(WINDOW_SERVICE) as WindowManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start while a window exists, or a restart with a null Intent, adds nothing, so
        // at most one window is shown.
        if (floatView == null && intent != null) {
            val view = FloatTextView(this)
            // The saved strings must parse as colours, or Color.parseColor throws. A missing
            // bgResId extra reads as -1, which means no drawable.
            view.show(
                intent.getStringExtra("text") ?: "",
                Color.parseColor(FloatWindowConfig.getFloatTextConfig("textColor")),
                Color.parseColor(FloatWindowConfig.getFloatTextConfig("bgColor")),
                intent.getIntExtra("bgResId", -1),
                intent.getStringExtra("bgImagePath") ?: ""
            )
            // TYPE_APPLICATION_OVERLAY needs the permission that MainActivity.startFloatText
            // checks. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            )
            windowManager.addView(view, params)
            floatView = view
            isRunning = true
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        floatView?.let { windowManager.removeView(it) }
        floatView = null
        isRunning = false
        super.onDestroy()
    }
}
