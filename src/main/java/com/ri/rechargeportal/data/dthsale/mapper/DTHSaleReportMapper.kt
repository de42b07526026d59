/*
 * Copies the DTH-sale report reply's status, message and item list into DTHSaleReport without
 * converting any item.
 */
package com.ri.rechargeportal.data.dthsale.mapper

import com.ri.rechargeportal.data.dthsale.model.DTHSaleReportResponse
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReport

class DTHSaleReportMapper {
    fun map(response: DTHSaleReportResponse): DTHSaleReport =
        DTHSaleReport(status = response.status, message = response.message, list = response.data)
}
