/*
 * Reply to a DTH heavy refresh, holding only a status and a message.
 */
package com.ri.rechargeportal.data.operators.model.heavyRefresh

data class HeavyRefreshResponse(val status: String?, val message: String?)
