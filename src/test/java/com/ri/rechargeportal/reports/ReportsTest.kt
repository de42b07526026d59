/*
 * Exercises the app's report and ledger use cases end to end against StubBackend. Each test seeds
 * transactions or wallet moves straight into the shared State, builds a use case over its
 * repository impl, a mapper, the Koin-supplied DashBoardApiService and PreferenceHelper, and then
 * checks the formatted strings that come back. setUp must run before anything else: it starts the
 * backend, resolves api and prefs from Koin, creates a fresh top-level retailer and signs in as
 * it. tearDown stops Koin so the next test can start it again. Every request covers only today's
 * date, so rows stamped on any other day are expected to be left out.
 */
package com.ri.rechargeportal.reports

import backend.Account
import backend.State
import backend.StubBackend
import backend.Txn
import com.ri.rechargeportal.data.accountledger.mapper.AccountLedgerMapper
import com.ri.rechargeportal.data.accountledger.repository.AccountLedgerRepositoryImpl
import com.ri.rechargeportal.data.operators.mapper.recharge.MakeRechargeMapper
import com.ri.rechargeportal.data.operators.repository.recharge.MakeRechargeRepositoryImpl
import com.ri.rechargeportal.data.recharge.mapper.RechargeTransactionDetailsMapper
import com.ri.rechargeportal.data.recharge.repository.RechargeTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.report.mapper.aepsReport.AEPSReportMapper
import com.ri.rechargeportal.data.report.mapper.dmt.DMTReportMapper
import com.ri.rechargeportal.data.report.mapper.marginReport.MarginReportsMapper
import com.ri.rechargeportal.data.report.mapper.paymentReport.PaymentReportsMapper
import com.ri.rechargeportal.data.report.mapper.rechargeReport.RechargeReportMapper
import com.ri.rechargeportal.data.report.mapper.rechargeReportByNumber.RechargeReportByNumberMapper
import com.ri.rechargeportal.data.report.mapper.todaySummary.TodaySummaryMapper
import com.ri.rechargeportal.data.report.repository.aepsReport.AEPSReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.dmt.DMTReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.marginReport.MarginReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.PaymentReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.ReversePaymentRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReport.RechargeReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReportByNumber.RechargeReportByNumberRepositoryImpl
import com.ri.rechargeportal.data.report.repository.todaySummary.TodaySummaryRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest
import com.ri.rechargeportal.domain.report.usecase.aepsReport.GetAEPSReportUseCase
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTReportUseCase
import com.ri.rechargeportal.domain.report.usecase.marginReport.GetMarginReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetPaymentReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetReversePaymentUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReport.GetRechargeReportUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber.GetRechargeReportByNumberUseCase
import com.ri.rechargeportal.domain.report.usecase.todaySummary.GetTodaySummaryUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The reports and the account ledger through the app's repositories against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper
    private lateinit var me: Account
    /**
     * Day-month-year in Locale.US, sent as both the from and to date of every request here, so
     * each range spans just the current day.
     */
    private val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
    /**
     * Epoch millis one day back (24 × 60 × 60 × 1000 = 86,400,000 ms). Transactions stamped with
     * it fall outside today's range, and the tests expect them to be filtered out.
     */
    private val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L

    @Before
    fun setUp() {
        // Must precede the two lookups below, because Koin's GlobalContext.get() fails when no
        // Koin application is running.
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        // A new top-level retailer is made for each test, so assertions that list every row
        // belonging to me, with exact amounts or counts, see only the rows that the test itself
        // adds.
        me = account("Retailer", null)
        // Signs in as me through prefs, which every repository in this class is given. The seeded
        // and expected rows all assume me is the caller.
        prefs.storeUserId(me.id)
        prefs.storeAppToken(me.appToken)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Adds an account straight into State.accounts with 1000.0 in its main wallet and tPin "1234".
     * The mobile is "6" followed by nanoTime mod 1,000,000,000, right-padded with '0' to ten
     * characters: a remainder of 12345 gives "6123450000". The firm name draws its own
     * State.nextId(), so it does not match the account id.
     */
    private fun account(type: String, parent: Account?) = Account(
        id = State.nextId(), mobile = "6${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'), password = "Pass@123",
        tPin = "1234", name = "User", firmName = "Firm ${State.nextId()}", email = "u@example.com", userType = type,
        parentId = parent?.id, mainBalance = 1000.0, appToken = "t-${System.nanoTime()}",
    ).also { State.accounts += it }

    /**
     * Records a transaction through State.addTxn without touching any wallet. The defaults are
     * status "Success", number 9000000001, a fixed operator name, the current time and zero
     * commission. extra is copied to a mutable map because Txn takes one. Tests read .id from the
     * returned value.
     */
    private fun txn(owner: Account, type: String, amount: Double, status: String = "Success", number: String = "9000000001",
                    time: Long = System.currentTimeMillis(), extra: Map<String, Any?> = emptyMap(), commission: Double = 0.0) =
        State.addTxn(Txn(State.nextId(), owner.id, type, number, "Jio", amount, commission = commission, status = status,
            time = time, extra = extra.toMutableMap()))

    /** An Airtel recharge through the app's use case, settled as the status screen settles it; returns its id. */
    private fun recharge(amount: String) = runBlocking {
        // Recharges number 9812345678 for the given amount with operator id "1", type Mobile and
        // tPin "1234". rechargeId!! fails the test if no id comes back.
        val id = GetMakeRechargeUseCase(MakeRechargeRepositoryImpl(api, prefs, MakeRechargeMapper()))
            .makeRecharge(MakeRecharge("9812345678", amount, "1", "Mobile", "", "", "", "", "", "1234")).rechargeId!!
        // Only the call's effect is wanted here: the settled recharge is what the later balance
        // and margin assertions read.
        GetRechargeTransactionDetailsUseCase(RechargeTransactionDetailsRepositoryImpl(api, prefs, RechargeTransactionDetailsMapper()))
            .getRechargeTransactionDetails(id)
        id
    }

    /**
     * Builds a today-only recharge report request. Status defaults to "ALL", the user to me.id and
     * the number to empty.
     */
    private fun rechargeRequest(status: String = "ALL", user: String? = me.id, number: String = "") =
        RechargeReportRequest(today, today, "", user, "", status, number)

    @Test
    fun rechargeReportListsTodaysOwnRechargesWithTheirRepeatData() = runBlocking {
        // This is the only row for me, today, with status "Success", so it must be the single row
        // returned by the "Success" query below.
        val mine = txn(me, "Recharge", 199.0, extra = mapOf("operatorId" to "7", "rechargeType" to "Mobile", "operatorRef" to "OP123"))
        // The failed row stays in the "ALL" list. Yesterday's row, the AEPS row and the other
        // retailer's recharge are all expected to drop out, which leaves two rows.
        txn(me, "Recharge", 49.0, status = "Failure")
        txn(me, "Recharge", 10.0, time = yesterday)
        txn(me, "AEPS", 500.0)
        txn(account("Retailer", null), "Recharge", 20.0)
        val report = GetRechargeReportUseCase(RechargeReportRepositoryImpl(api, prefs, RechargeReportMapper()))

        val all = report.getRechargeReport("0", "10", rechargeRequest())
        assertEquals("Success", all.status)
        // Newest first: the 49 row was added after the 199 row, so it leads the list.
        assertEquals(listOf("49.00", "199.00"), all.rechargeReport?.map { it.amount })
        val row = report.getRechargeReport("0", "10", rechargeRequest("Success")).rechargeReport!!.single()
        assertEquals(mine.id, row.rechargeId)
        assertEquals("OP123", row.operatorId)
        assertEquals("7", row.repeatRechargeParsed?.rechargeOperatorId)
        assertEquals("Mobile", row.rechargeType)
        assertEquals("Yes", row.makeComplain)
        // Two rows match, and asking from "1" with size 10 returns one row. The first argument
        // therefore skips rows one by one as an offset: a page index of 1 with size 10 would skip
        // ten rows and return none.
        assertEquals(1, report.getRechargeReport("1", "10", rechargeRequest()).rechargeReport?.size)
    }

    @Test
    fun rechargeReportShowsTheBalanceAfterEachRecharge() = runBlocking {
        // Each account starts at 1000.0. After the 100 recharge the balance is 900.00, and after
        // the 50 recharge it is 850.00. Listed newest first, that gives ["850.00", "900.00"].
        recharge("100")
        recharge("50")
        val rows = GetRechargeReportUseCase(RechargeReportRepositoryImpl(api, prefs, RechargeReportMapper()))
            .getRechargeReport("0", "10", rechargeRequest()).rechargeReport!!
        assertEquals(listOf("850.00", "900.00"), rows.map { it.userBalance })
    }

    @Test
    fun rechargeEarnsItsPackageMarginInTheMarginReportAndSummary() = runBlocking {
        // 3% of 200 is 6.00. The same figure is expected both as this operator's margin and as the
        // day's recharge commission in the summary.
        recharge("200")
        val margin = GetMarginReportsUseCase(MarginReportsRepositoryImpl(api, prefs, MarginReportsMapper()))
            .getMarginReport("0", "1000", today, today, "1").marginReport!!.single()
        // The retailers' default package gives 3% on Airtel.
        assertEquals("6.00", margin.totalMargin)
        val summary = GetTodaySummaryUseCase(TodaySummaryRepositoryImpl(api, prefs, TodaySummaryMapper())).todaySummary(today, today)
        assertEquals("6.00", summary.data.todaySummary.recharge?.commission)
    }

    @Test
    fun rechargesAreFoundByNumber() = runBlocking {
        // This row is dated yesterday, yet the lookup by its full number still finds it, so the
        // by-number report applies no date filter. The 11.0 row on another number is excluded.
        txn(me, "Recharge", 99.0, number = "9111111111", time = yesterday)
        txn(me, "Recharge", 11.0, number = "9222222222")
        val byNumber = GetRechargeReportByNumberUseCase(RechargeReportByNumberRepositoryImpl(api, prefs, RechargeReportByNumberMapper()))

        assertEquals(listOf("99.00"), byNumber.getRechargeReportByNumber("9111111111").rechargeReport?.map { it.amount })
        // A five-digit fragment of the number gives "Failure" rather than a partial match.
        assertEquals("Failure", byNumber.getRechargeReportByNumber("91111").status)
    }

    @Test
    fun reportsCoverTheChosenSubUserOrAllUsersButNoStranger() = runBlocking {
        // parentId is me.id, which makes the child a sub-user of me.
        val child = account("Retailer", me)
        txn(me, "AEPS", 100.0)
        txn(child, "AEPS", 200.0, commission = 2.5)
        val aeps = GetAEPSReportUseCase(AEPSReportRepositoryImpl(api, prefs, AEPSReportMapper()))

        // Asking for the child's id returns only the child's row. Its commission shows as
        // retailerMargin "2.50" and its parent's firm name is given.
        val childRows = aeps.getAEPSReport(today, today, child.id, "ALL", "", "0", "10").data?.aepsReport!!
        assertEquals(listOf("200.00"), childRows.map { it.amount })
        assertEquals("2.50", childRows[0].retailerMargin)
        assertEquals(me.firmName, childRows[0].parentName1)
        // "ALLUSER" covers both me and the child, so two rows come back.
        assertEquals(2, aeps.getAEPSReport(today, today, "ALLUSER", "ALL", "", "0", "10").data?.aepsReport?.size)
        val stranger = account("Retailer", null)
        // A retailer outside me's tree yields "Failure" rather than an empty list.
        assertEquals("Failure", aeps.getAEPSReport(today, today, stranger.id, "ALL", "", "0", "10").status)
    }

    @Test
    fun dmtReportKeepsTheChosenTypeAndSender() = runBlocking {
        txn(me, "DMT", 1000.0, number = "9333333333", extra = mapOf("dmtType" to "DMT1", "beneficiaryName" to "Asha"))
        txn(me, "DMT", 2000.0, number = "9444444444", extra = mapOf("dmtType" to "DMT1"))
        txn(me, "DMT", 3000.0, number = "9333333333", extra = mapOf("dmtType" to "DMT2"))
        val dmt = GetDMTReportUseCase(DMTReportRepositoryImpl(api, prefs, DMTReportMapper()))

        // Filters by type DMT1 and sender fragment "93333". The 2000 row fails on the number and
        // the 3000 row fails on the type, which leaves only the first row.
        val rows = dmt.getDMTReport(today, today, me.id, "ALL", "93333", "0", "10", "DMT1").data?.dmtReport!!
        assertEquals(listOf("Asha"), rows.map { it.beneficiaryName })
    }

    @Test
    fun paymentReportShowsTheGiversSideAndAReversalMovesTheMoneyBack() = runBlocking {
        val child = account("Retailer", me)
        // The money moves between wallets first, leaving me at 700 and the child at 1300. txn
        // below only records the payment, with fromId pointing to me.
        State.debit(me, "main", 300.0, "Payment to child")
        State.credit(child, "main", 300.0, "Payment from parent")
        val payment = txn(child, "Payment", 300.0, extra = mapOf("fromId" to me.id, "paymentMode" to "Fund Transfer"))
        val report = GetPaymentReportsUseCase(PaymentReportsRepositoryImpl(api, prefs, PaymentReportsMapper()))
        val reverse = GetReversePaymentUseCase(ReversePaymentRepositoryImpl(api, prefs))

        // Seen from me with "Both" directions, the single row is a reversible Debit that names the
        // child's firm and shows the child's balance, 1000 + 300 = 1300.00.
        val row = report.getPaymentReport("0", "10", PaymentReportsRequest(today, today, "", me.id, "Both")).paymentReport!!.single()
        assertEquals(listOf("Debit", "Yes", child.firmName, "1300.00"), listOf(row.entryType, row.reverse, row.firmName, row.balanceRecharge))
        // From the child's side, the same payment appears as one Credit row.
        assertEquals(1, report.getPaymentReport("0", "10", PaymentReportsRequest(today, today, "", child.id, "Credit")).paymentReport?.size)

        // A wrong tPin fails, and 301 exceeds the 300 paid, so it fails too. Neither call moves
        // money, as the balances below show.
        assertEquals("Failure", reverse.reversePayment("100", payment.id, "9999", "wrong").status)
        assertEquals("Failure", reverse.reversePayment("301", payment.id, "1234", "too much").status)
        // Reversing 100 moves it back: me goes from 700 to 800 and the child from 1300 to 1200.
        assertEquals("Success", reverse.reversePayment("100", payment.id, "1234", "back").status)
        assertEquals(800.0, me.mainBalance, 0.001)
        assertEquals(1200.0, child.mainBalance, 0.001)
        // 300 − 100 = 200 remains reversible, so 201 fails.
        assertEquals("Failure", reverse.reversePayment("201", payment.id, "1234", "left is 200").status)
        // The reversal shows up in me's report as a Credit of type "Reverse" for 100.00.
        val credits = report.getPaymentReport("0", "10", PaymentReportsRequest(today, today, "Reverse", me.id, "Credit")).paymentReport!!
        assertEquals(listOf("100.00"), credits.map { it.amount })
    }

    @Test
    fun marginReportAddsUpSuccessfulRechargesPerOperator() = runBlocking {
        // Filtering on operator "1" keeps the two successful rows: a count of 2, an amount of 100
        // + 50 = 150.00 and a margin of 2 + 1 = 3.00. The failed 70 row and the operator "2" row
        // are left out.
        txn(me, "Recharge", 100.0, commission = 2.0, extra = mapOf("operatorId" to "1"))
        txn(me, "Recharge", 50.0, commission = 1.0, extra = mapOf("operatorId" to "1"))
        txn(me, "Recharge", 70.0, status = "Failure", commission = 1.4, extra = mapOf("operatorId" to "1"))
        txn(me, "Recharge", 30.0, commission = 0.6, extra = mapOf("operatorId" to "2"))
        val margin = GetMarginReportsUseCase(MarginReportsRepositoryImpl(api, prefs, MarginReportsMapper()))

        val row = margin.getMarginReport("0", "1000", today, today, "1").marginReport!!.single()
        assertEquals(listOf("2", "150.00", "3.00"), listOf(row.totalRecharge, row.totalAmount, row.totalMargin))
    }

    @Test
    fun todaySummaryAddsUpTodaysTransactionsBySection() = runBlocking {
        // Expected sections: the successful Mobile row and the pending DTH row count under
        // recharge, the Electricity row under utility, and the failed MATM row as an AEPS failure.
        // Yesterday's 900 appears nowhere.
        txn(me, "Recharge", 100.0, commission = 3.0, extra = mapOf("rechargeType" to "Mobile"))
        txn(me, "Recharge", 40.0, status = "Pending", extra = mapOf("rechargeType" to "DTH"))
        txn(me, "Recharge", 500.0, extra = mapOf("rechargeType" to "Electricity"))
        txn(me, "MATM", 700.0, status = "Failed")
        txn(me, "Recharge", 900.0, time = yesterday)
        val summary = GetTodaySummaryUseCase(TodaySummaryRepositoryImpl(api, prefs, TodaySummaryMapper())).todaySummary(today, today)

        val recharge = summary.data.todaySummary.recharge!!
        assertEquals(listOf("1", "100.00", "1", "40.00", "3.00"),
            listOf(recharge.successCount, recharge.successAmount, recharge.pendingCount, recharge.pendingAmount, recharge.commission))
        assertEquals("500.00", summary.data.todaySummary.utility?.successAmount)
        assertEquals("700.00", summary.data.todaySummary.aeps?.failureAmount)
    }

    @Test
    fun accountLedgerListsTheWalletsMovementsWithRunningBalances() = runBlocking {
        // The main wallet goes 1000 − 200 = 800, then + 50 = 850. The credit to the "aeps" wallet
        // is absent from the "Recharge" ledger but counted under "ALL", which gives three entries.
        State.debit(me, "main", 200.0, "Recharge 1")
        State.credit(me, "main", 50.0, "Refund 1")
        State.credit(me, "aeps", 10.0, "Commission")
        val ledger = GetAccountLedgerUseCase(AccountLedgerRepositoryImpl(api, prefs, AccountLedgerMapper()))

        val main = ledger.getAccountLedger(today, today, "Recharge").accountLedger!!
        assertEquals(listOf("800.00", "850.00"), main.map { it.balance })
        // The debit column holds 200.00 for the debit and 0.00 for the credit.
        assertEquals(listOf("200.00", "0.00"), main.map { it.debit })
        assertEquals(3, ledger.getAccountLedger(today, today, "ALL").accountLedger?.size)
    }
}
