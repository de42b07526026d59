/*
 * Converts a DMT transaction-details reply into a DMTResult whose data is null if the reply
 * carried none.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransactionDetailsResponse
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class DMTTransactionDetailsMapper {
    fun map(response: DMTResponse<DMTTransactionDetailsResponse>): DMTResult<DMTTransactionDetailsData> =
        DMTResult(response.status, response.message, response.data?.let {
            // The twelve values are positional, so their order must match
            // DMTTransactionDetailsData's constructor. A mismatch between fields of the same type
            // would compile silently.
            DMTTransactionDetailsData(
                it.dmtId, it.status, it.amount, it.charge, it.date, it.remitterMobile,
                it.beneficiaryName, it.accountNo, it.bankName, it.ifscCode, it.transferMode, it.bankRefNo
            )
        })
}
