package com.ri.rechargeportal.presentation.recharge.activity

import android.app.AlertDialog

/** Tells the user the cashback this recharge earned (the scratch-card reward). */
internal fun MobileRechargeStatusActivity.handleScratchCardReward(cashback: Double) {
    AlertDialog.Builder(this)
        .setMessage("You won ₹$cashback cashback")
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** Tells the user this recharge earned no cashback. */
internal fun MobileRechargeStatusActivity.handleScratchCardNoReward(cashback: Double) {
    AlertDialog.Builder(this)
        .setMessage("No cashback this time (₹$cashback)")
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
