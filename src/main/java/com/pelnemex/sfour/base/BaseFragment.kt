/*
 * Base for the app's screens. A subclass names its layout, sets up its views in initWidgets, and
 * gets its Context, its Activity and a toast helper from here. mContext and mActivity are set in
 * onAttach, so they, and showToast, can't be used before the fragment is attached.
 */
package com.pelnemex.sfour.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId() and runs initWidgets() once the view exists, before the fragment is
 * STARTED. proceed() runs onFragmentReady().
 */
abstract class BaseFragment : Fragment() {
    protected lateinit var mContext: Context
    protected lateinit var mActivity: Activity

    abstract fun getLayoutId(): Int

    abstract fun initWidgets()

    open fun onFragmentReady() {
    }

    protected fun proceed() {
        onFragmentReady()
    }

    protected fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every onViewCreated, so it runs again whenever the view is recreated.
        initWidgets()
    }
}
