/*
 * Returns the margin categories from the repository; any error it throws reaches the caller.
 */
package com.ri.rechargeportal.domain.margin.usecase

import com.ri.rechargeportal.domain.margin.repository.MarginsRepository

class GetMarginsCategoryUseCase(private val repository: MarginsRepository) {
    suspend fun getMarginsCategory() = repository.getMarginsCategory()
}
