/*
 * Robolectric tests of the repository that builds the report menu from preference flags and the
 * saved fintech services list. Each test sets some preferences, fetches the list and compares a
 * map from category title to report names. List order within a category is checked, while the
 * order of categories is not, because map equality ignores it. The expected maps show which inputs
 * add reports, which leave the menu unchanged, and when a whole category appears.
 */
package com.ri.rechargeportal.data.report

import com.ri.rechargeportal.data.report.mapper.ReportItemMapper
import com.ri.rechargeportal.data.report.repository.ReportRepositoryImpl
import com.ri.rechargeportal.datastore.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReportRepositoryImplTest {

    /**
     * A new test instance is created for each test method, so these two fields are rebuilt every
     * time.
     */
    private val preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
    private val repository = ReportRepositoryImpl(ReportItemMapper(), preferences)

    @After
    fun tearDown() = stopKoin()

    /**
     * runBlocking calls the suspend loader; associate keys by title, so two categories with one
     * title would collapse into the last, and null reportItems gives a null value.
     */
    private fun reports() = runBlocking { repository.getReportList() }
        .associate { it.title to it.reportItems?.map { item -> item.reportName } }

    @Test
    fun withoutFlagsOnlyTheRechargeAndAccountBasicsShow() {
        assertEquals(
            mapOf(
                "Recharge Reports" to listOf("Recharge Report", "Recharge Report by Number"),
                "Account Reports" to listOf("Payment Report", "Online Fund Payments"),
            ),
            reports()
        )
    }

    @Test
    fun flagsAndFintechServicesAddTheirReports() {
        // Margin Report appears in the expected map only here, where this flag is "Yes".
        preferences.storeShowMarginRefSM("Yes")
        preferences.storeShowUtilityBal("Yes")
        preferences.storeMoveToBankRef("Yes")
        preferences.storeSALValue("Yes")
        // Service entries come as maps with a "key" and sometimes a "value"; these three lead to
        // five fintech reports.
        preferences.saveFintechServicesList(
            listOf(mapOf("key" to "AEPS", "value" to "aeps2"), mapOf("key" to "dmt1"), mapOf("key" to "MATM"))
        )
        assertEquals(
            mapOf(
                "Recharge Reports" to listOf("Recharge Report", "Recharge Report by Number", "Margin Report"),
                "Account Reports" to listOf("Payment Report", "Online Fund Payments", "Wallet Exchange", "Account Ledger"),
                "Fintech Reports" to listOf("AEPS Report", "Payout Report", "DMT Report", "DMT KYC Report", "M-ATM Report"),
            ),
            reports()
        )
    }

    @Test
    fun marginFlagIsCaseSensitiveAndUnmatchedServicesAddNoFintechCategory() {
        // Lowercase "yes" adds no Margin Report, so this flag must be exactly "Yes".
        preferences.storeShowMarginRefSM("yes")
        // With this flag alone, Account Reports gains just Wallet Exchange.
        preferences.storeMoveToBankRef("Yes")
        // Neither the key "AEPS1" nor "DMT1" given only as the value of a "PAN" entry adds a
        // report, so the Fintech category is left out instead of being shown empty.
        preferences.saveFintechServicesList(listOf(mapOf("key" to "AEPS1"), mapOf("key" to "PAN", "value" to "DMT1")))
        assertEquals(
            mapOf(
                "Recharge Reports" to listOf("Recharge Report", "Recharge Report by Number"),
                "Account Reports" to listOf("Payment Report", "Online Fund Payments", "Wallet Exchange"),
            ),
            reports()
        )
    }
}
