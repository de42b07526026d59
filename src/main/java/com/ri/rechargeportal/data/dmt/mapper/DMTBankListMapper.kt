/*
 * Converts the DMT bank-list reply into a DMTResult holding DMTBanksData, keeping id, bank name
 * and IFSC code for each bank.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTBanksResponse
import com.ri.rechargeportal.domain.dmt.model.DMTBanksData
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class DMTBankListMapper {
    fun map(response: DMTResponse<DMTBanksResponse>): DMTResult<DMTBanksData> =
        DMTResult(response.status, response.message, response.data?.let {
            // Nulls are handled at two levels: no data gives null result data, while data whose
            // dmtBanks is null gives a DMTBanksData holding a null list.
            DMTBanksData(it.dmtBanks?.map { bank -> DMTBanksDataItem(bank.id, bank.bankName, bank.ifscCode) })
        })
}
