/*
 * Contract for fetching the AEPSBankList for one given aepsType string.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSBankList

interface AEPSBankListRepository {
    suspend fun getBankList(aepsType: String): AEPSBankList
}
