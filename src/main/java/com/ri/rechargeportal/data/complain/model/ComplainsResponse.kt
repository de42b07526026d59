/*
 * One response shape serves both pending and solved lists, reusing the domain item type.
 */
package com.ri.rechargeportal.data.complain.model

import com.ri.rechargeportal.domain.complain.model.SolvedComplainsDataItem

data class ComplainsResponse(val status: String?, val message: String?, val data: List<SolvedComplainsDataItem>?)
