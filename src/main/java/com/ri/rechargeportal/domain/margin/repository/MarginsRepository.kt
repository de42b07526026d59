package com.ri.rechargeportal.domain.margin.repository

import com.ri.rechargeportal.domain.margin.model.MarginsCategory

interface MarginsRepository {
    /** Throws with the server's message when the margins can't be had. */
    suspend fun getMarginsCategory(): List<MarginsCategory>
}
