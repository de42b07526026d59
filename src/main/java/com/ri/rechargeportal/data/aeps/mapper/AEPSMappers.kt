/*
 * Maps AEPS responses to domain models. Activation copies only status and message. The bank list
 * wraps its non-null rows in AEPSBankListData. The transaction subclasses share one map that keeps
 * just aepsID. Transaction details copy every field and drop null mini statement rows.
 */
package com.ri.rechargeportal.data.aeps.mapper

import com.ri.rechargeportal.data.aeps.model.AEPSBankListResponse
import com.ri.rechargeportal.data.aeps.model.AEPSServiceActivationResponse
import com.ri.rechargeportal.data.aeps.model.AEPSTransactionDetailsResponse
import com.ri.rechargeportal.data.aeps.model.AEPSTransactionResponse
import com.ri.rechargeportal.domain.aeps.model.AEPSBankList
import com.ri.rechargeportal.domain.aeps.model.AEPSBankListData
import com.ri.rechargeportal.domain.aeps.model.AEPSBankListDataItem
import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementItem
import com.ri.rechargeportal.domain.aeps.model.AEPSServiceActivation
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionData
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetails
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetailsData

class AEPSServiceActivationMapper {
    fun map(response: AEPSServiceActivationResponse) =
        AEPSServiceActivation(status = response.status, message = response.message)
}

/**
 * AEPSBankListData is always created. When the response list is null, its bankList is null rather
 * than the wrapper being null.
 */
class AEPSBankListMapper {
    fun map(response: AEPSBankListResponse) = AEPSBankList(
        status = response.status,
        message = response.message,
        data = AEPSBankListData(
            bankList = response.data?.filterNotNull()?.map { AEPSBankListDataItem(it.id, it.bankName, it.iinNo) }
        ),
    )
}

/** The four AEPS transactions answer alike: the id of the stored transaction, for its receipt. */
open class AEPSTransactionMapper {
    /**
     * Null data in the response stays null, so no aepsID is mapped.
     */
    fun map(response: AEPSTransactionResponse) = AEPSTransaction(
        status = response.status,
        message = response.message,
        data = response.data?.let { AEPSTransactionData(aepsID = it.aepsID) },
    )
}

/**
 * These four subclasses add nothing: each uses the inherited map unchanged.
 */
class AEPSWithdrawMoneyBalanceMapper : AEPSTransactionMapper()

class AEPSBalanceMapper : AEPSTransactionMapper()

class AEPSMiniStatementMapper : AEPSTransactionMapper()

class AEPSAdharPayMapper : AEPSTransactionMapper()

class AEPSTransactionDetailsMapper {
    fun map(response: AEPSTransactionDetailsResponse) = AEPSTransactionDetails(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            // A null mini statement stays null. Otherwise each non-null line keeps its date, type,
            // amount and narration in order.
            AEPSTransactionDetailsData(
                aepsID = it.aepsID,
                transactionType = it.transactionType,
                aadhaarNumber = it.aadhaarNumber,
                mobileNumber = it.mobileNumber,
                bankName = it.bankName,
                amount = it.amount,
                balance = it.balance,
                bankRRN = it.bankRRN,
                status = it.status,
                date = it.date,
                miniStatement = it.miniStatement?.filterNotNull()?.map { line ->
                    AEPSMiniStatementItem(line.date, line.type, line.amount, line.narration)
                },
            )
        },
    )
}
