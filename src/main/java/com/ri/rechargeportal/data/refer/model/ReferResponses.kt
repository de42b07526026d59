/*
 * Response shapes for the referral settings and the user's referrals. Every field has a null
 * default.
 */
package com.ri.rechargeportal.data.refer.model

import com.ri.rechargeportal.domain.refer.model.MyReferralItem
import com.ri.rechargeportal.domain.refer.model.ReferralSettingsDataItem

data class ReferralSettingsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ReferralSettingsDataItem? = null
)

/**
 * The list may hold null entries, which MyReferralsMapper removes.
 */
data class MyReferralsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<MyReferralItem?>? = null
)
