/*
 * Drives the tool screen's three clocks through the paused main looper: a stopwatch (rb_tool1), a
 * countdown (rb_tool2) and a pomodoro (rb_tool3). idle(millis) moves time forward and fires their
 * ticks, so the times the tests read are exact to the tick. The action button's icon tells whether
 * a clock is running. The screen's colour and picture choices are checked too, and a fresh launch
 * must bring the colours back.
 */
package com.pelnemex.sfour

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.gzuliyujiang.wheelpicker.NumberPicker
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class ToolFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var screen: View
    /**
     * Getters, not fields, so they look up the current screen again after a test calls setUp a
     * second time.
     */
    private val action get() = screen.view<ImageView>(R.id.btn_action)
    private val clock get() = screen.view<TextView>(R.id.tv_clock_time)
    private val chronometer get() = screen.view<Chronometer>(R.id.chronometer)

    @Before
    fun setUp() {
        activity = launch()
        activity.findViewById<RadioButton>(R.id.rb_tool).click()
        screen = activity.screen("tool")
    }

    private fun tab(id: Int) = screen.view<RadioButton>(id).click()

    private fun pickTime(hour: Int, minute: Int, second: Int) {
        clock.click()
        val picker = latestDialog() as TimePicker
        picker.wheelLayout.hourWheel.value = hour
        picker.wheelLayout.minuteWheel.value = minute
        picker.wheelLayout.secondWheel.value = second
        // The positive button applies the three wheel values to the clock.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).click()
    }

    @Test
    fun stopwatchAsksAndGoesOnFromTheStoppedTime() {
        action.click()
        assertTrue(action.shows(R.mipmap.icon_pause))
        // Five seconds run and then the stopwatch is paused. The three idle seconds after that
        // must not count.
        idle(5000)
        action.click()
        idle(3000)
        latestDialog().clickText("继续计时")
        // Resuming must continue from the stopped time, so the elapsed time is 5000 ms give or
        // take 100.
        assertEquals(5000.0, (SystemClock.elapsedRealtime() - chronometer.base).toDouble(), 100.0)
        action.click()
        latestDialog().clickText("结束")
        assertTrue(action.shows(R.mipmap.icon_start))
    }

    @Test
    fun countdownRunsFromThePickedTimeAndPauses() {
        tab(R.id.rb_tool2)
        assertEquals("00:10:00", clock.text.toString())
        pickTime(1, 2, 5)
        assertEquals("01:02:05", clock.text.toString())
        action.click()
        idle(3000)
        // Example: 01:02:05 less three one-second ticks gives 01:02:02.
        assertEquals("01:02:02", clock.text.toString())
        clock.click()
        assertEquals("正在倒计时", ShadowToast.getTextOfLatestToast())
        assertFalse(latestDialog().isShowing)
        action.click()
        assertTrue(action.shows(R.mipmap.icon_start))
        idle(3000)
        // The countdown is paused, so three more seconds leave the time where it stopped.
        assertEquals("01:02:02", clock.text.toString())
    }

    @Test
    fun countdownKeepsThePickedTimeAcrossTabsAndIsIdleAtTheEnd() {
        tab(R.id.rb_tool2)
        pickTime(0, 0, 3)
        tab(R.id.rb_tool1)
        // Going to the stopwatch tab and back keeps the picked 00:00:03.
        tab(R.id.rb_tool2)
        assertEquals("00:00:03", clock.text.toString())
        action.click()
        idle(1000)
        assertEquals("00:00:02", clock.text.toString())
        idle(3000)
        // After 1 + 3 seconds the three-second countdown has run out. The icon is back to start
        // and the clock opens the picker again.
        assertTrue(action.shows(R.mipmap.icon_start))
        clock.click()
        assertTrue(latestDialog().isShowing)
    }

    @Test
    fun pomodoroCountsDownThePickedMinutesToTheSuccessDialog() {
        tab(R.id.rb_tool3)
        assertEquals("30:00", clock.text.toString())
        clock.click()
        val picker = latestDialog() as NumberPicker
        // Moves the wheel to 1 through its internal setter by reflection. The assertions below
        // show that the clock and the title follow at once, without confirming.
        ReflectionHelpers.callInstanceMethod<Any>(picker.wheelView, "setValueInternal",
            ClassParameter.from(Int::class.java, 1), ClassParameter.from(Boolean::class.java, true))
        assertEquals("01:00", clock.text.toString())
        assertEquals("1 分钟", picker.titleView.text.toString())
        picker.dismiss()
        action.click()
        idle(2000)
        // After two seconds the display falls somewhere from 00:50 to 00:59, so only the tens
        // digit is fixed.
        assertTrue(clock.text.matches(Regex("00:5\\d")))
        clock.click()
        assertEquals("正在番茄钟", ShadowToast.getTextOfLatestToast())
        action.click()
        // An action tap while running asks first. This choice keeps the pomodoro going, so the
        // single minute runs out within the next 60 seconds.
        latestDialog().clickText("继续关注")
        idle(60000)
        val success = latestDialog()
        success.clickText("恭喜您，专注成功")
        success.clickText("确认")
        assertTrue(action.shows(R.mipmap.icon_start))
        clock.click()
        // After the success dialog the mode is idle again, and a clock tap reopens the minute
        // picker.
        assertTrue(latestDialog() is NumberPicker && latestDialog().isShowing)
    }

    @Test
    fun leavingTheScreenCancelsARunningCountdownAndPomodoro() {
        for (mode in listOf(R.id.rb_tool2, R.id.rb_tool3)) {
            // A fresh activity for each mode, so the second round does not meet the first round's
            // removed fragment.
            setUp()
            tab(mode)
            action.click()
            val fragments = activity.supportFragmentManager
            fragments.beginTransaction().remove(fragments.findFragmentByTag("tool")!!).commitNow()
            val shown = clock.text.toString()
            // 31 minutes is longer than both the 10-minute countdown and the 30-minute pomodoro,
            // so a timer that was still running would have changed the text.
            idle(31 * 60000)
            assertEquals(shown, clock.text.toString())
        }
    }

    @Test
    fun stopResetsTheClockAndEveryModeStartsAgain() {
        tab(R.id.rb_tool2)
        action.click()
        idle(2000)
        screen.view<View>(R.id.btn_stop).click()
        // Stop sets the countdown to zero, and two more seconds leave it there.
        assertEquals("00:00:00", clock.text.toString())
        assertTrue(action.shows(R.mipmap.icon_start))
        idle(2000)
        assertEquals("00:00:00", clock.text.toString())
        action.click()
        idle(1000)
        // Starting after stop runs from the 10-minute default again: 00:10:00 less one tick is
        // 00:09:59.
        assertEquals("00:09:59", clock.text.toString())
    }

    @Test
    fun modeTabsSwitchViewsResetTheOthersAndRestyle() {
        action.click()
        idle(4000)
        tab(R.id.rb_tool2)
        assertEquals(View.GONE, chronometer.visibility)
        assertEquals(View.VISIBLE, clock.visibility)
        assertTrue(action.shows(R.mipmap.icon_start))
        val (tool1, tool2) = listOf(R.id.rb_tool1, R.id.rb_tool2).map { screen.view<RadioButton>(it) }
        // The selected mode's tab text is drawn larger.
        assertTrue(tool2.textSize > tool1.textSize)
        tab(R.id.rb_tool1)
        assertEquals(View.VISIBLE, chronometer.visibility)
        assertTrue(tool1.textSize > tool2.textSize)
        // Leaving the stopwatch reset it, so its elapsed time on return is under 100 ms, not 4 s.
        assertTrue(SystemClock.elapsedRealtime() - chronometer.base < 100)
    }

    @Test
    fun clockTextColourIsSavedAndRestored() {
        screen.view<RecyclerView>(R.id.recycler_view_font_color).clickItem(4)
        assertEquals(Color.parseColor("#9c27b0"), clock.currentTextColor)
        assertEquals(Color.parseColor("#9c27b0"), chronometer.currentTextColor)
        // The tool screen saves its text colour under the same "textColor" key that the floating
        // text reads.
        assertEquals("#9c27b0", FloatWindowConfig.getFloatTextConfig("textColor"))
        val restored = launch().screen("tool").view<Chronometer>(R.id.chronometer)
        assertEquals(Color.parseColor("#9c27b0"), restored.currentTextColor)
    }

    @Test
    fun clockBackgroundColourIsSavedAndRestored() {
        screen.view<RecyclerView>(R.id.rv_color).clickItem(5)
        assertEquals(Color.parseColor("#673ab7"), background(clock))
        assertEquals(Color.parseColor("#673ab7"), background(chronometer))
        val restored = launch().screen("tool").view<TextView>(R.id.tv_clock_time)
        assertEquals(Color.parseColor("#673ab7"), background(restored))
    }

    @Test
    fun builtInPictureBecomesTheClockBackground() {
        tab(R.id.rb_btn1)
        assertEquals(View.GONE, screen.view<View>(R.id.rv_color).visibility)
        screen.view<RecyclerView>(R.id.rv_pic).clickItem(2)
        // Position 2 of BgAdapter is bg_3, and it lands on both clock views.
        assertEquals(R.drawable.bg_3, shadowOf(clock.background).createdFromResId)
        assertEquals(R.drawable.bg_3, shadowOf(chronometer.background).createdFromResId)
    }

    @Test
    fun ownPictureComesBackThroughThePicker() {
        tab(R.id.rb_btn1)
        activity.allFilesAccess(true)
        screen.view<View>(R.id.add_pic).click()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, pickedPicture())
        assertTrue(screen.view<ImageView>(R.id.iv_main).awaitDrawable())
        // Once the picked picture shows in iv_main, the chronometer's own colour is transparent.
        assertEquals(Color.TRANSPARENT, background(chronometer))
    }
}
