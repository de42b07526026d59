/*
 * Loads a page of pending complaints. skip and limit go to
 * DashBoardApiService.getPendingComplains, and PendingComplainsMapper wraps the reply as
 * Complains.
 */
package com.ri.rechargeportal.data.complain.repository

import com.ri.rechargeportal.data.complain.mapper.PendingComplainsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.complain.model.Complains
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository

class PendingComplainsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: PendingComplainsMapper
) : PendingComplainsRepository {
    /**
     * skip and limit are strings passed through without parsing or range checks. The server
     * decides what happens with invalid values.
     */
    override suspend fun getPendingComplains(skip: String, limit: String): Complains =
        mapper.map(apiService.getPendingComplains(skip, limit))
}
