/*
 * Pages through solved complaints by passing skip and limit strings to the injected repository and
 * returning its Complains reply unchanged.
 */
package com.ri.rechargeportal.domain.complain.usecase

import com.ri.rechargeportal.domain.complain.model.Complains
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository

class GetSolvedComplainsUseCase(private val repository: SolvedComplainsRepository) {
    suspend fun getSolvedComplains(skip: String, limit: String): Complains = repository.getSolvedComplains(skip, limit)
}
