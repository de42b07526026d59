/*
 * Cash-deposit models, from service settings and the bank list to a deposit request, its reply and
 * that deposit's details; the reply's cashDepositID is the same-named argument the details
 * repository takes. Every field is nullable, so readers must handle any value being absent.
 */
package com.ri.rechargeportal.domain.cashDeposit.model

/**
 * Service settings; charge is a Double here, while transaction details keep their charge as a
 * String.
 */
data class CashDepositDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val provider: String?,
)

data class CashDepositBankListDataItem(
    val id: String?,
    val name: String?,
)

/**
 * data can be null as well as empty, so check both before listing banks.
 */
data class CashDepositBankList(
    val status: String?,
    val message: String?,
    val data: List<CashDepositBankListDataItem>?,
)

/** A deposit as the form fills it: beneName carries the phone and custRefNo the Aadhaar number. */
data class MakeTransactionRequest(
    val bankCode: String?,
    val beneName: String?,
    val custRefNo: String?,
    val amount: String?,
    val latitude: String?,
    val longitude: String?,
    val pidData: String?,
    val type: String?,
)

data class MakeCashDepositTransaction(
    val status: String?,
    val message: String?,
    val cashDepositID: String?,
)

/**
 * Amount and charge arrive as text, so parse them before any arithmetic.
 */
data class CashDepositTransactionDetailsData(
    val cashDepositID: String?,
    val bankName: String?,
    val aadhaarNumber: String?,
    val mobileNumber: String?,
    val amount: String?,
    val charge: String?,
    val bankRRN: String?,
    val status: String?,
    val date: String?,
)

data class CashDepositTransactionDetails(
    val status: String?,
    val message: String?,
    val data: CashDepositTransactionDetailsData?,
)
