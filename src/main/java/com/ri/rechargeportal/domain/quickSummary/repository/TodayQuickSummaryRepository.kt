/*
 * Declares one argument-free suspending call that returns today's summary as a TodayQuickSummary.
 */
package com.ri.rechargeportal.domain.quickSummary.repository

import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummary

interface TodayQuickSummaryRepository {
    suspend fun getTodayQuickSummary(): TodayQuickSummary
}
