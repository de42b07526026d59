/*
 * Returns the repository's country list unchanged; the list itself is non-null, though each field
 * may be null.
 */
package com.ri.rechargeportal.domain.transactions.usecase

import com.ri.rechargeportal.domain.transactions.model.CountryData
import com.ri.rechargeportal.domain.transactions.repository.CountryRepository

class GetCountriesUseCase(private val repository: CountryRepository) {
    suspend fun getCountries(): List<CountryData> = repository.getCountries()
}
