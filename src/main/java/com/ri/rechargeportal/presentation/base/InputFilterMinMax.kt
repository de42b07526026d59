package com.ri.rechargeportal.presentation.base

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts typed or pasted text only when the whole resulting text is a whole number within
 * [min]..[max]. Deletions are always accepted, so the field can be cleared and edited.
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (start == end) return null
        val result = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
        val value = result.toIntOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
