/*
 * Hosts the two screens as tagged fragments in one container and switches between them through a
 * RadioGroup. startFloatText is how the text screen opens the floating window through TextService.
 */
package com.pelnemex.sfour.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.pelnemex.sfour.FloatWindow.service.TextService
import com.pelnemex.sfour.FloatWindow.utils.FloatWindowConfig
import com.pelnemex.sfour.R
import com.pelnemex.sfour.fragment.FloatTextFragment
import com.pelnemex.sfour.fragment.ToolFragment

/**
 * Holds both screens: the tabs show one and hide the other, so a hidden screen keeps its timers
 * and views.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate so the config is ready before any fragment that
        // super.onCreate restores runs.
        FloatWindowConfig.init(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation, the fragment manager restores both fragments under the same tags, so
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            // commitNow, not commit, so that showTab below finds both tags at once. Its !! would
            // throw while the transaction is still pending.
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, FloatTextFragment(), "text")
                .add(R.id.fl_content, ToolFragment(), "tool")
                .commitNow()
        }
        showTab(R.id.rb_text)
        findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { _, id -> showTab(id) }
    }

    private fun showTab(id: Int) {
        val text = supportFragmentManager.findFragmentByTag("text")!!
        val tool = supportFragmentManager.findFragmentByTag("tool")!!
        val transaction = supportFragmentManager.beginTransaction()
        // Any id other than rb_text shows the tool screen.
        if (id == R.id.rb_text) transaction.show(text).hide(tool) else transaction.show(tool).hide(text)
        transaction.commit()
    }

    /**
     * Starts the floating window with the text and the chosen picture: bgResId -1 is no drawable,
     * an empty bgImagePath no picked image. Without the overlay permission it asks for it instead.
     */
    fun startFloatText(text: String, bgResId: Int, bgImagePath: String) {
        // Nothing retries after the user comes back from the settings screen, so startFloatText
        // has to be called again.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            return
        }
        startService(
            Intent(this, TextService::class.java)
                .putExtra("text", text)
                .putExtra("bgResId", bgResId)
                .putExtra("bgImagePath", bgImagePath)
        )
    }
}
