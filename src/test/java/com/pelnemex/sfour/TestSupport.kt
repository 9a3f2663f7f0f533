/*
 * Helpers shared by the Robolectric tests. The main looper is paused, so each helper that acts on
 * the UI ends with idle(). That way, posted work such as fragment commits and list rebinds has run
 * before the test asserts. Window joins the two sides of the floating window: it runs the service
 * from the Intent MainActivity started and exposes the FloatTextView it added.
 */
package com.pelnemex.sfour

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.sfour.activity.MainActivity
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.view.FloatTextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

/**
 * setup() carries the activity to resumed. idle() then runs the plain commit from showTab, which
 * is posted.
 */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/**
 * requireView throws once the fragment's view is gone.
 */
fun MainActivity.screen(tag: String): View = supportFragmentManager.findFragmentByTag(tag)!!.requireView()

/**
 * With 0, every task due now runs. Otherwise the fake clock moves forward by millis and runs
 * whatever falls due on the way; for example, idle(3000) fires three one-second ticks.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run { if (millis == 0L) idle() else idleFor(Duration.ofMillis(millis)) }

fun <T : View> View.view(id: Int): T = findViewById(id)

fun View.click() {
    performClick()
    idle()
}

fun RecyclerView.clickItem(position: Int) {
    scrollToPosition(position)
    idle()
    // scrollToPosition makes sure the row is bound. The !! fails the test when it is not.
    findViewHolderForAdapterPosition(position)!!.itemView.click()
}

/**
 * Throws ClassCastException when the background is not a plain colour.
 */
fun background(view: View) = (view.background as ColorDrawable).color

/**
 * Drawables loaded from one resource share a constantState, so equality means the same picture.
 */
fun ImageView.shows(res: Int) = drawable?.constantState == context.getDrawable(res)!!.constantState

/** Waits a bounded time for Glide, which loads on a background thread. */
fun ImageView.awaitDrawable(): Boolean {
    repeat(50) {
        // At most 50 rounds of 20 ms, about one second.
        if (drawable != null) return true
        Thread.sleep(20)
        idle()
    }
    return false
}

/** Sets whether the app holds all-files access (MANAGE_EXTERNAL_STORAGE). */
fun MainActivity.allFilesAccess(allowed: Boolean) {
    ShadowEnvironment.addExternalDir("sdcard")
    shadowOf(getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, applicationInfo.uid, packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.clickText(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        // Searches depth-first and the first exact text match wins. The !! below fails when
        // nothing matches.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    find(window!!.decorView)!!.click()
}

/** A picture file, and the result Intent that the system picker would return for it. */
fun pickedPicture(): android.content.Intent {
    val file = File.createTempFile("picked", ".png")
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return android.content.Intent().setData(Uri.fromFile(file))
}

/** Runs the TextService that MainActivity asked for; its window is the FloatTextView it added. */
class Window(activity: MainActivity) {
    val controller: ServiceController<TextService> =
        Robolectric.buildService(TextService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)
    /**
     * single() fails unless exactly one FloatTextView has been added.
     */
    private val view = Shadow.extract<ShadowWindowManagerImpl>(controller.get().getSystemService(Context.WINDOW_SERVICE)).views.filterIsInstance<FloatTextView>().single()
    /**
     * The child order follows FloatTextView's init: the picture first, then the text.
     */
    val picture = view.getChildAt(0) as ImageView
    val text = view.getChildAt(1) as TextView
}
