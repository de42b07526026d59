package com.ri.rechargeportal.domain.moveToWallet.model

/** A charge or bonus: type "Percentage" scales with the amount, anything else is flat rupees. */
data class ExchangeCharge(
    val type: String? = null,
    val value: String? = null,
)

/** One entry per exchange type: Utility_Recharge, Recharge_Utility, AEPS_Recharge, AEPS_Utility. */
data class ExchangeChargeSet(
    val utilityRecharge: ExchangeCharge? = null,
    val rechargeUtility: ExchangeCharge? = null,
    val aepsRecharge: ExchangeCharge? = null,
    val aepsUtility: ExchangeCharge? = null,
)

data class ExchangeSettingsData(
    val exchangeTypes: List<String>? = null,
    val charges: ExchangeChargeSet? = null,
    val bonus: ExchangeChargeSet? = null,
)

data class ExchangeSettingsResult(
    val status: String? = null,
    val message: String? = null,
    val data: ExchangeSettingsData? = null,
)

data class ExchangeWalletResult(
    val status: String? = null,
    val message: String? = null,
)
