/*
 * Three nullable fields bound to the JSON keys RechargeType, ExtraParams (a string-to-string map)
 * and RechargeOperatorId.
 */
package com.ri.rechargeportal.domain.report.model.rechargeReport

import com.squareup.moshi.Json

data class RepeatRechargeParsed(
    @Json(name="RechargeType") val rechargeType:String?,
    @Json(name="ExtraParams") val extraParams:Map<String, String>?,
    @Json(name="RechargeOperatorId") val rechargeOperatorId:String?
)
