package com.ri.rechargeportal.presentation.recharge.activity

import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivity

/** Post-paid bill payment: the bill payment screen with the number as its only field. */
class PostPaidRechargeActivity : FetchBillActivity() {
    override val rechargeType: String get() = "Postpaid"
}
