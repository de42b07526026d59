/*
 * Looks up the receiving user by mobile and OTP through the dashboard API and maps the answer with
 * ReceiversDataMapper.
 */
package com.ri.rechargeportal.data.moveToUser.repository

import com.ri.rechargeportal.data.moveToUser.mapper.ReceiversDataMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToUser.model.ReceiversDataResult
import com.ri.rechargeportal.domain.moveToUser.repository.ReceiversDataRepository

class ReceiversDataRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: ReceiversDataMapper,
    private val preferenceHelper: PreferenceHelper,
) : ReceiversDataRepository {
    /**
     * The status is not checked; a failed lookup shows up only in the mapped status and message,
     * with null data if none is sent.
     */
    override suspend fun getReceiversData(mobile: String, otp: String): ReceiversDataResult =
        mapper.map(apiService.getReceiversData(mobile, otp))
}
