/*
 * Builds the report menu as a list of categories, each holding report entries with a title and an
 * icon, and maps each category to its domain form. What the menu holds depends on stored
 * preference flags and on the stored list of fintech services. The recharge and account categories
 * always appear, with their fixed entries plus optional ones. The fintech category is added only
 * when at least one matching fintech service is found. Nothing is cached: every call reads the
 * preferences again, so a changed setting shows up on the next call.
 */
package com.ri.rechargeportal.data.report.repository

import com.ri.rechargeportal.R
import com.ri.rechargeportal.data.report.mapper.ReportItemMapper
import com.ri.rechargeportal.data.report.model.ReportCategoryResponse
import com.ri.rechargeportal.data.report.model.ReportItemResponse
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.repository.ReportRepository

/**
 * Reads all its inputs from PreferenceHelper and uses ReportItemMapper only at the end, to turn
 * each built category into a ReportCategory.
 */
class ReportRepositoryImpl(private val reportItemMapper: ReportItemMapper, private val preferenceHelper: PreferenceHelper): ReportRepository {

    override suspend fun getReportList(): List<ReportCategory> {

        // Only the exact, case-sensitive string "Yes" enables the margin entry; "yes" or null
        // leaves it off.
        val isMarginEnabled = (preferenceHelper.storedShowMarginRefSM == "Yes")
        val showMoveToBank = preferenceHelper.storedMoveToBankRef
        val showWalletExchange = preferenceHelper.storedShowUtilityBal
        val showAccountLedger = preferenceHelper.storedSALValue


        // Each lookup below is null when the list itself is null or when no entry matches. AEPS
        // entries are matched on their "value" field, while DMT and MATM entries are matched on
        // their "key" field, in each case ignoring letter case.
        val fintechList = preferenceHelper.loadFintechServicesList()
        val aeps1Service = fintechList?.find { it["value"]?.toString()?.equals("AEPS1", ignoreCase = true) == true }
        val aeps2Service = fintechList?.find { it["value"]?.toString()?.equals("AEPS2", ignoreCase = true) == true }
        val dmt1Service = fintechList?.find { it["key"]?.toString()?.equals("DMT1", ignoreCase = true) == true }
        val dmt2Service = fintechList?.find { it["key"]?.toString()?.equals("DMT2", ignoreCase = true) == true }
        val matmService = fintechList?.find { it["key"]?.toString()?.equals("MATM", ignoreCase = true) == true }

        // Mutable so optional entries can be appended after the two fixed ones; with margin
        // enabled this category holds three entries, with "Margin Report" last.
        val rechargeReports = mutableListOf(
            ReportItemResponse(
                icon = R.drawable.ic_recharge_report_icon,
                title = "Recharge Report"
            ),
            ReportItemResponse(
                icon = R.drawable.ic_recharge_report_icon,
                title = "Recharge Report by Number"
            )
        )

        if (isMarginEnabled){
            rechargeReports.add(
                ReportItemResponse(
                    icon = R.drawable.ic_margin_report_icon,
                    title = "Margin Report"
                )
            )
        }

        val accountReports = mutableListOf(
            ReportItemResponse(
                icon = R.drawable.ic_payment_report_icon,
                title = "Payment Report"
            ),
            ReportItemResponse(
                icon = R.drawable.ic_online_payment_report_icon,
                title = "Online Fund Payments"
            )
        )

        // Either flag being "Yes" is enough. Wallet Exchange is appended before Account Ledger, so
        // this category ends with two, three or four entries.
        if (showWalletExchange=="Yes" || showMoveToBank=="Yes"){
            accountReports.add(
                ReportItemResponse(
                    icon = R.drawable.ic_wallet_exchange_report_icon,
                    title = "Wallet Exchange"
                )
            )
        }
        if (showAccountLedger){
            accountReports.add(
                ReportItemResponse(
                    icon = R.drawable.ic_account_ledger_report_icon,
                    title = "Account Ledger"
                )
            )
        }

       // Categories are appended in display order: recharge, account, then fintech when present.
       val _reportTypeList = mutableListOf<ReportCategoryResponse>()
        _reportTypeList.add(
            ReportCategoryResponse(
                title = "Recharge Reports",
                listReport = rechargeReports
            )
        )

        _reportTypeList.add(
            ReportCategoryResponse(
                title = "Account Reports",
                listReport = accountReports
            )
        )
        val fintechReports = mutableListOf<ReportItemResponse>()
        // A match counts only when it is non-null and not empty; an AEPS match of either kind adds
        // both the AEPS and the Payout entries.
        if (!aeps1Service.isNullOrEmpty() || !aeps2Service.isNullOrEmpty()) {
            fintechReports.add(
                ReportItemResponse(R.drawable.ic_aesp_report_icon, "AEPS Report"),
            )
            fintechReports.add(ReportItemResponse(title = "Payout Report",  icon = R.drawable.ic_payout_report_icon))
        }

        if (!dmt1Service.isNullOrEmpty() || !dmt2Service.isNullOrEmpty()) {
            fintechReports.add(ReportItemResponse(R.drawable.ic_dmt2_service_icon, "DMT Report"))
            fintechReports.add(ReportItemResponse(R.drawable.ic_dmt2_service_icon, "DMT KYC Report"))
        }

        // Example: if the list holds only an MATM entry, the fintech category holds just "M-ATM
        // Report".
        if (!matmService.isNullOrEmpty()) {
            fintechReports.add(
                ReportItemResponse(
                    icon = R.drawable.ic_m_atm_report_icon,
                    title = "M-ATM Report"
                )
            )
        }
        val listFintech = fintechReports.toList()

        // With no matching service the fintech category is left out, so the result has two
        // categories rather than an empty third one.
        if (listFintech.isNotEmpty()){

            _reportTypeList.add(
                ReportCategoryResponse(
                    title = "Fintech Reports",
                    listReport = listFintech
                )
            )
        }
       // Mapping is done once at the end and keeps the category order.
       return _reportTypeList.map { reportItemMapper.map(it) }
    }
}
