/*
 * Loads a page of solved complaints. skip and limit go to DashBoardApiService.getSolvedComplains,
 * and SolvedComplainsMapper wraps the reply as Complains.
 */
package com.ri.rechargeportal.data.complain.repository

import com.ri.rechargeportal.data.complain.mapper.SolvedComplainsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.complain.model.Complains
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository

class SolvedComplainsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: SolvedComplainsMapper
) : SolvedComplainsRepository {
    /**
     * The paging strings are forwarded unchecked. An exception from the call reaches the caller
     * before mapping runs.
     */
    override suspend fun getSolvedComplains(skip: String, limit: String): Complains =
        mapper.map(apiService.getSolvedComplains(skip, limit))
}
