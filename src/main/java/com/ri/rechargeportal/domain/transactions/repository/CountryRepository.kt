/*
 * Supplies the country list with names, codes, dial codes and flags.
 */
package com.ri.rechargeportal.domain.transactions.repository

import com.ri.rechargeportal.domain.transactions.model.CountryData

interface CountryRepository {
    suspend fun getCountries(): List<CountryData>
}
