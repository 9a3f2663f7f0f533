/*
 * Lets the user style a floating text label: its words, text colour, background colour or picture,
 * and alignment. Each control updates the preview tv_title at once and, while
 * TextService.isRunning is true, sends the same change to FloatTextView so the live window
 * follows. Colours are written through FloatWindowConfig and read back in initWidgets. Text,
 * alignment and picture live only in fields. onFragmentReady starts the floating text from these
 * fields when the service is not yet running.
 */
package com.pelnemex.sfour.fragment

import android.graphics.Color
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParameter
import com.quexin.pickmedialib.PickMediaResult
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.FloatWindow.view.FloatTextView
import com.pelnemex.sfour.R
import com.pelnemex.sfour.activity.MainActivity
import com.pelnemex.sfour.adapter.BgAdapter
import com.pelnemex.sfour.adapter.ColorAdapter
import com.pelnemex.sfour.base.BaseFragment
import com.pelnemex.sfour.util.PermissionUtils
import com.pelnemex.sfour.util.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_text.*
import java.util.ArrayList

class FloatTextFragment : BaseFragment() {
    /**
     * Default text, replaced on every edit of et_input.
     */
    private var text: String = "悬浮文字"

    /**
     * Replaced in initWidgets by the FloatWindowConfig value; every colour here goes through
     * Color.parseColor, so it must be a hex string that method accepts.
     */
    private var textColor: String = "#f44336"

    private var bgColor: String = "#ffffff"


    /**
     * Null until initWidgets registers it; the add_pic handler uses ?.let, so a null launcher
     * means the click does nothing.
     */
    private var pickerLauncher: ActivityResultLauncher<PickMediaParameter>? = null

    /**
     * -1 and "" mean no built-in drawable and no picked image; each handler that sets one resets
     * the other, so at most one is set.
     */
    private var bgResId=-1
    private var bgImagePath = ""

    /**
     * Builds a fresh list on each call, so the two ColorAdapters never share one list.
     */
    private fun buildColorList(): ArrayList<String> {
        val list = ArrayList<String>()
        val colors =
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
            ) // 存储颜色值
        for (i in colors.indices) {
            list.add(colors[i])
        }
        return list
    }

   override fun getLayoutId(): Int {
        return R.layout.fragment_text
    }



    override fun initWidgets() {
        topbar.setTitle("悬浮文字")
        // Saved colours replace the field defaults before the preview is painted below.
        textColor = FloatWindowConfig.getFloatTextConfig("textColor")
        bgColor = FloatWindowConfig.getFloatTextConfig("bgColor")

        tv_title.setTextColor(Color.parseColor(textColor))
        tv_title.setBackgroundColor(Color.parseColor(bgColor))

        // Every edit updates the field, the preview and, when running, the live window.
        et_input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                text = editable.toString()
                refreshTitle()
                if(TextService.isRunning){
                    FloatTextView.setText(text)
                }
            }
        })

        btn_ok.setOnClickListener {
            // Re-reads the input so proceed() sees the current text.
            text = et_input.text.toString()
            proceed()
        }


        val fontColorAdapter =  ColorAdapter(buildColorList())
        // A choice is applied only when checkItem returns true; it is then saved, shown in the
        // preview and sent to the live window.
        fontColorAdapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                if (fontColorAdapter.checkItem(position)) {
                    Log.d("89757", "initKotlinWidget: ${fontColorAdapter.getItem(position)}")
                    // 选中
                    textColor =fontColorAdapter.getItem(position)
                    FloatWindowConfig.setFloatTextConfig("textColor", textColor)
                    tv_title.setTextColor(Color.parseColor(textColor))

                    if(TextService.isRunning){
                        FloatTextView.setColor("textColor",Color.parseColor(textColor))
                    }
                }
            })
        recycler_view_font_color.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (recycler_view_font_color.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_view_font_color.adapter = fontColorAdapter


        val bgColorAdapter =  ColorAdapter(buildColorList())
        bgColorAdapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                if (bgColorAdapter.checkItem(position)) {
                    // 选中
                    bgColor = bgColorAdapter.getItem(position)
                    FloatWindowConfig.setFloatTextConfig("bgColor", bgColor)
                    tv_title.setBackgroundColor(Color.parseColor(bgColor))

                    if(TextService.isRunning){
                        FloatTextView.setColor("bgColor",Color.parseColor(bgColor))
                        // Along with the colour, the live window's background resource is set to
                        // R.drawable.bg_tans.
                        FloatTextView.setBackgroundRes(R.drawable.bg_tans)
                    }
                }
            })
        rv_color.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (rv_color.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        rv_color.adapter = bgColorAdapter


        rg_tab.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_btn1 -> {
                    rv_pic.visibility = View.VISIBLE
                    add_pic.visibility = View.VISIBLE
                    rv_color.visibility = View.GONE
                }
                R.id.rb_btn2 -> {
                    // Choosing the colour tab clears both picture fields, so a later
                    // startFloatText gets no picture; the preview and live window are not touched
                    // here.
                    bgResId=-1
                    bgImagePath=""
                    rv_pic.visibility = View.GONE
                    add_pic.visibility = View.GONE
                    rv_color.visibility = View.VISIBLE
                }
            }
        }

        // The preview takes Gravity constants while the live window takes 0 for start and 1 for
        // centre.
        rg_style.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_style1 -> {
                    tv_title.gravity = Gravity.START
                    if(TextService.isRunning)
                        FloatTextView.setGravity(0)
                }
                R.id.rb_style2 -> {
                    tv_title.gravity = Gravity.CENTER_HORIZONTAL
                    if(TextService.isRunning)
                        FloatTextView.setGravity(1)
                }
            }
        }

        val bgPicAdapter = BgAdapter()
        rv_pic.layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_pic.adapter = bgPicAdapter

        bgPicAdapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                bgImagePath=""
                // A built-in picture clears any picked path; the live window gets a transparent
                // colour so the drawable is not covered.
                bgResId= bgPicAdapter.getItem(position)
                tv_title.setBackgroundResource(bgPicAdapter.getItem(position))
                if(TextService.isRunning){
                    FloatTextView.setColor("bgColor",Color.TRANSPARENT)
                    FloatTextView.setBackgroundRes(bgResId)
                }
            })

        // AndroidX requires registration before the fragment is started, so it is done once here
        // rather than in the click handler.
        pickerLauncher = registerForActivityResult(
            PickMediaContract()
        ) { result: PickMediaResult ->
            if (result.isSuccess) {
                bgResId=-1
                // maxCount(1) below means only the first result is read.
                bgImagePath = result.resultData[0].path
                // The preview drops its colour and shows the picture through iv_bg instead.
                tv_title.setBackgroundColor(Color.TRANSPARENT)
                Glide.with(mContext).load(bgImagePath).into(iv_bg)

                if(TextService.isRunning){
                    // A transparent colour lets the picked image show behind the floating text
                    // instead of being covered by the old colour.
                    FloatTextView.setColor("bgColor",Color.TRANSPARENT)
                    FloatTextView.setBackgroundPath(bgImagePath)
                }

            }
        }
        add_pic.setOnClickListener {
            // The picker is launched only from onGranted; if permission is refused nothing opens.
            PermissionUtils.requestPermissions(mActivity,
                object : PermissionUtils.Callback {
                    override fun onGranted() {
                        pickerLauncher?.let{ picker ->
                            val selector = PickMediaParameter()
                            selector.image()
                            selector.maxCount(1)
                            picker.launch(selector)
                        }
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        // Shows the initial text, since the watcher fires only on later edits.
        refreshTitle()
    }

    override fun onFragmentReady() {
        super.onFragmentReady()
        // Posting delays the start until topbar's queued work runs; it passes the current text,
        // bgResId and bgImagePath, which are the defaults -1 and "" unless the user has already
        // chosen a picture.
        topbar.post {
            if(!TextService.isRunning){
                (mActivity as MainActivity).startFloatText(text,bgResId,bgImagePath)
            }

        }
    }

    /**
     * Copies the text field into the preview.
     */
    fun refreshTitle() {
        tv_title.text = text
    }
}
