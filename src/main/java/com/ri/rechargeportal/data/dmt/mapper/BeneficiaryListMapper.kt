/*
 * Converts the beneficiary-list reply into a DMTResult of domain items, copying status and message
 * and rebuilding each item field by field.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.BeneficiaryResponse
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class BeneficiaryListMapper {
    fun map(response: DMTResponse<List<BeneficiaryResponse>>): DMTResult<List<BeneficiaryListDataItem>> =
        DMTResult(response.status, response.message, response.data?.let { list ->
            list.map {
                // Arguments are positional, so this order must match BeneficiaryListDataItem's
                // constructor. A null list stays null, and an empty list maps to an empty list.
                BeneficiaryListDataItem(
                    it.beneficiaryID, it.beneficiaryName, it.accountNo, it.bankID, it.bankName,
                    it.ifscCode, it.txnType, it.isVerified
                )
            }
        })
}
