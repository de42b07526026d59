/*
 * Fetches the DTH-sale operator list from the dashboard API and returns it through
 * DTHSaleOperatorsMapper.
 */
package com.ri.rechargeportal.data.dthsale.repository

import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleOperatorsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperators
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository

class DTHSaleOperatorsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DTHSaleOperatorsMapper
) : DTHSaleOperatorsRepository {
    /**
     * Takes no arguments and catches nothing, so any exception from the API call reaches the
     * caller.
     */
    override suspend fun getDTHSaleOperators(): DTHSaleOperators =
        mapper.map(apiService.getDTHSaleOperators())
}
