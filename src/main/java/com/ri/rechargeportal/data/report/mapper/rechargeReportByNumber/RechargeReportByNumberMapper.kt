package com.ri.rechargeportal.data.report.mapper.rechargeReportByNumber

import com.ri.rechargeportal.data.report.mapper.rechargeReport.RechargeReportMapper
import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent

/** The search by number answers with recharge rows, read as the recharge report reads them. */
class RechargeReportByNumberMapper {

    private val rowMapper = RechargeReportMapper()

    fun map(response: ReportListResponse): RechargeReportComponent = rowMapper.map(response)
}
