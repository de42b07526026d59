/*
 * Turns the exchange-settings reply into domain objects and keeps its nullable shape, so a missing
 * part stays null rather than becoming empty. map builds the top level and uses mapSet for both
 * the charges block and the bonus block. mapSet in turn uses mapCharge for each of the four
 * exchange directions.
 */
package com.ri.rechargeportal.data.movetowallet.mapper

import com.ri.rechargeportal.data.movetowallet.model.ExchangeChargeResponse
import com.ri.rechargeportal.data.movetowallet.model.ExchangeChargeSetResponse
import com.ri.rechargeportal.data.movetowallet.model.ExchangeSettingsResponse
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeCharge
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeChargeSet
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeSettingsData
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeSettingsResult

class ExchangeSettingsMapper {
    fun map(response: ExchangeSettingsResponse) = ExchangeSettingsResult(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            ExchangeSettingsData(it.exchangeTypes?.filterNotNull(), mapSet(it.charges), mapSet(it.bonus))
        },
    )

    private fun mapSet(set: ExchangeChargeSetResponse?) = set?.let {
        // The arguments are positional, so their order must match the ExchangeChargeSet
        // constructor.
        ExchangeChargeSet(mapCharge(it.utilityRecharge), mapCharge(it.rechargeUtility), mapCharge(it.aepsRecharge), mapCharge(it.aepsUtility))
    }

    private fun mapCharge(charge: ExchangeChargeResponse?) = charge?.let { ExchangeCharge(it.type, it.value) }
}
