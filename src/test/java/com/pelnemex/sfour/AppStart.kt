/*
 * Launches MainActivity, clicks each tab's radio button, and draws the whole window into an ARGB
 * bitmap the size of the window, which it saves as screen-text.png and screen-tool.png. NATIVE
 * graphics mode makes Robolectric draw real pixels, and the qualifiers fix the screen size of the
 * pictures.
 */
package com.pelnemex.sfour

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.RadioButton
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, the host here (not part of the test run): MainActivity opens
 * and each of its two screens is written as a PNG under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AppStart {
    @Test
    fun start() {
        val activity = launch()
        for ((tab, name) in listOf(R.id.rb_text to "text", R.id.rb_tool to "tool")) {
            activity.findViewById<RadioButton>(tab).click()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and outputStream does not create
            // target/, so that directory must already exist.
            val file = File("target/screen-$name.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("wrote ${file.absolutePath}")
        }
    }
}
