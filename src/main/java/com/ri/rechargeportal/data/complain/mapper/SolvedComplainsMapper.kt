/*
 * Same conversion as PendingComplainsMapper: data becomes complains, with status and message
 * copied and null kept.
 */
package com.ri.rechargeportal.data.complain.mapper

import com.ri.rechargeportal.data.complain.model.ComplainsResponse
import com.ri.rechargeportal.domain.complain.model.Complains

class SolvedComplainsMapper {
    fun map(response: ComplainsResponse): Complains =
        Complains(status = response.status, message = response.message, complains = response.data)
}
