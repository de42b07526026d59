/*
 * Helpers that set a view to VISIBLE, GONE or INVISIBLE, with vararg forms for several views at
 * once, and an email check that matches the whole string against Android's Patterns.EMAIL_ADDRESS.
 */
package com.ri.rechargeportal.presentation.extensions

import android.util.Patterns
import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

// Callers also write visible(view), e.g. visible(binding.etOTP).
fun visible(vararg views: View) = views.forEach { it.visible() }

/**
 * GONE also removes the view from layout, while invisible keeps its space.
 */
fun View.hide() {
    visibility = View.GONE
}

fun hide(vararg views: View) = views.forEach { it.hide() }

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
