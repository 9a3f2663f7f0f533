// Stand-in for the view properties that the Kotlin Android Extensions plugin generated from
// layout fragment_text; the plugin does not run under Maven.
package kotlinx.android.synthetic.main.fragment_text

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.sfour.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * The plugin caches each view and gives null before the fragment's view exists; these search on
 * every access and throw via requireView().
 */
val Fragment.topbar: QMUITopBarLayout get() = requireView().findViewById(R.id.topbar)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.iv_bg: ImageView get() = requireView().findViewById(R.id.iv_bg)
val Fragment.et_input: EditText get() = requireView().findViewById(R.id.et_input)
val Fragment.btn_ok: Button get() = requireView().findViewById(R.id.btn_ok)
val Fragment.recycler_view_font_color: RecyclerView get() = requireView().findViewById(R.id.recycler_view_font_color)
val Fragment.rv_color: RecyclerView get() = requireView().findViewById(R.id.rv_color)
val Fragment.rv_pic: RecyclerView get() = requireView().findViewById(R.id.rv_pic)
val Fragment.rg_tab: RadioGroup get() = requireView().findViewById(R.id.rg_tab)
val Fragment.rg_style: RadioGroup get() = requireView().findViewById(R.id.rg_style)
val Fragment.add_pic: QMUIAlphaImageButton get() = requireView().findViewById(R.id.add_pic)
