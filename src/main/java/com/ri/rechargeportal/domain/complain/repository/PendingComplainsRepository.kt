/*
 * Contract for one page of pending complaints, with skip and limit passed as strings.
 */
package com.ri.rechargeportal.domain.complain.repository

import com.ri.rechargeportal.domain.complain.model.Complains

interface PendingComplainsRepository {
    suspend fun getPendingComplains(skip: String, limit: String): Complains
}
