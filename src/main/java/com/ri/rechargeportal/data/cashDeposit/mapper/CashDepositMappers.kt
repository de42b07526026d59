/*
 * Converts the three cash-deposit response models (bank list, new transaction, transaction
 * details) into domain models. Each mapper copies status and message verbatim and reshapes only
 * the nested data. A null data stays null instead of being replaced by defaults.
 */
package com.ri.rechargeportal.data.cashDeposit.mapper

import com.ri.rechargeportal.data.cashDeposit.model.CashDepositBankListResponse
import com.ri.rechargeportal.data.cashDeposit.model.CashDepositTransactionDetailsResponse
import com.ri.rechargeportal.data.cashDeposit.model.MakeCashDepositTransactionResponse
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankList
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankListDataItem
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetails
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetailsData
import com.ri.rechargeportal.domain.cashDeposit.model.MakeCashDepositTransaction

class CashDepositBankListMapper {
    /**
     * A null entry inside the list is removed before mapping, so an input of [item, null, item]
     * gives two banks. A missing list stays null rather than becoming empty.
     */
    fun map(response: CashDepositBankListResponse) = CashDepositBankList(
        status = response.status,
        message = response.message,
        data = response.data?.filterNotNull()?.map { CashDepositBankListDataItem(it.id, it.bankName) },
    )
}

class MakeCashDepositTransactionMapper {
    /**
     * Lifts the single ID out of the nested data object. If data is null, cashDepositID is null
     * too.
     */
    fun map(response: MakeCashDepositTransactionResponse) = MakeCashDepositTransaction(
        status = response.status,
        message = response.message,
        cashDepositID = response.data?.cashDepositID,
    )
}

class CashDepositTransactionDetailsMapper {
    /**
     * When data is null the whole details object is null. Otherwise the mapper copies the nine
     * fields one to one without any conversion.
     */
    fun map(response: CashDepositTransactionDetailsResponse) = CashDepositTransactionDetails(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            CashDepositTransactionDetailsData(
                cashDepositID = it.cashDepositID,
                bankName = it.bankName,
                aadhaarNumber = it.aadhaarNumber,
                mobileNumber = it.mobileNumber,
                amount = it.amount,
                charge = it.charge,
                bankRRN = it.bankRRN,
                status = it.status,
                date = it.date,
            )
        },
    )
}
