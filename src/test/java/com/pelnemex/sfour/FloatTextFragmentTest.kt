/*
 * Drives the floating-text screen of a launched MainActivity and checks that each edit reaches the
 * preview title, FloatWindowConfig and a running floating window. A test that needs the window
 * presses OK and then runs the requested TextService through the Window helper. The screen's later
 * edits reach that window through FloatTextView's static setters. setUp grants the overlay
 * permission so that OK gets as far as startService.
 */
package com.pelnemex.sfour

import android.app.Activity
import android.graphics.Color
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FloatTextFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var screen: View
    /**
     * Kept so that tearDown can destroy a service a test started. It is null when none was started
     * or the test destroyed it itself.
     */
    private var window: Window? = null

    @Before
    fun setUp() {
        ShadowSettings.setCanDrawOverlays(true)
        activity = launch()
        screen = activity.screen("text")
    }

    @After
    fun tearDown() {
        // Destroying removes the FloatTextView, which clears its static current, so the next test
        // starts with no window.
        window?.controller?.destroy()
    }

    private fun title() = screen.view<TextView>(R.id.tv_title)

    private fun startWindow(): Window {
        // The Window must be built after the click, because it takes the start Intent that the
        // click left with the application.
        screen.view<Button>(R.id.btn_ok).click()
        return Window(activity).also { window = it }
    }

    @Test
    fun typedTextReachesPreviewAndRunningWindow() {
        val window = startWindow()
        // The text is set after the window starts, so the second assertion shows a live update and
        // not the text from the start Intent.
        screen.view<EditText>(R.id.et_input).setText("你好")
        assertEquals("你好", title().text.toString())
        assertEquals("你好", window.text.text.toString())
    }

    @Test
    fun textColourReachesPreviewConfigAndWindow() {
        val window = startWindow()
        val colours = screen.view<RecyclerView>(R.id.recycler_view_font_color)
        colours.clickItem(3)
        assertEquals(Color.parseColor("#e91e63"), title().currentTextColor)
        assertEquals("#e91e63", FloatWindowConfig.getFloatTextConfig("textColor"))
        assertEquals(Color.parseColor("#e91e63"), window.text.currentTextColor)
        // a second tap on the checked swatch changes nothing
        FloatWindowConfig.setFloatTextConfig("textColor", "#000000")
        colours.clickItem(3)
        assertEquals("#000000", FloatWindowConfig.getFloatTextConfig("textColor"))
    }

    @Test
    fun backgroundColourReachesPreviewConfigAndWindow() {
        val window = startWindow()
        screen.view<RecyclerView>(R.id.rv_color).clickItem(7)
        // background() casts to ColorDrawable, so this also checks that a plain colour is behind
        // the title.
        assertEquals(Color.parseColor("#2196f3"), background(title()))
        assertEquals("#2196f3", FloatWindowConfig.getFloatTextConfig("bgColor"))
        assertEquals(Color.parseColor("#2196f3"), background(window.text))
    }

    @Test
    fun builtInPictureReachesPreviewAndWindow() {
        val window = startWindow()
        screen.view<RadioButton>(R.id.rb_btn1).click()
        assertEquals(View.VISIBLE, screen.view<RecyclerView>(R.id.rv_pic).visibility)
        assertEquals(View.GONE, screen.view<RecyclerView>(R.id.rv_color).visibility)
        screen.view<RecyclerView>(R.id.rv_pic).clickItem(1)
        assertEquals(R.drawable.bg_2, shadowOf(title().background).createdFromResId)
        assertTrue(window.picture.shows(R.drawable.bg_2))
        // 0 is Color.TRANSPARENT, so the window's text no longer covers the picture.
        assertEquals(0, background(window.text))
    }

    @Test
    fun ownPictureComesBackThroughThePicker() {
        val window = startWindow()
        screen.view<RadioButton>(R.id.rb_btn1).click()
        // Without all-files access the first tap only opens the settings screen. The second tap,
        // with access, starts the picker.
        activity.allFilesAccess(false)
        screen.view<View>(R.id.add_pic).click()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        activity.allFilesAccess(true)
        screen.view<View>(R.id.add_pic).click()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", request.intent.type)
        // The result carries a file Uri of an 8x8 PNG. Glide loads it off the main thread, hence
        // awaitDrawable on both image views.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, pickedPicture())
        assertTrue(screen.view<ImageView>(R.id.iv_bg).awaitDrawable())
        assertEquals(0, background(title()))
        assertTrue(window.picture.awaitDrawable())
    }

    @Test
    fun alignmentReachesPreviewAndWindow() {
        val window = startWindow()
        screen.view<RadioButton>(R.id.rb_style2).click()
        // The mask drops the vertical bits of gravity, so only the horizontal part is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, title().gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals(Gravity.CENTER_HORIZONTAL, window.text.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        screen.view<RadioButton>(R.id.rb_style1).click()
        // START carries the relative-direction bit: it is 0x00800003, and HORIZONTAL_GRAVITY_MASK
        // (0x07) would leave 3, which is LEFT. That is why the relative mask is used here.
        assertEquals(Gravity.START, window.text.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
    }

    @Test
    fun okStartsTheWindowWithTextPictureAndSavedColours() {
        // Saved before OK, because TextService reads the colours from the config when it builds
        // the window.
        FloatWindowConfig.setFloatTextConfig("textColor", "#4caf50")
        screen.view<EditText>(R.id.et_input).setText("上课")
        screen.view<RadioButton>(R.id.rb_btn1).click()
        screen.view<RecyclerView>(R.id.rv_pic).clickItem(0)
        val window = startWindow()
        assertTrue(TextService.isRunning)
        assertEquals("上课", window.text.text.toString())
        assertEquals(Color.parseColor("#4caf50"), window.text.currentTextColor)
        assertTrue(window.picture.shows(R.drawable.bg_1))
        // OK again while it runs starts no second window
        screen.view<Button>(R.id.btn_ok).click()
        // nextStartedService would hold a second start Intent if one had been sent.
        assertNull(shadowOf(activity.application).nextStartedService)
        window.controller.destroy()
        assertFalse(TextService.isRunning)
        // The service is already destroyed here, so tearDown must not destroy it again.
        this.window = null
    }

    @Test
    fun okWithoutOverlayPermissionAsksForItAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false)
        screen.view<Button>(R.id.btn_ok).click()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity.application).nextStartedService)
    }

    @Test
    fun savedColoursComeBackWhenTheScreenOpens() {
        screen.view<RecyclerView>(R.id.recycler_view_font_color).clickItem(1)
        screen.view<RecyclerView>(R.id.rv_color).clickItem(14)
        // A second launch reads the colours back from the same SharedPreferences, which keep their
        // values within one test.
        val title = launch().screen("text").view<TextView>(R.id.tv_title)
        assertEquals(Color.BLACK, title.currentTextColor)
        assertEquals(Color.parseColor("#ffeb3b"), background(title))
    }
}
