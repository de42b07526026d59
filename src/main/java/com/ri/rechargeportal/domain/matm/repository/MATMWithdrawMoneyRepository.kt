/*
 * Declares asking the server for a micro-ATM withdrawal setup with amount and PIN.
 */
package com.ri.rechargeportal.domain.matm.repository

import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoney

interface MATMWithdrawMoneyRepository {
    suspend fun matmWithdrawMoney(mobileNo: String?, latitude: String?, longitude: String?, amount: String?, pin: String?): MATMWithdrawMoney
}
