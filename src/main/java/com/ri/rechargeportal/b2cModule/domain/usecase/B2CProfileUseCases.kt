/*
 * Each use case forwards its arguments unchanged to one repository method and returns the result
 * as is. There is no validation, mapping or error handling at this layer, so repository exceptions
 * reach the view models. Preference writes after a successful update or KYC check happen in the
 * repositories, not here.
 */
package com.ri.rechargeportal.b2cModule.domain.usecase

import com.ri.rechargeportal.b2cModule.domain.repository.CashbackTransactionsRepository
import com.ri.rechargeportal.b2cModule.domain.repository.GenerateAdharOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.UpdateProfileDetailsB2CRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyAadhaarCardRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyPanCardRepository
import java.io.File

class GetCashbackTransactionsUseCase(private val repository: CashbackTransactionsRepository) {
    suspend fun getCashbackTransactions() = repository.getCashbackTransactions()
}

class GetUpdateB2CProfileUseCase(private val repository: UpdateProfileDetailsB2CRepository) {
    suspend fun updateProfile(fields: Map<String, String>, profileImage: File?) =
        repository.updateProfile(fields, profileImage)
}

class GetGenerateAdharOTPUseCase(private val repository: GenerateAdharOTPRepository) {
    suspend fun generateAdharOTP(aadhaarNumber: String) = repository.generateAdharOTP(aadhaarNumber)
}

class GetVerifyAadhaarCardUseCase(private val repository: VerifyAadhaarCardRepository) {
    /**
     * requestId must come from an earlier generateAdharOTP answer.
     */
    suspend fun verifyAadhaarCard(requestId: String, otp: String) = repository.verifyAadhaarCard(requestId, otp)
}

class GetVerifyPancardUseCase(private val repository: VerifyPanCardRepository) {
    suspend fun verifyPanCard(panNumber: String, name: String) = repository.verifyPanCard(panNumber, name)
}
