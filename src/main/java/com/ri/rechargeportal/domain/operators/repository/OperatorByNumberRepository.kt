/*
 * Declares one suspending call that resolves an OperatorByNumber from a mobile number that may be
 * null.
 */
package com.ri.rechargeportal.domain.operators.repository

import com.ri.rechargeportal.domain.operators.model.OperatorByNumber

interface OperatorByNumberRepository {
    suspend fun getOperatorByNumber(mobileNo: String?): OperatorByNumber
}
