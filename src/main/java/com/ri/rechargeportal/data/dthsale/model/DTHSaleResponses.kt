/*
 * Reply shapes for the DTH-sale endpoints. The list replies already use the domain item types, so
 * their mappers copy lists without converting entries.
 */
package com.ri.rechargeportal.data.dthsale.model

import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsDataItem
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportDataItem

data class DTHSaleOperatorsResponse(val status: String?, val message: String?, val data: List<DTHSaleOperatorsDataItem>?)

data class DTHSaleReportResponse(val status: String?, val message: String?, val data: List<DTHSaleReportDataItem>?)

data class MakeDTHRequestResponse(val status: String?, val message: String?)
