/*
 * Each repository makes one dashboard API call with no arguments and passes the response through
 * its mapper, so the domain layer never sees response types.
 */
package com.ri.rechargeportal.data.refer.repository

import com.ri.rechargeportal.data.refer.mapper.MyReferralsMapper
import com.ri.rechargeportal.data.refer.mapper.ReferralSettingsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository

class ReferralSettingsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: ReferralSettingsMapper
) : ReferralSettingsRepository {
    /**
     * Errors from the API call are not caught here and reach the caller.
     */
    override suspend fun getReferralSettings() = mapper.map(apiService.getReferralSettings())
}

class MyReferralsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MyReferralsMapper
) : MyReferralsRepository {
    /**
     * The mapper drops null referral entries before the list leaves this layer.
     */
    override suspend fun getMyReferrals() = mapper.map(apiService.getMyReferrals())
}
