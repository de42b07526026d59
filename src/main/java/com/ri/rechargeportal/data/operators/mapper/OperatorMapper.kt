/*
 * Copies an operators reply into the domain model and passes the operator list through as is, null
 * included.
 */
package com.ri.rechargeportal.data.operators.mapper

import com.ri.rechargeportal.data.operators.model.OperatorsResponse
import com.ri.rechargeportal.domain.operators.model.Operators

class OperatorMapper {
    fun map(response: OperatorsResponse): Operators =
        Operators(status = response.status, message = response.message, operators = response.data)
}
