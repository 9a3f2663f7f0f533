// Stand-in for Anko's textAppearance view property (Anko is not served by any registry).
@file:JvmName("CustomViewPropertiesKt")
package org.jetbrains.anko

import android.widget.TextView

/**
 * Anko's setter uses setTextAppearance(context, value) below API 23; this stub always calls the
 * one-argument overload.
 */
var TextView.textAppearance: Int
    get() = throw UnsupportedOperationException("textAppearance can only be set")
    set(value) = setTextAppearance(value)
