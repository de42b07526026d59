/*
 * Copies a ROffersResponse into ROffers and passes its offer list through untouched, null
 * included.
 */
package com.ri.rechargeportal.data.operators.mapper.roffer

import com.ri.rechargeportal.data.operators.model.ROffersResponse
import com.ri.rechargeportal.domain.operators.model.roffer.ROffers

class ROfferMapper {
    fun map(response: ROffersResponse): ROffers =
        ROffers(status = response.status, message = response.message, offers = response.data)
}
