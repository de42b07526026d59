/*
 * Two thin wrappers, one per referral repository, each returning its repository's result
 * unchanged; return types are inferred, so they follow ReferralSettings and MyReferrals.
 */
package com.ri.rechargeportal.domain.refer.usecase

import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository

class GetReferralSettingsUseCase(private val repository: ReferralSettingsRepository) {
    suspend fun getReferralSettings() = repository.getReferralSettings()
}

class GetMyReferralsUseCase(private val repository: MyReferralsRepository) {
    suspend fun getMyReferrals() = repository.getMyReferrals()
}
