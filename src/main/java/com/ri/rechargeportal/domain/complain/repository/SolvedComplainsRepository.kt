/*
 * Contract for one page of solved complaints; skip and limit are strings, not numbers.
 */
package com.ri.rechargeportal.domain.complain.repository

import com.ri.rechargeportal.domain.complain.model.Complains

interface SolvedComplainsRepository {
    suspend fun getSolvedComplains(skip: String, limit: String): Complains
}
