/*
 * Passes the mobile number straight to OperatorByNumberRepository and returns its
 * OperatorByNumber. No null check is made here, so a null number reaches the repository.
 */
package com.ri.rechargeportal.domain.operators.usecase

import com.ri.rechargeportal.domain.operators.model.OperatorByNumber
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository

class GetOperatorByNumberUseCase(private val repository: OperatorByNumberRepository) {
    suspend fun getOperatorByNumber(mobileNo: String?): OperatorByNumber = repository.getOperatorByNumber(mobileNo)
}
