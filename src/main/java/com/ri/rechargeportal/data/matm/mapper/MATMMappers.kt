/*
 * Three mappers turn MATM server answers into domain results. Each copies the outer status and
 * message and builds data only when the response has some, leaving it null otherwise. The balance
 * and withdrawal mappers read the same response type and differ only in whether the amount is
 * kept.
 */
package com.ri.rechargeportal.data.matm.mapper

import com.ri.rechargeportal.data.matm.model.MATMTransactionDetailsResponse
import com.ri.rechargeportal.data.matm.model.MATMTransactionResponse
import com.ri.rechargeportal.domain.matm.model.MATMBalance
import com.ri.rechargeportal.domain.matm.model.MATMBalanceData
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetails
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetailsData
import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoney
import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoneyData

class MATMBalanceMapper {
    /**
     * The response's amount is not carried over; balance data holds only id, provider, merchant
     * and mobile.
     */
    fun map(response: MATMTransactionResponse) = MATMBalance(
        status = response.status,
        message = response.message,
        data = response.data?.let { MATMBalanceData(it.matmID, it.provider, it.merchantId, it.mobileNumber) },
    )
}

class MATMWithdrawMoneyMapper {
    fun map(response: MATMTransactionResponse) = MATMWithdrawMoney(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            // Positional arguments; their order must match MATMWithdrawMoneyData's constructor,
            // with amount last.
            MATMWithdrawMoneyData(it.matmID, it.provider, it.merchantId, it.mobileNumber, it.amount)
        },
    )
}

class MATMTransactionDetailsMapper {
    fun map(response: MATMTransactionDetailsResponse) = MATMTransactionDetails(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            // Named arguments here; this status is the transaction's own, separate from the
            // envelope status copied above.
            MATMTransactionDetailsData(
                matmID = it.matmID,
                transactionType = it.transactionType,
                mobileNumber = it.mobileNumber,
                cardName = it.cardName,
                cardType = it.cardType,
                amount = it.amount,
                balance = it.balance,
                rrn = it.rrn,
                txId = it.txId,
                status = it.status,
                date = it.date,
            )
        },
    )
}
