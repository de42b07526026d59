/*
 * Models for finding, checking and adding a money-transfer beneficiary: a verify request's reply
 * names the account owner, and a register request, sent with an OTP number and otpRefId, answers
 * with an otpRefId of its own. DMTBanksDataItem holds the same kind of bank id, bank name and IFSC
 * fields the requests carry. Every field is nullable.
 */
package com.ri.rechargeportal.domain.dmt.model

import java.io.Serializable

/** One beneficiary of a remitter; handed on to the transfer screen as "BENEFICIARY_DATA". */
data class BeneficiaryListDataItem(
    val beneficiaryID: String?,
    val beneficiaryName: String?,
    val accountNo: String?,
    val bankID: String?,
    val bankName: String?,
    val ifscCode: String?,
    val txnType: String?,
    val isVerified: String?,
) : Serializable

data class DMTBanksData(
    val dmtBanks: List<DMTBanksDataItem>?,
)

data class DMTBanksDataItem(
    val id: String?,
    val bankName: String?,
    val ifscCode: String?,
)

/**
 * All fields, coordinates included, are nullable strings, so nothing here enforces a complete
 * request.
 */
data class VerifyBeneficiaryRequest(
    val remitterMobileNo: String?,
    val beneficiaryName: String?,
    val beneficiaryBankId: String?,
    val accountNo: String?,
    val bankIFSCCode: String?,
    val beneficiaryMobileNo: String?,
    val beneficiaryId: String?,
    val latitude: String?,
    val longitude: String?,
    val dmtType: String?,
    val bankName: String?,
)

data class VerifyBeneficiaryData(
    val accountOwnerName: String?,
)

/**
 * beneficiaryVerified is a string, not a Boolean, like every other field here.
 */
data class RegisterBeneficiaryRequest(
    val mobileNo: String?,
    val beneficiaryName: String?,
    val beneficiaryBankId: String?,
    val accountNo: String?,
    val bankIFSCCode: String?,
    val beneficiaryMobileNo: String?,
    val oTPNo: String?,
    val otpRefId: String?,
    val dmtType: String?,
    val beneficiaryVerified: String?,
    val latitude: String?,
    val longitude: String?,
)

data class RegisterBeneficiaryData(
    val otpRefId: String?,
)
