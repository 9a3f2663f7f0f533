/*
 * Open so that a subclass or an object expression can extend it. The callbacks get nullable
 * arguments, so an override must allow for null text.
 */
package com.pelnemex.sfour.util

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher whose members do nothing: override only the ones needed.
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
