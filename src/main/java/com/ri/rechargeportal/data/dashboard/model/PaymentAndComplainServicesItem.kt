package com.ri.rechargeportal.data.dashboard.model

/** One tile of the dashboard's payment or complain section; the title picks the screen. */
data class PaymentAndComplainServicesItem(
    val serviceTitle: String? = null
)
