/*
 * Loads countries from the dashboard API. The status must equal "Success" exactly, so other casing
 * or a null status fails. Network errors are not caught and reach the caller.
 */
package com.ri.rechargeportal.data.transactions.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.domain.transactions.model.CountryData
import com.ri.rechargeportal.domain.transactions.repository.CountryRepository

class CountryRepositoryImpl(private val apiService: DashBoardApiService) : CountryRepository {
    /** A failed answer gives an empty list. */
    override suspend fun getCountries(): List<CountryData> =
        apiService.getCountries().takeIf { it.status == "Success" }?.data.orEmpty()
}
