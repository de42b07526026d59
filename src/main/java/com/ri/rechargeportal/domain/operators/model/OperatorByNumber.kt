/*
 * Plain data holder for three nullable strings: status, message and operator id.
 */
package com.ri.rechargeportal.domain.operators.model

data class OperatorByNumber(
    val status: String?,
    val message: String?,
    val operatorId: String?
)
