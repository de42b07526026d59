/*
 * Forwards the number to the repository and returns a regular recharge report response; the number
 * is non-null but may be blank, as nothing here checks it.
 */
package com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber

import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository

class GetRechargeReportByNumberUseCase(private val repository: RechargeReportByNumberRepository) {
    suspend fun getRechargeReportByNumber(number: String): RechargeReportComponent =
        repository.getRechargeReportByNumber(number)
}
