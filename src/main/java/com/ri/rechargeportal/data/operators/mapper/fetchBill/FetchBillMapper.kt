/*
 * Flattens a fetch-bill reply: customer name, bill amount, bill date and due date move up from the
 * data block. All four become null when that block is missing.
 */
package com.ri.rechargeportal.data.operators.mapper.fetchBill

import com.ri.rechargeportal.data.operators.model.FetchBillResponse
import com.ri.rechargeportal.domain.operators.model.fetchBill.FetchBill

class FetchBillMapper {
    fun map(response: FetchBillResponse): FetchBill = FetchBill(
        status = response.status,
        message = response.message,
        customerName = response.data?.customerName,
        billAmount = response.data?.billAmount,
        billDate = response.data?.billDate,
        dueDate = response.data?.dueDate
    )
}
