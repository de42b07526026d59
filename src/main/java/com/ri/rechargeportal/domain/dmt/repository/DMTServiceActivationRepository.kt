/*
 * Contract for activating DMT; its DMTResult<Nothing> can only carry null data.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult

interface DMTServiceActivationRepository {
    suspend fun dmtServiceActivate(dmtType: String?, latitude: String?, longitude: String?): DMTResult<Nothing>
}
