/*
 * Copies payout charges into the domain result: the account add charge plus IMPS and NEFT charges
 * on each side of 25000.
 */
package com.ri.rechargeportal.data.moveToBank.mapper

import com.ri.rechargeportal.data.moveToBank.model.PayoutChargesResponse
import com.ri.rechargeportal.domain.moveToBank.model.PayoutChargesData
import com.ri.rechargeportal.domain.moveToBank.model.PayoutChargesResult

class PayoutChargesMapper {
    fun map(response: PayoutChargesResponse) = PayoutChargesResult(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            // Positional order must match PayoutChargesData; values stay strings, and a missing
            // data block leaves data null.
            PayoutChargesData(
                it.bankAccountAddCharge, it.impsLessThan25000, it.impsGreaterThan25000,
                it.neftLessThan25000, it.neftGreaterThan25000
            )
        },
    )
}
