/*
 * Declares one argument-free suspending call that returns all operators as an Operators result.
 */
package com.ri.rechargeportal.domain.operators.repository

import com.ri.rechargeportal.domain.operators.model.Operators

interface OperatorRepository {
    suspend fun getAllOperators(): Operators
}
