/*
 * Contracts for the B2C profile features: cashback list, profile update, Aadhaar OTP, Aadhaar
 * verification and PAN verification. The Aadhaar flow is two calls in order: generateAdharOTP
 * yields the requestId that verifyAadhaarCard must send back together with the OTP.
 */
package com.ri.rechargeportal.b2cModule.domain.repository

import com.ri.rechargeportal.b2cModule.domain.model.AadhaarOTP
import com.ri.rechargeportal.b2cModule.domain.model.CashbackTransactions
import com.ri.rechargeportal.domain.profile.model.ProfileStatus
import java.io.File

interface CashbackTransactionsRepository {
    suspend fun getCashbackTransactions(): CashbackTransactions
}

/** The B2C personal details; [profileImage] is a newly picked image, if any. */
interface UpdateProfileDetailsB2CRepository {
    suspend fun updateProfile(fields: Map<String, String>, profileImage: File?): ProfileStatus
}

interface GenerateAdharOTPRepository {
    suspend fun generateAdharOTP(aadhaarNumber: String): AadhaarOTP
}

interface VerifyAadhaarCardRepository {
    suspend fun verifyAadhaarCard(requestId: String, otp: String): ProfileStatus
}

interface VerifyPanCardRepository {
    suspend fun verifyPanCard(panNumber: String, name: String): ProfileStatus
}
