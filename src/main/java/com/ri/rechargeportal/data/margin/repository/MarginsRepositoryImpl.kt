/*
 * Fetches the user's margins, rejects any answer not marked as success, and maps the rest to
 * domain categories.
 */
package com.ri.rechargeportal.data.margin.repository

import com.ri.rechargeportal.data.margin.mapper.MarginsCategoryMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.margin.model.MarginsCategory
import com.ri.rechargeportal.domain.margin.repository.MarginsRepository

class MarginsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: MarginsCategoryMapper,
    private val preferenceHelper: PreferenceHelper,
) : MarginsRepository {
    override suspend fun getMarginsCategory(): List<MarginsCategory> {
        val response = apiService.myMargins()
        // Only the exact status "Success" passes; null or "success" also throw, with the server
        // message (possibly null) as the exception message.
        if (response.status != "Success") throw Exception(response.message)
        return mapper.map(response)
    }
}
