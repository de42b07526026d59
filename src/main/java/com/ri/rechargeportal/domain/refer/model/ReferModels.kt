package com.ri.rechargeportal.domain.refer.model

/** The refer-and-earn offer: [bonusType] "One Time" pays [bonusValue] rupees, else a percent. */
data class ReferralSettingsDataItem(
    val bonusType: String? = null,
    val bonusValue: String? = null,
    val subTitle: String? = null,
    val termsConditions: String? = null,
    val message: String? = null
)

data class ReferralSettings(
    val status: String? = null,
    val message: String? = null,
    val data: ReferralSettingsDataItem? = null
)

/** An account that signed up with this account's referral code. */
data class MyReferralItem(
    val name: String? = null,
    val mobile: String? = null,
    val joinedOn: String? = null
)

data class MyReferrals(
    val status: String? = null,
    val message: String? = null,
    val data: List<MyReferralItem>? = null
)
