/*
 * Contract for looking up one AEPS transaction's details by its nullable aepsID.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetails

interface AEPSTransactionDetailsRepository {
    suspend fun getAEPSTransactionDetails(aepsID: String?): AEPSTransactionDetails
}
