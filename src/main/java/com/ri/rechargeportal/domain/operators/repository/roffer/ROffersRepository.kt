/*
 * Declares one suspending call that returns ROffers for a mobile number and operatorId, either of
 * which may be null.
 */
package com.ri.rechargeportal.domain.operators.repository.roffer

import com.ri.rechargeportal.domain.operators.model.roffer.ROffers

interface ROffersRepository {
    suspend fun getROffers(mobileNo: String?, operatorId: String?): ROffers
}
