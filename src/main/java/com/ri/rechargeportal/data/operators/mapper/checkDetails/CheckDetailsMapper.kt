/*
 * Copies a check-details reply into the domain result and passes the server's details object
 * through unchanged, or null when it is absent.
 */
package com.ri.rechargeportal.data.operators.mapper.checkDetails

import com.ri.rechargeportal.data.operators.model.CheckDetailsResponse
import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetailsResult

class CheckDetailsMapper {
    fun map(response: CheckDetailsResponse): CheckDetailsResult =
        CheckDetailsResult(status = response.status, message = response.message, checkDetails = response.data)
}
