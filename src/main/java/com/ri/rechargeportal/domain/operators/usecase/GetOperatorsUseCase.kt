/*
 * Delegates to getAllOperators on OperatorRepository and returns its Operators unchanged;
 * exceptions from the repository reach the caller.
 */
package com.ri.rechargeportal.domain.operators.usecase

import com.ri.rechargeportal.domain.operators.model.Operators
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository

class GetOperatorsUseCase(private val repository: OperatorRepository) {
    suspend fun getAllOperators(): Operators = repository.getAllOperators()
}
