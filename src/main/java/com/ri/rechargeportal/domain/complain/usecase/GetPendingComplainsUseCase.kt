/*
 * Pages through pending complaints by passing skip and limit strings straight to the injected
 * repository; no number parsing or range checks happen here.
 */
package com.ri.rechargeportal.domain.complain.usecase

import com.ri.rechargeportal.domain.complain.model.Complains
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository

class GetPendingComplainsUseCase(private val repository: PendingComplainsRepository) {
    suspend fun getPendingComplains(skip: String, limit: String): Complains = repository.getPendingComplains(skip, limit)
}
