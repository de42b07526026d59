package com.ri.rechargeportal.presentation.base

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts typed or pasted text only when the whole resulting text is a whole number within
 * [min]..[max], or a positive number that more typed digits can still bring into that range.
 * Deletions are always accepted, so the field can be cleared and edited.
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
        return if (value in min..max || canGrowIntoRange(value)) null else ""
    }

    private fun canGrowIntoRange(value: Int): Boolean {
        if (value <= 0) return false
        var low = value.toLong()
        var high = low
        while (low <= max) {
            if (high >= min) return true
            low *= 10
            high = high * 10 + 9
        }
        return false
    }
}
