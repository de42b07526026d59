/*
 * Delegates to TodayQuickSummaryRepository and returns its TodayQuickSummary unchanged; exceptions
 * are not caught here.
 */
package com.ri.rechargeportal.domain.quickSummary.usecase

import com.ri.rechargeportal.domain.quickSummary.repository.TodayQuickSummaryRepository

class GetTodayQuickSummaryUseCase(private val repository: TodayQuickSummaryRepository) {
    suspend fun getTodayQuickSummary() = repository.getTodayQuickSummary()
}
