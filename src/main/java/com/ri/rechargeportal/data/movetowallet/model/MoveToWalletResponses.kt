/*
 * Reply shapes for the wallet-exchange settings and for exchange requests. Every property is
 * nullable with a null default, so an absent field stays null. Settings nest three levels: the
 * reply, its data, then a charge set of four directions, each a type and value pair.
 */
package com.ri.rechargeportal.data.movetowallet.model

class ExchangeSettingsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ExchangeSettingsResponseData? = null,
)

class ExchangeSettingsResponseData(
    val exchangeTypes: List<String?>? = null,
    val charges: ExchangeChargeSetResponse? = null,
    val bonus: ExchangeChargeSetResponse? = null,
)

class ExchangeChargeSetResponse(
    val utilityRecharge: ExchangeChargeResponse? = null,
    val rechargeUtility: ExchangeChargeResponse? = null,
    val aepsRecharge: ExchangeChargeResponse? = null,
    val aepsUtility: ExchangeChargeResponse? = null,
)

class ExchangeChargeResponse(
    val type: String? = null,
    val value: String? = null,
)

class ExchangeWalletResponse(
    val status: String? = null,
    val message: String? = null,
)
