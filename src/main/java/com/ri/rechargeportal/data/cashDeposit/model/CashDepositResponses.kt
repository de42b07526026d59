/*
 * Response shapes for the cash-deposit endpoints. Every property is nullable and defaults to null,
 * and the mappers in CashDepositMappers copy these values without filling gaps, so absent values
 * reach the domain layer as nulls.
 */
package com.ri.rechargeportal.data.cashDeposit.model

/**
 * Has no data part. CashDepositServiceActivationRepositoryImpl returns it directly, without a
 * mapper.
 */
class CashDepositServiceActivationResponse(
    val status: String? = null,
    val message: String? = null,
)

/**
 * Individual items may be null as well as the list itself. CashDepositBankListMapper drops the
 * null items.
 */
class CashDepositBankListResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<CashDepositBankResponseItem?>? = null,
)

class CashDepositBankResponseItem(
    val id: String? = null,
    val bankName: String? = null,
)

class MakeCashDepositTransactionResponse(
    val status: String? = null,
    val message: String? = null,
    val data: MakeCashDepositTransactionResponseData? = null,
)

class MakeCashDepositTransactionResponseData(
    val cashDepositID: String? = null,
)

class CashDepositTransactionDetailsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: CashDepositTransactionDetailsResponseData? = null,
)

/**
 * Amount and charge are kept as strings like every other field here, so any number parsing happens
 * elsewhere.
 */
class CashDepositTransactionDetailsResponseData(
    val cashDepositID: String? = null,
    val bankName: String? = null,
    val aadhaarNumber: String? = null,
    val mobileNumber: String? = null,
    val amount: String? = null,
    val charge: String? = null,
    val bankRRN: String? = null,
    val status: String? = null,
    val date: String? = null,
)
