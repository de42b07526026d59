/*
 * Reduces an operator-by-number reply to status, message and the operator ID; a missing data block
 * gives a null ID.
 */
package com.ri.rechargeportal.data.operators.mapper

import com.ri.rechargeportal.data.operators.model.OperatorByNumberResponse
import com.ri.rechargeportal.domain.operators.model.OperatorByNumber

class OperatorByNumberMapper {
    fun map(response: OperatorByNumberResponse): OperatorByNumber =
        OperatorByNumber(status = response.status, message = response.message, operatorId = response.data?.operatorId)
}
