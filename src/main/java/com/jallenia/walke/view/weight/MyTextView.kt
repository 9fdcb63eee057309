package com.jallenia.walke.view.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/** A one-line TextView whose text scrolls sideways without end (a marquee that is always running). */
class MyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    override fun isFocused(): Boolean = true
}
