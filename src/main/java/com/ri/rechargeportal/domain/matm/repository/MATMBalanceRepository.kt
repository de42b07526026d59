/*
 * Declares asking the server for a micro-ATM balance enquiry setup.
 */
package com.ri.rechargeportal.domain.matm.repository

import com.ri.rechargeportal.domain.matm.model.MATMBalance

interface MATMBalanceRepository {
    suspend fun getMATMBalance(mobileNo: String?, latitude: String?, longitude: String?, pin: String?): MATMBalance
}
