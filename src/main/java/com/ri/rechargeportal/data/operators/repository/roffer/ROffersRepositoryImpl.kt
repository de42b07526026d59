/*
 * Fetches the ROffers for a mobile number and operator from the dashboard API and maps them with
 * ROfferMapper, which passes the offer list through. Null arguments are forwarded, and errors from
 * the call are not caught.
 */
package com.ri.rechargeportal.data.operators.repository.roffer

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.roffer.ROfferMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.roffer.ROffers
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository

class ROffersRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: ROfferMapper
) : ROffersRepository {
    override suspend fun getROffers(mobileNo: String?, operatorId: String?): ROffers =
        mapper.map(apiService.getROffers(mobileNo, operatorId))
}
