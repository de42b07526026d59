/*
 * Two contracts for referral data: the refer-and-earn offer settings and the accounts this user
 * referred, both fetched without arguments.
 */
package com.ri.rechargeportal.domain.refer.repository

import com.ri.rechargeportal.domain.refer.model.MyReferrals
import com.ri.rechargeportal.domain.refer.model.ReferralSettings

interface ReferralSettingsRepository {
    suspend fun getReferralSettings(): ReferralSettings
}

interface MyReferralsRepository {
    suspend fun getMyReferrals(): MyReferrals
}
