/*
 * Holds a fetched bill's status, message, customer name, amount and dates, all as nullable
 * strings.
 */
package com.ri.rechargeportal.domain.operators.model.fetchBill

data class FetchBill(
    val status: String?,
    val message: String?,
    val customerName: String?,
    val billAmount: String?,
    val billDate: String?,
    val dueDate: String?
)
