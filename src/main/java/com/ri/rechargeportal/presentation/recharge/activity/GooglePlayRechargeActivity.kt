package com.ri.rechargeportal.presentation.recharge.activity

import android.content.Intent
import android.os.Bundle
import com.ri.rechargeportal.presentation.base.BaseActivity

/**
 * The dashboard's Google Play tile: opens the gift card recharge for the Google Play operator of
 * the cached operator list, or says so when that list has none.
 */
class GooglePlayRechargeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val operator = preferenceHelper.getOperatorList().firstOrNull {
            it.type.equals("GiftCard", ignoreCase = true) && it.name.orEmpty().contains("Google Play", ignoreCase = true)
        }
        if (operator == null) {
            showErrorDialog(getString(com.ri.rechargeportal.R.string.Operator_Not_Found)) { finish() }
            return
        }
        startActivity(Intent(this, GiftCardRechargeActivity::class.java).apply {
            putExtra("selectedOperatorName", operator.name)
            putExtra("selectedOperatorId", operator.id)
            putExtra("selectedOperatorImg", operator.logo)
            putExtra("mainBal", intent.getStringExtra("mainBal"))
            putExtra("utilityBal", intent.getStringExtra("utilityBal"))
        })
        finish()
    }
}
