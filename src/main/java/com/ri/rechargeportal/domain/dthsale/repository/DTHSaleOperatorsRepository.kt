/*
 * Declares the suspending source of the DTH sale operator list.
 */
package com.ri.rechargeportal.domain.dthsale.repository

import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperators

interface DTHSaleOperatorsRepository {
    suspend fun getDTHSaleOperators(): DTHSaleOperators
}
