/*
 * Returns the DTH sale operator list straight from the repository, with no mapping and no error
 * handling here.
 */
package com.ri.rechargeportal.domain.dthsale.usecase

import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperators
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository

class GetDTHSaleOperatorsUseCase(private val repository: DTHSaleOperatorsRepository) {
    suspend fun getDTHSaleOperators(): DTHSaleOperators = repository.getDTHSaleOperators()
}
