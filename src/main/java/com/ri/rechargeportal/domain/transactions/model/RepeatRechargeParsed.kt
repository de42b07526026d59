/*
 * Same three nullable JSON-bound fields as the report package's class of this name, but a separate
 * type.
 */
package com.ri.rechargeportal.domain.transactions.model

import com.squareup.moshi.Json

data class RepeatRechargeParsed(
    @Json(name="RechargeType") val rechargeType:String?,
    @Json(name="ExtraParams") val extraParams:Map<String, String>?,
    @Json(name="RechargeOperatorId") val rechargeOperatorId:String?
)
