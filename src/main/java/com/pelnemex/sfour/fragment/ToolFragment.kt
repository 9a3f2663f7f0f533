/*
 * Runs a stopwatch, an hours-minutes-seconds countdown and a minutes-only pomodoro on one screen,
 * with pickers for text colour, background colour or background image that restyle the
 * tv_clock_time label and the chronometer. initWidgets wires every listener: the rg_tool tabs set
 * toolMode, cancel running timers and give the label's click to the matching picker. The start and
 * stop buttons record pendingAction and call proceed, and onFragmentReady posts to the top bar and
 * acts on pendingAction and toolMode. Each tool keeps an idle flag that chooses between starting
 * and pausing or confirming. The countdown runs on countDownTimer, and the pomodoro on
 * timeDownCount plus a Timer.
 */
package com.pelnemex.sfour.fragment

import android.Manifest
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.github.gzuliyujiang.wheelpicker.NumberPicker
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.PickMediaParameter
import com.quexin.pickmedialib.PickMediaContract
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.R
import com.pelnemex.sfour.adapter.ColorAdapter
import com.pelnemex.sfour.adapter.BgAdapter
import com.pelnemex.sfour.base.BaseFragment
import com.pelnemex.sfour.util.PermissionUtils
import com.pelnemex.sfour.util.TimeDownCount
import org.jetbrains.anko.textAppearance
import java.util.Locale
import java.util.Timer

class ToolFragment : BaseFragment() {
    /**
     * Selects the branch taken by the start/pause action in onFragmentReady. It starts at 0, so the
     * stopwatch branch applies until another tab is chosen.
     */
    private var toolMode = 0 //0-秒表 1-倒计时 2-番茄钟
    /**
     * Rebuilt by each initTimePicker call, so it is only initialised once the countdown tab has
     * been chosen; the label click that shows it is set in the same call.
     */
    private lateinit var picker: TimePicker
    /**
     * The countdown tool's timer; a new one is made on each start, and it is cancelled on pause,
     * tab change, stop and onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The pomodoro's countdown, bound to the tv_clock_time label; stopCountDownTimers cancels it
     * but leaves the reference in place.
     */
    private var timeDownCount: TimeDownCount? = null
    /**
     * The last picked countdown duration, starting at 0:10:00; no branch resets these three, so
     * returning to the countdown tab shows the last pick.
     */
    private var hours = 0
    private var minutesValue = 10
    private var seconds = 0
    /**
     * Countdown length in ms, recomputed from the three fields above whenever they are shown or
     * picked.
     */
    private var countdownMillis = 0
    /**
     * Pomodoro length in minutes, 0 to 99 from the NumberPicker; 30 gives a TimeDownCount of
     * 1800000 ms.
     */
    private var minutes = 30
    /**
     * Non-null only from startCountDownTimers until stopCountDownTimers, so a non-null value means
     * a pomodoro Timer is live.
     */
    private var timer: Timer? = null

    /**
     * Lets the stopwatch resume, because the chronometer base is set back to now minus this value.
     */
    private var stopwatchElapsed = 0L // 秒表已计时的毫秒数
    private var pendingAction = -1 // -1: 无，0: 开始/暂停，1: 停止

    /**
     * Both colours are overwritten in initWidgets by the saved values and saved again whenever a
     * colour is picked.
     */
    private var textColor = "#f44336"
    private var bgColor = "#ffffff"

    /**
     * True means the tool is not running: the start button then starts it, and tapping the label
     * may open its picker; false sends the button to the tool's pause or confirm path.
     */
    private var countdownIdle: Boolean = true
    private var pomodoroIdle: Boolean = true
    private var stopwatchIdle: Boolean = true

    /**
     * Registered in initWidgets and launched only after the add_pic permission request is granted.
     */
    private var imagePickerLauncher: ActivityResultLauncher<PickMediaParameter>? = null

    /**
     * Returns a new list of 21 hex strings for each adapter that asks; the first two are in
     * #AARRGGBB form and the rest in #RRGGBB, both forms Color.parseColor accepts.
     */
    private fun createColorList(): ArrayList<String> {
        val list = arrayListOf<String>()
        val colorList =
            arrayOf(
                "#FFFFFFFF",
                "#FF000000",
                "#f44336",
                "#e91e63",
                "#9c27b0",
                "#673ab7",
                "#3f51b5",
                "#2196f3",
                "#03a9f4",
                "#00bcd4",
                "#009688",
                "#4caf50",
                "#8bc34a",
                "#cddc39",
                "#ffeb3b",
                "#ffc107",
                "#ff9800",
                "#ff5722",
                "#795548",
                "#9e9e9e",
                "#607d8b"
            )
        repeat(colorList.size) { i ->
            list.add(colorList[i])
        }
        return list
    }

    /**
     * Prepares the countdown tab with a fresh TimePicker, a label showing the current h:m:s and a
     * countdownMillis that matches it. It also sets the label's click listener, which replaces the
     * one initMinutePicker sets, since a view keeps only one click listener.
     */
    private fun initTimePicker() {

        picker = TimePicker(requireActivity())

        picker.wheelLayout.setTimeMode(1)

        val time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutesValue, seconds)
        val tv = requireView().findViewById<TextView>(R.id.tv_clock_time)
        tv.text = time
        // The countdown runs from the same h:m:s as the label, 600000 ms with the defaults.
        countdownMillis = (hours * 3600 + minutesValue * 60 + seconds) * 1000
        picker.setOnTimePickedListener(object : OnTimePickedListener {
            // Stores the pick and shows it; for example, 1:02:03 gives (3600 + 120 + 3) * 1000 =
            // 3723000 ms.
            override fun onTimePicked(hour: Int, minute: Int, second: Int) {
                val time = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                hours = hour
                minutesValue = minute
                seconds = second
                val tv = requireView().findViewById<TextView>(R.id.tv_clock_time)
                tv.text = time
                countdownMillis = (hour * 3600 + minute * 60 + seconds) * 1000
            }
        })
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            // The picker opens only while the countdown is idle, so a running countdown's duration
            // cannot be changed from here.
            if (countdownIdle) {
                picker.show()
            } else {
                showToast("正在倒计时")
            }
        }
    }

    /**
     * Prepares the pomodoro tab: the label shows minutes as mm:00, and a 0 to 99 NumberPicker
     * labelled through MinuteFormatter updates minutes. The label click set here opens the picker
     * only while the pomodoro is idle.
     */
    private fun initMinutePicker() {
        val time = String.format(Locale.CHINA, "%02d:%02d", minutes, 0)
        val tv = requireView().findViewById<TextView>(R.id.tv_clock_time)
        tv.text = time
        val numberPicker = NumberPicker(requireActivity())

        // Picking 25 sets minutes to 25 and the label to 25:00, and the next pomodoro start uses
        // that value.
        numberPicker.wheelLayout.setOnNumberSelectedListener { position, item ->
            minutes = item.toInt()
            val time = String.format(Locale.CHINA, "%02d:%02d", minutes, 0)
            val tv = requireView().findViewById<TextView>(R.id.tv_clock_time)
            tv.text = time
            numberPicker.titleView.text = numberPicker.wheelView.formatItem(position)
        }
        numberPicker.setFormatter(MinuteFormatter)
        numberPicker.setRange(0, 99, 1)
        numberPicker.setDefaultValue(30)

        numberPicker.setTitle("分钟")
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            if (pomodoroIdle) {
                numberPicker.show()
            } else {
                showToast("正在番茄钟")
            }
        }
    }

    /**
     * Starts the pomodoro with a TimeDownCount of minutes * 60 * 1000 ms that ticks every 1000 ms
     * and is bound to the label. A new Timer is created each time because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private fun startCountDownTimers() {
        timer = Timer()
        timeDownCount =
                object : TimeDownCount((minutes * 60 * 1000).toLong(), 1000L) {
                    override fun onFinish() {
                        // Runs once the full length has passed; the dialog cannot be cancelled, so
                        // only its confirm button resets the pomodoro.
                        QMUIDialog.MessageDialogBuilder(context)
                                .setTitle("提示")
                                .setMessage("恭喜您，专注成功")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addAction("确认") { dialog, index ->
                                    dialog.dismiss()
                                    // Closing the success dialog also cancels the Timer that was
                                    // scheduled alongside the countdown, and the pomodoro is idle again.
                                    stopCountDownTimers()
                                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)
                                    pomodoroIdle = true
                                }
                                .show()
                    }
                }
        timeDownCount!!.setTextView(requireView().findViewById(R.id.tv_clock_time))
        timeDownCount!!.start()
        // UpdateTask first runs after 2000 ms and then every 1000 ms, each time sending a message
        // with what = 1 to a new UiHandler.
        timer!!.schedule(UpdateTask(UiHandler()), 2000,1000)
    }

    /**
     * Does nothing for a field that is null, and nulling timer keeps the timer != null checks
     * elsewhere meaning that a pomodoro is live.
     */
    private fun stopCountDownTimers() {
        if (timeDownCount != null) {
            timeDownCount!!.cancel()
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * The countdown, the pomodoro and its Timer write to this view, so they end with it.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        stopCountDownTimers()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tool
    }

    /**
     * Restores the saved colours, then wires the colour lists, the background image list, the
     * image picker, both radio groups and the two action buttons. Color.parseColor throws
     * IllegalArgumentException on a saved value it cannot parse.
     */
    override fun initWidgets() {

        textColor = FloatWindowConfig.getFloatTextConfig("textColor")
        bgColor = FloatWindowConfig.getFloatTextConfig("bgColor")
        requireView().findViewById<TextView>(R.id.tv_clock_time).setTextColor(
            Color.parseColor(textColor)
        );
        requireView().findViewById<Chronometer>(R.id.chronometer).setTextColor(
            Color.parseColor(textColor)
        );
        requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundColor(
            Color.parseColor(bgColor)
        );
        requireView().findViewById<Chronometer>(R.id.chronometer).setBackgroundColor(
            Color.parseColor(bgColor)
        )

        val colorAdapter = ColorAdapter(createColorList())
        // The colour is applied and saved only when checkItem(position) returns true.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.checkItem(position)) {
                Log.d("89757", "initKotlinWidget: ${colorAdapter.getItem(position)}")
                textColor = colorAdapter.getItem(position)
                // Saved under textColor, the key that initWidgets reads at the next setup.
                FloatWindowConfig.setFloatTextConfig("textColor", textColor)
                requireView().findViewById<TextView>(R.id.tv_clock_time).setTextColor(
                    Color.parseColor(textColor)
                );
                requireView().findViewById<Chronometer>(R.id.chronometer).setTextColor(
                    Color.parseColor(textColor)
                )
            }
        }

        // Turning off change animations stops the cross-fade when an item is rebound in place.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color)
            .itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color).adapter = colorAdapter

        val bgColorAdapter = ColorAdapter(createColorList())
        // Works like the text colour list but sets the background of both views, and the choice is
        // saved under bgColor.
        bgColorAdapter.setOnItemClickListener { adapter, view, position ->
            if (bgColorAdapter.checkItem(position)) {
                bgColor = bgColorAdapter.getItem(position)
                FloatWindowConfig.setFloatTextConfig("bgColor", bgColor)
                requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundColor(
                    Color.parseColor(bgColor)
                );
                requireView().findViewById<Chronometer>(R.id.chronometer).setBackgroundColor(
                    Color.parseColor(bgColor)
                )
            }

        }

        requireView().findViewById<RecyclerView>(R.id.rv_color).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.rv_color)
            .itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.rv_color).adapter = bgColorAdapter

        // Switches the background source: rb_btn1 shows the image list and the add button, and
        // rb_btn2 shows the colour list; the text colour list stays visible either way.
        requireView().findViewById<RadioGroup>(R.id.rg_appearance).setOnCheckedChangeListener { group, id ->
                when (id) {
                    R.id.rb_btn1 -> {
                        requireView().findViewById<RecyclerView>(R.id.rv_pic).visibility =
                            View.VISIBLE
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_color).visibility = View.GONE
                    }
                    R.id.rb_btn2 -> {
                        requireView().findViewById<RecyclerView>(R.id.rv_pic).visibility =
                            View.GONE
                        requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_color).visibility =
                            View.VISIBLE

                    }
                }
            }

        // Each tab sets the other tools idle, cancels countDownTimer and any pomodoro Timer, shows
        // its own view and sets toolMode.
        requireView().findViewById<RadioGroup>(R.id.rg_tool).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // stopwatchIdle is not set here because both other tabs already set it to true and
                // stopped the chronometer when they were chosen.
                R.id.rb_tool1 -> {
                    countdownIdle = true
                    pomodoroIdle = true
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action)
                        .setImageResource(R.mipmap.icon_start)
                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility = View.GONE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility =
                        View.VISIBLE
                    toolMode = 0
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }
                    if (timer != null) {
                        stopCountDownTimers()
                    }
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).textAppearance = R.style.toolRadioBtnSel
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance = R.style.toolRadioBtnNor
                }
                // Clears the stopwatch state and resets the chronometer base so its next start
                // reads 00:00; initTimePicker then puts the last picked duration back on the
                // label.
                R.id.rb_tool2 -> {
                    stopwatchIdle = true
                    pomodoroIdle = true
                    stopwatchElapsed = 0

                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility =
                        View.VISIBLE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility =
                        View.GONE
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action)
                        .setImageResource(R.mipmap.icon_start)
                    toolMode = 1
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }
                    if (timer != null) {
                        stopCountDownTimers()
                    }
                    requireView().findViewById<Chronometer>(R.id.chronometer)?.let {
                        it.stop()
                        it.base = SystemClock.elapsedRealtime()
                    }
                    initTimePicker()
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).textAppearance = R.style.toolRadioBtnSel
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance = R.style.toolRadioBtnNor

                }
                // Resets the stopwatch and countdown state as the countdown tab does;
                // initMinutePicker then shows minutes:00 and takes over the label click.
                R.id.rb_tool3 -> {
                    countdownIdle = true
                    stopwatchIdle = true
                    stopwatchElapsed = 0
                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility =
                        View.VISIBLE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility =
                        View.GONE
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action)
                        .setImageResource(R.mipmap.icon_start)
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }
                    if (timer != null) {
                        stopCountDownTimers()
                    }
                    requireView().findViewById<Chronometer>(R.id.chronometer)?.let {
                        it.stop()
                        it.base = SystemClock.elapsedRealtime()
                    }
                    toolMode = 2
                    initMinutePicker()
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).textAppearance = R.style.toolRadioBtnNor
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).textAppearance = R.style.toolRadioBtnSel

                }
            }
        }

        // Each item is a drawable resource id that is set as the background of both views; unlike
        // the colours, it is not saved.
        val imgAdapter = BgAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_pic).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_pic).adapter = imgAdapter
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            val id = imgAdapter.getItem(position)
            requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundResource(id)
            requireView().findViewById<Chronometer>(R.id.chronometer).setBackgroundResource(id)
        }

        // On success, Glide loads the first picked file's path into iv_main and both timer views
        // get a transparent background; any other result changes nothing.
        imagePickerLauncher = registerForActivityResult(PickMediaContract()) { result ->
            if (result.isSuccess()) {
                val path = result.resultData[0].path
                requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundColor(
                    Color.TRANSPARENT
                )
                requireView().findViewById<Chronometer>(R.id.chronometer).setBackgroundColor(
                    Color.TRANSPARENT
                )
                Glide.with(mContext).load(path).into(requireView().findViewById<ImageView>(R.id.iv_main))
            }
        }

        // Asks for MANAGE_EXTERNAL_STORAGE through PermissionUtils and, once it is granted,
        // launches the picker for a single image.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.add_pic).setOnClickListener {
            PermissionUtils.requestPermissions(mActivity, object : PermissionUtils.Callback {
                override fun onGranted() {
                    imagePickerLauncher?.let { launcher ->
                        val config = PickMediaParameter().apply {
                            image()
                            maxCount(1)
                        }
                        launcher.launch(config)
                    }
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }

        // Both buttons only record the action and call proceed; onFragmentReady reads
        // pendingAction and carries it out.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setOnClickListener {
            pendingAction = 0
            proceed()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_stop).setOnClickListener {
            pendingAction = 1
            proceed()
        }
    }


    /**
     * Runs through a post on the top bar's queue, so the action happens on the main thread after
     * pending work. pendingAction 0 toggles the current tool, and 1 stops and resets all tools.
     */
    override fun onFragmentReady() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if (pendingAction == -1) return@post
            when (pendingAction) {
                0 -> {
                    if (toolMode == -1) return@post
                    when (toolMode) {
                        0 -> { // 秒表
                            // Starting sets the base to now, so the display begins at 00:00.
                            if (stopwatchIdle) {
                                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_pause)
                                requireView().findViewById<Chronometer>(R.id.chronometer).base =
                                    SystemClock.elapsedRealtime()
                                requireView().findViewById<Chronometer>(R.id.chronometer).start()
                                stopwatchIdle = false
                            } else {
                                // 已经在运行，询问是否结束计时
                                stopwatchElapsed = SystemClock.elapsedRealtime() - requireView().findViewById<Chronometer>(R.id.chronometer).base
                                // The chronometer stops before the dialog opens, so time spent
                                // waiting on the answer is not counted if the user continues.
                                requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                                QMUIDialog.MessageDialogBuilder(context)
                                    .setTitle("提示")
                                    .setMessage("结束计时吗?")
                                    .addAction("结束") { dialog, _ ->
                                        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)
                                        // Ending leaves the chronometer stopped on the elapsed
                                        // time, and the next start resets it.
                                        stopwatchIdle = true
                                        dialog.dismiss()
                                    }
                                    .addAction("继续计时") { dialog, _ ->
                                        requireView().findViewById<Chronometer>(R.id.chronometer).base =
                                            SystemClock.elapsedRealtime() - stopwatchElapsed
                                        // The base was set to now minus stopwatchElapsed, so 65000
                                        // ms of elapsed time resumes the display at 01:05.
                                        requireView().findViewById<Chronometer>(R.id.chronometer).start()
                                        dialog.dismiss()
                                    }
                                    .show()
                            }
                        }
                        1 -> { // 倒计时
                            // Each start builds a new CountDownTimer from countdownMillis, so a
                            // start after a pause runs from the picked duration rather than from
                            // the time that was left.
                            if (countdownIdle) {
                                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action)
                                    .setImageResource(R.mipmap.icon_pause)
                                // 启动倒计时
                                countDownTimer =
                                    object : CountDownTimer(countdownMillis.toLong(), 1000) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            // Integer division splits the time, for example
                                            // 3723000 ms → 3723 s → 1 h, 2 min, 3 s → 01:02:03.
                                            val secondsLeft = millisUntilFinished / 1000
                                            val hour = secondsLeft / 3600
                                            val minute = (secondsLeft % 3600) / 60
                                            val second = secondsLeft % 60
                                            requireView().findViewById<TextView>(R.id.tv_clock_time).text =
                                                String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                                        }

                                        // The label keeps the last tick's text; only the button
                                        // icon and the idle flag reset.
                                        override fun onFinish() {
                                            requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)
                                            countdownIdle = true
                                        }
                                    }
                                countDownTimer?.start()
                                countdownIdle = false
                            } else {
                                // 已经在运行，点击暂停
                                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)
                                // Pausing cancels the timer, and countDownTimer keeps pointing at
                                // it until the next start replaces it.
                                countDownTimer?.cancel()
                                countdownIdle = true
                            }
                        }
                        2 -> { // 番茄钟
                            if (pomodoroIdle) {
                                // startCountDownTimers makes a new Timer and TimeDownCount on
                                // every call before the flag flips to running.
                                startCountDownTimers()
                                requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_pause)
                                pomodoroIdle = false
                            } else {
                                // 已经在运行，询问是否结束专注
                                QMUIDialog.MessageDialogBuilder(context)
                                    .setTitle("提示")
                                    .setMessage("结束关注吗?")
                                    .addAction("结束") { dialog, _ ->
                                        stopCountDownTimers()
                                        // Only the end action stops the timers; the continue
                                        // action just closes the dialog and leaves the
                                        // TimeDownCount and Timer running.
                                        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)
                                        pomodoroIdle = true
                                        dialog.dismiss()
                                    }
                                    .addAction("继续关注") { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                            }
                        }
                    }
                }
                // Stops every tool whatever toolMode is and shows 00:00:00. The picked countdown
                // and pomodoro lengths are kept, so the next start uses them even though the label
                // reads zero.
                1 -> { // 停止/重置
                    // 停止所有计时并重置显示
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }
                    if (timer != null) {
                        stopCountDownTimers()
                    }
                    requireView().findViewById<Chronometer>(R.id.chronometer)?.let {
                        it.stop()
                        it.base = SystemClock.elapsedRealtime()
                    }
                    stopwatchElapsed = 0
                    requireView().findViewById<TextView>(R.id.tv_clock_time).text = "00:00:00"

                    requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_action).setImageResource(R.mipmap.icon_start)

                    countdownIdle = true
                    pomodoroIdle = true
                    stopwatchIdle = true
                }
            }
        }

    }
}
